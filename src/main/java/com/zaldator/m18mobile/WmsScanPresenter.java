/*
 * Presenter that edits one scanned warehouse record (WmsData) against a barcode format.
 * restoreState rebuilds the record, the format, the editable footer fields and the product image
 * from a Bundle, so it must run before most other methods, which read those fields. Edits are
 * written twice: into the record's data and description maps (putFieldData) and into the footer
 * objects (setFooterDescs), and then the view redraws. Lookup and scan results go through
 * applyLookupResult; scan matches first travel over EventBus and come back through onFieldChanged.
 * File and image transfers run as lifecycle-bound Rx chains that show and hide a loading dialog
 * and store the returned id or code in a footer.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.torrivia.scopestorage.core.bean.Content;
import com.lzy.imagepicker.bean.ImageItem;
import com.zaldator.m18base.custom.view.keyValue.KeyValue;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.FormatField;
import com.zaldator.m18erptrdg.bean.wms.ProPhoto;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18networks.networkSetting.model.RxApiException;
import android.util.Log;
import io.reactivex.disposables.Disposable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the WmsScanView contract for a ScanHostView. Every field is public and is changed
 * directly by the methods below, so the state restoreState builds is shared by all of them.
 */
public class WmsScanPresenter implements WmsScanView {

  /**
   * Supplies context, strings, the lifecycle provider, the WmsDataRepository model and every UI
   * callback used here.
   */
  public ScanHostView view;

  /**
   * Supplies the input fields that become footers, the display fields that feed displayData, and
   * the included fields that give the quantity scale.
   */
  public BarcodeFormat barcodeFormat;
  /**
   * Group taken from the repository at wmsGroupIndex; searchProIds reads its source id.
   */
  public WmsGroup wmsGroup;
  /**
   * Sent back inside WmsDataSaveEvent so the receiver can tell which record was saved.
   */
  public int wmsDataIndex;
  public WmsData wmsData;
  public int wmsGroupIndex;
  /**
   * Stays null when the saved status string is missing or is not a Status name; isEditable treats
   * null as editable.
   */
  public WmsGroup.Status groupStatus;
  public List<AppSettingFooter> footers;
  public AppSettingFooter currentFooter;
  /**
   * Set by every putFieldData call and cleared by saveWmsData.
   */
  public boolean dirty = false;

  public WmsScanPresenter(ScanHostView view) {
    this.view = view;
  }

  @Override
  @SuppressLint("checkResult")
  public void restoreState(Bundle savedInstanceState) {
    // The record is read before anything else because fillFooterDefaults and the image lookup
    // below both dereference it.
    wmsData = ParcelUtils.copy(savedInstanceState.getParcelable("wmsData"), WmsData.CREATOR);
    barcodeFormat = savedInstanceState.getParcelable("barcodeFormat");
    wmsDataIndex =  savedInstanceState.getInt("wmsDataIndex");
    // Enum.valueOf throws IllegalArgumentException for an unknown name, and the "" default always
    // does. A missing key therefore lands in the catch and leaves groupStatus null, while
    // wmsGroup, already assigned, is kept.
    try {
      wmsGroupIndex = savedInstanceState.getInt("wmsGroupIndex");
      wmsGroup = getRepository().getGroups().get(wmsGroupIndex);
      groupStatus = WmsGroup.Status.valueOf(savedInstanceState.getString("groupUploaded", ""));
    } catch (IllegalArgumentException e) {
      groupStatus = null;
    }

    // Footers follow the order of the format's input fields. Fields without a pattern produce no
    // footer, so the list can be empty.
    footers = new ArrayList<>();
    if (barcodeFormat.getInputFields() != null) {
      for (FormatField field : barcodeFormat.getInputFields()) {
        if (field.getPattern() != null) {
          footers.add(field.getPattern());
        }
      }
    }
    // Values are filled before edit flags are set. A TICK group yields read-only footers that
    // still show their values.
    fillFooterDefaults();
    for (AppSettingFooter footer : footers) {
      footer.setEdit(isEditable());
    }
    WmsDataRepository repository = getRepository();
    // A product image is only looked up online, and only when the record has no image code yet.
    // The repository cache is tried before a network request.
    if (getRepository().isOnlineMode() && TextUtils.isEmpty(wmsData.getProImgCode())) {
      if (repository.hasProImage(wmsData.getProCode())) {
        wmsData.setProImgCode(repository.getProImage(wmsData.getProCode()));
        view.showProductImage(wmsData.getProImgCode());
      } else {
        ErpApiClient.getProPhotos(wmsData.getProCode())
                .compose(RxSchedulers.applySchedulers())
                .map(object -> {
                  List<ProPhoto> result = object.getJSONArray("values").toJavaList(ProPhoto.class);
                  // An empty code is recorded first, so a product whose photos all lack an image
                  // code still gets a cache entry, and the subscriber then reads an empty code.
                  repository.putProImage(wmsData.getProCode(), "");
                  if (!ListUtils2.isEmpty(result)) {
                    // the first photo with an image code becomes the product image
                    for (ProPhoto proPhoto : result) {
                      if (!TextUtils.isEmpty(proPhoto.getImgCode())) {
                        repository.putProImage(wmsData.getProCode(), proPhoto.getImgCode());
                        break;
                      }
                    }
                  }
                  return wmsData;
                }).compose(view.getLifecycleProvider().bindToLifecycle())
                .subscribe(data -> {
                  // The code is read back from the repository, not from the mapped result, so the
                  // cache entry written above is what gets shown.
                  data.setProImgCode(repository.getProImage(data.getProCode()));
                  view.showProductImage(data.getProImgCode());
                }, new ErrorConsumer() {
                  @Override
                  public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    // A failed photo request still calls showProductImage, passing null, so the
                    // view is not left waiting.
                    view.showProductImage(null);
                  }
                });
      }
    } else {
      // Offline, or when the record already has a code, the stored code is shown as is, even if it
      // is empty.
      view.showProductImage(wmsData.getProImgCode());
    }
  }

  /**
   * For each footer, picks a default by item type, then lets stored record data, the display map
   * and, for lookups, the stored descriptions override it, and applies the result through
   * setFooterValueByType. Example: a type 9 footer whose field is stored as "3" ends with the
   * value 3.0, displayed with the footer's scale.
   */
  public final void fillFooterDefaults() {
    Map<String, Object> data = wmsData.getData();
    Map<String, String> desc = wmsData.getDescData();
    Map<String, String> dDesc = wmsData.getdDescData();
    Map<String, String> displayFields = WmsScanUtils.buildFooterDisplayMap(footers, data);
    if (footers != null && footers.size() > 0) {
      for (AppSettingFooter footer : footers) {
        final int itemType = footer.getItemType();
        Object defaultValue = null;
        String valueDesc = "";
        String valueDDesc = "";
        switch (itemType) {
          case 2: {// date
            // The date default is a fixed string used as both the value and the display text.
            String nowTime = "1900-01-01";
            defaultValue = nowTime;
            valueDDesc = nowTime;
            break;
          }
          case 5: {// bool
            defaultValue = true;
            valueDDesc = String.valueOf(defaultValue);
            break;
          }
          case 6: {// option
            final List<String> options = footer.getOptionValues();
            final List<String> optionLabels = footer.getOptionLabels();
            // A non-empty record source type selects the option whose value equals it and displays
            // that option's label. The last match wins, and no match leaves the label "". Example:
            // options [A, B], labels [x, y], source type B gives value B and label y.
            if (wmsData.getSourceType() != null && !wmsData.getSourceType().isEmpty()) {
              defaultValue = wmsData.getSourceType();
              String result = "";
              for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(defaultValue)) {
                  result = optionLabels.get(i);
                }
              }
              footer.setFieldRight(1);
              valueDDesc = result;
            } else if (!ListUtils2.isEmpty(options)) {
              defaultValue = options.get(0);
              valueDDesc = optionLabels.get(0);
            } else {
              defaultValue = "";
            }
            break;
          }
          case 8:
          case 9: {
            // Numeric types start at WmsScanUtils.defaultNumber, formatted to the footer's scale;
            // setFooterValueByType uses the same fallback for empty values.
            double number = WmsScanUtils.defaultNumber(footer);
            defaultValue = number;
            valueDDesc = DescFormat.format(number, footer.getScale());
            break;
          }
          case 13: {
            valueDDesc = "00:00:00";
            defaultValue = valueDDesc;
            break;
          }

        }
        // containsKey is used, so a key stored with a null value still replaces the type default
        // with null.
        if (data.containsKey(footer.getFieldName())) {
          defaultValue = data.get(footer.getFieldName());
        }
        // A display map entry replaces both description strings, including any option label chosen
        // above.
        if (displayFields.containsKey(footer.getFieldName())) {
          valueDesc = displayFields.get(footer.getFieldName());
          valueDDesc = displayFields.get(footer.getFieldName());
        }
        // Only lookup footers (type 7) take the stored code and display descriptions, which
        // putFieldData keeps per field.
        if (footer.getItemType() == 7) {
          if (desc.containsKey(footer.getFieldName())) {
            valueDesc = desc.get(footer.getFieldName());
          }
          if (dDesc.containsKey(footer.getFieldName())) {
            valueDDesc = dDesc.get(footer.getFieldName());
          }
        }
        setFooterValueByType(footer, defaultValue, valueDesc, valueDDesc);
      }
    }
  }

  @Override
  public boolean isEditable() {
    // Equivalent to groupStatus != TICK, since a null status already differs from TICK.
    return groupStatus == null || groupStatus != WmsGroup.Status.TICK;
  }

  @Override
  public void setCurrentFooter(AppSettingFooter currentFooter) {
    this.currentFooter = currentFooter;
  }

  @Override
  public List<KeyValue> getDisplayKeyValues() {
    // Labels come from the display fields; a key with no matching field gets a null label. Rows
    // follow the iteration order of the record's display map.
    Map<String, String> fieldLabelMap = WmsScanUtils.buildFieldLabelMap(barcodeFormat.getDisplayFields());
    List<KeyValue> keyValues = new ArrayList<>();
    for (Map.Entry<String, String> entry : wmsData.getDisplayData().entrySet()) {
      keyValues.add(new KeyValue(fieldLabelMap.get(entry.getKey()), entry.getValue()));// Label设置为key
    }
    return keyValues;
  }

  @Override
  public Boolean isGroupScanned() {
    return barcodeFormat.isGroupScanned();
  }

  @Override
  public List<AppSettingFooter> getFooters() {
    return footers;
  }

  @Override
  public String getFinalizedText() {
    // The quantity footer's scale sets the decimals, with 2 used when there is no such footer.
    // Example: 5 finalized with scale 0 formats as "5".
    AppSettingFooter fp = findQtyFooter();
    int fixed = fp != null ? fp.getScale() : 2;
    return DescFormat.format((double) wmsData.getFinalized(), fixed);
  }

  @Override
  public String getScannedText() {
    AppSettingFooter fp = findQtyFooter();
    int fixed = fp != null ? fp.getScale() : 2;
    return DescFormat.format((double) wmsData.getScanned(), fixed);
  }

  @Override
  public String getQtyText() {
    AppSettingFooter fp = findQtyFooter();
    int fixed = fp != null ? fp.getScale() : 2;
    return DescFormat.format(wmsData.getQty(), fixed);
  }

  /**
   * Returns the pattern of the first included field named like the record's quantity field; that
   * pattern may itself be null, which callers treat like no footer.
   */
  public final AppSettingFooter findQtyFooter() {
    for (FormatField field : barcodeFormat.getIncludedFields()) {
      if (field.getField() != null && field.getField().equals(wmsData.getQtyFieldName())) {
        return field.getPattern();
      }
    }
    return null;
  }

  @Override
  public String getLocation() {
    String result = "";
    // Returns "" when the repository holds no location; otherwise the description and code are
    // formatted together.
    LookupResult location = getRepository().getLocationResult();
    if (location != null) {
      result = DescFormat.format(location.getStDesc(), location.getStCode());
    }
    return result;
  }

  @Override
  public AppSettingFooter findFooterByField(String fieldName) {
    // Returns the first footer with an equal field name, or null when none matches.
    for (AppSettingFooter footer : footers) {
      if (footer.getFieldName().equals(fieldName)) {
        return footer;
      }
    }
    return null;
  }

  /**
   * Writes a value and its display text according to item type. Text-like types display
   * String.valueOf(value) and ignore ddesc. Booleans default to FALSE. Lookups also set the code
   * description. Numbers are parsed, and any unlisted type is left unchanged.
   */
  public void setFooterValueByType(@NonNull AppSettingFooter footer, @Nullable Object value, String desc, String ddesc) {
    switch (footer.getItemType()) {
      case 1:
      case 11:
      case 10:
      case 2: // date
      case 3:
      case 4:
      case 6: // option list
      case 13: {
        // Null becomes "" so the display text is empty rather than "null".
        if (value == null) {
          value = "";
        }
        String sValue = String.valueOf(value);
        footer.setValue(value);
        footer.setdDesc(sValue);
        break;
      }
      case 5: // bool
        if (value == null) {
          value = Boolean.FALSE;
        }
        footer.setValue(value);
        footer.setdDesc(ddesc);
        break;
      case 7: // lookup
        footer.setValue(value);
        footer.setbDesc(desc);
        footer.setdDesc(ddesc);
        break;
      case 8:
      // An empty number value starts at the field's default number, as in fillFooterDefaults.
      case 9: {
        double num;
        if (value == null || String.valueOf(value).isEmpty()) {
          num = WmsScanUtils.defaultNumber(footer);
        } else {
          // A non-numeric string throws NumberFormatException from parseDouble.
          num = Double.parseDouble(String.valueOf(value));
        }
        footer.setValue(num);
        footer.setdDesc(DescFormat.format(num, footer.getScale()));
        break;
      }
      case 12: // list
        footer.setValue(value);
        footer.setdDesc(ddesc);
        break;
      default:
        break;
    }
  }

  @Override
  public void updateFieldValue(AppSettingFooter footer, Object value, CharSequence content) {
    // The same text serves as both descriptions. The record is written first, then the footer,
    // which also triggers refreshFooters.
    putFieldData(footer.getFieldName(), value, content.toString(), content.toString());
    setFooterDescs(footer, value, content.toString(), content.toString());
  }

  /**
   * Stores a lookup result in the record and its footer, in three branches: product id, barcode,
   * or any other field. A product change also resets the related barcode and unit footers.
   */
  public final void applyLookupResult(AppSettingFooter footer, @Nullable WmsLookupResult result) {
    // A null result becomes an empty WmsProLookupResult with id 0, so clearing a field follows the
    // same path. Being a product result, it also survives the casts in the product and barcode
    // branches.
    if (result == null) {
      result = new WmsProLookupResult("");
      result.setStId(0L);
      result.setStCode("");
      result.setStDesc("");
    }
    if (footer.getFieldName().equals(wmsData.getProIdFieldName())) {
      WmsProLookupResult proResult = (WmsProLookupResult) result;
      // putFieldData only updates proId for Long values, and the code stored here is a String, so
      // the id is set explicitly first.
      wmsData.setProId(proResult.getStId());
      putFieldData(footer.getFieldName(), proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
      setFooterDescs(footer, proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());

      // The barcode footer shows the product's barcode, while the record stores the product id
      // under that field.
      AppSettingFooter barCodeFooter = findFooterByField("pro.barCode");
      if(barCodeFooter != null) {
        putFieldData(barCodeFooter.getFieldName(), proResult.getStId(), proResult.getBarCode(), proResult.getBarCode());
        setFooterDescs(barCodeFooter, proResult.getStCode(), proResult.getBarCode(), proResult.getBarCode());
        view.refreshFooter(barCodeFooter);
      }

      // Unit lookups are filtered by the product id (see lookupSearch), so choosing a product
      // clears the unit to id 0 with empty texts.
      AppSettingFooter unitFooter = findFooterByField(wmsData.getUnitIdFieldName());
      if(unitFooter != null) {
        final int unitId = 0;
        final String unitCode = "";
        final String unitDesc = "";
        putFieldData(unitFooter.getFieldName(), unitId, unitCode, unitDesc);
        setFooterDescs(unitFooter, unitId, unitCode, unitDesc);
        view.refreshFooter(unitFooter);
      }

    } else if (footer.getFieldName().equals("pro.barCode")) {
      WmsProLookupResult proResult = (WmsProLookupResult) result;
      AppSettingFooter proIdFooter = findFooterByField(wmsData.getProIdFieldName());
      wmsData.setProId(proResult.getStId());
      // proId always takes the StCode
      putFieldData(wmsData.getProIdFieldName(), proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
      if (proIdFooter != null) {
        setFooterDescs(proIdFooter, proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
        view.refreshFooter(proIdFooter);
      }
      // With a product footer present, the barcode footer shows only the barcode. Without one, its
      // display text also carries the product code, since nothing else shows it.
      if(proIdFooter != null) {
        putFieldData(footer.getFieldName(), proResult.getStId(), proResult.getBarCode(), proResult.getBarCode());
        setFooterDescs(footer, proResult.getStCode(), proResult.getBarCode(), proResult.getBarCode());
      } else {
        String desc = DescFormat.format(proResult.getBarCode(), proResult.getStCode());
        putFieldData(footer.getFieldName(), proResult.getStId(), proResult.getBarCode(), desc);
        setFooterDescs(footer, proResult.getBarCode(), proResult.getBarCode(), desc);
      }
      // setFooterDescs already triggers refreshFooters, which redraws this cleared unit footer.
      AppSettingFooter unitFooter = findFooterByField(wmsData.getUnitIdFieldName());
      if(unitFooter != null) {
        final int unitId = 0;
        final String unitCode = "";
        final String unitDesc = "";
        putFieldData(unitFooter.getFieldName(), unitId, unitCode, unitDesc);
        setFooterDescs(unitFooter, unitId, unitCode, unitDesc);
      }
    } else {
      AppSettingFooter proIdFooter = findFooterByField(wmsData.getProIdFieldName());
      // Choosing a sales order clears the product field to 0 with empty texts.
      if ("dnt.soId".equals(footer.getFieldName())) {
        putFieldData(proIdFooter.getFieldName(), 0L, "", "");
        setFooterDescs(proIdFooter,0L, "", "");

      }
      // The unit field stores the unit code, not the id, and putFieldData copies it into the
      // record's unitCode. Every other field stores the result's id.
      if(footer.getFieldName().equals(wmsData.getUnitIdFieldName())) {
        putFieldData(footer.getFieldName(), result.getStCode(), result.getStCode(), result.getStDesc());
      }else {
        putFieldData(footer.getFieldName(), result.getStId(), result.getStCode(), result.getStDesc());
      }

      setFooterDescs(footer, result.getStCode(), result.getStCode(), result.getStDesc());
    }
    // The footer that started the change is refreshed last, after any related footers.
    view.refreshFooter(footer);
  }

  @Override
  public WmsGroup getGroup() {
    return wmsGroup;
  }

  @Override
  public io.reactivex.Observable<List<LookupSearch>> lookupSearch(@NonNull AppSettingFooter footer, @Nullable String text, @Nullable Integer page) {
    // Product and barcode fields search products; all other fields use the generic lookup source.
    // Both sources take the repository's online mode and extra filter.
    if (footer.getFieldName().equals("pro.barCode") || footer.getFieldName().equals(wmsData.getProIdFieldName())) {
      WmsProLookupSource source = new WmsProLookupSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(), footer.getLookupFormatId());
      source.setOnlineMode(getRepository().isOnlineMode());
      source.setExtraFilter(getRepository().getExtraFilter());
      return source.searchSuggestions(text, page);
    } else {
      WmsLookupDataSource source = new WmsLookupDataSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(), footer.getLookupFormatId());
      source.setOnlineMode(getRepository().isOnlineMode());
      if (footer.getFieldName().equals(wmsData.getUnitIdFieldName())) {
        // Units are filtered by the current product, and -1 is sent when no product id above 0 is
        // set.
        source.setProId(wmsData.getProId() > 0L ? wmsData.getProId() : -1L);
      }
      if("lotcost".equals(footer.getLookupType()) && source.isFilterEnabled()){
        // Lot cost lookups get an equality filter on the product. Example: product 42 gives
        // "proId=equal=42".
        source.setFilter("proId=equal=" + wmsData.getProId());
      }
      return source.searchSuggestions(text, page, getRepository().getExtraFilter());
    }

  }

  @Override
  public void selectFooter(AppSettingFooter footer) {
    currentFooter = footer;
    view.onCurrentFooterChanged();
  }

  @Override
  public boolean isDirty() {
    return dirty;
  }

  @Override
  public void onLookupResult(AppSettingFooter footer, @Nullable LookupSearch result) {
    // Any result that is not a WmsLookupResult, including null, clears the field through
    // applyLookupResult's null path.
    if (result != null && result.getResult() instanceof WmsLookupResult) {
      applyLookupResult(footer, (WmsLookupResult) result.getResult());
    } else {
      applyLookupResult(footer, null);
    }
  }

  @Override
  public void onFieldChanged(WmsLookupSearchEvent eventBus) {
    // Receives the WmsLookupSearchEvent that the scan matchers post and applies it to the footer
    // named in the event.
    applyLookupResult(findFooterByField(eventBus.getFieldName()), eventBus.getResult());
  }

  /**
   * Marks the record dirty and stores the value, then keeps derived record state in step with it:
   * the product id (Long values only), the quantity, the unit code, the display text for display
   * fields, and both description maps.
   */
  public final void putFieldData(String fieldName, Object value, String desc, String dDesc) {
    dirty = true;
    Map<String, Object> data = wmsData.getData();
    data.put(fieldName, value);
    Log.d("test",fieldName+"  "+value+"    "+data+"  "+wmsData.getUnitIdFieldName());
    if (fieldName.equals(wmsData.getProIdFieldName())) {
      if (value instanceof Long) {
        wmsData.setProId((Long) value);
      }
    } else if (fieldName.equals(wmsData.getQtyFieldName())) {
      if (value != null) {
        // The value goes through its string form, so "2.5" and 2.5 both give 2.5; null resets the
        // quantity to 0.
        wmsData.setQty(Double.parseDouble(String.valueOf(value)));
      } else {
        wmsData.setQty(0D);
      }
    }
    else if (fieldName.equals(wmsData.getUnitIdFieldName())) {
      wmsData.setUnitCode(String.valueOf(value));
    }
    // Display data is only written for fields listed in the format's display fields, so
    // getDisplayKeyValues reflects the change.
    for (FormatField field : barcodeFormat.getDisplayFields()) {
      if (field.getField().equals(fieldName)) {
        wmsData.getDisplayData().put(fieldName, String.valueOf(value));
      }
    }
    wmsData.getDescData().put(fieldName, desc);
    wmsData.getdDescData().put(fieldName, dDesc);
  }

  /**
   * Updates the footer object only, not the record. refreshFooters redraws all footers, and some
   * callers also refresh one footer afterwards.
   */
  public final void setFooterDescs(AppSettingFooter footer, Object value, String desc, String dDesc) {
    footer.setValue(value);
    footer.setbDesc(desc);
    footer.setdDesc(dDesc);
    view.refreshFooters();
  }

  @Override
  public void saveWmsData() {
    // Dirty is cleared and the timestamp set before posting, so subscribers receive the record
    // already marked as saved.
    dirty = false;
    wmsData.setLastModified(System.currentTimeMillis());
    EventBus.getDefault().post(new WmsDataSaveEvent(wmsDataIndex, wmsData));
    view.onSaved(true);
  }

  // passes the list through unchanged
  public static List copyList(List list) throws Exception{
    return list;
  }

  // keeps the entries at even positions of the comma separated info
  @Override
  public String[] splitUniqueCodes() {
    // Example: "A1,x,B2,y" keeps "A1,B2," and, after the trailing comma is cut, splits into [A1,
    // B2]. A missing key gives String.valueOf(null), which is "null", so the result is ["null"].
    String[] _uniqueCodes = String.valueOf(wmsData.getData().get("uniqueCodeInfo")).split(",");
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < _uniqueCodes.length; i ++){
      if (i%2 == 0){
        stringBuilder.append(_uniqueCodes[i]).append(",");
      }
    }

    return stringBuilder.substring(0, stringBuilder.toString().length()-1).split(",");

  }

  @Override
  public String getUnitId() {
    // String.valueOf maps both a missing key and a null value to "null", and both return "0".
    if(String.valueOf(wmsData.getData().get(wmsData.getUnitIdFieldName())).equals("null")) {
      return "0";
    }
    return String.valueOf(wmsData.getData().get(wmsData.getUnitIdFieldName()));
  }

  @Override
  public void openLookup(AppSettingFooter footer) {
    // Builds the same lookup sources as lookupSearch and hands one to the view. Product lookups
    // also get a title and the list from searchProIds.
    List<Long> proIds = searchProIds();
    if (footer.getFieldName().equals("pro.barCode") || footer.getFieldName().equals(wmsData.getProIdFieldName())) {
      WmsProLookupSource source = new WmsProLookupSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(), footer.getLookupFormatId());
      source.setExtraFilter(getRepository().getExtraFilter());
      source.setOnlineMode(getRepository().isOnlineMode());
      source.setTitle(footer.getFieldLabel());
      source.setProIds(proIds);
      view.showLookup(source);
    } else {
      WmsLookupDataSource source = new WmsLookupDataSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(), footer.getLookupFormatId());
      source.setExtraFilter(getRepository().getExtraFilter());
      source.setOnlineMode(getRepository().isOnlineMode());
      if (footer.getFieldName().equals(wmsData.getUnitIdFieldName())) {
        source.setProId(wmsData.getProId() > 0L ? wmsData.getProId() : -1L);
      }
      if("lotcost".equals(footer.getLookupType()) && source.isFilterEnabled()){
        source.setFilter("proId=equal=" + wmsData.getProId());
      }
      view.showLookup(source);
    }
  }

  @Override
  @SuppressLint("CheckResult")
  public void lookupScanCode(String scanCode) {
    List<Long> proIds = searchProIds();
    // Unlike openLookup, any field name containing "proId" uses the product source here.
    if (currentFooter.getFieldName().equals("pro.barCode") || currentFooter.getFieldName().contains("proId")) {
      WmsProLookupSource source = new WmsProLookupSource(currentFooter.getFieldLabel(), currentFooter.getFieldName(), currentFooter.getLookupType(), currentFooter.getLookupFormatId());
      source.setExtraFilter(getRepository().getExtraFilter());
      // Both sources are tagged with request code 1003, and the tag is carried in the posted
      // WmsLookupSearchEvent.
      source.setRequestCode(1003L);
      source.setOnlineMode(getRepository().isOnlineMode());
      source.setTitle(currentFooter.getFieldLabel());
      source.setProIds(proIds);
      source.load(null, 0).subscribe(results -> matchProScanResult(scanCode, source, results), new ErrorConsumer() {
        @Override
        public void accept(Throwable throwable) {
          throwable.printStackTrace();
        }
      });
    } else {
      WmsLookupDataSource source = new WmsLookupDataSource(currentFooter.getFieldLabel(), currentFooter.getFieldName(), currentFooter.getLookupType(), currentFooter.getLookupFormatId());
      source.setExtraFilter(getRepository().getExtraFilter());
      source.setRequestCode(1003L);
      source.setOnlineMode(getRepository().isOnlineMode());
      if (currentFooter.getFieldName().equals(wmsData.getUnitIdFieldName())) {
        source.setProId(wmsData.getProId() > 0L ? wmsData.getProId() : -1L);
      }
      if("lotcost".equals(currentFooter.getLookupType()) && source.isFilterEnabled()){
        source.setFilter("proId=equal=" + wmsData.getProId());
      }
      source.load(null, 0).subscribe(results -> matchLookupScanResult(scanCode, source, results), new ErrorConsumer() {
        @Override
        public void accept(Throwable throwable) {
          throwable.printStackTrace();
        }
      });
    }
  }

  /**
   * Lets the anonymous ErrorConsumer classes reach the view through the enclosing presenter.
   */
  public static ScanHostView getView(final WmsScanPresenter presenter) {
    return presenter.view;
  }

  @Override
  public Map<String, String> getDisplayData() {
    return wmsData.getDisplayData();
  }

  @SuppressLint("CheckResult")
  @Override
  public void loadDataById(long id) {
    BusinessApi.loadRecord(id).compose(view.getLifecycleProvider().bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe(disposable -> showDownloadDialog(disposable))
            .doOnNext(response -> hideLoadingOnSuccess(response))
            .doOnError(throwable -> hideLoadingOnError(throwable))
            .doFinally(view::hideLoading)
            .subscribe(response -> saveDownloadedFile(response), new ErrorConsumer() {
              @Override
              public void accept(Throwable throwable) {
                // Errors from the request or from saving, including the null body case, are shown
                // as a message.
                getView(WmsScanPresenter.this).showError(throwable.getMessage());
              }
            });
  }

  public final WmsDataRepository getRepository() {
    // Fetched from the view on every call, with nothing cached here.
    return view.getModel(WmsDataRepository.class);
  }

  @SuppressLint("CheckResult")
  public final List<Long> searchProIds() {
    String sourceType = barcodeFormat.getSourceType();
    List<Long> result = new ArrayList<>();
    if(getRepository().isOnlineMode()) {
      WmsApi.searchProFromSource(sourceType, wmsGroup.getSourceId()).map(SourceProListMapper.INSTANCE).map(WmsScanPresenter::copyList).compose(view.getLifecycleProvider().bindToLifecycle()).compose(RxSchedulers.applySchedulers())
              .subscribe(result::addAll, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) {
                  throwable.printStackTrace();
                }
              });
    }
    return result;
  }

  /**
   * Posts the first result whose code equals the scan. When the last result does not match either,
   * a "scan data" message is shown. An empty list shows nothing.
   */
  private void matchLookupScanResult(String scanCode, WmsLookupDataSource source, List<?> lookupSearches) throws Exception {
    for (int i = 0; i < lookupSearches.size(); i++) {
      WmsLookupResult result = (WmsLookupResult) lookupSearches.get(i);
      if (scanCode.equals(result.getStCode())) {
        EventBus.getDefault().post(new WmsLookupSearchEvent(source.getTag(), currentFooter.getFieldName(), result));
        break;
      } else {
        if (i == lookupSearches.size() - 1) {
          Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_scan_data_false), Toast.LENGTH_SHORT).show();
          break;
        }
      }
    }
  }

  /**
   * As matchLookupScanResult, but a product matches on either its barcode or its code.
   */
  private void matchProScanResult(String scanCode, WmsProLookupSource source, List<?> lookupSearches) throws Exception {
    for (int i = 0; i < lookupSearches.size(); i++) {
      WmsProLookupResult result = (WmsProLookupResult) lookupSearches.get(i);

      if (scanCode.equals(result.getBarCode()) || scanCode.equals(result.getStCode())) {
        EventBus.getDefault().post(new WmsLookupSearchEvent(source.getTag(), currentFooter.getFieldName(), result));
        break;
      } else {
        if (i == lookupSearches.size() - 1) {
          Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_scan_data_false), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @SuppressLint("checkResult")
  @Override
  public void fetchImageFromUrl(String url) {
    FileApi.downloadFile(url).compose(view.getLifecycleProvider().bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe(disposable -> showDownloadingFile(disposable))
            .doOnNext(response -> hideLoadingOnFileResponse(response))
            .doOnError(throwable -> hideLoadingOnFileError(throwable))
            .doFinally(() -> view.hideLoading())
            .subscribe(response -> saveContentDispositionFile(response), new ErrorConsumer() {
              @Override
              public void accept(Throwable throwable) {
                getView(WmsScanPresenter.this).showError(throwable.getMessage());
              }
            });
  }

  @SuppressLint("checkResult")
  @Override
  public void uploadImageItem(String fieldName, ImageItem imageItem) {
    // The multipart part is built from the picked image's URI, and the upload returns a code
    // string that bindUploadedImage stores.
    MultipartBody.Part filePart = FilePartFactory.create(view.getContext(), imageItem.uri);
    FileApi.uploadImage(filePart, imageItem.name).compose(view.getLifecycleProvider().bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe(disposable -> showUploadingDialog(disposable))
            .doOnNext(uploadCode -> hideLoadingOnUploadSuccess(uploadCode))
            .doOnError(throwable -> hideLoadingOnUploadError(throwable))
            .doFinally(() -> view.hideLoading())
            .subscribe(uploadCode -> bindUploadedImage(fieldName, uploadCode),
                    new ErrorConsumer() {
                      @Override
                      public void accept(Throwable throwable) {
                        getView(WmsScanPresenter.this).showError(throwable.getMessage());
                      }
                    });
  }

  @SuppressLint("checkResult")
  @Override
  public void uploadContentFile(String fieldName, Content content) {
    // Content uploads return a Long id, which bindDownloadedFooter stores with an empty
    // description.
    MultipartBody.Part filePart = FilePartFactory.create(view.getContext(), content.getUri());
    FileApi.uploadContent(filePart, content.getName()).compose(view.getLifecycleProvider().bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe(disposable -> showUploadDialog(disposable))
            .doOnNext(response -> hideLoadingOnDownloadStart(response))
            .doOnError(throwable -> hideLoadingOnDownloadError(throwable))
            .doFinally(() -> view.hideLoading())
            .subscribe(uploadId -> bindDownloadedFooter(fieldName, uploadId),
                    new ErrorConsumer() {
                      @Override
                      public void accept(Throwable throwable) {
                        getView(WmsScanPresenter.this).showError(throwable.getMessage());
                      }
                    });
  }

  private void saveContentDispositionFile(Response<ResponseBody> response) throws Exception {
    String contentDispotion = response.headers().get("Content-Disposition");
    // A timestamp name is the fallback when the header is absent or its name reduces to nothing
    // usable.
    String fileName = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    if (contentDispotion != null) {
      // filename="a/b.png" gives a/b.png, then b.png.
      fileName = lastPathSegment(FileApi.fileNameOf(contentDispotion), DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }
    ResponseBody body = response.body();
    if (body != null) {
      view.showSavedFile(StorageFacade.savePicture(view.getContext(), body.byteStream(), fileName));
    } else {
      // A missing body becomes an RxApiException with status 400, which reaches the subscriber's
      // error handler.
      throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
    }
  }

  private void saveDownloadedFile(Response<ResponseBody> response) throws Exception {
    // The record download takes its name from a "filename" header instead of Content-Disposition.
    String fileName = response.headers().get("filename");
    if (TextUtils.isEmpty(fileName)) {
      fileName = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    } else {
      fileName = lastPathSegment(fileName, DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }
    ResponseBody body = response.body();
    if (body != null) {
      view.showSavedFile(StorageFacade.saveDownload(view.getContext(), body.byteStream(), fileName));
    } else {
      throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
    }
  }

  /**
   * Keeps the text after the last '/' or '\'. With neither present, lastIndexOf gives -1, so the
   * whole name is kept. Example: "dir\x.pdf" gives "x.pdf", while "a/" or ".." give the fallback.
   */
  private static String lastPathSegment(String name, String fallback) {
    String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    if (base.isEmpty() || base.equals(".") || base.equals("..")) {
      return fallback;
    }
    return base;
  }

  private void showDownloadDialog(Disposable disposable) throws Exception {
    // The disposable goes to the loading view together with the message.
    view.showLoading(view.getString(R.string.m18base_downloading), disposable);
  }

  private void showDownloadingFile(Disposable disposable) throws Exception {
    view.showLoading(view.getString(R.string.m18base_downloading), disposable);
  }

  private void hideLoadingOnSuccess(Response<ResponseBody> response) throws Exception {
    // Hiding also runs in doFinally, so repeated hide calls must be harmless to the view.
    view.hideLoading();
  }

  private void hideLoadingOnError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void hideLoadingOnFileResponse(Response<ResponseBody> response) throws Exception {
    view.hideLoading();
  }

  private void hideLoadingOnDownloadStart(Long downloadId) throws Exception {
    view.hideLoading();
  }

  private void hideLoadingOnFileError(Throwable throwable) throws Exception {
    view.hideLoading();
  }


  private void hideLoadingOnDownloadError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void hideLoadingOnUploadSuccess(String uploadCode) throws Exception {
    view.hideLoading();
  }

  private void hideLoadingOnUploadError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  @Override
  public String getProductLabel() {
    // Combines the format's description and code into the product label.
    return DescFormat.format(barcodeFormat.getDesc(), barcodeFormat.getCode());
  }

  private void bindDownloadedFooter(String fieldName, Long uploadId) throws Exception {
    // Stores the uploaded content id with empty texts and refreshes that footer.
    AppSettingFooter footer = findFooterByField(fieldName);
    updateFieldValue(footer, uploadId, "");
    view.refreshFooter(footer);
  }

  private void bindUploadedImage(String fieldName, String uploadCode) throws Exception {
    // The upload code serves as both the value and the display text.
    AppSettingFooter footer = findFooterByField(fieldName);
    updateFieldValue(footer, uploadCode, uploadCode);
    view.refreshFooter(footer);
  }

  private void showUploadingDialog(Disposable disposable) throws Exception {
    // Shows the uploading message for image uploads; content uploads use the same text through
    // showUploadDialog.
    view.showLoading(view.getString(R.string.m18base_uploading), disposable);
  }

  private void showUploadDialog(Disposable disposable) throws Exception {
    view.showLoading(view.getString(R.string.m18base_uploading), disposable);
  }

}
