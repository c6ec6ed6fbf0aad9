/*
 * Shows a paged list of nearby stores for one module, with a category grid above it, sort and
 * distance filters, pull-to-refresh and scroll-to-load paging. onPageLoad first fetches the
 * categories (first-level when the moduleID extra is "0", second-level otherwise), appends an
 * "All" entry, then calls loadList. loadList requests one page using the current distance,
 * sortMark and page, and hands the rows to setData through tempStoreInfos. setData either rebuilds
 * storeInfos for page 1 or appends to it, and adds or removes the footer view. The isRefresh and
 * isLoadMore flags are shared by onRefresh, onScrollStateChanged and setData, and keep refresh and
 * paging from starting while either is set; a pick in a sort popup stores its value first and then
 * reloads from page 1 through onRefresh.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.adapter.store.StoreListAdapter;
import com.quataren.xiangtu.adapter.store.StoreSortSecondAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.AppBarListView;
import com.quataren.xiangtu.view.StoreSortNearbyPopupWindow;
import com.quataren.xiangtu.view.StoreSortSmartPopupWindow;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城界面
 *
 */
@SuppressWarnings("deprecation")
public class StoreNearbyListActivityBackup extends HHSoftUIBaseLoadActivity implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Category grid; setData hides it when no categories were loaded, and its click handler
     * indexes storeSortInfos by position, so its adapter must stay built from that same list.
     */
    private HHAtMostGridView gridView;
    private AppBarListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until setData first runs; a first page creates a new StoreListAdapter unless a refresh
     * finds one already set, in which case that adapter is only notified.
     */
    private StoreListAdapter adapter;
    /**
     * Null until a category request returns code 100; a 101 reply leaves it unchanged, so on the
     * first load the grid stays hidden.
     */
    private List<StoreSortInfo> storeSortInfos;
    /**
     * Backing list handed to StoreListAdapter; setData clears, fills or appends to this same
     * object and then notifies the adapter, so swapping the reference without building a new
     * adapter would leave the list showing the old rows.
     */
    private List<StoreListInfo> storeInfos = new ArrayList<>();
    // 搜索
    private TextView searchTextView;
    // 综合
    private TextView complexTextView;
    // 距离由近及远
    private TextView nearbyTextView;
    // 距离由近及远弹窗
    private StoreSortNearbyPopupWindow nearbyPopupWindow;
    // 智能排序
    private TextView smartTextView;
    // 智能排序弹窗
    private StoreSortSmartPopupWindow smartPopupWindow;
    //筛选布局
    private RelativeLayout sortRelativeLayout;
    //下拉滚动处理
    private AppBarLayout appBarLayout;
    // 距离标注
    private String distance = "0";
    // 类别标注
    private String sortMark = "0";
    // 是否在加载
    private boolean isLoadMore = false;
    // 是否正在刷新
    private boolean isRefresh = false;
    // 每页条数
    private int pageSize = 16;
    // 当前页数
    private int page = 1;
    // 已滑动到的可见条目数
    private int mVisibleCount = 0;
    //添加适配器脚标
    private View mFooterView;
    //暂时增加一个商家集合，判断是继续添加数据还是跳出刷新
    private List<StoreListInfo> tempStoreInfos = new ArrayList<>();

    /**
     * Sets up the title bar and map button, builds the views, wires the listeners, then switches
     * the load view to LOADING; the three sort labels are added to textViews only after initView
     * has assigned them, because adding them earlier would store nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            topViewManager().titleTextView().setText(R.string.store_nearby_store);
        } else {
            topViewManager().titleTextView().setText(getIntent().getStringExtra("title"));
        }
        // Takes the title text that one of the two branches above just set, so this call has to
        // follow them.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), topViewManager().titleTextView().getText().toString().trim());
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        //添加地图按钮
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.store_map, 0, 0);
        topViewManager().moreTextView().setGravity(4);
        topViewManager().moreTextView().setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
        topViewManager().moreTextView().setText(R.string.store_map);
        topViewManager().moreTextView().setTextSize(11);
        topViewManager().moreTextView().setIncludeFontPadding(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topViewManager().moreTextView().setLayoutParams(layoutParams);
        topViewManager().moreLayout().setGravity(Gravity.CENTER);
        topViewManager().moreTextView().setOnClickListener(v -> {
            // When this list was opened with type "indexmap", the map button closes this screen
            // instead of starting another StoreNearbyMapActivity; otherwise it passes the mark,
            // moduleID and title extras on to a new map screen.
            if ("indexmap".equals(getIntent().getStringExtra("type"))) {
                finish();
            } else {
                Intent intent = new Intent(getPageContext(), StoreNearbyMapActivity.class);
                intent.putExtra("mark", getIntent().getStringExtra("mark"));
                intent.putExtra("moduleID", getIntent().getStringExtra("moduleID"));
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
            }
        });
        // initTopView and initView must run before initListener, which attaches listeners to the
        // views these two look up.
        initTopView();
        initView();
        initListener();
        textViews.add(complexTextView);
        textViews.add(nearbyTextView);
        textViews.add(smartTextView);
        // 加载状态———加载中
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化顶部搜索
     */
    private void initTopView() {
        // The search TextView found here gets its click listener in initListener and is handled by
        // the tv_store_search case in onClick.
        View topView = View.inflate(getPageContext(), R.layout.store_include_nearby_top_search, null);
        searchTextView = (TextView) topView.findViewById(R.id.tv_store_search);
        topViewManager().topView().addView(topView);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The inflated layout holds the grid, the three sort labels, the sort bar that anchors
        // both popups, the list and the app bar; it joins the base activity's container only after
        // the offset listener is attached.
        View view = View.inflate(getPageContext(), R.layout.store_activity_nearby_list_backup, null);
        gridView = (HHAtMostGridView) view.findViewById(R.id.gv_store_nearby);
        complexTextView = (TextView) view.findViewById(R.id.tv_store_nearby_top_complex);
        nearbyTextView = (TextView) view.findViewById(R.id.tv_store_nearby_top_sort_nearby);
        smartTextView = (TextView) view.findViewById(R.id.tv_store_nearby_top_sort_smart);
        sortRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_store_nearby_sort);
        listView = (AppBarListView) view.findViewById(R.id.lv_store_nearby);
        appBarLayout = view.findViewById(R.id.app_bar_store_nearby);
        refreshLayout = view.findViewById(R.id.srl_store_nearby);
        /***
         * 只有AppBarLayout完全展开时才允许下拉刷新
         */
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout reports 0 when fully expanded and a negative offset once it
                // collapses, for example -80 after the bar scrolls up 80 px, and that turns
                // pull-to-refresh off until the bar is fully open again.
                if (offset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        containerView().addView(view);
    }

    /**
     * Routes the search bar and the three sort labels to onClick, pull-to-refresh to onRefresh and
     * list scrolling to the two scroll callbacks that drive paging.
     */
    private void initListener() {
        searchTextView.setOnClickListener(this);
        complexTextView.setOnClickListener(this);
        nearbyTextView.setOnClickListener(this);
        smartTextView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // StoreClassID "0" is the "All" entry that onPageLoad appends after the loaded
            // categories, so it opens the full category screen; any other entry opens that
            // category's store list with its ID as storeTypeID. Both pass the moduleID extra under
            // the key mark.
            if ("0".equals(storeSortInfos.get(position).getStoreClassID())) {
                // 点击的是全部
                Intent intent = new Intent(getPageContext(), StoreSortActivity.class);
                intent.putExtra("mark", getIntent().getStringExtra("moduleID"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(getPageContext(), StoreSortListActivity.class);
                intent.putExtra("storeTypeID", storeSortInfos.get(position).getStoreClassID());
                intent.putExtra("mark", getIntent().getStringExtra("moduleID"));
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Header views come first in the positions, so with one header and 16 stores,
            // positions 1 to 16 map to storeInfos indexes 0 to 15; a tap outside that range, such
            // as on the footer, only calls onRefreshComplete.
            if (position >= listView.getHeaderViewsCount() && position <= storeInfos.size() - 1 + listView.getHeaderViewsCount()) {
                position = position - listView.getHeaderViewsCount();
                Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
                intent.putExtra("mark", getIntent().getStringExtra("mark"));
                intent.putExtra("storeID", storeInfos.get(position).getStoreID());
                intent.putExtra("moduleID", getIntent().getStringExtra("moduleID"));
                startActivity(intent);
            } else {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * onScrollStateChanged calls this for every later page, so each page request is preceded by a
     * new category request. loadList is reached only from the 100 and 101 replies; any other code
     * or a network failure marks the page FAILED without requesting stores. The moduleID extra
     * must be present, since equals is called on it directly.
     */
    @Override
    protected void onPageLoad() {
        // 加载商家分类
        // 一级分类
        if (getIntent().getStringExtra("moduleID").equals("0")) {
            addRequestCallToMap("storeSort", StoreDataManager.storeSort("1", (call, response) -> {
                if (100 == response.code) {
                    // Code 100 carries the category list; an "All" entry with ID "0" is appended
                    // so it shows last in the grid, and the gridView click handler depends on that
                    // ID.
                    storeSortInfos = (List<StoreSortInfo>) response.object;
                    StoreSortInfo storeSortInfo = new StoreSortInfo();
                    storeSortInfo.setStoreClassName(getString(R.string.all));
                    storeSortInfo.setStoreClassID("0");
                    storeSortInfos.add(storeSortInfo);
                    // 加载列表
                    loadList(false);
                } else if (101 == response.code) {
                    // 加载列表
                    loadList(false);
                } else {
                    // 加载状态———失败
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, t) -> {
                // 加载状态———失败
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }));
        } else {
            // 二级分类
            addRequestCallToMap("storeType", StoreDataManager.storeType("1", getIntent().getStringExtra("moduleID"), (call, response) -> {
                if (100 == response.code) {
                    // Same handling as the branch above; only the request differs, and it also
                    // takes the moduleID extra.
                    storeSortInfos = (List<StoreSortInfo>) response.object;
                    StoreSortInfo storeSortInfo = new StoreSortInfo();
                    storeSortInfo.setStoreClassName(getString(R.string.all));
                    storeSortInfo.setStoreClassID("0");
                    storeSortInfos.add(storeSortInfo);
                    // 加载列表
                    loadList(false);
                } else if (101 == response.code) {
                    // 加载列表
                    loadList(false);
                } else {
                    // 加载状态———失败
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, t) -> {
                // 加载状态———失败
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }));
        }
    }

    /**
     * Requests the current page with the stored distance and sortMark, the user's longitude and
     * latitude, and pageSize. isShow only decides whether a blocking progress dialog is shown, and
     * both the reply callback and the failure callback dismiss it again.
     */
    private void loadList(final boolean isShow) {
        if (isShow) {
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        }
        addRequestCallToMap("storeList", StoreDataManager.storeList(distance, sortMark, getIntent().getStringExtra("moduleID"), UserInfoUtils.getLng(getPageContext()), UserInfoUtils.getLat(getPageContext()), "0", page + "", pageSize + "", "", ((call, response) -> {
            if (isShow) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
            }
            if (100 == response.code) {
                // Code 100 copies the page into tempStoreInfos in place of the previous page, so
                // setData and the scroll listener see only the rows just fetched.
                tempStoreInfos.clear();
                tempStoreInfos.addAll((List<StoreListInfo>) response.object);
                //若是刷新则关闭刷新动画
                if (isRefresh && refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // 设置数据
                setData();
                // 加载状态———成功
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                // Code 101 counts as an empty page: tempStoreInfos is emptied and setData takes
                // its size-0 branch, which on page 1 shows an empty list and on later pages shows
                // a no-data toast.
                tempStoreInfos.clear();
                //若是刷新则关闭刷新动画
                if (isRefresh && refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // 设置数据
                setData();
                // 加载状态———成功
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                // 加载状态———失败
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }), (call, t) -> {
            if (isShow) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
            }
            // 加载状态———失败
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The grid adapter is rebuilt on every call, later pages included, from whatever
        // storeSortInfos holds at that moment.
        if (storeSortInfos != null && storeSortInfos.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new StoreSortSecondAdapter(getPageContext(), storeSortInfos));
        } else {
            gridView.setVisibility(View.GONE);
        }
        // The page just fetched is in its own list (tempStoreInfos), because storeInfos, the list
        // the adapter shows, is rebuilt or appended below, and the scroll listener later checks
        // the page's size to decide whether another page exists.
        //判断是否需要移除底部，如果当前数据不等于每页条数则需要移除
        if (tempStoreInfos == null || tempStoreInfos.size() != pageSize) {
            // A page shorter than pageSize, for example 9 rows out of 16, means no more pages
            // follow, so the loading footer added for a full first page is taken off.
            if (mFooterView != null) {
                listView.removeFooterView(mFooterView);
                adapter.notifyDataSetChanged();
            }
        }
        //数据处理的
        if (tempStoreInfos == null) {
            page = 1;
            // 加载状态———失败（网络异常）
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        } else if (tempStoreInfos.size() == 0) {
            // An empty first page clears the shown rows and sets a new adapter over the empty
            // list; an empty later page keeps the existing rows and only shows a toast.
            if (page == 1) {
                if (storeInfos == null) {
                    // 实例化一个集合
                    storeInfos = new ArrayList<>();
                } else {
                    // 清空集合
                    storeInfos.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // 加载状态——成功
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                adapter = new StoreListAdapter(getPageContext(), storeInfos);
                listView.setAdapter(adapter);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_data);
            }
        } else {
            // A non-empty first page, from the first load or a refresh, replaces all shown rows.
            if (page == 1) {
                // 清空集合
                if (storeInfos != null && storeInfos.size() > 0) {
                    storeInfos.clear();
                }
                // 添加进集合
                HHSoftLogUtils.i("chen", "temp======" + tempStoreInfos.size());
                storeInfos.addAll(tempStoreInfos);
                HHSoftLogUtils.i("chen", "cardinfossize===" + storeInfos.size());
                // During a refresh with an adapter already set, that adapter is only notified
                // because it already holds storeInfos; otherwise, as on the first load, a new
                // adapter is built and set.
                if (adapter != null && isRefresh) {
                    // 刷新适配器
                    adapter.notifyDataSetChanged();
                } else {
                    // 加载状态——成功
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    HHSoftLogUtils.i("chen", "card===" + storeInfos.size());
                    adapter = new StoreListAdapter(getPageContext(), storeInfos);
                    listView.setAdapter(adapter);
                }
                //如果数据数量和设置的每页数据一样就添加脚标
                if (tempStoreInfos.size() == pageSize && listView.getFooterViewsCount() == 0) {
                    // Only a full first page, for example exactly 16 rows, gets the footer, and
                    // the footer-count check keeps later refreshes from adding a second one.
                    mFooterView = LayoutInflater.from(getPageContext()).inflate(R.layout.hhsoft_include_refresh_list_footer, listView, false);
                    listView.addFooterView(mFooterView);
                }
            } else {
                // 把数据添加进去
                storeInfos.addAll(tempStoreInfos);
                // 刷新适配器
                adapter.notifyDataSetChanged();
            }
        }
        // Both flags are cleared only here, after the rows are applied, so onRefresh and
        // onScrollStateChanged stay blocked until the data of a request has been handled.
        isLoadMore = false;
        isRefresh = false;
    }

    /**
     * The complex label resets sortMark to "0" but keeps the distance already chosen, then
     * reloads; the nearby and smart labels only open their popups, and the reload happens once an
     * option is chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 搜索
            case R.id.tv_store_search:
                // An empty or missing moduleID is sent to the search screen as "0".
                String moduleID = getIntent().getStringExtra("moduleID");
                if (TextUtils.isEmpty(moduleID)) {
                    moduleID = "0";
                }
                Intent searchIntent = new Intent(getPageContext(), SearchActivity.class);
                searchIntent.putExtra("moduleID", moduleID);
                searchIntent.putExtra("type", "5");
                startActivity(searchIntent);
                break;
            // 综合排序
            case R.id.tv_store_nearby_top_complex:
                sortTextView(0, false);
                sortMark = "0";
                filter();
                break;
            // 距离由近及远
            case R.id.tv_store_nearby_top_sort_nearby:
                showNearbyPopupWindow();
                break;
            // 智能排序
            case R.id.tv_store_nearby_top_sort_smart:
                showSmartPopupWindow();
                break;
        }
    }

    /**
     * 过滤
     */
    private void filter() {
        // Reloads through onRefresh, so a sort change made while a refresh or page load is running
        // only stores the new value; its request is skipped and the next load uses the value.
        onRefresh();
    }


    /**
     * The popup is built once and reused. Its callback receives a String array whose index 0 is
     * the label shown on nearbyTextView and whose index 1 is the value stored in distance, then
     * reloads from page 1.
     */
    private void showNearbyPopupWindow() {
        if (nearbyPopupWindow == null) {
            nearbyPopupWindow = new StoreSortNearbyPopupWindow(getPageContext(), new HHSoftCallBack() {
                @Override
                public void callBack(Object object) {
                    String[] strings = (String[]) object;
                    distance = strings[1];
                    nearbyTextView.setText(strings[0]);
                    sortTextView(1, false);
                    nearbyPopupWindow.dismiss();
                    filter();
                }
            }, getIntent().getStringExtra("moduleID"));
        }
        // The dismiss listener is set again on every open; it restores the closed styling for
        // index 1 whether the popup closes after a choice or from a tap outside it.
        nearbyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortTextView(1, false);
            }
        });
        // Only while the popup is not showing does the label switch to its open styling and the
        // popup drop below the sort bar.
        if (!nearbyPopupWindow.isShowing()) {
            sortTextView(1, true);
            nearbyPopupWindow.showAsDropDown(sortRelativeLayout);
        }
    }

    /**
     * Same pattern as the nearby popup, using index 2, and the chosen value goes to sortMark
     * instead of distance.
     */
    private void showSmartPopupWindow() {
        if (smartPopupWindow == null) {
            smartPopupWindow = new StoreSortSmartPopupWindow(getPageContext(), new HHSoftCallBack() {
                @Override
                public void callBack(Object object) {
                    String[] strings = (String[]) object;
                    sortMark = strings[1];
                    smartTextView.setText(strings[0]);
                    sortTextView(2, false);
                    smartPopupWindow.dismiss();
                    filter();
                }
            });
        }
        smartPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortTextView(2, false);
            }
        });
        if (!smartPopupWindow.isShowing()) {
            sortTextView(2, true);
            smartPopupWindow.showAsDropDown(sortRelativeLayout);
        }
    }

    /**
     * Indexes 0, 1 and 2 hold the complex, nearby and smart labels in the order onCreate adds
     * them, which matches the index values passed to sortTextView.
     */
    List<TextView> textViews = new ArrayList<>();

    /**
     * 设置排序按钮的选中状态
     *
     * @param index  脚标
     * @param isShow 是否显示
     */
    private void sortTextView(int index, boolean isShow) {
        // Only the label at index turns black; the others turn gray and lose their bottom
        // drawable. Index 0 has no arrow, so it gets only a bottom drawable; indexes 1 and 2 keep
        // an end arrow, and with isShow true they use the arrow_down_gray_up arrow and the white
        // bottom drawable while their popup is open.
        for (int i = 0; i < textViews.size(); i++) {
            if (index == i) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_black));
                if (index == 0) {
                    textViews.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, isShow ? R.drawable.shape_rb_db_white : R.drawable.shape_rb_db_black);
                } else {
                    textViews.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isShow ? R.drawable.store_list_arrow_down_gray_up : R.drawable.store_list_arrow_down_gray, isShow ? R.drawable.shape_rb_db_white : R.drawable.shape_rb_db_black);
                }
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                if (i == 0) {
                    textViews.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    textViews.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.store_list_arrow_down_gray, 0);
                }
            }
        }
    }

    /**
     * The size check comes before adapter.getCount(), which matters because adapter is null until
     * setData first runs, and tempStoreInfos is still empty at that point.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging only fires when no refresh or page load is running, the last page came back full (exactly
        // pageSize rows, e.g. 16), and the last visible row index, minus header and footer,
        // reaches the adapter's item count, so a short page ends paging.
        if (!isRefresh && !isLoadMore && tempStoreInfos.size() == pageSize && mVisibleCount == adapter.getCount()) {
            // 停止状态
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // isLoadMore is set before page advances, so further idle events cannot start a
                // second request; for example page goes from 1 to 2, onPageLoad reloads the
                // categories and then requests page 2, and setData appends it.
                isLoadMore = true;
                page++;
                onPageLoad();
            }
        }
    }

    /**
     * Hands the first visible position to AppBarListView and turns the visible range into a row
     * count: with firstVisibleItem 10, 7 visible, 1 footer and 0 headers, mVisibleCount is 10 + 7
     * - 1 - 0 = 16, which equals a 16-row adapter count and lets onScrollStateChanged load the
     * next page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        mVisibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
        if (listView != null && listView.getChildCount() > 0) {
            boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
            if (firstItemVisible && topOfFirstItemVisible) {
            } else if (!firstItemVisible || !topOfFirstItemVisible) {
            }
        }
    }


    /**
     * Pull-to-refresh and filter both call this. Otherwise it marks a refresh, shows the spinner
     * itself (needed when it comes from filter rather than a pull), resets page to 1 and loads
     * without a dialog; the categories are not requested again on this path.
     */
    @Override
    public void onRefresh() {
        // 正在刷新或加载更多时不再重复请求
        if (isRefresh || isLoadMore) {
            refreshLayout.setRefreshing(false);
            return;
        }
        isRefresh = true;
        refreshLayout.setRefreshing(true);
        page = 1;
        loadList(false);
    }
}
