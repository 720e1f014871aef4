package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;

/**
 * The trade forms' server calls as single answers: each is the BusinessApi call of the same
 * meaning, ending with its first (only) answer.
 */
public class MapUtils {

    /** Module settings of the entities for a transaction type (getModuleSetting). */
    public static Single<JSONObject> getModuleSettings(List<Long> beIds, String tranType) {
        return BusinessApi.queryDocuments(beIds, tranType).firstOrError();
    }

    /** The app setting (header and other-info fields) of a transaction type (getAppSetting). */
    public static Single<JSONObject> getAppSetting(String tranType, long beId) {
        return BusinessApi.queryAvailableTypes(tranType, beId).firstOrError();
    }

    /** A template's document parts, each as JSON text (getTemplate). */
    public static Single<Map<String, Object>> getTemplateData(long templateId, long beId) {
        return BusinessApi.getTemplateDetail(templateId, beId).firstOrError();
    }

    /** A stored document's parts, each as JSON text (getEntity). */
    public static Single<Map<String, Object>> getLookupData(long entityId, long beId, String tranType) {
        return BusinessApi.getEntityDetail(entityId, beId, tranType).firstOrError();
    }

    /** The defaults that follow a field's new value (valueChange). */
    public static Single<Map<String, Object>> getFieldChangeData(String tranType, long beId, String fieldName, String param) {
        return BusinessApi.queryFieldValue(tranType, beId, fieldName, param).firstOrError();
    }

    /** Saves a document from its four JSON parts (saveNewOrder with attachments, else saveTranOrder). */
    public static Single<JSONObject> saveRecord(String tranType, long beId, long templateId, String jsonMain,
                                                String jsonFooter, String jsonCharge, String jsonRemark,
                                                boolean hasAttachment) {
        return BusinessApi.submitDocument(tranType, beId, templateId, jsonMain, jsonFooter, jsonCharge, jsonRemark,
                hasAttachment).firstOrError();
    }

    /** Deletes a stored document; the answer is the server's message (deleteTranOrder). */
    public static Single<String> deleteRecord(String tranType, long entityId) {
        return BusinessApi.validateEntity(tranType, entityId).firstOrError();
    }
}
