package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;

import java.util.List;
import java.util.Map;

/**
 * Keeps a form's other-info values (by field name, e.g. "remso.shipAd1") and the app-setting
 * fields that show them in step: the value goes into the map and onto the field, the shown text
 * into the field's dDesc.
 */
public class FooterValueUpdater {

    /**
     * Puts every entry of map into values and onto the field of the same name. A key
     * "field.code" or "field.desc" (the code and description of a looked-up field) sets the
     * shown text of "field": the description, or the code while no description came. A null
     * map changes nothing.
     */
    public static void applyValues(List<AppSettingFooter> footers, Map<String, Object> values, Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (values != null) {
                values.put(key, value);
            }
            AppSettingFooter footer = findFooter(footers, key);
            if (footer != null) {
                footer.setValue(value);
                if (!isLookup(footer)) {
                    footer.setDDesc(value == null ? "" : String.valueOf(value));
                } else if (value == null || "0".equals(String.valueOf(value))) {
                    // A cleared lookup (id 0) shows nothing.
                    footer.setBDesc("");
                    footer.setDDesc("");
                }
                continue;
            }
            if (key.endsWith(".code") || key.endsWith(".desc")) {
                String field = key.substring(0, key.length() - 5);
                AppSettingFooter lookup = findFooter(footers, field);
                if (lookup == null) {
                    continue;
                }
                String text = value == null ? "" : String.valueOf(value);
                if (key.endsWith(".code")) {
                    lookup.setBDesc(text);
                    if (!map.containsKey(field + ".desc")) {
                        lookup.setDDesc(text);
                    }
                } else {
                    lookup.setDDesc(text);
                }
            }
        }
    }

    /**
     * Empties values and fills it again from the fields' own values, which hold the app
     * setting's defaults.
     */
    public static void resetFooterValues(List<AppSettingFooter> footers, Map<String, Object> values) {
        if (values == null) {
            return;
        }
        values.clear();
        if (footers == null) {
            return;
        }
        for (AppSettingFooter footer : footers) {
            if (footer.getFieldName() != null && footer.getValue() != null) {
                values.put(footer.getFieldName(), footer.getValue());
            }
        }
    }

    public static void putValue(Map<String, Object> values, String field, Object value) {
        if (values != null && field != null) {
            values.put(field, value);
        }
    }

    public static void setDisplayValue(AppSettingFooter footer, Object value, CharSequence text) {
        if (footer == null) {
            return;
        }
        footer.setValue(value);
        footer.setDDesc(text == null ? "" : text.toString());
    }

    public static void setFooterValue(AppSettingFooter footer, Map<String, Object> values, String field, String value) {
        setStringValue(footer, values, field, value);
    }

    public static void setStringValue(AppSettingFooter footer, Map<String, Object> values, String field, String value) {
        putValue(values, field, value);
        setDisplayValue(footer, value, value);
    }

    public static void setLongValue(AppSettingFooter footer, Map<String, Object> values, String field, Long value) {
        putValue(values, field, value);
        setDisplayValue(footer, value, value == null ? "" : String.valueOf(value));
    }

    /**
     * A looked-up record: its id is the value, its code goes to bDesc, the shown text to dDesc.
     */
    public static void setLookupValue(AppSettingFooter footer, Map<String, Object> values, String field, long keyId, String code, String text) {
        putValue(values, field, keyId);
        if (footer != null) {
            footer.setBDesc(code);
        }
        setDisplayValue(footer, keyId, text);
    }

    private static boolean isLookup(AppSettingFooter footer) {
        return footer.getLookupType() != null && !footer.getLookupType().isEmpty();
    }

    private static AppSettingFooter findFooter(List<AppSettingFooter> footers, String field) {
        if (footers == null || field == null) {
            return null;
        }
        for (AppSettingFooter footer : footers) {
            if (field.equals(footer.getFieldName())) {
                return footer;
            }
        }
        return null;
    }
}
