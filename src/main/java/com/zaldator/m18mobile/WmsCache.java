package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * The business entity and location of the groups kept in the local store, so a capture screen
 * opened again restores the groups where they were captured. Without both, the screen starts
 * fresh (needRefresh) on the entity and location choosers.
 */
public class WmsCache {

    private static final String PREFS = "wms_cache";
    private static final String KEY_ENTITY = "businessEntity";
    private static final String KEY_LOCATION = "location";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when no entity and location of saved groups are kept. */
    public static boolean needRefresh(Context context) {
        return getBusinessEntity(context) == null || getLookupResult(context) == null;
    }

    public static BusinessEntity getBusinessEntity(Context context) {
        String json = prefs(context).getString(KEY_ENTITY, null);
        return json == null ? null : JSON.parseObject(json, BusinessEntity.class);
    }

    public static WmsLookupResult getLookupResult(Context context) {
        String json = prefs(context).getString(KEY_LOCATION, null);
        return json == null ? null : JSON.parseObject(json, WmsLookupResult.class);
    }

    /** Keeps the entity and location of saved groups; no groups (or no choice) keeps nothing. */
    public static void save(Context context, BusinessEntity entity, LookupResult location, boolean hasGroups) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (hasGroups && entity != null && location != null) {
            editor.putString(KEY_ENTITY, JSON.toJSONString(entity));
            editor.putString(KEY_LOCATION, JSON.toJSONString(location));
        } else {
            editor.remove(KEY_ENTITY).remove(KEY_LOCATION);
        }
        editor.apply();
    }
}
