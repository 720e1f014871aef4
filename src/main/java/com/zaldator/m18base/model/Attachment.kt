/*
 * Holds one attachment's details as mutable fields that fastjson can write and clone can copy.
 */
package com.zaldator.m18base.model

import android.net.Uri
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import kotlinx.android.parcel.Parcelize

@Parcelize
class Attachment : Parcelable , Cloneable {

    var id: Long = 0
    var beId: Long = 0
    var filedataId: Long = 0
    var code: String = ""
    var desc: String = ""
    var fileSize: Long = 0

    var author: String = ""
    var uploadTime: String = ""
    var tags: String = ""
    var remark: String = ""
    var password: String = ""

    /**
     * This field and every other field marked serialize = false are left out of JSON written by
     * fastjson. Fastjson can still read them from JSON, because deserialize keeps its default.
     */
    @JSONField(serialize = false)
    var passwordTemp: String = ""

    @JSONField(serialize = false)
    var passwordConfirm: String = ""

    @JSONField(serialize = false)
    var isNeedPassword: Boolean = false

    @JSONField(serialize = false)
    var recordCode: String = ""

    @JSONField(serialize = false)
    var createUid : Long = 0

    @JSONField(serialize = false)
    var createUser: String = ""

    var createDate : String = ""

    /**
     * This is the only nullable field, since Uri has no empty default here.
     */
    @JSONField(serialize = false)
    var fileUri: Uri? = null

    @JSONField(serialize = false)
    var extension: String = ""

    @JSONField(serialize = false)
    var module: String = ""

    @JSONField(serialize = false)
    var itemNo: Int = 0

    /**
     * Object.clone gives a shallow copy, so the copy shares the same fileUri object. Because the
     * class implements Cloneable, the declared exception is not thrown here.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Attachment {
        return super.clone() as Attachment
    }
}
