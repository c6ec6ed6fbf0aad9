/*
 * Builds the app's home page inside a load-state base fragment. onCreate styles the top bar,
 * inflates the content and puts the load view into LOADING. onPageLoad then fetches one IndexInfo,
 * and setValueByModel spreads its fields over the banner, module and store-class rows, notice
 * marquee, advert image, store map, live row and video grid. indexInfo, cityID and
 * messageUnreadCount are shared state: the unread badge shows the IM unread count plus the system
 * count in indexInfo, refreshed by each load and by two EventBus events. A one-shot Tencent
 * location request can look up a city ID and reload the page, and onResume reloads when the stored
 * city has changed.
 */
package com.quataren.xiangtu.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentOnlineActivityRecycleView;
import com.quataren.xiangtu.activity.circle.ClockInListActivity;
import com.quataren.xiangtu.activity.course.CourseOnlineActivity;
import com.quataren.xiangtu.activity.function.ActivityMainPageActivity;
import com.quataren.xiangtu.activity.live.LiveListHomeActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.activity.store.StoreNearbyListActivityBackup;
import com.quataren.xiangtu.activity.store.StoreNearbyMapActivity;
import com.quataren.xiangtu.activity.user.UserSettingMessageActivity;
import com.quataren.xiangtu.activity.user.UserSettlementActivity;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.adapter.index.IndexLiveListAdapter;
import com.quataren.xiangtu.city.ChooseCityActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.datamanager.IndexDataManager;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.event.Event;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.StoreInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.model.viewmodel.IndexInfo;
import com.quataren.xiangtu.model.viewmodel.IndexPostInfo;
import com.quataren.xiangtu.model.viewmodel.StoreClassInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertClickListener;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.MapContainer;
import com.quataren.xiangtu.view.MarqueePostView;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentxiaoshipin.VideoDataManagerKit;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaoshipin.adapter.TCVideoListAdapterBackup;
import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;
import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 首页模块 - 首页
public class IndexFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {

    // 腾讯地图相关
    private MyTencentLocationListener tencentLocationListener;
    /**
     * Set only in requestLocation, together with tencentLocationListener, so onDestroy can rely on
     * it being non-null whenever the listener is non-null.
     */
    private TencentLocationManager tencentLocationManager;
    /**
     * Obtained lazily from mapView on the first bindMapData call and then reused by every later
     * bind and by the location callback, which checks it for null because location can arrive
     * before any bind.
     */
    private TencentMap tencentMap;
    private MapView mapView;
    /**
     * Bound to the main looper so that marker tasks scheduled on the timer's background thread are
     * run on the UI thread; removeCallbacksAndMessages(null) on it drops every pending marker post
     * at once.
     */
    private final Handler markerHandler = new Handler(Looper.getMainLooper());
    /**
     * Recreated on each bindMapData call after the previous one is cancelled; onDestroy cancels
     * the last one so no delayed marker task fires after the fragment is gone.
     */
    private Timer markerTimer;
    // 腾讯地图相关

    private IndexInfo indexInfo;

    /**
     * These view fields are all looked up once in initView from the inflated fragment_index
     * layout; initValue, initListener and the bind methods dereference them, so initView must run
     * first.
     */
    private LinearLayout appointmentLayout;
    private TextView appointmentTextView;
    private LinearLayout courseLayout;
    private TextView courseTextView;
    private LinearLayout activityLayout;
    private TextView activityTextView;
    private LinearLayout signLayout;
    private TextView signTextView;
    private LinearLayout moduleLayout;
    private LinearLayout storeClassLayout;
    private LinearLayout postLayout;
    /**
     * Fed the platform notice list in bindPostData and released in onDestroyView, because it
     * outlives nothing but the view hierarchy.
     */
    private MarqueePostView marqueePostView;
    private ImageView advertImageView;
    /**
     * Created once in onCreate but attached to the container only in setValueByModel, which
     * removes any earlier copy first so each reload leaves exactly one instance.
     */
    private ImageView joinImageView;
    private TextView storeTitleTextView;
    private TextView storeTextView;
    private TextView liveTitleTextView;
    private TextView liveMoreTextView;
    private RecyclerView liveRecyclerView;
    private LinearLayout liveLayout;
    private LinearLayout videoLayout;
    private TextView videoTitleTextView;
    private TextView videoMoreTextView;
    private HHAtMostGridView videoGridView;
    /**
     * Kept as a field rather than a local because the "home" data watcher registered in initValue
     * calls notifyDataSetChanged on whichever adapter the latest bindVideoData created.
     */
    private TCVideoListAdapterBackup videoAdapter;
    // 头部信息
    private TextView msgCountTextView;
    // Banner
    private BannerView bannerView;
    /**
     * Given the scroll view in initValue so the map area inside the scrolling page can coordinate
     * touch handling with it.
     */
    private MapContainer mapContainer;
    private ScrollView scrollView;
    /**
     * 启动城市选择返回码
     */
    private static final int REQUEST_CODE_FOR_CITY = 10;
    /**
     * Lets onResume skip the city-change check on the first resume, which follows onCreate and its
     * initial load.
     */
    private boolean isFirst = true;
    /**
     * Becomes true only after a successful location fix, so every reload keeps retrying the
     * location request until one succeeds.
     */
    private boolean isLocation = false;
    /**
     * Holds the latest IM unread total; it is added to the system count from indexInfo whenever
     * the badge is recomputed.
     */
    private int messageUnreadCount = 0;
    /**
     * The value "0" is treated as "no city chosen yet": getCityID then adopts a located city
     * silently instead of asking, and onResume uses it as one of its reload triggers.
     */
    private String cityID = "0";


    @Override
    protected void onCreate() {
        // Title text is drawn with the project's gradient helper and then switched to bold italic,
        // keeping the current typeface family.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.index_top_title) + " ");
        topViewManager().titleTextView().setTypeface(topViewManager().titleTextView().getTypeface(), Typeface.BOLD_ITALIC);


        // 15dp converted to pixels; on a density-3 screen that is 45px, and the thirds used below
        // for drawable padding and badge margins come to 15px.
        int padding10Margin5 = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.index_top_location, 0, 0, 0);
        topViewManager().backTextView().setCompoundDrawablePadding(padding10Margin5 / 3);
        SystemUtils.setTextGradientColor(topViewManager().backTextView(), getString(R.string.location_ing));
        topViewManager().backTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().backTextView().setPadding(15, 0, 15, 0);
        // Opens the city picker with a plain startActivity, so the chosen city is noticed later
        // through onResume comparing the stored name with this title text.
        topViewManager().backTextView().setOnClickListener(v -> startActivity(new Intent(getPageContext(), ChooseCityActivity.class)));

        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.index_top_scan, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(v -> startActivity(new Intent(getPageContext(), CaptureActivity.class)));


        // The message icon and its count badge are built in code and stacked in a FrameLayout,
        // with the badge pinned to the right edge over the icon.
        FrameLayout msgLayout = new FrameLayout(getPageContext());
        msgLayout.setPadding(0, 0, padding10Margin5, 0);

        FrameLayout.LayoutParams toLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toLp.setMargins(padding10Margin5 / 3, padding10Margin5 / 3, padding10Margin5 / 3, padding10Margin5 / 3);

        ImageView msgImageView = new ImageView(getPageContext());
        msgImageView.setImageResource(R.drawable.index_top_msg);
        msgImageView.setLayoutParams(toLp);
        msgLayout.addView(msgImageView);

        msgCountTextView = new TextView(getPageContext());
        msgCountTextView.setBackgroundResource(R.drawable.shape_bg_gradient_red_90);
        msgCountTextView.setTextSize(10);
        msgCountTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        msgCountTextView.setText("0");
        int padding2 = HHSoftDensityUtils.dip2px(getPageContext(), 2);
        msgCountTextView.setPadding(padding2, padding2, padding2, padding2);
        FrameLayout.LayoutParams toRightLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toRightLP.gravity = Gravity.RIGHT;
        msgCountTextView.setLayoutParams(toRightLP);
        msgCountTextView.setVisibility(View.GONE);   // 数量为0，设置不显示

        msgLayout.addView(msgCountTextView);

        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lP.gravity = Gravity.CENTER;
        msgLayout.setOnClickListener(v -> startActivity(new Intent(getPageContext(), UserSettingMessageActivity.class)));
        // Added to the existing "more" area next to the scan button; the whole frame, not only the
        // icon, opens the message settings page.
        topViewManager().moreLayout().addView(msgLayout, lP);
        topViewManager().lineView().setVisibility(View.GONE);

        joinImageView = new ImageView(getPageContext());
        joinImageView.setImageResource(R.drawable.index_join_icon);

        // The top bar is stretched to 300dp as a background, and the content container is pulled
        // up by 252dp so it overlaps it, leaving 48dp of bar visible; the container height is
        // screen height minus those 48dp, e.g. 2340px − 144px = 2196px at density 3.
        topViewManager().topView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 300);
        topViewManager().topView().setBackgroundResource(R.drawable.index_shape_top_bg);
        LinearLayout.LayoutParams cLP = (LinearLayout.LayoutParams) containerView().getLayoutParams();
        cLP.topMargin = HHSoftDensityUtils.dip2px(getPageContext(), -252);
        cLP.height = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 48);
        contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));

        // Order matters: the EventBus subscription must exist before events arrive, initView must
        // fill the view fields before initValue sizes them and initListener attaches clicks, and
        // only then is loading started.
        registerEvent();
        initView();
        initValue();
        initListener();

        // 异常点击事件
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The first load is not started by a direct onPageLoad call here; the load view is just
        // switched into the LOADING state.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        // The current title must be read before the next line overwrites it, otherwise the
        // comparison below could never see a change.
        String titleCity = topViewManager().backTextView().getText().toString();
        String newCity = UserInfoUtils.getCityName(getPageContext());
        String id = UserInfoUtils.getCityID(getPageContext());
        // An empty stored name shows the "locating" placeholder instead, so while no name is
        // stored the title never equals the name and each later resume reloads.
        SystemUtils.setTextGradientColor(topViewManager().backTextView(), TextUtils.isEmpty(newCity) ? getString(R.string.location_ing) : newCity);

        // 判断城市是否改变，如果改变需要重新加载数据
        if (isFirst) {
            isFirst = false;
        } else if (!titleCity.equals(newCity) || ("0".equals(cityID) && !cityID.equals(id))) {
            cityID = id;
            // onPageLoad reads the city ID again from the stored parameters, so the assignment
            // just above is overwritten by the same stored value.
            onPageLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onPageLoad() {
        // User ID, city ID and coordinates all come from stored preferences; the location callback
        // and getCityID update those values before triggering a reload.
        Map<String, String> paramMap = UserInfoUtils.getLiveParaMap(getPageContext());
        String id = paramMap.get(SharedPreferencesConstant.USER_ID);
        cityID = paramMap.get(SharedPreferencesConstant.CITY_ID);
        String latitude = paramMap.get(SharedPreferencesConstant.LAT);
        String longitude = paramMap.get(SharedPreferencesConstant.LNG);
        IndexDataManager.indexInfo(id, cityID, latitude, longitude, (call, o) -> {
            // Code 100 is treated as success, 101 as no data, and any other code as failure; the
            // views are filled before the load view switches to SUCCESS so the content appears
            // already bound.
            if (100 == o.code) {
                indexInfo = (IndexInfo) o.object;
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == o.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (marqueePostView != null) {
            // Releases whatever the marquee holds while the views are torn down; the EventBus
            // subscription goes too, so badge events no longer touch the detached badge view.
            marqueePostView.releaseResources();
        }
        unregisterEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_index_appointment: // 预约
                startActivity(new Intent(getPageContext(), AppointmentOnlineActivityRecycleView.class));
                break;
            case R.id.ll_index_course:  // 在线课程
                startActivity(new Intent(getPageContext(), CourseOnlineActivity.class));
                break;
            case R.id.ll_index_activity:    // 活动
                startActivity(new Intent(getPageContext(), ActivityMainPageActivity.class));
                break;
            case R.id.ll_index_sign:    // 打卡
                // Check-in, the live list and the video list require login and send the user to
                // LoginActivity otherwise; appointment, course and activity open without a check.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                Intent signIntent = new Intent(getPageContext(), ClockInListActivity.class);
                signIntent.putExtra("mark", "1");
                startActivity(signIntent);
                break;
            case R.id.iv_index_advert:  // 广告图
                // The advert image is only shown after a successful bind, so indexInfo has been
                // set by the time this click can happen.
                CommonUtils.advertJump(getPageContext(), indexInfo.objectAdvertInfo());
                break;
            case R.id.tv_index_store_list:  // 商家列表
                // "mark" "1" with module "0" opens the full nearby store list; the store-class row
                // uses "2" with a specific module ID instead.
                Intent listIntent = new Intent(getPageContext(), StoreNearbyListActivityBackup.class);
                listIntent.putExtra("mark", "1");
                listIntent.putExtra("moduleID", "0");
                startActivity(listIntent);
                break;
            case R.id.tv_index_live:    // 直播列表
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                Intent liveIntent = new Intent(getPageContext(), LiveListHomeActivity.class);
                liveIntent.putExtra("keyID", "-2");
                startActivity(liveIntent);
                break;
            case R.id.tv_index_video:  // 视频列表
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                Intent videoIntent = new Intent(getPageContext(), VideoListHomeActivity.class);
                videoIntent.putExtra("keyID", "-3");
                startActivity(videoIntent);
                break;
        }
    }

    /**
     * 设置界面的数据
     */
    private void setValueByModel() {
        // Location is requested on each successful load until one fix succeeds, and only if the
        // permission is held and the system location service is on; otherwise the stored
        // coordinates keep being used.
        if (!isLocation && checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            if (SystemUtils.isLocServiceEnable(getPageContext())) {
                requestLocation();
            }
        }

        messageUnreadCount = ConversationManagerKit.getInstance().getUnreadTotal();
        // 设置系统未读消息数量
        if ("0".equals(indexInfo.getSysCount())) {
            msgCountTextView.setText("0");
            msgCountTextView.setVisibility(View.GONE);
        } else {
            msgCountTextView.setVisibility(View.VISIBLE);
            msgCountTextView.setText(indexInfo.getSysCount());
        }

        // A non-numeric system count falls back to 0. Example: 3 unread IM messages plus system
        // count "2" gives total 5, so the badge shows "5"; 0 + "0" hides it.
        int oldUnreadCount = TurnsUtils.getInt(indexInfo.getSysCount(), 0);
        int total = messageUnreadCount + oldUnreadCount;
        if (total == 0) {
            msgCountTextView.setText("0");
            msgCountTextView.setVisibility(View.GONE);
        } else {
            msgCountTextView.setVisibility(View.VISIBLE);
            msgCountTextView.setText(total + "");
        }

        // Removing before adding keeps a single join icon across reloads, since addView would
        // throw if the view already had a parent elsewhere and would otherwise duplicate it.
        if (containerView().indexOfChild(joinImageView) > -1) {
            containerView().removeView(joinImageView);
        }
        FrameLayout.LayoutParams toRightLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toRightLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Placed 10dp from the right and 90dp above the bottom of the container, floating over the
        // scrolling content.
        toRightLP.setMargins(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), HHSoftDensityUtils.dip2px(getPageContext(), 90));
        containerView().addView(joinImageView, toRightLP);
        joinImageView.setOnClickListener(v -> {
            if (!UserInfoUtils.isLogin(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            startActivity(new Intent(getPageContext(), UserSettlementActivity.class));
        });
        // The check-in flag from the server is stored in preferences so other screens can read it
        // without this IndexInfo.
        UserInfoUtils.saveIsClock(getPageContext(), indexInfo.getIsClock());

        // 绑定数据
        bindBannerViewData();
        bindStoreClassData();
        bindPostData();
        bindAdvertData();
        bindMapData();
        bindLiveData();
        bindVideoData();
    }

    /**
     * 绑定Banner数据
     */
    private void bindBannerViewData() {
        // 设置Banner高度
        LinearLayout.LayoutParams bP = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Banner height is half the width left after 17dp side margins; e.g. 1080px wide at
        // density 3: (1080 − 2×51) / 2 = 489px.
        bP.height = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 17) * 2) / 2;

        List<AdvertInfo> advertList = indexInfo.getAdvertList();
        // A null advert list is treated as empty so the size checks below need no extra null test.
        if (advertList == null) {
            advertList = new ArrayList<>();
        }
        if (advertList.size() == 0) {
            bannerView.setVisibility(View.GONE);
            // Hidden banners are paused if still looping from an earlier load, so an empty reload
            // does not leave a page timer running.
            if (bannerView.isLooping()) {
                bannerView.pause();
            }
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setIndicatorVisible(true);
            bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
            bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), advertList));
            bannerView.setPages(advertList, new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new CommonBannerAdvertViewHolder(1);
                }
            });
            // Auto-scroll starts only with two or more pages; a single page is paused so it stays
            // still.
            if (advertList.size() > 1) {
                bannerView.start();
            } else {
                bannerView.pause();
            }
        }
    }

    /**
     * 绑定商家分类数据
     */
    private void bindStoreClassData() {
        List<StoreClassInfo> classList = indexInfo.getModuleList();
        List<StoreClassInfo> moduleList = new ArrayList<>();
        List<StoreClassInfo> classInfoList = new ArrayList<>();
        // Entries with module type "0" go to the top function row and all others go to the
        // store-class row; a null or empty list hides both rows.
        if (classList != null && classList.size() > 0) {
            for (StoreClassInfo info : classList) {
                if ("0".equals(info.getModuleType())) {
                    moduleList.add(info);
                } else {
                    classInfoList.add(info);
                }
            }
        }

        if (moduleList.size() > 0) {
            moduleLayout.setVisibility(View.VISIBLE);
            // Both rows are cleared before being refilled, which also keeps getChildAt(i) below
            // pointing at the view just added for entry i.
            moduleLayout.removeAllViews();
            for (int i = 0; i < moduleList.size(); i++) {
                StoreClassInfo info = moduleList.get(i);
                // Width 0 with weight 1 gives every item an equal share of the row, e.g. four
                // items each take a quarter.
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                tlp.weight = 1.0f;
                moduleLayout.addView(initItemStoreClassView(info), tlp);
                moduleLayout.getChildAt(i).setOnClickListener(view -> {
                    String moduleID = info.getModuleID();
                    int pos = -1;
                    // Module IDs "1" to "4" map to positions 0 to 3, opening appointment, course,
                    // activity and check-in; any other ID leaves pos at -1 and the tap does
                    // nothing.
                    switch (moduleID) {
                        case "1":
                            pos = 0;
                            break;
                        case "2":
                            pos = 1;
                            break;
                        case "3":
                            pos = 2;
                            break;
                        case "4":
                            pos = 3;
                            break;
                    }
                    switch (pos) {
                        case 0:
                            startActivity(new Intent(getPageContext(), AppointmentOnlineActivityRecycleView.class));
                            break;
                        case 1:
                            startActivity(new Intent(getPageContext(), CourseOnlineActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getPageContext(), ActivityMainPageActivity.class));
                            break;
                        case 3:
                            Intent mIntent = new Intent(getPageContext(), ClockInListActivity.class);
                            mIntent.putExtra("mark", "1");
                            startActivity(mIntent);
                            break;
                    }
                });
            }
        } else {
            moduleLayout.setVisibility(View.GONE);
        }

        if (classInfoList.size() > 0) {
            storeClassLayout.setVisibility(View.VISIBLE);
            storeClassLayout.removeAllViews();
            for (int i = 0; i < classInfoList.size(); i++) {
                StoreClassInfo info = classInfoList.get(i);
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                tlp.weight = 1.0f;
                storeClassLayout.addView(initItemStoreClassView(info), tlp);
                storeClassLayout.getChildAt(i).setOnClickListener(view -> {
                    // Each store class opens the nearby list with mark "2", its own module ID and
                    // its name as the page title.
                    Intent intent = new Intent(getPageContext(), StoreNearbyListActivityBackup.class);
                    intent.putExtra("mark", "2");
                    intent.putExtra("moduleID", info.getModuleID());
                    intent.putExtra("title", info.getModuleName());
                    startActivity(intent);
                });
            }
        } else {
            storeClassLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 单个商家分类布局
     *
     * @param info 商家分类实体
     * @return 分类视图
     */
    private View initItemStoreClassView(StoreClassInfo info) {
        // Inflated without a parent, so the weighted layout params passed to addView by the caller
        // decide its size.
        View view = View.inflate(getPageContext(), R.layout.index_item_store_class, null);
        ImageView classImageView = (ImageView) getViewByID(view, R.id.iv_index_store_class_img);
        TextView nameTextView = (TextView) getViewByID(view, R.id.tv_index_store_class_name);
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, info.getModuleImg(), classImageView);
        // Function-row entries (module type "0") get bold names to set them apart from store
        // classes that use the same item layout.
        if ("0".equals(info.getModuleType())) {
            nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        SystemUtils.setTextGradientColor(nameTextView, info.getModuleName());
        return view;
    }

    /**
     * 绑定公告数据
     */
    private void bindPostData() {
        List<IndexPostInfo> postList = indexInfo.getPlatformList();
        // No notices hides the whole notice row; otherwise the marquee is handed the full list.
        if (postList == null || postList.size() <= 0) {
            postLayout.setVisibility(View.GONE);
        } else {
            postLayout.setVisibility(View.VISIBLE);
            marqueePostView.bindPostData(postList);
        }
    }

    /**
     * 绑定广告数据
     */
    private void bindAdvertData() {
        // An empty advert ID or "0" means no advert, and the image is hidden.
        if (TextUtils.isEmpty(indexInfo.getAdvertID()) || "0".equals(indexInfo.getAdvertID())) {
            advertImageView.setVisibility(View.GONE);
        } else {
            advertImageView.setVisibility(View.VISIBLE);
            //设置高度
            LinearLayout.LayoutParams aLP = (LinearLayout.LayoutParams) advertImageView.getLayoutParams();
            // Height is one third of the width left after 15dp side margins; e.g. 1080px at
            // density 3: (1080 − 90) / 3 = 330px.
            aLP.height = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 15) * 2) / 3;

            HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_3_1, indexInfo.getBigImg(), advertImageView);
        }
    }

    private void bindMapData() {
        // 加载地图数据
        if (tencentMap == null) {
            // Map settings are applied only once, when the map object is first fetched: zoom never
            // goes below 17, and rotation and tilt gestures are off.
            tencentMap = mapView.getMap();
            tencentMap.setMinZoomLevel(17);
            tencentMap.getUiSettings().setRotateGesturesEnabled(false);
            tencentMap.getUiSettings().setTiltGesturesEnabled(false);
        }

        if (indexInfo.getStoreList() != null && indexInfo.getStoreList().size() > 0) {
            // The camera centres on the first store's coordinates; unparsable values fall back to
            // 0 through the default passed to getDouble.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(TurnsUtils.getDouble(indexInfo.getStoreList().get(0).getLatitude(), 0),
                    TurnsUtils.getDouble(indexInfo.getStoreList().get(0).getLongitude(), 0)));
            tencentMap.moveCamera(cameraUpdate);
        }

        // Overlays are cleared on every bind, so a reload doesn't stack duplicate markers. Delayed
        // marker tasks of an earlier bind are dropped first.
        if (markerTimer != null) {
            markerTimer.cancel();
        }
        markerTimer = new Timer();
        // Clearing the handler as well as the timer matters because a task already handed to the
        // handler would otherwise still add a marker after the overlays are cleared.
        markerHandler.removeCallbacksAndMessages(null);
        tencentMap.clearAllOverlays();

        for (int i = 0; indexInfo.getStoreList() != null && i < indexInfo.getStoreList().size(); i++) {
            StoreInfo storeInfo = indexInfo.getStoreList().get(i);
            // 把store_include_map_marker布局转换为标记视图
            View markerView = View.inflate(getPageContext(), R.layout.store_include_map_marker, null);
            ImageView mapMarkerImageView = markerView.findViewById(R.id.iv_store_map_marker);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, storeInfo.getStoreClassImg(), mapMarkerImageView);
            int finalI = i;
            // 延迟添加标记，等待图片加载
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // fromView snapshots the view as it looks when the task runs, so an image that
                    // has not finished loading by then shows the default placeholder in the
                    // marker.
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromView(markerView);
                    // 坐标
                    LatLng ll = new LatLng(TurnsUtils.getDouble(storeInfo.getLatitude(), 0),
                            TurnsUtils.getDouble(storeInfo.getLongitude(), 0));
                    // Anchor (0.5, 0.0) places the icon's top centre on the coordinate, so the
                    // marker hangs below the point.
                    MarkerOptions options = new MarkerOptions(ll)
                            .icon(bitmap).flat(false).tag(finalI).anchor(0.5f, 0.0f);
                    // setTag replaces the index tag given in the options with the store ID, and
                    // the click handler below reads the tag back as that String.
                    tencentMap.addMarker(options).setTag(storeInfo.getStoreID());
                    // Each marker task installs a new click listener with the same behaviour, so
                    // the one left after the last task serves all markers.
                    tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
                            intent.putExtra("storeID", (String) marker.getTag());
                            intent.putExtra("mark", "1");
                            intent.putExtra("moduleID", "0");
                            startActivity(intent);
                            // Returning false leaves the map's own marker click handling in place
                            // after the store page is started.
                            return false;
                        }
                    });

                }
            };
            // The delay runs on the timer's thread; the marker is added on the main thread.
            markerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    markerHandler.post(timerTask);
                }
            }, 2000);
        }


        // Any tap on the map background opens the full map page of nearby stores.
        tencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent intent = new Intent(getPageContext(), StoreNearbyMapActivity.class);
                intent.putExtra("mark", "1");
                intent.putExtra("moduleID", "0");
                intent.putExtra("type", "indexmap");
                startActivity(intent);
            }
        });

    }

    /**
     * 绑定直播数据
     */
    private void bindLiveData() {
        final List<LiveInfo> liveInfos = indexInfo.getLiveList();
        if (liveInfos == null || liveInfos.size() <= 0) {
            liveLayout.setVisibility(View.GONE);
            liveRecyclerView.setVisibility(View.GONE);
        } else {
            liveLayout.setVisibility(View.VISIBLE);
            liveRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind; the list is captured so a click can look up
            // the live broadcast ID by position.
            IndexLiveListAdapter adapter = new IndexLiveListAdapter(getPageContext(), liveInfos, new IAdapterViewClickListener() {
                @Override
                public void adapterClickListener(int position, int type, View view) {
                }

                @Override
                public void adapterClickListener(int position, View view) {
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    CommonReqUtils.liveDetails(getPageContext(), liveInfos.get(position).getLiveBroadcastID());
                }
            });
            liveRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 绑定短视频数据
     */
    private void bindVideoData() {
        List<VideoInfo> videoList = indexInfo.getVideoList();
        if (videoList == null || videoList.size() <= 0) {
            videoLayout.setVisibility(View.GONE);
            videoGridView.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            videoGridView.setVisibility(View.VISIBLE);
            // Stored in the field so the "home" watcher from initValue can refresh this adapter
            // when the shared video data changes.
            videoAdapter = new TCVideoListAdapterBackup(getPageContext(), videoList, new IAdapterViewClickListener() {
                @Override
                public void adapterClickListener(int position, int type, View view) {
                }

                @Override
                public void adapterClickListener(int position, View view) {
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    // 跳转视频播放
                    Intent intent = new Intent(getPageContext(), TVideoPlayerActivity.class);
                    // "home" is also the key this fragment registers its video data watcher under
                    // in initValue.
                    intent.putExtra("mark", "home");
                    intent.putExtra("position", position);
                    // The player gets the whole current video list and the tapped position.
                    intent.putExtra("list", (Serializable) indexInfo.getVideoList());
                    startActivity(intent);
                }
            });
            videoGridView.setAdapter(videoAdapter);
        }
    }

    private void initView() {
        // Inflated without a parent and then added to the base class container, so every view
        // field is ready before initValue and initListener run.
        View view = View.inflate(getPageContext(), R.layout.fragment_index, null);
        scrollView = (ScrollView) getViewByID(view, R.id.scrollView);
        mapContainer = (MapContainer) getViewByID(view, R.id.rl_map);
        bannerView = (BannerView) getViewByID(view, R.id.banner_index_advert);
        appointmentLayout = (LinearLayout) getViewByID(view, R.id.ll_index_appointment);
        appointmentTextView = (TextView) getViewByID(view, R.id.tv_index_appointment);
        courseLayout = (LinearLayout) getViewByID(view, R.id.ll_index_course);
        courseTextView = (TextView) getViewByID(view, R.id.tv_index_course);
        activityLayout = (LinearLayout) getViewByID(view, R.id.ll_index_activity);
        activityTextView = (TextView) getViewByID(view, R.id.tv_index_activity);
        signLayout = (LinearLayout) getViewByID(view, R.id.ll_index_sign);
        signTextView = (TextView) getViewByID(view, R.id.tv_index_sign);
        moduleLayout = (LinearLayout) getViewByID(view, R.id.ll_index_module);
        storeClassLayout = (LinearLayout) getViewByID(view, R.id.ll_index_class);
        postLayout = (LinearLayout) getViewByID(view, R.id.ll_index_post);
        marqueePostView = (MarqueePostView) getViewByID(view, R.id.view_index_post);
        advertImageView = (ImageView) getViewByID(view, R.id.iv_index_advert);
        storeTitleTextView = (TextView) getViewByID(view, R.id.tv_index_store_hint);
        storeTextView = (TextView) getViewByID(view, R.id.tv_index_store_list);
        mapView = (MapView) getViewByID(view, R.id.map_index);
        liveLayout = (LinearLayout) getViewByID(view, R.id.ll_index_live);
        liveTitleTextView = (TextView) getViewByID(view, R.id.tv_index_live_hint);
        liveMoreTextView = (TextView) getViewByID(view, R.id.tv_index_live);
        liveRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_index_live);
        videoLayout = (LinearLayout) getViewByID(view, R.id.ll_index_video);
        videoTitleTextView = (TextView) getViewByID(view, R.id.tv_index_video_hint);
        videoMoreTextView = (TextView) getViewByID(view, R.id.tv_index_video);
        videoGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_index_video);
        containerView().addView(view);
    }

    private void initValue() {

        // 设置地图高度
        RelativeLayout.LayoutParams mLP = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // The map is half the screen width tall, e.g. 540px on a 1080px-wide screen.
        mLP.height = HHSoftScreenUtils.screenWidth(getPageContext()) / 2;
        //设置要滑动的scrollView
        mapContainer.setScrollView(scrollView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveRecyclerView.setLayoutManager(layoutManager);
        // Horizontal list with fixed size and nested scrolling off, so vertical drags go to the
        // surrounding ScrollView.
        liveRecyclerView.setHasFixedSize(true);
        liveRecyclerView.setNestedScrollingEnabled(false);

        SystemUtils.setTextGradientColor(appointmentTextView, getString(R.string.index_module_appointment));
        SystemUtils.setTextGradientColor(courseTextView, getString(R.string.index_module_course));
        SystemUtils.setTextGradientColor(activityTextView, getString(R.string.index_module_activity));
        SystemUtils.setTextGradientColor(signTextView, getString(R.string.index_module_sign));
        SystemUtils.setTextGradientColor(storeTitleTextView, getString(R.string.index_nearby_store));
        SystemUtils.setTextGradientColor(storeTextView, getString(R.string.index_store_list));
        SystemUtils.setTextGradientColor(liveTitleTextView, getString(R.string.index_live));
        SystemUtils.setTextGradientColor(liveMoreTextView, getString(R.string.more));
        SystemUtils.setTextGradientColor(videoTitleTextView, getString(R.string.index_hot_video));
        SystemUtils.setTextGradientColor(videoMoreTextView, getString(R.string.more));
        // The watcher reads indexInfo at call time, so it always reflects the most recent
        // successful load.
        VideoDataManagerKit.getInstance().addDataWatcher("home", new IHandleDataWatcher() {
            @Override
            public List<VideoInfo> getVideoList() {
                return indexInfo.getVideoList();
            }

            @Override
            public void notifyDataSetChanged() {
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void loadNextPageData(HHSoftCallBack callBack) {

            }
        });
    }

    private void initListener() {
        // All eight views route to the shared onClick switch, which tells them apart by view ID.
        appointmentLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        advertImageView.setOnClickListener(this);
        storeTextView.setOnClickListener(this);
        liveMoreTextView.setOnClickListener(this);
        videoMoreTextView.setOnClickListener(this);
    }

    private void registerEvent() {
        //EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvent() {
        //EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TIMEvent.TIMMessageUnreadEvent event) {
        if (event != null) {
            // The IM count is kept in the field so later system-count events can add to it; before
            // the first load the system part counts as 0.
            messageUnreadCount = event.getCount();

            int oldUnreadCount = indexInfo != null ? TurnsUtils.getInt(indexInfo.getSysCount(), 0) : 0;
            int total = messageUnreadCount + oldUnreadCount;
            if (total == 0) {
                msgCountTextView.setText("0");
                msgCountTextView.setVisibility(View.GONE);
            } else {
                msgCountTextView.setVisibility(View.VISIBLE);
                msgCountTextView.setText(total + "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.MessageUnreadEvent event) {
        if (event != null) {
            int count = event.getCount();
            if (indexInfo != null) {
                // The new system count is written back into indexInfo so a later IM event adds the
                // current figure; e.g. IM 4 and system 1 shows "5".
                indexInfo.setSysCount(count + "");
            }

            int total = messageUnreadCount + count;
            if (total == 0) {
                msgCountTextView.setText("0");
                msgCountTextView.setVisibility(View.GONE);
            } else {
                msgCountTextView.setVisibility(View.VISIBLE);
                msgCountTextView.setText(total + "");
            }
        }
    }

    //腾讯地图SDK，进行定位=====================================================================================
    private void requestLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // A 1000ms interval at administrative-area level, which is enough to get the city name
        // used below; the listener removes itself on its first callback, so in practice this is
        // one fix.
        request.setInterval(1000).setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        tencentLocationListener = new MyTencentLocationListener();
        //周期定位 系统会根据您设置的request进行定位，定位结果通过listener返回。注意 需要调用 removeUpdates 方法进行定位的关闭。
        tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
        tencentLocationManager.requestLocationUpdates(request, tencentLocationListener, Looper.getMainLooper());
    }

    //定位回调接口
    private class MyTencentLocationListener implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // Updates are removed before the result is checked, so a failed fix is not retried
            // until the next successful load calls requestLocation again.
            tencentLocationManager.removeUpdates(tencentLocationListener);
            //定位状态
            switch (error) {
                case TencentLocation.ERROR_OK:
                    isLocation = true;
                    // Coordinates are saved as strings because onPageLoad reads them back from
                    // preferences as strings.
                    UserInfoUtils.saveLocationInfo(getPageContext(), tencentLocation.getLatitude() + "", tencentLocation.getLongitude() + "");
                    // The map moves to the device position only while no city is chosen; with a
                    // chosen city it stays on the first store returned for that city.
                    if ("0".equals(UserInfoUtils.getCityID(getPageContext()))) {
                        //改变地图定位位置
                        if (tencentMap != null) {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(tencentLocation.getLatitude(),
                                    tencentLocation.getLongitude()));
                            tencentMap.moveCamera(cameraUpdate);
                        }
                    }
                    if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                        getCityID(tencentLocation.getCity());
                    }
                    break;
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

    }


    /**
     * 获取城市ID
     */
    private void getCityID(final String city) {
        // The city name is sent to the server to get its ID, and the reply's "cityID" field is
        // compared with the current one.
        CircleDataManager.getCityID(city, (cityIDCall, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                String newCityID = JsonParse.parseField(response.result, "cityID");
                if (!TextUtils.isEmpty(newCityID)) {
                    // With no city chosen yet, the located city is adopted without asking and the
                    // page reloads; a different ID asks the user first, and an equal ID changes
                    // nothing.
                    if ("0".equals(cityID)) {
                        cityID = newCityID;
                        UserInfoUtils.saveCityID(getPageContext(), cityID);
                        UserInfoUtils.saveCityName(getPageContext(), city);
                        SystemUtils.setTextGradientColor(topViewManager().backTextView(), city);
                        onPageLoad();
                    } else if (!cityID.equals(newCityID)) {
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.location_city_no_same_time),
                                (dialog, action) -> {
                                    // Only the positive action switches city, saves the ID and
                                    // name, updates the title and reloads; other actions leave the
                                    // current city unchanged.
                                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                                        dialog.dismiss();
                                        cityID = newCityID;
                                        UserInfoUtils.saveCityID(getPageContext(), cityID);
                                        UserInfoUtils.saveCityName(getPageContext(), city);
                                        SystemUtils.setTextGradientColor(topViewManager().backTextView(), city);
                                        onPageLoad();
                                    }
                                });
                    }
                }
            }
        }, (cityIDCall, t) -> {
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tencentLocationListener != null) {
            // Stops any location updates still pending, then drops the listener so this block runs
            // once.
            tencentLocationManager.removeUpdates(tencentLocationListener);
            tencentLocationListener = null;
        }
        if (markerTimer != null) {
            markerTimer.cancel();
        }
        // Clears both the timer and posted marker tasks before the map is destroyed, so no task
        // adds a marker to a destroyed map.
        markerHandler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
//腾讯地图SDK，进行定位=====================================================================================

}
