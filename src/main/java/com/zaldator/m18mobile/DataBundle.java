/*
 * Wraps a string-keyed map of arbitrary values behind get and keys lookups, with one shared empty
 * instance and a shallow copy that rebuilds the map entry by entry.
 */
package com.zaldator.m18mobile;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public class DataBundle {
    /**
     * values is a public field, so the map behind EMPTY is the same object for every caller of
     * empty(), and whatever is put into it is seen by all of them.
     */
    public static final DataBundle EMPTY = new DataBundle(new ArrayMap<>());

    public final Map<String, Object> values;

    /**
     * The given map is stored as is and not copied, so later changes to it show through this
     * bundle.
     */
    public DataBundle(@NonNull Map<String, Object> values) {
        this.values = values;
    }

    /**
     * 返回一个空的DataBundle对象
     *
     * @return DataBundle
     */
    @NonNull
    public static DataBundle empty() {
        return EMPTY;
    }

    /**
     * 从DataBundle对象复制
     *
     * @param origin 原来的DataBundle对象
     * @return 副本
     */
    @NonNull
    public static DataBundle copyOf(@NonNull DataBundle origin) {
        Map<String, Object> map = new ArrayMap<>();
        Set<String> keys = origin.keys();

        // Only keys and value references are copied, so the values themselves are shared with
        // origin.
        for (String key : keys) {
            map.put(key, origin.get(key));
        }

        return new DataBundle(map);
    }

    /**
     * 获取DataBundle中的对象
     *
     * @param key 对象的关键字
     * @return 对应key的对象
     */
    @Nullable
    public Object get(@NonNull String key) {
        return values.get(key);
    }

    /**
     * 获取DataBundle对象的关键字
     *
     * @return Set<String>
     */
    @NonNull
    public Set<String> keys() {
        return values.keySet();
    }
}
