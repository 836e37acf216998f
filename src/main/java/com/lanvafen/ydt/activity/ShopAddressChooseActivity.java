/*
 * Lets the user pick a shop address from nearby or searched places and hands it back to the
 * calling screen. onCreate wires the views, creates the geocoder and POI search objects, then
 * starts location. The first fix that carries a city stores that city, stops location and
 * reverse-geocodes the point, whose nearby places fill the list. Typing, or tapping the search
 * icon, runs a place search limited to that stored city. Both paths replace the contents of
 * poiInfos, the one list the adapter wraps, and tapping an entry returns its name, address and
 * coordinates as the result.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.LocationSearchAdapter;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressChooseActivity extends AbsBaseActivity implements OnGetGeoCoderResultListener, AdapterView.OnItemClickListener, View.OnClickListener {
    //定位
    private LocationService locService;
    //搜索
    private PoiSearch poiSearch;
    //地址搜索
    private SuggestionResult res=null;
    private SuggestionResult.SuggestionInfo info=null;
    private GeoCoder mSearch = null;
    private ImageView iv_begin_search;
    private EditText et_searchkey;
    private ListView lv_address;
    private LocationSearchAdapter mAdapter;
    /**
     * Backs the list adapter. It is only cleared and refilled, never reassigned, so refreshAdapter
     * can simply notify.
     */
    private List<PoiInfo> poiInfos=new ArrayList<>();
    /**
     * Set from the first location fix with a city and null until then; doPoiSearch refuses to
     * search without it.
     */
    private String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_shop_address_choose);
        setNavigationBarTitleText("商家地址");
        setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // Must run before the user can type, since every text change calls doPoiSearch, which uses
        // poiSearch.
        initSearch();
        initLocation();
    }

    public void initSearch() {
        //地址解析(根据城市和地址，获取经纬度）对象
        mSearch = GeoCoder.newInstance();
        //Poi检索
        poiSearch=PoiSearch.newInstance();
        // Reverse-geocode results arrive in this activity's onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    public void initView() {
        iv_begin_search = (ImageView) findViewById(R.id.iv_begin_search);
        iv_begin_search.setOnClickListener(this);
        lv_address = (ListView) findViewById(R.id.lv);
        lv_address.setOnItemClickListener(this);
        et_searchkey= (EditText) findViewById(R.id.searchkey);
        et_searchkey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search with the trimmed text. An edit that leaves it
                // empty, such as deleting the last character, only shows a prompt.
                if(s.toString().trim() == null|| TextUtils.isEmpty(s.toString().trim())){
                    ToastUtils.showLongToast(ShopAddressChooseActivity.this,"请输入搜索内容");
                }else{
                    doPoiSearch(city,s.toString().trim());
                }
            }
        });
    }

    /**
     * poi检索
     * @param city 城市
     * @param keyword 关键词
     */
    protected void doPoiSearch(String city,String keyword) {
        // An empty city means no location fix with a city has arrived yet.
        if(TextUtils.isEmpty(city)){
            showToast("定位失败，请检查gps是否打开,网络是否连通");
        }else{
            PoiCitySearchOption poiCitySearchOption=new PoiCitySearchOption();
            poiCitySearchOption.keyword(keyword);//要检索的关键字
            poiCitySearchOption.city(city);//要检索的城市
            // Only the first page of up to 10 places is requested, so results beyond ten are never
            // shown.
            poiCitySearchOption.pageCapacity(10);//每页10条
            poiCitySearchOption.pageNum(0);//获取数据的序号 (从0起)
            poiSearch.searchInCity(poiCitySearchOption);
            // The loading dialog is shared with the location and geocode steps, and whichever
            // callback arrives dismisses it.
            mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
            // Each call registers a new listener on the shared PoiSearch, replacing the one from
            // the previous search.
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    AndroidUtils.dismissLoading(mLoadingDialog);
                    // A result with no places leaves poiInfos empty, so the list is cleared rather
                    // than keeping old entries.
                    List<PoiInfo> poiList=poiResult.getAllPoi();//获得检索到的poi数据
                    poiInfos.clear();
                    if (poiList != null) {
                        poiInfos.addAll(poiList);
                    }
                    refreshAdapter();
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    //获取地点详情页检索结果
                    AndroidUtils.dismissLoading(mLoadingDialog);
                }
            });
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        //获取反地理编码结果
        AndroidUtils.dismissLoading(mLoadingDialog);
        // The dialog is dismissed before the check so that a failed lookup does not leave it
        // spinning.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        onReceivePoi(result);

    }

    //用反地理编码结果中的poi刷新列表
    public void onReceivePoi(ReverseGeoCodeResult result) {
        // Unlike a place search, a null list here keeps whatever entries were already shown.
        List<PoiInfo> data_find = result.getPoiList();
        if (data_find != null) {
            poiInfos.clear();
            poiInfos.addAll(data_find);
            refreshAdapter();
        }
    }

    private void initLocation() {
        // The location service is shared through the application object. This screen registers its
        // own listener on it and must unregister it, which stopLocationService does.
        locService=AppApplication.getInstance().locationService;
        // -----------location config ------------
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        locService.registerListener(listener);
        locService.start();
        // Stays shown until the reverse geocode result or a fix without a city dismisses it.
        mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
    }
    BDLocationListener listener=new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {

            // A null location or a server error is ignored: the service keeps running and the
            // loading dialog stays up until a later fix.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                final LatLng point=new LatLng(location.getLatitude(),location.getLongitude());
                if (!TextUtils.isEmpty(location.getCity())) {
                    // The city is stored and the geocoder called on the UI thread. Stopping the
                    // service here means only the first fix with a city is used.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            city = location.getCity();
                            stopLocationService();
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                        }
                    });
                } else {
                    // A fix without a city dismisses the dialog and reports failure but leaves the
                    // service running, so a later fix can still succeed.
                    AndroidUtils.dismissLoading(mLoadingDialog);
                    showToast("定位失败!");
                }
            }
        }
    };

    protected void refreshAdapter() {
        // The first call creates the adapter over poiInfos. Later calls only notify it, since the
        // list object itself never changes.
        if (lv_address.getAdapter() != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new LocationSearchAdapter(this, poiInfos);
            lv_address.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops whenever the screen leaves view; onRestart restarts it only if no city
        // was found.
        stopLocationService();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A screen left before its first fix with a city locates again on return.
        if (TextUtils.isEmpty(city)) {
            initLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder and POI search created in initSearch.
        mSearch.destroy();
        poiSearch.destroy();
    }

    /**
     * 停止定位
     */
    protected void stopLocationService() {
        // Unregistering stops further fixes from reaching this screen's listener. This runs both
        // after the first usable fix and on every onStop.
        locService.unregisterListener(listener);
        locService.stop();
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty.
        if(et_searchkey.getText().toString() == null|| TextUtils.isEmpty(et_searchkey.getText().toString().trim())){
            ToastUtils.showLongToast(this,"请输入搜索内容");
        }else{
            doPoiSearch(city,et_searchkey.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes poiInfos, the list backing the adapter. Latitude and longitude are sent
        // as doubles; an entry without a location, such as a bus line, is no address to pick.
        if (poiInfos.get(position).location == null) {
            return;
        }
        // setResult does not start this activity. The intent only carries the four extras back to
        // whichever screen started this one for a result.
        Intent it_loctiong=new Intent(this,MedicalShopManagerActivity.class);
        it_loctiong.putExtra("name",poiInfos.get(position).name);
        it_loctiong.putExtra("address",poiInfos.get(position).address);
        it_loctiong.putExtra("latitude",poiInfos.get(position).location.latitude);
        it_loctiong.putExtra("longitude",poiInfos.get(position).location.longitude);
        setResult(RESULT_OK,it_loctiong);
        finish();
    }
}
