package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The location search of a WMS capture screen: approved locations of the chosen business entity,
 * from the server online or the downloaded table offline. The pick is posted as a
 * WmsLocationSearchEvent with the entity for the requester's code.
 */
public class FormatSearchConfig extends SearchLoader<WmsLookupResult> {

    private static final String MODULE = "approvedLoc";
    private static final int PAGE_SIZE = 20;

    private boolean online = true;
    private User user;
    private BusinessEntity businessEntity;
    private BaseMobileFragment fragment;

    public FormatSearchConfig() {
        super("");
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRequestCode(long requestCode) {
        this.tag = (int) requestCode;
    }

    /** The requesting screen: its entity is the one searched until another is picked. */
    public void setFragment(BaseMobileFragment fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            label = fragment.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_location);
        }
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    /** The picked entity, else the one of the screen (or activity) the search serves. */
    public BusinessEntity getBusinessEntity() {
        if (businessEntity == null && fragment != null && fragment.getActivity() != null) {
            return fragment.getConfig(WmsDataRepository.class).getBusinessEntity();
        }
        if (businessEntity == null && host != null) {
            return host.getConfig(WmsDataRepository.class).getBusinessEntity();
        }
        return businessEntity;
    }

    private long getBeId() {
        BusinessEntity entity = getBusinessEntity();
        return entity == null ? 0L : entity.getId();
    }

    /** Page 0 asks for every location; pages from 1 hold 20 rows. */
    @Override
    public Observable<List<WmsLookupResult>> search(String keyword, int page) {
        String text = keyword == null ? "" : keyword;
        if (!online) {
            int startRow = page > 0 ? (page - 1) * PAGE_SIZE : 0;
            int pageSize = page > 0 ? PAGE_SIZE : Integer.MAX_VALUE;
            return Observable.fromCallable(() -> getBeId() > 0
                    ? LookupService.queryByBeId(MODULE, getBeId(), text, pageSize, startRow)
                    : LookupService.query(MODULE, text, pageSize, startRow));
        }
        StringBuilder param = new StringBuilder();
        param.append("quickSearchStr=").append(UrlEncoder.encode(text));
        param.append("&fieldDesc=true&lookupField=true");
        if (getBeId() > 0) {
            param.append("&beId=").append(getBeId());
            param.append("&conds=").append(UrlEncoder.encode("beId=in=" + getBeId() + ",0"));
        }
        if (page > 0) {
            param.append("&startRow=").append((page - 1) * PAGE_SIZE + 1).append("&endRow=").append(page * PAGE_SIZE);
        }
        return HttpClient.searchLookup(MODULE, param.toString()).map(FormatSearchConfig::parseResults);
    }

    private static List<WmsLookupResult> parseResults(JSONObject data) throws Exception {
        Map map = JSON.parseObject(data.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        LinkedHashMap<String, String> desc = JSON.parseObject(JSON.toJSONString(map.get("formatFieldDesc")),
                new TypeReference<LinkedHashMap<String, String>>() {
                });
        return SearchBean.parseArray((JSONArray) map.get("values"), desc, WmsLookupResult.class);
    }

    @Override
    public boolean hasMorePages(int size) {
        return size == PAGE_SIZE;
    }

    @Override
    public void onItemSelected(WmsLookupResult item) {
        EventBus.getDefault().post(new WmsLocationSearchEvent(tag, getBusinessEntity(), item));
    }

    /** The location search screen; after a pick it goes back to the requester. */
    @Override
    public BaseMobileFragment createFragment() {
        return createFragment(null);
    }

    /** The location search screen; after a pick it opens the next screen (none: back). */
    public BaseMobileFragment createFragment(BaseMobileFragment next) {
        LocationSearchFragment<WmsLookupResult> searchFragment = new LocationSearchFragment<>();
        searchFragment.setPresenter(new LookupSearchPresenter<>(searchFragment, this));
        searchFragment.setNextFragment(next);
        return searchFragment;
    }

    /** One location is picked: the search posts single picks. */
    public void setMultiSelect(boolean multiSelect) {
    }
}
