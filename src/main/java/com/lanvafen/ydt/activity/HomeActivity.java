/*
 * Runs the app's home screen: a grid and shortcut buttons that open the feature screens, an
 * advertisement carousel, a shop open/closed switch in the navigation bar, a store-card dialog and
 * a double-press back exit. onCreate builds the views, fills the carousel with placeholder pages,
 * starts a single-thread scheduler that advances the carousel every five seconds, then requests
 * the shop state and the advertisements. Scheduler ticks are posted through mHandler so that all
 * view changes run on the main thread. The open/closed label is driven by res_Status and
 * openStatus: they are set from the server state, changed from the popup menu, and confirmed by a
 * POST before the label flips.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zbar.lib.CaptureActivity;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.HomeGridAdapter;
import com.lanvafen.ydt.bean.AdvertisementResult;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PharmacyData;
import com.lanvafen.ydt.bean.PharmacyStateBean;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req41007;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ImageFactory;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.ImageLoaderManager;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.BLTNetImageView;
import com.lanvafen.ydt.widgets.CardDialog;
import com.lanvafen.ydt.widgets.CommonDialog;
import com.lanvafen.ydt.widgets.CommonGridView;
import com.lanvafen.ydt.widgets.CommonViewFlipper;
import com.lanvafen.ydt.widgets.ListPopWindowView;
import com.lanvafen.ydt.widgets.PageControlView;
import com.lanvafen.ydt.zixun.HealthMessActivity;
import com.lanvafen.ydt.zixun.NutritionCollegeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rd.framework.core.util.android.DensityUtil;

public class HomeActivity extends AbsBaseActivity {
    private CommonGridView gridView;
    private HomeGridAdapter gridAdapter;
    private CommonViewFlipper mFlipper;
    private ListPopWindowView mListPopWindowView ;
    private PageControlView mPageControlView;
    /**
     * Created once in initTask and shut down in onDestroy; it is the only thread that schedules
     * carousel ticks.
     */
    private  ScheduledExecutorService mService;
    /**
     * Handle of the current repeating carousel task; a fling cancels it and the end of the next
     * slide animation replaces it with a fresh schedule.
     */
    private  ScheduledFuture<?> mFuture;


    /**
     * String resource id of the shop state that is currently shown; it is used both as the
     * navigation bar label and as the selected id of the popup list.
     */
    private int res_Status = R.string.status_close ;
    private int openStatus = 0 ; //0表示关闭,1表示开店

    View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupWindow(v);
        }
    };
    private boolean isLoadingName = false;

    /**
     * Maps grid positions 0 to 5 to their screens; position 5 opens AccountQueryActivity, while
     * the account shortcut button opens a placeholder screen instead.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {

            if (position == 0) {
                Intent intent = new Intent(HomeActivity.this,
                        MedicalShopManagerActivity.class);
                startActivity(intent);
            }
            if (position == 1) {
                Intent intent = new Intent(HomeActivity.this,
                        StoreManagerActivity.class);
                startActivity(intent);
            }
            if (position == 2) {
                Intent intent = new Intent(HomeActivity.this, SalesActivity.class);
                startActivity(intent);
            } else if (position == 3) {
                Intent intent = new Intent(HomeActivity.this,
                        DistributionManActivity.class);
                startActivity(intent);
            }
            if (position == 4) {
                Intent intent = new Intent(HomeActivity.this,
                        NutritionCollegeActivity.class);
                startActivity(intent);
            }
            if (position == 5) {


                Intent it_account = new Intent(HomeActivity.this, AccountQueryActivity.class);
                startActivity(it_account);
            }

        }
    };
    private GestureDetector mDetector;

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener(){

        // 手指按下屏幕
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on the down event makes GestureDetector keep tracking the gesture, so
            // later tap and fling callbacks can fire.
            return true;
        }

        // 轻击一下屏幕
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Each page's id is set to its index in setFliperImage, so the current view's id is
            // also its child index here.
            ImageView mImageView = (ImageView) mFlipper.getChildAt(mFlipper.getCurrentView().getId());
            // Placeholder pages carry an empty-string tag, so only pages built from advertisements
            // reach the link handling below.
            if(!TextUtils.isEmpty(mImageView.getTag().toString())) {
                AdvertisementResult.Advertisement advertisement = (AdvertisementResult.Advertisement) mImageView.getTag();
                if(advertisement != null){
                    // linkType 1 opens linkUrl in the web view screen; linkType 3 opens the
                    // article screen by linkId and passes linkUrl as its image URL; any other type
                    // does nothing.
                    switch (advertisement.linkType) {
                        case 1:{
                            Intent it_web = new Intent(HomeActivity.this, CommonWebViewActivity.class);
                            it_web.putExtra("webview_title","详情");
                            it_web.putExtra("webview_url",advertisement.linkUrl);
                            startActivity(it_web);
                        }break;
                        case 3:{
                            Intent it_detail= new Intent(HomeActivity.this, HealthMessActivity.class);
                            it_detail.putExtra("id", String.valueOf(advertisement.linkId));
                            it_detail.putExtra("title", "");
                            it_detail.putExtra("subtitle", "");
                            it_detail.putExtra("from_home", true);
                            it_detail.putExtra("iamgeUrl", advertisement.linkUrl);
                            startActivity(it_detail);
                        }break;
                        default:
                            break;
                    }

                }

            }
            return false;
        }



        @Override
        public void onShowPress(MotionEvent e) {
        }

        // 拖动
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        // 长按
        @Override
        public void onLongPress(MotionEvent e) {
        }

        // 滑屏
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = true;
            try {
                // A horizontal travel of more than 120 px picks the direction: start x minus end x
                // of 300 - 150 = 150 is a swipe to the left and shows the next page, while -150
                // shows the previous one. Smaller swipes are ignored and automatic rotation keeps
                // running.
                if (e1.getX() - e2.getX() > 120) {
                    // Automatic rotation stops while the user swipes; the out-animation listener
                    // set in getSwitchLeft or getSwitchRight schedules it again.
                    mFuture.cancel(true);
                    getSwitchLeft();
                } else if (e1.getX() - e2.getX() < -120) {
                    mFuture.cancel(true);
                    getSwitchRight();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setRdContentView(R.layout.activity_home);
        setNavigationBarTitleText(R.string.home);
        setNavigationBarRightText(R.string.status_close,statusClickListener);
        initViews();
        // Three placeholder pages are built before the scheduler starts, so the first tick has
        // children to flip; getAds replaces them if it succeeds.
        setFliperImage(null);
        initTask();

        // Until this response arrives, the label keeps the closed state set above.
        getPharmacyState();
        getAds();


    }


    private void initViews() {
        gridView = (CommonGridView) findViewById(R.id.home_grid);
        mFlipper = (CommonViewFlipper)findViewById(R.id.home_viewfliper);
        mPageControlView = (PageControlView)findViewById(R.id.mPageControl);

        mPageControlView.initImageSourceId(R.drawable.banner_dot_n, R.drawable.banner_dot_h);

        mDetector = new GestureDetector(this, mOnGestureListener);
        mFlipper.setGestureDetector(mDetector);

        gridAdapter = new HomeGridAdapter(this);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(itemClickListener);


    }

    /**
     * Fetches the pharmacy name and shows it in a CardDialog. isLoadingName stays true until
     * either callback runs, so onCardClick will not start a second request while one is pending.
     */
    private void getPharmacyName(){
        isLoadingName  = true;
        mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
        String url = PublicUrls.UrlBean.getItem("41001").url;
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, PharmacyData.class, null,
                new IVolleyListener<PharmacyData>() {
                    @Override
                    public void onResponse(PharmacyData response) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                        isLoadingName = false;
                        if ("0".equals(response.getCode())) {
                            CardDialog cardDialog = new CardDialog(HomeActivity.this);
                            cardDialog.setStoreName(response.data.pharmacyName);
                            cardDialog.show();
                        }else{
                            ToastUtils.showToast(getContext(), response.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                        showToast("获取药店信息失败");
                        isLoadingName = false;
                    }
                });
    }
    /**
     * Loads the current shop state. Only a data value of 1 counts as open; any other value on a
     * "0" response sets all three state values (label, res_Status, openStatus) to closed. On a
     * network error the previous state is kept.
     */
    private void getPharmacyState(){
        mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
        String url = PublicUrls.UrlBean.getItem("41012").url;
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, PharmacyStateBean.class, null,
                new IVolleyListener<PharmacyStateBean>() {
                    @Override
                    public void onResponse(PharmacyStateBean response) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                        if ("0".equals(response.getCode())) {
                            if(response.data == 1){
                                setNavigationBarRightText(R.string.status_open,statusClickListener);
                                res_Status = R.string.status_open;
                                openStatus = 1;
                            }else{
                                setNavigationBarRightText(R.string.status_close,statusClickListener);
                                res_Status = R.string.status_close;
                                openStatus = 0;
                            }
                        }else{
                            ToastUtils.showToast(getContext(), response.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                    }
                });
    }
    /**
     * Loads the carousel advertisements without a loading dialog. On a network error nothing
     * happens and the placeholder pages stay.
     */
    private void getAds(){
        String url = PublicUrls.UrlBean.getItem("48001").url;
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, AdvertisementResult.class, null,
                new IVolleyListener<AdvertisementResult>() {
                    @Override
                    public void onResponse(AdvertisementResult response) {
                        if ("0".equals(response.getCode())) {
                            setFliperImage(response.data);
                        }else{
                            ToastUtils.showToast(getContext(), response.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    public void onScanClick(View view) {
        Intent it_scan = new Intent(this, CaptureActivity.class);
        startActivity(it_scan);
    }

    public void onCardClick(View view) {
        if(!isLoadingName) {
            getPharmacyName();
        }
    }

    public void onDrugManageClick(View view) {
        Intent intent = new Intent(this, MedicalShopManagerActivity.class);
        startActivity(intent);
    }

    public void onStoreManageClick(View view) {
        Intent intent = new Intent(this, StoreManagerActivity.class);
        startActivity(intent);
    }

    public void onSalesClick(View view) {
        Intent intent = new Intent(this, SalesActivity.class);
        startActivity(intent);
    }

    public void onDistributionClick(View view) {
        Intent intent = new Intent(this, DistributionManActivity.class);
        startActivity(intent);
    }

    public void onDrugClassClick(View view) {
        Intent intent = new Intent(this, NutritionCollegeActivity.class);
        startActivity(intent);
    }

    public void onAccountClick(View view) {
        Intent it_account = new Intent(this, BeContinuedActivity.class);
        it_account.putExtra("needBack", true);
        it_account.putExtra("title",getResources().getString(R.string.account));
        startActivity(it_account);
    }

    /**
     * Shows the open/close menu under the navigation bar label. The popup and its listener are
     * built only on the first call and reused after that, so later calls only reposition it.
     */
    public void showPopupWindow(final View parentView) {
        if (null == mListPopWindowView) {

            List<String> groupList = new ArrayList<String>();
            groupList.add(getString(R.string.status_open));
            groupList.add(getString(R.string.status_close));
            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Position 0 is "open" and position 1 is "closed", matching the order in
                   // groupList. Each option shows a confirmation dialog only when it differs from
                   // the popup's selected state.
                   switch (position){
                       case 0:{
                           //与当前选中的状态不一样时才切换
                           if(mListPopWindowView.getSelectedId() != R.string.status_open) {
                               // openStatus is assigned before the dialog is shown, and the
                               // confirm button sends that value to the server.
                               openStatus = 1;
                               final CommonDialog dialog = new CommonDialog(HomeActivity.this);
                               dialog.setTittle(HomeActivity.this.getString(R.string.status_on));
                               dialog.addNegativeButton(HomeActivity.this.getString(R.string.common_cancle),null);
                               dialog.addPositiveButton(HomeActivity.this.getString(R.string.common_confirm), new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       dialog.dismiss();
                                       getDobuisStauts(parentView, openStatus);
                                   }
                               });
                               dialog.show();
                           }
                       }break;
                       case 1:{
                           if(mListPopWindowView.getSelectedId() != R.string.status_close) {
                               openStatus = 0;
                               final CommonDialog dialog = new CommonDialog(HomeActivity.this);
                               dialog.setTittle(HomeActivity.this.getString(R.string.status_stop));
                               dialog.addNegativeButton(HomeActivity.this.getString(R.string.common_cancle),null);
                               dialog.addPositiveButton(HomeActivity.this.getString(R.string.common_confirm), new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       dialog.dismiss();
                                       getDobuisStauts(parentView, openStatus);
                                   }
                               });

                               dialog.show();
                           }
                       }break;
                       default:
                           break;
                   }
                }
            };

            mListPopWindowView = new ListPopWindowView(this, groupList, itemClickListener,false);
            // The first selection comes from res_Status, so the popup matches whatever
            // getPharmacyState has already set.
            mListPopWindowView.setSelectedId(res_Status);
            int width = DensityUtil.dip2px(this,100);
            int height = DensityUtil.dip2px(this,200);
            mListPopWindowView.setLayout(width,height);

        }


        // The negative 42 dp x offset moves the popup to the left of the label's left edge.
        int xPos = -DensityUtil.dip2px(this,42);
        int yPos = 0;
        mListPopWindowView.showAsDropDown(parentView,xPos,yPos);

    }

    /**
     * Posts the requested status to the server. On a "0" response it toggles res_Status instead of
     * reading StatusId, then syncs the popup selection and the label. view must be a TextView,
     * since it is cast to set the new label.
     */
    public void getDobuisStauts(final View view, int StatusId) {
        mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
        String url = PublicUrls.UrlBean.getItem("41007").url;

        Req41007 req41007 = new Req41007();
        req41007.status = StatusId;
        VolleyUtil.getInstance(this).doGsonObjRequestPost(url,req41007, BaseResponse.class,
                new IVolleyListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                        if(response.code.equals("0")){
                            ToastUtils.showToast(HomeActivity.this, response.message);
                            mListPopWindowView.dismiss();
                            //更新状态

                            if(res_Status == R.string.status_close){
                                res_Status = R.string.status_open;
                            }else{
                                res_Status = R.string.status_close;
                            }

                            mListPopWindowView.setSelectedId(res_Status);
                            ((TextView)view).setText(getString(res_Status));
                        }else{
                            ToastUtils.showToast(HomeActivity.this, response.message);
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroidUtils.dismissLoading(mLoadingDialog);
                    }
                });
    }


    /**
     * Rebuilds every carousel page. A null or invalid list yields three placeholder pages tagged
     * ""; otherwise there is one page per advertisement, tagged with that advertisement. The page
     * indicator is reset to the new count and to index 0.
     */
    public void setFliperImage(List<AdvertisementResult.Advertisement> mList){
        int pageCount = 0;
        if(StringUtils.isListValidate(mList)){
            pageCount = mList.size();
        }else{
            pageCount = 3;
        }
    	mFlipper.removeAllViews();
        ImageView[] images = new ImageView[pageCount];
        for(int i = 0 ; i< pageCount ; i++){
            images[i] = new BLTNetImageView(this);
            images[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // The id doubles as the child index that onSingleTapUp uses to find the tapped page.
            images[i].setId(i);
            if(StringUtils.isListValidate(mList)){
                AdvertisementResult.Advertisement item = mList.get(i);
                images[i].setTag(item);
            }else{
                images[i].setTag("");
            }


            // The default image is shown at once; when an advertisement has a cover image, the
            // loader replaces it and uses the same default for loading and failure.
            images[i].setImageDrawable(getResources().getDrawable(R.drawable.fliper_default));
            if(StringUtils.isListValidate(mList) && !TextUtils.isEmpty(mList.get(i).coverImage)) {
					ImageLoaderManager.loadImage(mList.get(i).coverImage,
	            			images[i], ImageFactory.getBitmapFromResources(this, R.drawable.fliper_default),
							ImageFactory.getBitmapFromResources(this, R.drawable.fliper_default));

            }
            mFlipper.addView(images[i], i);
        }
        mPageControlView.setCount(mFlipper.getChildCount());
        mPageControlView.snapCurrentIndex(0);

    }
    
    /**
     * Advances to the next page with left-push animations and moves the indicator. If the
     * automatic rotation was cancelled by a fling, the end of the outgoing animation restarts it:
     * 1 s to the first tick, then every 5 s.
     */
    private void getSwitchLeft() {
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
        mFlipper.showNext();
        final int pos = mFlipper.getDisplayedChild();
        mPageControlView.snapCurrentIndex(pos);
        mFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				// 恢复执行线程
				if(mFuture.isCancelled()) {
					mFuture = mService.scheduleAtFixedRate(new Task(), 1, 5,
							TimeUnit.SECONDS);
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
        	
        });
    }
    /**
     * Mirror of getSwitchLeft that steps back one page. The listener is attached to the out
     * animation that is already playing, so installing new animations afterwards does not remove
     * it.
     */
    private void getSwitchRight() {
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_out));
        mFlipper.showPrevious();
        int pos = mFlipper.getDisplayedChild();
        mPageControlView.snapCurrentIndex(pos);
        mFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
                // 恢复执行线程
				if(mFuture.isCancelled()) {
					mFuture = mService.scheduleAtFixedRate(new Task(), 1, 5,
							TimeUnit.SECONDS);
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
        	
        });
        // Restores the left-push animations, so the next slide uses the forward direction unless
        // another right swipe replaces them.
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
    }
    
    private void initTask() {
    	mService = Executors.newSingleThreadScheduledExecutor();
    	// 5秒一次切换效果
    	mFuture = mService.scheduleAtFixedRate(new Task(), 1, 5,
                TimeUnit.SECONDS);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The carousel's scheduler thread ends with the screen.
        mService.shutdownNow();
    }
    
    private Handler mHandler = new Handler();
    private long exitTime = 0;
   
	/**
	 * Runs on the scheduler thread and posts each tick to mHandler, which belongs to the main
	 * thread because the field is created with the activity, so getSwitchLeft touches views only
	 * on the UI thread.
	 */
	public class Task implements Runnable{

		@Override
		public void run() {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					getSwitchLeft();
				}
			});
		}
    	
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms are needed to exit. For example, a first press at
            // time 0 shows the hint and stores 0; a second press at 1500 ms exits the app, while
            // one at 2500 ms shows the hint again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showToast(this,R.string.app_exit_hint);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                AppApplication.getInstance().exitApp();
            }
            // Every back key-down is consumed here, so the base class never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
