/*
 * Builds request parameters for a business back end, sends them through the MerpPhoneApi service
 * held by a lazily created singleton, and turns each reply into an RxJava Observable. Most request
 * methods follow one path: fill a map, leaving out values that are null, empty or a sentinel such
 * as -1 or 0, then call one rxService endpoint and pass the result through ResponseMapper::handle.
 * On HTTP 200 the body is read with EncodeUtils.readBody and parsed with fastjson; any other code
 * goes to ErrorHandler.handle and then throws. Document submission encrypts its JSON payloads with
 * CipherUtils keyed by the base URL. Template, entity and source reads decrypt the body the same
 * way, and the encode* helpers then turn the nested JSON fields back into strings.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class BusinessApi extends BaseApi {
  /**
   * Created lazily by getInstance and kept from then on. It is public and not final, so code
   * outside this class can also read or replace it.
   */
  public static BusinessApi instance;

  /**
   * Built by initServices from NetworkConfig.createCallService. The request methods in this class
   * read rxService instead.
   */
  public MerpPhoneApi service;
  /**
   * Stays null until initServices runs. Most request methods reach it through
   * getInstance().getRxService() without a null check, so initServices must have run on the
   * instance before any of them is called.
   */
  public MerpPhoneApi rxService;

  /**
   * Synchronized, so two threads calling it at the same time cannot each create an instance. The
   * null check and the assignment both happen under the class lock.
   */
  public static synchronized BusinessApi getInstance() {
    if (instance == null) {
      instance = new BusinessApi();
    }
    return instance;
  }

  @Override
  public void initServices() {
    // Both services are built against the base URL that NetworkConfig returns at the moment this
    // runs. The URL is read once here, when the services are created.
    final NetworkConfig config = NetworkConfig.getInstance();
    service = config.createCallService(config.getBaseUrl(), MerpPhoneApi.class);
    rxService = config.createService(config.getBaseUrl(), MerpPhoneApi.class);
  }

  public MerpPhoneApi getRxService() {
    return rxService;
  }

  /**
   * Fetches one page of 20 records through getCustomers. beList is sent as a JSON array string
   * only when it is non-empty. keyword goes through EncodeUtils.encode only when it is non-empty,
   * and sorting is added only when it is non-empty. Paging is always sent; for example, page 3
   * gives page_num=3&per_page=20.
   */
  public static Observable<JSONObject> queryPagedList(@Nullable List<Long> beList, String keyword, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    query.put("paging", buildPaging(page, 20));
    if (keyword != null && !keyword.isEmpty()) {
      query.put("keyword", EncodeUtils.encode(keyword));
    }
    if (sorting != null && !sorting.isEmpty()) {
      query.put("sorting", sorting);
    }
    // On 200 the body is parsed with Feature.OrderedField, so the JSONObject keeps the server's
    // field order. Any other code goes to ErrorHandler.handle. If that returns normally, the
    // RuntimeException still ends the stream with an error, so no non-200 reply reaches onNext.
    return BusinessApi.getInstance().getRxService().getCustomers(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Same query rules and paging as queryPagedList, sent to getVendors instead.
   */
  public static Observable<JSONObject> queryPagedAccounts(@Nullable List<Long> beList, String keyword, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    query.put("paging", buildPaging(page, 20));
    if (keyword != null && !keyword.isEmpty()) {
      query.put("keyword", EncodeUtils.encode(keyword));
    }
    if (sorting != null && !sorting.isEmpty()) {
      query.put("sorting", sorting);
    }
    return BusinessApi.getInstance().getRxService().getVendors(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Unlike the two list queries above, keyword, asAt and sorting are put into the map
   * unconditionally, so callers decide what null or empty means. Only beList is still left out
   * when empty. Results come from getProducts.
   */
  public static Observable<JSONObject> queryByKeywordAsAt(@Nullable List<Long> beList, String keyword, String asAt, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    query.put("keyword", EncodeUtils.encode(keyword));
    query.put("asAt", asAt);
    query.put("paging", buildPaging(page, 20));
    query.put("sorting", sorting);
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    return BusinessApi.getInstance().getRxService().getProducts(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Passes a 200 reply through unchanged. Any other code goes to ErrorHandler.handle and then
   * throws, so callers only ever get successful responses. loadRecord(long) uses it as a map step.
   */
  public static Response requireSuccess(Response response) throws Exception {
    if (response.code() == HttpURLConnection.HTTP_OK) {
      return response;
    } else {
      ErrorHandler.handle(response);
      throw new RuntimeException();
    }
  }

  /**
   * beId is sent only when positive, so 0 or a negative value adds no beId filter. id is always
   * sent, as a Long, because this map takes Object values.
   */
  public static Observable<JSONObject> getRecordById(long beId, long id) {
    Map<String, Object> query = new HashMap<>();
    if (beId > 0) {
      query.put("beId", beId);
    }
    query.put("id",  id );
    return getInstance().getRxService().getPickingList(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Sends locId and the inverse of includeScanned as notYetScannedOnly, so passing false asks for
   * unscanned items only.
   */
  public static Observable<JSONObject> queryUnscannedItems(List<Long> beIds, long locId, boolean includeScanned) {
    Map<String, Object> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beIds)) {
      // The ids are joined with commas here, not sent as a JSON array as beList is in the other
      // methods.
      StringBuilder beIdsStr = new StringBuilder();

      for (Long id : beIds) {
        beIdsStr.append(id).append(',');
      }

      // Drops the trailing comma the loop leaves; for example, ids [3, 7] build "3,7," and are cut
      // to "3,7". The isEmpty check above keeps this from running on an empty builder, where
      // length() - 1 would be -1.
      query.put("beIds", beIdsStr.substring(0, beIdsStr.length() - 1));
    }
    query.put("locId", locId);
    query.put("notYetScannedOnly", !includeScanned);
    return getInstance().getRxService().getPickingListPage(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Every value in this map is a string: beId is sent only when positive, and locId is always
   * sent. param is a JSON object holding tranType only when tranType is non-empty, so tranType "A"
   * gives {"tranType":"A"} and null gives {}.
   */
  public static Observable<JSONObject> queryByLocation(String barcode, long beId, long locId, String tranType) {
    Map<String, String> query = new HashMap<>();
    if (beId > 0) {
      query.put("beId", String.valueOf(beId));
    }
    query.put("locId", String.valueOf(locId));
    Map<String, Object> paramJson = new HashMap<>();
    if (tranType != null && !tranType.isEmpty()) {
      paramJson.put("tranType", tranType);
    }
    query.put("param", JSON.toJSONString(paramJson));
    // The barcode goes through EncodeUtils.encode. An empty barcode is passed as an empty string,
    // and a null barcode is passed as null.
    query.put("keyword", EncodeUtils.encode( barcode != null && barcode.isEmpty() ? "" : barcode )   );
    return getInstance().getRxService().getProBarcode(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Both ids are optional filters, each sent only when positive. With both at 0 the request goes
   * out with an empty map.
   */
  public static Observable<JSONObject> queryByLsp(long beId, long lspId) {
    Map<String, Object> query = new HashMap<>();
    if (beId > 0) {
      query.put("beId", beId);
    }
    if (lspId > 0) {
      query.put("lspId", lspId);
    }
    return getInstance().getRxService().getParcelList(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Always sends beId, action, id and lspId. The parcel and product JSON strings are added for
   * every action except "clear", including a null action, because equals is called on the literal.
   */
  public static Observable<JSONObject> performAction(long beId, String action, long id, long lspId, String jsonParcels, String jsonProducts) {
    Map<String, Object> query = new HashMap<>();
    query.put("beId", beId);
    query.put("action", action);
    query.put("id", id);
    query.put("lspId", lspId);

    if (!"clear".equals(action)) {
      query.put("parcels", jsonParcels);
      query.put("products", jsonProducts);
    }

    return getInstance().getRxService().savePickingList(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        // Parsed without OrderedField; only success and message are read from it.
        JSONObject jsonObject = JSON.parseObject(rawBody);
        Boolean success = jsonObject.getBoolean("success");
        // A 200 reply still fails when success is false. The server's message becomes an
        // RxApiException with code 400, so callers see business rejections and HTTP failures on
        // the same error path.
        if (success) {
          return jsonObject;
        } else {
          throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, (String) jsonObject.get("message"));
        }
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * cusFilter is encoded and sent only while cusId is 0. cusId itself is not put in the map, so a
   * non-zero cusId only switches the text filter off. tranType is fixed to "all", both dates are
   * required, and results come from getSalesHistory.
   */
  public static Observable<JSONObject> queryCustomerDocuments(List<Long> beList, List<Long> cusList, String cusFilter, int cusId, String proFilter, @NonNull String sDate, @NonNull String eDate, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    if (!ListUtils2.isEmpty(cusList)) {
      query.put("cusList", JSON.toJSONString(cusList));
    }
    if (cusId == 0 && cusFilter != null && !cusFilter.isEmpty()) {
      query.put("cusFilter", EncodeUtils.encode(cusFilter));
    }
    if (proFilter != null && !proFilter.isEmpty()) {
      query.put("proFilter", EncodeUtils.encode(proFilter));
    }
    query.put("tranType", "all");
    query.put("sDate", sDate);
    query.put("eDate", eDate);
    query.put("paging", buildPaging(page, 20));
    if (sorting != null && !sorting.isEmpty()) {
      query.put("sorting", sorting);
    }
    return getInstance().getRxService().getSalesHistory(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * cusId is always sent, as a string, along with the two date bounds exactly as given. beList
   * stays optional, paging is 20 per page, and results come from getArOutInv.
   */
  public static Observable<JSONObject> getCustomerInvoices(List<Long> beList, long cusId, String tDateFrom, String tDateTo, int page) {
    Map<String, Object> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    query.put("cusId", String.valueOf(cusId));
    query.put("tDateFrom", tDateFrom);
    query.put("tDateTo", tDateTo);
    query.put("paging", buildPaging(page, 20));
    return getInstance().getRxService().getArOutInv(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * venId and venFilter exclude each other. A non-zero venId is sent and venFilter is ignored;
   * otherwise a non-empty venFilter is encoded and sent. For example, venId 12 with venFilter
   * "abc" sends only venId=12. The remaining rules match queryCustomerDocuments, with results from
   * getPurHistory.
   */
  public static Observable<JSONObject> queryVendorDocuments(List<Long> beList, List<Long> venList, String venFilter, String proFilter, int venId, @NonNull String sDate, @NonNull String eDate, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    if (!ListUtils2.isEmpty(venList)) {
      query.put("venList", JSON.toJSONString(venList));
    }
    if (venId != 0) {
      query.put("venId", String.valueOf(venId));
    } else if (venFilter != null && !venFilter.isEmpty()) {
      query.put("venFilter", EncodeUtils.encode(venFilter));
    }
    if (proFilter != null && !proFilter.isEmpty()) {
      query.put("proFilter", EncodeUtils.encode(proFilter));
    }
    query.put("tranType", "all");
    query.put("sDate", sDate);
    query.put("eDate", eDate);
    query.put("paging", buildPaging(page, 20));
    if (sorting != null && !sorting.isEmpty()) {
      query.put("sorting", sorting);
    }
    return getInstance().getRxService().getPurHistory(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Vendor counterpart of getCustomerInvoices: venId is always sent as a string, and the request
   * goes to getApOutInv.
   */
  public static Observable<JSONObject> getVendorInvoices(List<Long> beList, long venId, String tDateFrom, String tDateTo, int page) {
    Map<String, Object> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    query.put("venId", String.valueOf(venId));
    query.put("tDateFrom", tDateFrom);
    query.put("tDateTo", tDateTo);
    query.put("paging", buildPaging(page, 20));
    return getInstance().getRxService().getApOutInv(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * hasAttachment picks the endpoint. Without it, everything goes in one map to saveTranOrder.
   * With it, the ids and tranType go in the first map and the encrypted payloads in the second map
   * passed to saveNewOrder.
   */
  public static Observable<JSONObject> submitDocument(@NonNull String tranType, long beId, long templateId, String jsonMain, String jsonFooter, String jsonCharge, String jsonRemark, boolean hasAttachment) {
    if (!hasAttachment) {
      Map<String, String> query = new HashMap<>();
      query.put("jsonMain", jsonMain);
      query.put("jsonFooter", jsonFooter);
      query.put("jsonCharge", jsonCharge);
      query.put("jsonRemark", jsonRemark);
      Map<String, String> data = new HashMap<>();
      // Here -1 marks beId or templateId as absent, unlike the beId > 0 checks in the query
      // methods, so a value of 0 is still sent.
      if (beId != -1) {
        data.put("beId", String.valueOf(beId));
      }
      if (templateId != -1) {
        data.put("templateId", String.valueOf(templateId));
      }
      data.put("tranType", tranType);

      // Each of the four payload strings is encrypted with CipherUtils, using the base URL as the
      // key argument, then passed through EncodeUtils.encode. It is stored under its own key next
      // to beId, templateId and tranType.
      for (Object o : query.entrySet()) {
        Map.Entry e = (Map.Entry) o;
        String content = (String) e.getValue();
        String encrypted = CipherUtils.encrypt(content, NetworkConfig.getInstance().getBaseUrl());
        data.put((String) e.getKey(), EncodeUtils.encode(encrypted));
      }

      return getInstance().getRxService().saveTranOrder(data).flatMap(ResponseMapper::handle).map(response -> {
        if (response.code() == HttpURLConnection.HTTP_OK) {
          String rawBody = EncodeUtils.readBody(response);
          return JSON.parseObject(rawBody, Feature.OrderedField);
        } else {
          ErrorHandler.handle(response);
          throw new RuntimeException();
        }
      });
    } else {
      Map<String, String> query = new HashMap<>();
      Map<String, String> data = new HashMap<>();
      Map<String, Object> query2 = new HashMap<>();
      query2.put("jsonMain", jsonMain);
      query2.put("jsonFooter", jsonFooter);
      query2.put("jsonCharge", jsonCharge);
      query2.put("jsonRemark", jsonRemark);
      if (beId != -1) {
        query.put("beId", String.valueOf(beId));
      }
      if (templateId != -1) {
        query.put("templateId", String.valueOf(templateId));
      }
      query.put("tranType", tranType);

      for (Object o : query2.entrySet()) {
        Map.Entry e = (Map.Entry) o;
        String content = (String) e.getValue();
        String encrypted = CipherUtils.encrypt(content, NetworkConfig.getInstance().getBaseUrl());

        // All four payload keys end up in data as encrypted text without EncodeUtils.encode,
        // unlike in the branch above.
        if (((String) e.getKey()).equals("jsonMain") || ((String) e.getKey()).equals("jsonFooter")
                || ((String) e.getKey()).equals("jsonCharge") || ((String) e.getKey()).equals("jsonRemark")) {
          data.put((String) e.getKey(), encrypted);
          continue;
        }

        query.put((String) e.getKey(), EncodeUtils.encode(encrypted));
      }

      return getInstance().getRxService().saveNewOrder(query, data).flatMap(ResponseMapper::handle).map(response -> {
        if (response.code() == HttpURLConnection.HTTP_OK) {
          String rawBody = EncodeUtils.readBody(response);
          return JSON.parseObject(rawBody, Feature.OrderedField);
        } else {
          ErrorHandler.handle(response);
          throw new RuntimeException();
        }
      });
    }
  }

  /**
   * venFilter and proFilter always go through EncodeUtils.encode and are always sent, even when
   * null or empty, unlike in queryVendorDocuments. closeStatus, both date ranges and paging are
   * also always sent. Results come from getPurFulfill.
   */
  public static Observable<JSONObject> queryPurchaseOrders(List<Long> beList, List<Long> venList, String venFilter, String proFilter, @NonNull String sDate, @NonNull String eDate, @NonNull String sEta, @NonNull String eEta, String closeStatus, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    if (!ListUtils2.isEmpty(venList)) {
      query.put("venList", JSON.toJSONString(venList));
    }
    query.put("sDate", sDate);
    query.put("eDate", eDate);
    query.put("sEta", sEta);
    query.put("eEta", eEta);
    query.put("paging", buildPaging(page, 20));
    query.put("closeStatus", closeStatus);
    query.put("venFilter", EncodeUtils.encode(venFilter));
    query.put("proFilter", EncodeUtils.encode(proFilter));
    if (sorting != null && !sorting.isEmpty()) {
      query.put("sorting", sorting);
    }
    return getInstance().getRxService().getPurFulfill(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Sales counterpart of queryPurchaseOrders, with sEtd and eEtd in place of sEta and eEta.
   * closeStatus is an int here and is sent as its decimal string, so 1 becomes "1". Results come
   * from getSalesFulfill.
   */
  public static Observable<JSONObject> queryDeliveryList(List<Long> beList, List<Long> cusList, String cusFilter, String proFilter, @NonNull String sDate, @NonNull String eDate, @NonNull String sEtd, @NonNull String eEtd, int closeStatus, String sorting, int page, boolean fetchMode) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    if (!ListUtils2.isEmpty(cusList)) {
      query.put("cusList", JSON.toJSONString(cusList));
    }
    query.put("sDate", sDate);
    query.put("eDate", eDate);
    query.put("sEtd", sEtd);
    query.put("eEtd", eEtd);
    query.put("paging", buildPaging(page, 20));
    query.put("closeStatus", String.valueOf(closeStatus));
    query.put("cusFilter", EncodeUtils.encode(cusFilter));
    query.put("proFilter", EncodeUtils.encode(proFilter));
    if (sorting != null && !sorting.isEmpty()) {
      query.put("sorting", sorting);
    }
    return getInstance().getRxService().getSalesFulfill(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Fetches settings for a tranType from getModuleSetting, adding beList only when it is
   * non-empty.
   */
  public static Observable<JSONObject> queryDocuments(List<Long> beList, String tranType) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    query.put("tranType", tranType);
    return getInstance().getRxService().getModuleSetting(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * beId is left out only when it is -1. keyword is sent without EncodeUtils.encode, unlike in the
   * list queries, and rate travels as a Double in the Object map. tranType and idList are always
   * sent.
   */
  public static Observable<JSONObject> queryProductPrice(String keyword, long beId, long virDeptId, long cliId, long curId, double rate, @NonNull String tranType, @NonNull String idList) {
    Map<String, Object> query = new HashMap<>();
    if (beId != -1) {
      query.put("beId", beId);
    }
    if (keyword != null && !keyword.isEmpty()) {
      query.put("keyword", keyword);
    }
    query.put("tranType", tranType);
    query.put("virDeptId", virDeptId);
    query.put("cliId", cliId);
    query.put("curId", curId);
    query.put("rate", rate);
    query.put("idList", idList);
    return getInstance().getRxService().getTranPro(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Sends tranType, plus beId unless it is -1, to getAppSetting.
   */
  public static Observable<JSONObject> queryAvailableTypes(@NonNull String tranType, long beId) {
    Map<String, String> query = new HashMap<>();

    if (beId != -1) {
      query.put("beId", String.valueOf(beId));
    }
    query.put("tranType", tranType);
    return getInstance().getRxService().getAppSetting(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return  JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Emits the server's message string rather than JSON. The outcome is read from the numeric code
   * field in the body, not from the HTTP status, which must already be 200.
   */
  public static Observable<String> validateEntity(String module, long entityId) {
    Map<String, Object> request = new HashMap<>();
    request.put("moduleName", module);
    request.put("entityId", entityId);
    return getInstance().getRxService().deleteTranOrder(request).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        JSONObject json = JSON.parseObject(rawBody);
        // Code 0 returns data.message. Code 1 fails with data.message, and any other value fails
        // with message.errorDesc; both failures are RxApiException with 400. A missing or
        // non-numeric code makes Integer.parseInt throw NumberFormatException, which also ends the
        // stream with an error.
        int errorCode = Integer.parseInt(json.getString("code"));

        if (errorCode == 0) {
          return json.getJSONObject("data").getString("message");
        } else if (errorCode == 1) {
          throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, json.getJSONObject("data").getString("message"));
        } else {
          throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, json.getJSONObject("message").getString("errorDesc"));
        }
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Emits the raw Response so the caller can read the body itself. requireSuccess turns non-200
   * replies into errors first.
   */
  public static Observable<Response<ResponseBody>> loadRecord(long recordId) {
    return getInstance().getRxService().getFile(recordId).flatMap(ResponseMapper::handle).map(BusinessApi::requireSuccess);
  }

  /**
   * vendorId is passed as a separate call argument, not through the map. beList is the only
   * optional query value.
   */
  public static Observable<JSONObject> queryByBeId(@Nullable List<Long> beList, long vendorId) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    return BusinessApi.getInstance().getRxService().getVendorById(vendorId, query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Skips ResponseMapper::handle and does not read the body at all. Only the filename response
   * header is returned on 200.
   */
  public static Observable<String> getFileName(long fileId) {
    return getInstance().getRxService().headFile(fileId).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        return response.headers().get("filename");
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Also skips ResponseMapper::handle, and it parses without OrderedField, so the field order of
   * the reply is not guaranteed in the JSONObject.
   */
  public static Observable<JSONObject> loadModuleSetting(String key) {
    return getInstance().getRxService().getUsrhAppSetting(key).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Customer counterpart of queryByBeId: customerId is passed to the call, and beList is the only
   * optional map entry.
   */
  public static Observable<JSONObject> queryRelated( @Nullable List<Long> beList,long customerId) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    return getInstance().getRxService().getCustomerById(customerId,query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Every numeric argument is turned into its String.valueOf text, so doubles always carry a
   * decimal point; for example, qty 2 becomes "2.0". beId is left out at -1 and proId at 0, and
   * weightUnit and measUnit are left out when null or empty. tDate, upOrigin and descOrigin are
   * always put, even when null. The reply comes from getTranPrice.
   */
  public static Observable<JSONObject> saveProductLine(@NonNull String tranType, long beId, long customerId, long virtualDepartmentId, long currencyId, double rate, long productId, double qty, long unitId, double qty1, long unit1Id, double qty2, long unit2Id, double vatPer, double disc, String tDate, String weightUnit, String measUnit, String upOrigin, String descOrigin) {
    Map<String, String> query = new HashMap<>();
    if (beId != -1) {
      query.put("beId", String.valueOf(beId));
    }
    query.put("cliId", String.valueOf(customerId));
    query.put("curId", String.valueOf(currencyId));
    query.put("rate", String.valueOf(rate));
    if (productId != 0) {
      query.put("proId", String.valueOf(productId));
    }
    query.put("qty", String.valueOf(qty));
    query.put("unitId", String.valueOf(unitId));
    query.put("qty1", String.valueOf(qty1));
    query.put("unit1Id", String.valueOf(unit1Id));
    query.put("qty2", String.valueOf(qty2));
    query.put("unit2Id", String.valueOf(unit2Id));
    query.put("vatPer", String.valueOf(vatPer));
    query.put("disc", String.valueOf(disc));
    query.put("tranType", tranType);
    query.put("virDeptId", String.valueOf(virtualDepartmentId));
    query.put("tDate", tDate);
    query.put("upOrigin", upOrigin);
    query.put("descOrigin", descOrigin);
    if (weightUnit != null && !weightUnit.isEmpty()) {
      query.put("weightUnit", weightUnit);
    }
    if (measUnit != null && !measUnit.isEmpty()) {
      query.put("measUnit", measUnit);
    }
    return getInstance().getRxService().getTranPrice(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * itemId is passed to the call. asAt is always sent, and beList only when it is non-empty.
   */
  public static Observable<JSONObject> queryStockAsAt(long itemId, String asAt, @Nullable List<Long> beList) {
    Map<String, String> query = new HashMap<>();
    if (!ListUtils2.isEmpty(beList)) {
      query.put("beList", JSON.toJSONString(beList));
    }
    query.put("asAt", asAt);
    return BusinessApi.getInstance().getRxService().getProductById(itemId,query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * The contact fields are serialized as a one-element JSON array, such as [{"code":"C1",...}],
   * then passed through EncodeUtils.encode into jsonContact. beId is always sent, and customerId
   * is passed to the call.
   */
  public static Observable<JSONObject> saveContact(long beId, long customerId, String conCode, String conMan, String position, String phone, String fax, String email) {
    Map<String, Object> contactData = new HashMap<>();
    contactData.put("code", conCode);
    contactData.put("man", conMan);
    contactData.put("position", position);
    contactData.put("tel", phone);
    contactData.put("fax", fax);
    contactData.put("email", email);

    Map<String, Object> contactJson = new HashMap<>();
    contactJson.put("beId", beId);
    contactJson.put("jsonContact", EncodeUtils.encode("[" + JSON.toJSONString(contactData) + "]"));

    return getInstance().getRxService().addCusContact(customerId, contactJson).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * beId is left out when it is -1. tranType, fieldName and param are always sent as given.
   */
  public static Observable<Map<String, Object>> queryFieldValue(String tranType,long beId,String fieldName,String param){
    Map<String, String> request = new HashMap<>();
    if (beId != -1) {
      request.put("beId", String.valueOf(beId));
    }
    request.put("tranType", tranType);
    request.put("fieldName", fieldName);
    request.put("param", param);
    return getInstance().getRxService().valueChange(request).flatMap(ResponseMapper::handle).map(response ->{
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        JSONObject jsonObject = JSON.parseObject(rawBody);
        // Only the data object of the reply is kept. It is turned into a plain Map by serializing
        // it and parsing it again with a TypeReference.
        return JSON.parseObject(jsonObject.getJSONObject("data").toString(), new TypeReference<Map<String, Object>>() {});
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Another path without ResponseMapper::handle: moduleName, id and beId are passed to readEntity
   * as separate arguments. The body is parsed without OrderedField.
   */
  public static Observable<JSONObject> loadRecord(String id, String moduleName, long beId) {
    return getInstance().getRxService().readEntity(moduleName, id, beId).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Fetches a template, decrypts it, and runs the data map through four encode steps in order.
   * jsonMain, jsonFooter, jsonCharge and jsonRemark come back as JSON strings, or as empty strings
   * when present but null. templateId is left out when id is 0, and beId when it is -1.
   */
  public static Observable<Map<String,Object>> getTemplateDetail( long id,long beId){
    Map<String, String> data = new HashMap<>();
    if (beId != -1) {
      data.put("beId",String.valueOf(beId));
    }
    if (id != 0) {
      data.put("templateId",String.valueOf(id));
    }
    return getInstance().getRxService().getTemplate(data).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        // The body is decrypted with CipherUtils before it is parsed, using the base URL as the
        // key argument, the same argument submitDocument passes to encrypt.
        JSONObject jsonObject = JSON.parseObject(CipherUtils.decrypt(rawBody, NetworkConfig.getInstance().getBaseUrl()));
        return JSON.parseObject(jsonObject.getJSONObject("data").toString(), new TypeReference<Map<String, Object>>() {});
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    }).map(BusinessApi::encodeMainJson).map(BusinessApi::encodeFooterJson).map(BusinessApi::encodeChargeJson).map(BusinessApi::encodeRemarkJson);
  }

  /**
   * Sends all three values unconditionally, including a beId of -1. It runs the same
   * decrypt-then-encode chain as getTemplateDetail, but through encodeMainJsonOnly,
   * encodeFooterOnly, encodeChargeOnly and encodeRemarkOnly.
   */
  public static Observable<Map<String, Object>> getEntityDetail(long entityId, long beId, String moduleName) {
    Map<String, String> query = new HashMap<>();
    query.put("beId", String.valueOf(beId));
    query.put("entityId", String.valueOf(entityId));
    query.put("moduleName", moduleName);
    return getInstance().getRxService().getEntity(query).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        JSONObject jsonObject = JSON.parseObject(CipherUtils.decrypt(rawBody, NetworkConfig.getInstance().getBaseUrl()));
        return JSON.parseObject(jsonObject.getJSONObject("data").toString(), new TypeReference<Map<String, Object>>() {});
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    }).map(BusinessApi::encodeMainJsonOnly).map(BusinessApi::encodeFooterOnly).map(BusinessApi::encodeChargeOnly).map(BusinessApi::encodeRemarkOnly);
  }

  /**
   * recId is passed to the call. The decrypted data map is finished by encodeAllFields in a single
   * step.
   */
  public static Observable<Map<String, Object>> loadSource(long recId) {
    return getInstance().getRxService().getSalesQuById(recId).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        JSONObject jsonObject = JSON.parseObject(CipherUtils.decrypt(rawBody, NetworkConfig.getInstance().getBaseUrl()));
        return JSON.parseObject(jsonObject.getJSONObject("data").toString(), new TypeReference<Map<String, Object>>() {});
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    }).map(BusinessApi::encodeAllFields);
  }

  /**
   * Goes through HttpClient's service rather than this class's rxService. beId is sent only when
   * positive, and hideInactive is always false.
   */
  public static Observable<JSONObject> queryMenuConfig(long beId, String menuCode){
    Map<String, Object> data = new HashMap<>();
    if (beId > 0) {
      data.put("beId",beId);
    }
    data.put("menuCode",menuCode);
    data.put("hideInactive",false);
    return HttpClient.getInstance().getService().getMenuConfig(data).flatMap(ResponseMapper::handle).map(response -> {
      if (response.code() == HttpURLConnection.HTTP_OK) {
        String rawBody = EncodeUtils.readBody(response);
        return JSON.parseObject(rawBody, Feature.OrderedField);
      } else {
        ErrorHandler.handle(response);
        throw new RuntimeException();
      }
    });
  }

  /**
   * Replaces a jsonMain object with its JSON text, or with an empty string when the key maps to
   * null. The map is changed in place and also returned, so the step can chain inside map(). A
   * missing key leaves the map untouched. If jsonMain already holds a String, the cast throws
   * ClassCastException.
   */
  public static Map encodeMainJson(Map data) throws Exception {
    if (data.containsKey("jsonMain")) {
      JSONObject mainData = (JSONObject) data.get("jsonMain");
      if (mainData != null) {
        data.put("jsonMain", mainData.toJSONString());
      } else {
        data.put("jsonMain", "");
      }
    }
    return data;
  }

  /**
   * Same steps as encodeMainJson; getEntityDetail uses this one.
   */
  public static Map encodeMainJsonOnly(Map data) throws Exception {
    if (data.containsKey("jsonMain")) {
      JSONObject mainData = (JSONObject) data.get("jsonMain");
      if (mainData != null) {
        data.put("jsonMain", mainData.toJSONString());
      } else {
        data.put("jsonMain", "");
      }
    }
    return data;
  }

  /**
   * jsonCharge must hold a JSONArray or null. It becomes the array's JSON text, or an empty string
   * when null; a missing key is left as is.
   */
  public static Map encodeChargeJson(Map data) throws Exception {
    if (data.containsKey("jsonCharge")) {
      JSONArray chargeData = (JSONArray) data.get("jsonCharge");
      if (chargeData != null) {
        data.put("jsonCharge", chargeData.toJSONString());
      } else {
        data.put("jsonCharge", "");
      }
    }
    return data;
  }

  /**
   * Same steps as encodeChargeJson; getEntityDetail uses this one.
   */
  public static Map encodeChargeOnly(Map data) throws Exception {
    if (data.containsKey("jsonCharge")) {
      JSONArray chargeData = (JSONArray) data.get("jsonCharge");
      if (chargeData != null) {
        data.put("jsonCharge", chargeData.toJSONString());
      } else {
        data.put("jsonCharge", "");
      }
    }
    return data;
  }

  /**
   * Turns jsonRemark into one flat JSON string in two passes. First the fields of its "other"
   * object are lifted to the top level, then each nested object is flattened into the top level.
   */
  public static Map encodeRemarkJson(Map data) throws Exception {
    if (data.containsKey("jsonRemark")) {
      JSONObject remarkData = (JSONObject) data.get("jsonRemark");
      if (remarkData != null) {
        // putAll lets a field inside "other" overwrite a top-level field of the same name; for
        // example, {"a":1,"other":{"a":2}} becomes {"a":2}.
        if (remarkData.containsKey("other")) {
          JSONObject otherData = remarkData.getJSONObject("other");
          remarkData.remove("other");
          remarkData.putAll(otherData);
        }

        // nested objects are flattened: "id" keeps the outer key, other fields become "key.field"
        Set keys = remarkData.keySet();
        // The keys are copied into an array first because the loop removes and adds keys on
        // remarkData. Iterating the live key set while doing that would throw
        // ConcurrentModificationException.
        String[] keyArray = new String[keys.size()];
        keyArray = (String[]) keys.toArray(keyArray);

        for (String key : keyArray) {
          Object mObj = remarkData.get(key);
          if (mObj instanceof JSONObject) {
            // The outer key is removed before the nested fields are written. If the nested object
            // has no id, the outer key disappears and only the dotted keys remain; for example,
            // {"cus":{"name":"A"}} becomes {"cus.name":"A"}.
            remarkData.remove(key);
            JSONObject object = (JSONObject) mObj;
            Set<String> nkeys = object.keySet();
            for (String k : nkeys) {
              if (k.equals("id")) {
                remarkData.put(key, object.get(k));
              } else {
                remarkData.put(key + "." + k, object.get(k));
              }
            }
          }
        }

        data.put("jsonRemark", remarkData.toJSONString());
      } else {
        data.put("jsonRemark", "");
      }
    }
    return data;
  }

  /**
   * Same merge and flattening as encodeRemarkJson; getEntityDetail uses this one.
   */
  public static Map encodeRemarkOnly(Map data) throws Exception {
    if (data.containsKey("jsonRemark")) {
      JSONObject remarkData = (JSONObject) data.get("jsonRemark");
      if (remarkData != null) {
        if (remarkData.containsKey("other")) {
          JSONObject otherData = remarkData.getJSONObject("other");
          remarkData.remove("other");
          remarkData.putAll(otherData);
        }

        Set keys = remarkData.keySet();
        String[] keyArray = new String[keys.size()];
        keyArray = (String[]) keys.toArray(keyArray);

        for (String key : keyArray) {
          Object mObj = remarkData.get(key);
          if (mObj instanceof JSONObject) {
            remarkData.remove(key);
            JSONObject object = (JSONObject) mObj;
            Set<String> nkeys = object.keySet();
            for (String k : nkeys) {
              if (k.equals("id")) {
                remarkData.put(key, object.get(k));
              } else {
                remarkData.put(key + "." + k, object.get(k));
              }
            }
          }
        }

        data.put("jsonRemark", remarkData.toJSONString());
      } else {
        data.put("jsonRemark", "");
      }
    }
    return data;
  }

  /**
   * First, the fields of each footer line's "other" object are lifted to the line's top level.
   * Then a keyValue field is added that holds a HashMap copy of the line as it stands. Each
   * serialized line therefore carries its fields twice: once flat and once under keyValue.
   */
  public static Map encodeFooterJson(Map data) throws Exception {
    if (data.containsKey("jsonFooter")) {
      JSONArray footerData = (JSONArray) data.get("jsonFooter");
      if (footerData != null) {
        for (int i = 0; i < footerData.size(); i++) {
          JSONObject tranLine = footerData.getJSONObject(i);
          if (tranLine.containsKey("other")) {
            JSONObject otherData = tranLine.getJSONObject("other");
            tranLine.remove("other");
            tranLine.putAll(otherData);
          }
          // The copy is made by serializing the line and parsing it back. It is a separate map
          // taken before keyValue is added, so it does not contain keyValue itself.
          tranLine.put("keyValue", JSON.parseObject(tranLine.toJSONString(), new TypeReference<HashMap<String, Object>>() {}));
          // Stores the line back at its index so the array holds the object that was changed.
          footerData.set(i, tranLine);
        }
        data.put("jsonFooter", footerData.toJSONString());
      } else {
        data.put("jsonFooter", "");
      }
    }
    return data;
  }

  /**
   * Same steps as encodeFooterJson; getEntityDetail uses this one.
   */
  public static Map encodeFooterOnly(Map data) throws Exception {
    if (data.containsKey("jsonFooter")) {
      JSONArray footerData = (JSONArray) data.get("jsonFooter");
      if (footerData != null) {
        for (int i = 0; i < footerData.size(); i++) {
          JSONObject tranLine = footerData.getJSONObject(i);
          if (tranLine.containsKey("other")) {
            JSONObject otherData = tranLine.getJSONObject("other");
            tranLine.remove("other");
            tranLine.putAll(otherData);
          }
          tranLine.put("keyValue", JSON.parseObject(tranLine.toJSONString(), new TypeReference<HashMap<String, Object>>() {}));
          footerData.set(i, tranLine);
        }
        data.put("jsonFooter", footerData.toJSONString());
      } else {
        data.put("jsonFooter", "");
      }
    }
    return data;
  }

  /**
   * Unlike the per-field helpers, this writes jsonMain, jsonFooter and jsonRemark even when their
   * key is missing, as empty strings. jsonCharge is still converted only when present. The footer
   * and remark steps match encodeFooterJson and encodeRemarkJson.
   */
  public static Map encodeAllFields(Map data) throws Exception {
    JSONObject mainData = (JSONObject) data.get("jsonMain");
    if (mainData != null) {
      data.put("jsonMain", mainData.toJSONString());
    } else {
      data.put("jsonMain", "");
    }

    // A missing jsonFooter reads as null here and is written back as an empty string.
    JSONArray footerData = (JSONArray) data.get("jsonFooter");
    if (footerData != null) {
      for (int i = 0; i < footerData.size(); i++) {
        JSONObject tranLine = footerData.getJSONObject(i);
        if (tranLine.containsKey("other")) {
          JSONObject otherData = tranLine.getJSONObject("other");
          tranLine.remove("other");
          tranLine.putAll(otherData);
        }
        tranLine.put("keyValue", JSON.parseObject(tranLine.toJSONString(), new TypeReference<HashMap<String, Object>>() {}));
        footerData.set(i, tranLine);
      }
      data.put("jsonFooter", footerData.toJSONString());
    } else {
      data.put("jsonFooter", "");
    }

    if (data.containsKey("jsonCharge")) {
      JSONArray chargeData = (JSONArray) data.get("jsonCharge");
      if (chargeData != null) {
        data.put("jsonCharge", chargeData.toJSONString());
      } else {
        data.put("jsonCharge", "");
      }
    }

    // A missing jsonRemark reads as null and becomes an empty string. Otherwise it gets the same
    // "other" merge and nested-object flattening as in encodeRemarkJson.
    JSONObject remarkData = (JSONObject) data.get("jsonRemark");
    if (remarkData != null) {
      if (remarkData.containsKey("other")) {
        JSONObject otherData = remarkData.getJSONObject("other");
        remarkData.remove("other");
        remarkData.putAll(otherData);
      }

      Set keys = remarkData.keySet();
      String[] keyArray = new String[keys.size()];
      keyArray = (String[]) keys.toArray(keyArray);

      for (String key : keyArray) {
        Object mObj = remarkData.get(key);
        if (mObj instanceof JSONObject) {
          remarkData.remove(key);
          JSONObject object = (JSONObject) mObj;
          Set<String> nkeys = object.keySet();
          for (String k : nkeys) {
            if (k.equals("id")) {
              remarkData.put(key, object.get(k));
            } else {
              remarkData.put(key + "." + k, object.get(k));
            }
          }
        }
      }

      data.put("jsonRemark", remarkData.toJSONString());
    } else {
      data.put("jsonRemark", "");
    }

    return data;
  }

  /**
   * Builds the paging value sent by the list queries; for example, page 2 with per_page 20 gives
   * page_num=2&per_page=20. The text is not encoded here.
   */
  public static String buildPaging(int page,int per_page){
    return "page_num=" + page + "&per_page=" + per_page;
  }
}
