/*
 * Lets the user drill down from provinces to cities to regions in one ListView. Each level is
 * fetched by an AsyncTaskBgTool with this activity as callback. doAsBgTask stores the tag passed
 * as the first execute argument in currentTag and uses it to pick the fetch. The same tag then
 * tells doAfterBgTask how to show the result and tells onItemClick how to read a tapped row. The
 * province load must finish first because it creates locationAdapter and registers the click
 * listener, while later levels only swap the adapter's data. Picking a city puts the address text
 * and the ids into the result intent.
 */
package com.lanvafen.ydt.cityplace;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AbsBaseActivity;
import com.lanvafen.ydt.bean.CityEntity;
import com.lanvafen.ydt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rd.framework.core.http.HttpRequest;

public class CityChooseActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener,
        AsyncTaskCallBack {

    //当前被触发的标记
    private String currentTag = "";
    /**
     * The tag objects themselves are passed to execute and copied into currentTag. currentTag
     * therefore only ever holds one of these objects or its initial empty string, and the == tests
     * in onKeyDown rely on that.
     */
    private String getProvinceTag = "get_province_tag";
    private String getCityTag = "get_city_tag";
    private String getRegionTag = "get_region_tag";
    private Resources r;

    //省市ListView
    private ListView showList;
    private LocationAdapter locationAdapter;
    //用来存储省、市、县/区的集合，用来保存它的ID。
    private List<CityEntity> mCityList, mProvinceList, mRegionList;

    //用来记录用户选择的省份，以方便它按照返回键回退到上一级
    String selectProvince = null, selectProvinceId = null;
    //用来记录用户选择的城市
    String selectCity = null, selectCityId = null;
    //用来记录用户选择的区域
    String selectRegion = null, selectRegionId = null;
    String mInProvince = "北京,上海,天津,重庆,台湾,香港,澳门,国外";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_choose_city_place);
        setNavigationBarTitleText("选择地区");
        // The navigation arrow finishes the screen directly, skipping the level-by-level back
        // handling in onKeyDown.
        setNavigationBarBack(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityChooseActivity.this.finish();
            }
        });
        initView();
    }

    private void initView() {
        r = getResources();
        // The province load below starts at once, and until it finishes there is neither an
        // adapter nor a click listener.
        showList = (ListView) findViewById(R.id.showList);
        //开始进行省份的加载
        new AsyncTaskBgTool(CityChooseActivity.this, this, "正在加载数据", true, true).execute(getProvinceTag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (getProvinceTag.equals(currentTag)) {//正在获取省份时，点击了某个省份
            // doAsBgTask returns the list it stores and doAfterBgTask hands that list to the
            // adapter, so mProvinceList and the adapter's rows are the same object and position
            // picks the same entry in both.
            this.selectProvince = mProvinceList.get(position).getName();//记录用户选择的省份
            this.selectProvinceId = mProvinceList.get(position).getId();
            /***
             * 将用户点击的省份的ID传送到城市中。作为城市查询的条件。
             ****/
            new AsyncTaskBgTool(CityChooseActivity.this, this, "", true, true).execute(getCityTag, locationAdapter.getItem(position).getId());
        } else if (getCityTag.equals(currentTag)) {//正在获取城市时，点击了某个城市
            // The region load starts before the city is recorded. The result is set right here, so
            // whenever the screen later closes it returns this city.
            new AsyncTaskBgTool(CityChooseActivity.this, this, "", true, true).execute(getRegionTag, locationAdapter.getItem(position).getId());
            this.selectCityId = mCityList.get(position).getId();
            this.selectCity = mCityList.get(position).getName();
            // With province 广东 and city 广州, this builds 广东市广州区.
            String mySelect = selectProvince + "市" + selectCity + "区";
            // The launching intent is reused as the result. It carries the address text plus the
            // province and city ids, with no region id.
            Intent it = getIntent();
            it.putExtra("address", mySelect);
            it.putExtra("province_id", selectProvinceId);
            it.putExtra("city_id", selectCityId);
            setResult(RESULT_OK, it);
        } else {//正在获取区域时，点击了某个区域
            // A region tap only records the name and id, and neither is put into the result.
            this.selectRegion = mRegionList.get(position).getName();
            this.selectRegionId = mRegionList.get(position).getId();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /***
         * 功能：按返回键时，加载上一级的列表。
         ****/
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the region list reloads the cities of the stored province, and back on the
            // city list reloads the provinces. A reload takes the key; otherwise the default back
            // handling closes the screen.
            if (currentTag == getRegionTag && this.selectProvince != null) {
                new AsyncTaskBgTool(CityChooseActivity.this, this, "", true, true).execute(getCityTag, this.selectProvinceId);
                return true;
            } else if (currentTag == getCityTag && this.selectCity != null) {
                new AsyncTaskBgTool(CityChooseActivity.this, this, "正在加载数据据", true, true).execute(getProvinceTag);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doBeforeBgTask() {

    }

    @Override
    public Object doAsBgTask(String... str) {
        // Runs on the worker thread and sets currentTag before fetching, so when doAfterBgTask
        // runs the tag names this task's level. The city and region tags need the parent id as the
        // second argument.
        currentTag = str[0];
        if(getProvinceTag.equals(currentTag)){
            mProvinceList = getProvince();
            return mProvinceList;
        }else if(getCityTag.equals(currentTag)){
            mCityList = getCity(str[1]);
            return mCityList;
        }else if(getRegionTag.equals(currentTag)){
            mRegionList = getRegion(str[1]);
            return mRegionList;
        }else{
            // An unknown tag returns null, and because currentTag then matches no branch in
            // doAfterBgTask, nothing is shown.
            return null;
        }
    }



    @Override
    public void doAfterBgTask(Object result) {
        if(getProvinceTag.equals(currentTag)){
            // A JSON parse failure or a non-zero return code yields an empty list, not null. Such
            // a load lands here and shows no rows instead of the toast.
            if(result!=null&&result instanceof List){
                List<CityEntity> resultList = (List<CityEntity>)result;
                // Only this branch creates the adapter and sets the listener. The city and region
                // branches reuse locationAdapter, so a province load must have completed before
                // them.
                locationAdapter = new LocationAdapter(resultList, CityChooseActivity.this);
                showList.setAdapter(locationAdapter);
                showList.setOnItemClickListener(this);
            }else{
                ToastUtils.showToast(CityChooseActivity.this,"获取省份失败!");
            }
        }else if(getCityTag.equals(currentTag)){
            if(result!=null&&result instanceof List){
                List<CityEntity> resultList = (List<CityEntity>)result;
                // Swaps the rows in place, and since mCityList is the same list, later taps index
                // both alike.
                locationAdapter.setDataList(resultList);
                locationAdapter.notifyDataSetChanged();
            }else{
                ToastUtils.showToast(CityChooseActivity.this,"获取城市失败!");
            }
        }else if(getRegionTag.equals(currentTag)){
            if(result!=null&&result instanceof List){
                List<CityEntity> resultList = (List<CityEntity>)result;
                // An empty region list leaves the city list on screen, so its rows are cities again.
                if (resultList.size() != 0) {
                    locationAdapter.setDataList(resultList);
                    locationAdapter.notifyDataSetChanged();
                } else {
                    currentTag = getCityTag;
                }
            }else{
                ToastUtils.showToast(CityChooseActivity.this,"获取地区失败!");
            }
        }
    }

    /***
     * 功能：利用HttpRequest框架的httpPOSt请求，获取省份
     *
     * @return
     */
    private List<CityEntity> getProvince() {

        // Called from doAsBgTask on the worker thread, because postRequest returns only once the
        // reply text is in hand. The province request sends no parameters.
        List<CityEntity> resultList = new ArrayList<CityEntity>();

        String strUrl = "http://region-api.example/phaweb/pub/getAllProvinceComboList.json";
        HttpRequest request = new HttpRequest(this);
        Map<String, String> params = new HashMap<String, String>();

        String result = request.postRequest(strUrl, params);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String serverCode = jsonObject.getString("returnCode");
            // Only a returnCode of "0" counts as success, and any other code returns an empty
            // list. A missing returnCode, or a missing returnObj on success, throws a
            // JSONException that is caught below.
            if (serverCode.equals("0")) {
                JSONArray array = jsonObject.getJSONArray("returnObj");
                for (int i = 0; i < array.length(); i++) {
                    CityEntity cityEntity = new CityEntity();
                    JSONObject entityObject = array.getJSONObject(i);
                    // Each entry needs both id and name, and getString also returns a numeric id
                    // as its text.
                    cityEntity.setId(entityObject.getString("id"));
                    cityEntity.setName(entityObject.getString("name"));
                    resultList.add(cityEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /***
     * 功能：利用HttpRequest框架的httpPOSt请求，获取城市
     *
     * @return
     */
    private List<CityEntity> getCity(String provinceId) {

        List<CityEntity> resultList = new ArrayList<CityEntity>();
        String strUrl = "http://region-api.example/phaweb/pub/getCityComboListByProvinceId.json";
        HttpRequest request = new HttpRequest(this);
        Map<String, String> params = new HashMap<String, String>();
        // The chosen province's id is the only parameter, and the reply is parsed exactly as in
        // getProvince.
        params.put("provinceId", provinceId);
        String result = request.postRequest(strUrl, params);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String serverCode = jsonObject.getString("returnCode");
            if (serverCode.equals("0")) {
                JSONArray array = jsonObject.getJSONArray("returnObj");
                for (int i = 0; i < array.length(); i++) {
                    CityEntity cityEntity = new CityEntity();
                    JSONObject entityObject = array.getJSONObject(i);
                    cityEntity.setId(entityObject.getString("id"));
                    cityEntity.setName(entityObject.getString("name"));
                    resultList.add(cityEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /***
     * 功能：利用HttpRequest框架的httpPOSt请求，获取地区
     *
     * @return
     */
    private List<CityEntity> getRegion(String cityId) {

        List<CityEntity> resultList = new ArrayList<CityEntity>();
        String strUrl = "http://region-api.example/phaweb/pub/getCountyComboListByCityId.json";
        HttpRequest request = new HttpRequest(this);
        Map<String, String> params = new HashMap<String, String>();
        // The tapped city's id is the only parameter, and parsing matches getProvince and getCity.
        params.put("cityId", cityId);
        String result = request.postRequest(strUrl, params);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String serverCode = jsonObject.getString("returnCode");
            if (serverCode.equals("0")) {
                JSONArray array = jsonObject.getJSONArray("returnObj");
                for (int i = 0; i < array.length(); i++) {
                    CityEntity cityEntity = new CityEntity();
                    JSONObject entityObject = array.getJSONObject(i);
                    cityEntity.setId(entityObject.getString("id"));
                    cityEntity.setName(entityObject.getString("name"));
                    resultList.add(cityEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }
}
