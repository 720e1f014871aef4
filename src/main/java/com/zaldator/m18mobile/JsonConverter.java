/*
 * Lets Room store a string-keyed map and a list of module settings as fastjson text in single
 * columns. Each toX/fromX pair reverses the other, and both directions return null for null input.
 */
package com.zaldator.m18mobile;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.m18core.model.MobileModuleSetting;

import java.util.List;
import java.util.Map;

/**
 * Room type converters that keep structured columns as JSON text; null stays null.
 */
public class JsonConverter {

    @TypeConverter
    public String toJson(Map<String, Object> map) {
        return map == null ? null : JSON.toJSONString(map);
    }

    @TypeConverter
    public Map<String, Object> fromJson(String json) {
        // The anonymous TypeReference carries the generic Map<String, Object> type at runtime, so
        // the parser knows the target type.
        return json == null ? null : JSON.parseObject(json, new TypeReference<Map<String, Object>>() {});
    }

    @TypeConverter
    public String fromModuleSettings(List<MobileModuleSetting> settings) {
        return settings == null ? null : JSON.toJSONString(settings);
    }

    @TypeConverter
    public List<MobileModuleSetting> toModuleSettings(String json) {
        // parseArray turns a JSON array text into a list of MobileModuleSetting objects.
        return json == null ? null : JSON.parseArray(json, MobileModuleSetting.class);
    }
}
