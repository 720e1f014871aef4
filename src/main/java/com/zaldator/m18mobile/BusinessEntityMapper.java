/*
 * Turns the JSON text stored in a user's business-entity record into BusinessEntity objects with
 * fastjson.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18core.bean.BusinessEntity;
import com.zaldator.m18core.bean.UserBusinessEntities;

import java.util.List;

public class BusinessEntityMapper {

    /**
     * Null when nothing is stored.
     */
    public static List<BusinessEntity> toBusinessEntityList(UserBusinessEntities userBusinessEntities) {
        // A null record and a null or empty string both give null, not an empty list.
        if (userBusinessEntities == null || TextUtils.isEmpty(userBusinessEntities.getBusinessEntities())) {
            return null;
        }
        return JSON.parseArray(userBusinessEntities.getBusinessEntities(), BusinessEntity.class);
    }
}
