/*
 * Base for search beans that turn their data into a list of KeyValue pairs. The static parse
 * methods use fastjson to build a typed bean from a JSON object and keep the raw JSON as a
 * key/value map. They then run initSearchBean, which merges the bean's own serialized properties
 * into that map, lets the subclass fill keyDescMap through initKeyDescMap, and rebuilds
 * keyValueList from the two maps. The map and list fields are excluded from JSON. As a Parcelable,
 * only keyValueList, showKeyDesc and the check flag travel, so neither map is restored from a
 * Parcel.
 */
package com.zaldator.m18base.model.searchbean.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.m18base.custom.view.keyValue.KeyValue;
import com.zaldator.m18mobile.ListUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SearchBean implements Parcelable {

    /**
     * key -> field key , value -> desc value
     */
    @JSONField(serialize = false, deserialize = false)
    public LinkedHashMap<String, String> keyDescMap;
    /**
     * Holds property values by key: the raw JSON set by the parse methods, overlaid in
     * initSearchBean with the bean's own serialized properties.
     */
    @JSONField(serialize = false, deserialize = false)
    public HashMap<String, Object> keyValueMap;
    /**
     * Chooses how updateKeyValueList builds its pairs: the description with the value when true,
     * the value alone when false.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean showKeyDesc = false;
    @JSONField(serialize = false, deserialize = false)
    public List<KeyValue> keyValueList;
    @JSONField(serialize = false, deserialize = false)
    private boolean isCheck;

    public SearchBean() { }

    /**
     * Reads only the three values writeToParcel writes, in the same order, so keyDescMap and
     * keyValueMap stay null after unparcelling.
     */
    public SearchBean(Parcel in) {
        keyValueList = in.createTypedArrayList(KeyValue.CREATOR);
        showKeyDesc = in.readByte() != 0;
        isCheck = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Marked serialize=false, so the JSON built in initSearchBean gains no keyId property from
     * this getter.
     */
    @JSONField(serialize = false)
    public abstract long getKeyId();

    public LinkedHashMap<String, String> getKeyDescMap() {
        return keyDescMap;
    }

    public List<KeyValue> getKeyValueList() {
        return keyValueList;
    }

    public HashMap<String, Object> getKeyValueMap() {
        return keyValueMap;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isShowKeyDesc() {
        return showKeyDesc;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setKeyDescMap(LinkedHashMap<String, String> keyDescMap) {
        this.keyDescMap = keyDescMap;
    }

    public void setKeyValueList(List<KeyValue> keyValueList) {
        this.keyValueList = keyValueList;
    }

    public void setKeyValueMap(HashMap<String, Object> keyValueMap) {
        this.keyValueMap = keyValueMap;
    }

    public void setShowKeyDesc(boolean showKeyDesc) {
        this.showKeyDesc = showKeyDesc;
    }

    /**
     * Does nothing here. initSearchBean calls it after keyValueMap is complete and before
     * updateKeyValueList, so a subclass can set keyDescMap here.
     */
    public void initKeyDescMap() { }

    /**
     * The order matters: keyValueMap must be complete before initKeyDescMap and updateKeyValueList
     * read it.
     */
    public static <T extends SearchBean> void initSearchBean(T searchBean) {
        HashMap<String, Object> parentMap = searchBean.getKeyValueMap();
        if (parentMap == null) {
            parentMap = new HashMap<>();
        }
        // Serializes the bean and reads it back as a generic map, leaving out members marked
        // serialize=false. putAll then lets these values replace raw-JSON entries with the same
        // key, while raw keys the bean has no property for are kept.
        HashMap<String, Object> childMap = JSON.parseObject(JSON.toJSONString(searchBean), new TypeReference<HashMap<String, Object>>() { });
        parentMap.putAll(childMap);
        searchBean.setKeyValueMap(parentMap);

        searchBean.initKeyDescMap();
        searchBean.updateKeyValueList();
    }

    public static <T extends SearchBean> void initSearchBeans(List<T> searchBeans) {
        if (ListUtils2.isEmpty(searchBeans)) return;
        for (T searchBean : searchBeans) {
            initSearchBean(searchBean);
        }
    }

    /**
     * A null array gives an empty list rather than null.
     */
    public static <T extends SearchBean> List<T> parseArray(JSONArray jsonArray, Class<T> clz) throws Exception {
        List<T> list = new ArrayList<>();
        if (jsonArray != null) {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                list.add(parseObject(jsonArray.getJSONObject(i), clz));
            }
        }
        return list;
    }

    /**
     * Parses the same JSON twice, once into a generic map and once into the bean, so keys with no
     * matching bean property still reach keyValueMap. For example, {"code":"A1","extra":5} with a
     * class that maps only code gives a keyValueMap holding both code and extra.
     */
    public static <T extends SearchBean> T parseObject(JSONObject jsonObject, Class<T> clz) {
        HashMap<String, Object> parentMap = JSON.parseObject(jsonObject.toJSONString(),
                new TypeReference<HashMap<String, Object>>() { });
        T t = JSON.parseObject(jsonObject.toJSONString(), clz);
        t.setKeyValueMap(parentMap);
        initSearchBean(t);
        return t;
    }

    public static <T extends SearchBean> List<T> parseArray(JSONArray jsonArray, LinkedHashMap<String, String> keyDescMap,
                                                         Class<T> clz) {
        List<T> list = new ArrayList<>();
        if (jsonArray != null) {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                list.add(parseObject(jsonArray.getJSONObject(i), keyDescMap, clz));
            }
        }
        return list;
    }

    /**
     * Sets keyDescMap before initSearchBean so that updateKeyValueList can use it, unless the
     * subclass's initKeyDescMap replaces it.
     */
    public static <T extends SearchBean> T parseObject(JSONObject jsonObject, LinkedHashMap<String, String> keyDescMap,
                                                         Class<T> clz) {
        HashMap<String, Object> parentMap = JSON.parseObject(jsonObject.toJSONString(),
                new TypeReference<HashMap<String, Object>>() { });
        T t = JSON.parseObject(jsonObject.toJSONString(), clz);
        t.setKeyDescMap(keyDescMap);
        t.setKeyValueMap(parentMap);
        initSearchBean(t);
        return t;
    }

    /**
     * Always replaces keyValueList with a new list, which is empty when keyDescMap is null or
     * empty, and keeps keyDescMap's insertion order. For example, keyDescMap {code=Code,
     * active=Active} with keyValueMap {code=A1, active=true} gives (Code, A1) and (Active, ✓) when
     * showKeyDesc is true, and (A1, "") and (✓, "") when it is false.
     */
    public void updateKeyValueList() {
        List<KeyValue> list = new ArrayList<>();
        if (keyDescMap != null && !keyDescMap.isEmpty()) {
            for (Map.Entry<String, String> entry : keyDescMap.entrySet()) {
                String key = entry.getKey();
                String value = "";
                // A missing or null value becomes an empty string, a Boolean becomes a check mark
                // or a cross, and any other value becomes its String.valueOf text.
                if (keyValueMap != null && keyValueMap.get(key) != null) {
                    if (keyValueMap.get(key) instanceof Boolean) {
                        if ((Boolean) keyValueMap.get(key)) {
                            value = "\u2713";
                        } else {
                            value = "\u2717";
                        }
                    } else {
                        value = String.valueOf(keyValueMap.get(key));
                    }
                }
                if (isShowKeyDesc()) {
                    String desc = entry.getValue();
                    if (desc != null) {
                        // Skips an entry only when a non-null description and the value are both
                        // blank. An entry with a null description is still added with its value.
                        if (TextUtils.isEmpty(desc.trim()) && TextUtils.isEmpty(value.trim())) {
                            continue;
                        }
                    }
                    list.add(new KeyValue(desc, value));
                } else {
                    // Without descriptions, blank values are dropped, and the value goes in the
                    // first KeyValue slot with an empty second slot.
                    if (!TextUtils.isEmpty(value.trim())) {
                        list.add(new KeyValue(value, ""));
                    }
                }
            }
        }
        setKeyValueList(list);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: the list, then showKeyDesc, then the check
        // flag.
        dest.writeTypedList(keyValueList);
        dest.writeByte((byte) (showKeyDesc ? 1 : 0));
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
