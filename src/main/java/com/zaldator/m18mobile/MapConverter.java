package com.zaldator.m18mobile;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * Room type converter for string maps such as M18Info's app versions; null stays null.
 */
public class MapConverter {

    @TypeConverter
    public String fromMap(Map<String, String> map) {
        return map == null ? null : JSON.toJSONString(map);
    }

    @TypeConverter
    public Map<String, String> toMap(String json) {
        return json == null ? null : JSON.parseObject(json, new TypeReference<Map<String, String>>() {});
    }
}
