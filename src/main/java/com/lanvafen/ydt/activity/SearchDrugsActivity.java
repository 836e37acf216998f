/*
 * Runs a drug keyword search screen that remembers past searches. onCreate builds the views
 * through initView and only then calls loadHistorySearchText, which needs the grid to exist. The
 * history is a list of strings stored as one JSON array in shared preferences. spHistroyData holds
 * the parsed copy that the grid adapter shows and that grid taps index by position. A search from
 * the button or the keyboard's search action first goes through saveNative. Then search sends a
 * GET request and shows the returned goods in the list while the history grid and its container
 * are hidden; clearing the input brings the grid back.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.SearchDrugsAdapter;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.fragment.adapter.AllGoodsAdapter;
import com.lanvafen.ydt.fragment.store.bean.GoodsResult;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDrugsActivity extends AbsBaseActivity {
    private EditText mEditText;
    private GridView mGridView;
    private ListView mListView;
    private ImageView image_search;
    private SearchDrugsAdapter mAdapter;
    private LinearLayout ll_rect;
    private AllGoodsAdapter allGoodsAdapter;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Parsed history, newest first. It is replaced by the Gson result whenever stored data exists,
     * so the grid adapter and the tap handler must read it after each reload.
     */
    private List<String> spHistroyData = new ArrayList<>();
    /**
     * Preferences key whose value is the whole history serialized as a JSON array of strings.
     */
    private final String SP_HISTORY = "search_name_json";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRdContentView(R.layout.activity_search_drugs);
        setNavigationBarTitleText(R.string.search_drugs);
        setBackgroundColor(Color.WHITE);
        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });
        // Built before loadHistorySearchText below, which reads the history through it.
        sharedPreferencesUtil=SharedPreferencesUtil.Build(this);
        initView();
        // Runs after initView because it sets the adapter on mGridView, which initView assigns.
        loadHistorySearchText();

    }

    public void initView() {
        ll_rect= (LinearLayout) findViewById(R.id.ll_rect);
        mEditText= (EditText) findViewById(R.id.text_input);
        mEditText.setOnEditorActionListener(onEditorActionListener);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only input that trims to empty restores the history view; any other edit leaves
                // the current results showing. The history is reloaded so that keywords saved by
                // earlier searches appear.
                if(s.toString().trim().length() == 0) {
                    loadHistorySearchText();
                    ll_rect.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    // Any empty view attached to the list is removed from the list's parent so it
                    // is not left showing alongside the grid.
                    if (mListView.getEmptyView() != null) {
                        if (mListView.getEmptyView() != null) {
                            ((ViewGroup) mListView.getParent()).removeView(mListView.getEmptyView());
                        }
                    }
                }
            }
        });
        mGridView= (GridView) findViewById(R.id.search_grid);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap searches the stored keyword as is and does not call saveNative, so
                // the history order is unchanged.
                mEditText.setText(spHistroyData.get(position));
                search(spHistroyData.get(position));
                ll_rect.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        });
        mListView = (ListView) findViewById(R.id.search_lv);
        image_search=(ImageView)findViewById(R.id.image_search);
        image_search.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Unlike the keyboard path, the text is not trimmed here. Leading or trailing
                // spaces are saved and searched as typed, and whitespace-only input passes the
                // empty check.
                String input=mEditText.getText().toString();
                if(TextUtils.isEmpty(input)) {
                    showToast(R.string.edittext_null);
                }else {
                    saveNative(input);
                    search(input);
                    ll_rect.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void loadHistorySearchText() {
        // Clearing matters when nothing is stored: the same list object is then kept, emptied,
        // instead of being replaced by a parsed one.
        spHistroyData.clear();
        String spData = sharedPreferencesUtil.getStringValue(SP_HISTORY, "");;
        if (!TextUtils.isEmpty(spData)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            spHistroyData = new Gson().fromJson(spData, type);
        }
        // A new adapter is built on each reload because spHistroyData may now be a different list
        // object.
        mAdapter = new SearchDrugsAdapter(this, spHistroyData);
        mGridView.setAdapter(mAdapter);
    }
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other editor actions fall through with nothing done.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Like the search button, this path switches from the history grid to the list.
                String content = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.edittext_null);
                } else{
                    saveNative(content);
                    search(content);
                    ll_rect.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
            // Returning false leaves the action unconsumed, for the search action as well as any
            // other.
            return false;
        }
    };

    /**
     * Reads the stored list again rather than relying on spHistroyData, then puts a new keyword at
     * index 0. A keyword already present is not moved: with stored ["a","b"], saving "b" keeps
     * ["a","b"] while saving "c" gives ["c","a","b"]. The list has no size cap.
     */
    public void saveNative(String searchStr) {
        String spData = sharedPreferencesUtil.getStringValue(SP_HISTORY, "") ;
        if (!TextUtils.isEmpty(spData)) {
            spHistroyData = new Gson().fromJson(spData, new TypeToken<List<String>>() {
            }.getType());
        }
        if (!spHistroyData.contains(searchStr)) {
            spHistroyData.add(0, searchStr);
        }
        String json = new Gson().toJson(spHistroyData);
        sharedPreferencesUtil.putStringValue(SP_HISTORY, json);
        // The grid, shown again once the text is cleared, must show the list its taps index.
        loadHistorySearchText();
    }


    /**
     * 执行搜索
     *
     */
    public void onSearchDrugsClick(View view) {
        // Searches the trimmed text without saving it to history or switching the visible views.
        String keyWord = mEditText.getText().toString().trim();
        search(keyWord);
    }
    public void search(String keyWord){
        // The endpoint comes from the shared URL table under this key, and the keyword travels as
        // the only query parameter.
        String url= PublicUrls.UrlBean.getItem("42003").url;
        AppLogger.d("url = " + url);
        Map<String,String> params=new HashMap<String, String>();
        params.put("keyword",keyWord);
        AppLogger.d("keyword = " + keyWord);
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, GoodsResult.class, params,new IVolleyListener<GoodsResult>(){

            @Override
            public void onResponse(GoodsResult response) {
                // Only code "0" counts as success. A fresh adapter replaces any earlier results,
                // and an empty view with the no-goods text is attached to the list.
                if("0".equals(response.code)){
                    allGoodsAdapter=new AllGoodsAdapter(SearchDrugsActivity.this,response.data);
                    mListView.setAdapter(allGoodsAdapter);
                    setEmptyView(mListView, R.string.no_goods_result);

                }else{
                    // Other codes show the server's message and keep the previous list contents.
                    showToast(response.message);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures show Volley's error message as a toast.
                ToastUtils.showToast(SearchDrugsActivity.this, error.getMessage());
            }
        });
    }

}
