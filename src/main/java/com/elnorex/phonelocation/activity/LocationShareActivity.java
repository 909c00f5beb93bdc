/*
 * Shows the cached address and, on the share button, asks the Baidu map SDK's ShareUrlSearch for a
 * share link to the cached coordinates. The link arrives later in onGetLocationShareUrlResult,
 * which passes it to AppPhoneMgr.shareText. The search object lives from initView to onDestroy.
 */
package com.elnorex.phonelocation.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.T;

/**
 * Shares the link of my last location.
 */
public class LocationShareActivity extends BaseActivity implements OnGetShareUrlResultListener {
    private CacheInteracter interacter;
    private ShareUrlSearch search;

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_location_share;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("分享位置");
        interacter = new CacheInteracter(context);
        String address = interacter.getAddress();
        ((TextView) findViewById(R.id.tvShareAddress)).setText(TextUtils.isEmpty(address) ? "暂无位置" : address);
        search = ShareUrlSearch.newInstance();
        search.setOnGetShareUrlResultListener(this);
        findViewById(R.id.btShareLocation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btShareLocation) {
            return;
        }
        // Latitude and longitude both equal to 0 count as no location yet, so no link is
        // requested; a single 0 coordinate still goes through.
        if (interacter.getLatitude() == 0 && interacter.getLongitude() == 0) {
            T.showShort(context, "暂无位置，请先定位");
            return;
        }
        search.requestLocationShareUrl(new LocationShareURLOption()
                .location(new LatLng(interacter.getLatitude(), interacter.getLongitude()))
                .name("我的位置").snippet(interacter.getAddress()));
    }

    @Override
    public void onGetLocationShareUrlResult(ShareUrlResult result) {
        // TextUtils.isEmpty is also true for null, so a missing URL gives the toast and nothing is
        // shared.
        if (TextUtils.isEmpty(result.getUrl())) {
            T.showShort(context, "获取分享链接失败");
            return;
        }
        AppPhoneMgr.shareText(context, "分享位置", "分享位置：" + result.getUrl());
    }

    /**
     * Only location links are requested here, so the POI and route callbacks stay empty.
     */
    @Override
    public void onGetPoiDetailShareUrlResult(ShareUrlResult result) {
    }

    @Override
    public void onGetRouteShareUrlResult(ShareUrlResult result) {
    }

    @Override
    protected void onDestroy() {
        // Releases the search before the base cleanup; search is set in initView, which onCreate
        // runs.
        search.destroy();
        super.onDestroy();
    }
}
