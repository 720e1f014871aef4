/*
 * Each pair is a round trip: text written by a from or ToString method is read back only by its to
 * or stringTo partner, so changing the format on one side alone leaves stored rows unreadable.
 */
package com.zaldator.m18mobile;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18erptrdg.bean.wms.FormatField;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18networks.networkSetting.model.Mess;

import java.util.List;

/**
 * Room type converters of the offline database: the structured columns of barcode_format and
 * wms_group are kept as JSON text, the group status as its enum name; null stays null. The DAOs
 * call them under two naming schemes, from/to and xToString/stringToX.
 */
public class WmsConverters {

    @TypeConverter
    public static String fromMess(Mess mess) {
        return mess == null ? null : JSON.toJSONString(mess);
    }

    @TypeConverter
    public static Mess toMess(String text) {
        return text == null ? null : JSON.parseObject(text, Mess.class);
    }

    public static String tarModuleMessToString(Mess mess) {
        return fromMess(mess);
    }

    public static Mess stringToTarModuleMess(String text) {
        return toMess(text);
    }

    @TypeConverter
    public static String fromFields(List<FormatField> fields) {
        return fields == null ? null : JSON.toJSONString(fields);
    }

    @TypeConverter
    public static List<FormatField> toFields(String text) {
        // The text must be a JSON array; each element is bound to a FormatField.
        return text == null ? null : JSON.parseArray(text, FormatField.class);
    }

    @TypeConverter
    public static String fromField(FormatField field) {
        return field == null ? null : JSON.toJSONString(field);
    }

    @TypeConverter
    public static FormatField toField(String text) {
        return text == null ? null : JSON.parseObject(text, FormatField.class);
    }

    @TypeConverter
    public static String wmsDataToString(List<WmsData> data) {
        return data == null ? null : JSON.toJSONString(data);
    }

    @TypeConverter
    public static List<WmsData> stringToWmsData(String text) {
        return text == null ? null : JSON.parseArray(text, WmsData.class);
    }

    @TypeConverter
    public static String statusToString(WmsGroup.Status status) {
        // The constant's name is stored, so renaming or removing a Status constant leaves rows
        // that no longer match it.
        return status == null ? null : status.name();
    }

    @TypeConverter
    public static WmsGroup.Status stringToStatus(String text) {
        // valueOf throws IllegalArgumentException for text that names no constant, so a row
        // holding an unknown name fails to load.
        return text == null ? null : WmsGroup.Status.valueOf(text);
    }

    @TypeConverter
    public static String autoCopyFieldsToString(List<String> fields) {
        return fields == null ? null : JSON.toJSONString(fields);
    }

    @TypeConverter
    public static List<String> stringToAutoCopyFields(String text) {
        // For example, the text ["a","b"] becomes a list of the two strings a and b, and null text
        // stays null.
        return text == null ? null : JSON.parseArray(text, String.class);
    }
}
