/*
 * Holds a result for one formatId, made of ResultDetail entries, each with an id and code, pass
 * and draft flags, the ids in dataIds and a list of ErrorDetail messages. All three classes are
 * Parcelable, and the nesting travels as typed lists. The outer writeTypedList calls each
 * ResultDetail's writeToParcel, which writes its ErrorDetail list the same way, and reading
 * rebuilds every level through that class's CREATOR. fastjson fills errorDetails from the JSON key
 * msgs.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WmsUploadResult implements Parcelable {
    private long formatId;
    private List<ResultDetail> details;

    public WmsUploadResult() {
    }

    public List<ResultDetail> getDetails() {
        return details;
    }

    public long getFormatId() {
        return formatId;
    }

    public void setDetails(List<ResultDetail> details) {
        this.details = details;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * formatId goes first, then the detail list; the Parcel constructor reads them back in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(formatId);
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList, so details may still be null after unparceling.
        parcel.writeTypedList(details);
    }

    public WmsUploadResult(Parcel in) {
        formatId = in.readLong();
        // Needs ResultDetail.CREATOR to build each element; the order and types must match
        // writeToParcel.
        details = in.createTypedArrayList(ResultDetail.CREATOR);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an empty
     * array.
     */
    public static final Creator<WmsUploadResult> CREATOR = new Creator<WmsUploadResult>() {
        @Override
        public WmsUploadResult createFromParcel(Parcel in) {
            return new WmsUploadResult(in);
        }

        @Override
        public WmsUploadResult[] newArray(int size) {
            return new WmsUploadResult[size];
        }
    };

    /**
     * One entry of details, holding its own formatId alongside the outer one, its dataIds, pass
     * and draft flags, and the messages bound from JSON.
     */
    public static class ResultDetail implements Parcelable {
        private long id;
        private String code;
        private long formatId;
        private long[] dataIds;
        private boolean pass;
        private boolean draft;
        /**
         * fastjson binds this list from the JSON key msgs instead of the field name.
         */
        @JSONField(name = "msgs")
        private List<ErrorDetail> errorDetails;

        public ResultDetail() {
        }

        public String getCode() {
            return code;
        }

        public long[] getDataIds() {
            return dataIds;
        }

        public List<ErrorDetail> getErrorDetails() {
            return errorDetails;
        }

        public long getFormatId() {
            return formatId;
        }

        public long getId() {
            return id;
        }

        public boolean isDraft() {
            return draft;
        }

        public boolean isPass() {
            return pass;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDataIds(long[] dataIds) {
            this.dataIds = dataIds;
        }

        public void setDraft(boolean draft) {
            this.draft = draft;
        }

        public void setErrorDetails(List<ErrorDetail> errorDetails) {
            this.errorDetails = errorDetails;
        }

        public void setFormatId(long formatId) {
            this.formatId = formatId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        /**
         * Zero means no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(code);
            parcel.writeLong(formatId);
            // Keeps null distinct from empty: a null array is written as length -1, and
            // createLongArray returns null for it.
            parcel.writeLongArray(dataIds);
            // Each boolean takes one byte; the reader treats any nonzero byte as true.
            parcel.writeByte((byte) (pass ? 1 : 0));
            parcel.writeByte((byte) (draft ? 1 : 0));
            // Delegates to each ErrorDetail's writeToParcel, so ErrorDetail's field order must
            // stay in step with its own constructor.
            parcel.writeTypedList(errorDetails);
        }

        /**
         * Mirrors writeToParcel field by field: id, code, formatId, dataIds, pass, draft, then
         * errorDetails.
         */
        public ResultDetail(Parcel in) {
            id = in.readLong();
            code = in.readString();
            formatId = in.readLong();
            dataIds = in.createLongArray();
            pass = in.readByte() != 0;
            draft = in.readByte() != 0;
            errorDetails = in.createTypedArrayList(ErrorDetail.CREATOR);
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each entry of details.
         */
        public static final Creator<ResultDetail> CREATOR = new Creator<ResultDetail>() {
            @Override
            public ResultDetail createFromParcel(Parcel in) {
                return new ResultDetail(in);
            }

            @Override
            public ResultDetail[] newArray(int size) {
                return new ResultDetail[size];
            }
        };
    }

    /**
     * A single message attached to a ResultDetail, made of string fields plus the htmlMessage and
     * pass flags, all parcelled as plain strings and bytes.
     */
    public static class ErrorDetail implements Parcelable {
        private long id;
        private String exception;
        private boolean htmlMessage;
        private String info;
        private String infoMessCode;
        private String info_desc;
        private String jsonStr;
        private String key;
        private boolean pass;
        private String type;
        private String locatorKey;
        private String errorDesc;
        private String lockatorMess;

        public ErrorDetail() {
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public String getException() {
            return exception;
        }

        public long getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public String getInfoMessCode() {
            return infoMessCode;
        }

        public String getInfo_desc() {
            return info_desc;
        }

        public String getJsonStr() {
            return jsonStr;
        }

        public String getKey() {
            return key;
        }

        public String getLocatorKey() {
            return locatorKey;
        }

        public String getLockatorMess() {
            return lockatorMess;
        }

        public String getType() {
            return type;
        }

        public boolean isHtmlMessage() {
            return htmlMessage;
        }

        public boolean isPass() {
            return pass;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public void setHtmlMessage(boolean htmlMessage) {
            this.htmlMessage = htmlMessage;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setInfoMessCode(String infoMessCode) {
            this.infoMessCode = infoMessCode;
        }

        public void setInfo_desc(String info_desc) {
            this.info_desc = info_desc;
        }

        public void setJsonStr(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLocatorKey(String locatorKey) {
            this.locatorKey = locatorKey;
        }

        public void setLockatorMess(String lockatorMess) {
            this.lockatorMess = lockatorMess;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirteen values in a fixed order; the two booleans, htmlMessage and pass, go as
         * single bytes at positions three and nine.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(exception);
            parcel.writeByte((byte) (htmlMessage ? 1 : 0));
            parcel.writeString(info);
            parcel.writeString(infoMessCode);
            parcel.writeString(info_desc);
            parcel.writeString(jsonStr);
            parcel.writeString(key);
            parcel.writeByte((byte) (pass ? 1 : 0));
            parcel.writeString(type);
            parcel.writeString(locatorKey);
            parcel.writeString(errorDesc);
            parcel.writeString(lockatorMess);
        }

        /**
         * Reads the same thirteen values in the same order; a byte of 0 gives false and any other
         * value gives true.
         */
        public ErrorDetail(Parcel in) {
            id = in.readLong();
            exception = in.readString();
            htmlMessage = in.readByte() != 0;
            info = in.readString();
            infoMessCode = in.readString();
            info_desc = in.readString();
            jsonStr = in.readString();
            key = in.readString();
            pass = in.readByte() != 0;
            type = in.readString();
            locatorKey = in.readString();
            errorDesc = in.readString();
            lockatorMess = in.readString();
        }

        /**
         * Used by ResultDetail's createTypedArrayList to rebuild each message in errorDetails.
         */
        public static final Creator<ErrorDetail> CREATOR = new Creator<ErrorDetail>() {
            @Override
            public ErrorDetail createFromParcel(Parcel in) {
                return new ErrorDetail(in);
            }

            @Override
            public ErrorDetail[] newArray(int size) {
                return new ErrorDetail[size];
            }
        };
    }
}
