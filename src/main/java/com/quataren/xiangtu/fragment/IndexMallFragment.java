/*
 * Builds the mall home page as a fragment. onCreate sets up the gradient header, the scrolling
 * body and the click listeners, then sets the load state to LOADING. onPageLoad asks
 * MallDataManager for the mall index of the current user, stores the result in info, and setData
 * fills each section from it. Sections are the banner, the platform advert, up to two discount and
 * two group-buy goods, up to four brands, a horizontal new-goods strip and a two-column
 * recommended list. Click handlers read info when they fire. A floating cart button is added on
 * every load outcome, and after the first successful bind onResume refreshes its badge.
 */
package com.quataren.xiangtu.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.mall.MallBrandListActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessPlatformClassActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsClassListActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsListActivity;
import com.quataren.xiangtu.activity.mall.MallImmediateServiceActivity;
import com.quataren.xiangtu.activity.mall.MallTimeLimitGoodsListActivity;
import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsAdapter;
import com.quataren.xiangtu.adapter.mall.MallIndexNewGoodsAdapter;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.viewmodel.MallIndexInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertClickListener;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/** 首页-商城 */
public class IndexMallFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {
	/** 搜索 */
	private TextView searchTextView;
	/** 分类 */
	private LinearLayout classLinearLayout;
	/** 分类-文字 */
	private TextView classTextView;
	/** 轮播广告 */
	private FrameLayout bannerFrameLayout;
	/**
	 * Sits inside bannerFrameLayout; bindAdvertBannerData sizes it to screen width minus 26dp,
	 * with a height of one third of that width.
	 */
	private BannerView bannerView;
	/** 即时配送 */
	private LinearLayout immediateServiceLinearLayout;
	/** 自营 */
	private LinearLayout selfSupportLinearLayout;
	/** 优惠拼团 */
	private LinearLayout discountGroupLinearLayout;
	/** 优惠拼团-限时折扣 */
	private LinearLayout timeLimitedDiscountLinearLayout;
	/**
	 * Header of the discount strip; a click opens the full time-limited list. The item views
	 * themselves go into timeLimitedDiscountLinearLayout.
	 */
	private TextView timeLimitedDiscountTextView;
	/** 优惠拼团-拼团商品 */
	private LinearLayout makeGroupGoodsLinearLayout;
	private TextView makeGroupGoodsTextView;
	/** 品牌 */
	private LinearLayout brandLinearLayout, brandZoneLinearLayout;
	private TextView brandZoneTextView;
	/** 新品上架 */
	private LinearLayout newGoodsLinearLayout;
	private TextView newGoodsTextView, newGoodsMoreTextView;
	/**
	 * Given a horizontal LinearLayoutManager in setData each time new goods are bound.
	 */
	private RecyclerView recyclerView;
	/** 热门推荐 */
	private LinearLayout hotGoodsLinearLayout;
	private TextView hotGoodsTextView, hotGoodsMoreTextView;
	/**
	 * Filled through HHMultiItemRowListAdapter, which wraps MallGoodsAdapter with 2 and a 5dp
	 * value as arguments.
	 */
	private HHAtMostListView listView;
	/** 商城返回的信息 */
	private MallIndexInfo info;
	/** 是否已加载过数据 */
	private boolean isFirst = false;
	/** 购物车 */
	private View shoppingView;
	/**
	 * Badge on the floating cart button. It is hidden for a count of zero or less and on every
	 * failed load, and shows "99+" above 99.
	 */
	private TextView shoppingCarCountTextView;
	/** 平台广告 */
	private ImageView advertImageView;

	/**
	 * Steps run in a fixed order: layout sizing, header views, body views, then listeners.
	 * initListener dereferences fields that only initTopView and initView assign.
	 */
	@Override
	protected void onCreate() {
		// The header is 140dp tall and carries the gradient background that the body later
		// overlaps.
		topViewManager().topView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 140);
		topViewManager().topView().setBackgroundResource(R.drawable.index_shape_top_bg);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView().getLayoutParams();
		// The negative margin pulls the body up by 92dp, so only the top 48dp of the 140dp header
		// stays uncovered (140 - 92 = 48).
		params.topMargin = HHSoftDensityUtils.dip2px(getPageContext(), -92);
		// Body height is screen height minus the same 48dp, so header strip plus body fill the
		// screen, e.g. a 2000px screen at density 3 gives 2000 - 144 = 1856px.
		params.height = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 48);
		contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		initTopView();
		initView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/** 添加购物车按钮 */
	private void initShoppingCarView() {
		// The first call inflates the button and attaches it with its gravity and margins. Later
		// calls only move the existing view to the end of the container.
		if (null == shoppingView) {
			shoppingView = View.inflate(getPageContext(), R.layout.mall_index_shaopping_car, null);
			shoppingCarCountTextView = (TextView) shoppingView.findViewById(R.id.tv_mall_index_shopping_car_count);
			// A user who is not logged in goes to the login page instead of the cart.
			shoppingView.setOnClickListener((v) -> {
				// 跳转到购物车
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				} else {
					startActivity(new Intent(getPageContext(), ShoppingCartActivity.class));
				}
			});
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Pinned to the bottom-right corner of containerView, above the page content.
			layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
			// Bottom margin is 7 x 5dp + 82dp, i.e. 117dp; right margin is 3 x 5dp = 15dp.
			layoutParams.bottomMargin = margin * 7 + HHSoftDensityUtils.dip2px(getPageContext(), 82);
			layoutParams.rightMargin = margin * 3;
			containerView().addView(shoppingView, layoutParams);
		} else {
			// Android refuses to add a view that already has a parent, so the button must be
			// detached before it is re-added.
			if (-1 != containerView().indexOfChild(shoppingView)) {
				containerView().removeView(shoppingView);
			}
			// Added without new params, the view keeps the FrameLayout params it had. Being the
			// last child, it draws on top of the body again.
			containerView().addView(shoppingView);
		}
	}

	/** 初始化头布局 */
	private void initTopView() {
		// Clears whatever the top bar already held, so only the mall header layout is shown.
		topViewManager().topView().removeAllViews();
		View topView = View.inflate(getPageContext(), R.layout.mall_index_top, null);
		topViewManager().topView().addView(topView);

		searchTextView = (TextView) getViewByID(topView, R.id.tv_mall_index_search);
		classLinearLayout = (LinearLayout) getViewByID(topView, R.id.ll_mall_index_class);
		classTextView = (TextView) getViewByID(topView, R.id.tv_mall_index_class);
	}

	/**
	 * Inflates the body into containerView and caches every section view that setData and
	 * initListener use. The titles get gradient text colouring here, once, not per load.
	 */
	private void initView() {
		View mainView = View.inflate(getPageContext(), R.layout.fragment_mall_index, null);
		containerView().addView(mainView);
		bannerFrameLayout = (FrameLayout) getViewByID(mainView, R.id.fl_mall_index_banner);
		bannerView = (BannerView) getViewByID(mainView, R.id.banner_shopping_advert);
		immediateServiceLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_immediate_service);
		selfSupportLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_self_support);
		discountGroupLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_discount_group);
		timeLimitedDiscountLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_time_limited_discount);
		timeLimitedDiscountTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_time_limited_discount);
		makeGroupGoodsLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_make_group_goods);
		makeGroupGoodsTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_make_group_goods);
		brandLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_brand);
		brandZoneLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_brand_zone);
		brandZoneTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_brand_zone);
		newGoodsLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_new_goods);
		newGoodsTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_new_goods_shelf);
		SystemUtils.setTextGradientColor(newGoodsTextView, getString(R.string.mall_new_goods_shelf));
		newGoodsMoreTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_new_goods_more);
		SystemUtils.setTextGradientColor(newGoodsMoreTextView, getString(R.string.more));
		recyclerView = (RecyclerView) getViewByID(mainView, R.id.rv_mall_index_new_goods);
		hotGoodsLinearLayout = (LinearLayout) getViewByID(mainView, R.id.ll_mall_index_hot_goods);
		hotGoodsMoreTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_hot_goods);
		SystemUtils.setTextGradientColor(hotGoodsMoreTextView, getString(R.string.more));
		hotGoodsTextView = (TextView) getViewByID(mainView, R.id.tv_mall_index_hot_recommend);
		SystemUtils.setTextGradientColor(hotGoodsTextView, getString(R.string.mall_hot_recommend));
		listView = (HHAtMostListView) getViewByID(mainView, R.id.lv_mall_goods);
		advertImageView = (ImageView) getViewByID(mainView, R.id.iv_index_mall_advert);
	}

	/**
	 * Every registered view goes through the id switch in onClick. Section containers such as
	 * brandLinearLayout and discountGroupLinearLayout get no listener.
	 */
	private void initListener() {
		searchTextView.setOnClickListener(this);
		classLinearLayout.setOnClickListener(this);
		immediateServiceLinearLayout.setOnClickListener(this);
		selfSupportLinearLayout.setOnClickListener(this);
		timeLimitedDiscountTextView.setOnClickListener(this);
		makeGroupGoodsTextView.setOnClickListener(this);
		brandZoneTextView.setOnClickListener(this);
		newGoodsMoreTextView.setOnClickListener(this);
		hotGoodsMoreTextView.setOnClickListener(this);
		advertImageView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// Response code 100 binds the data and shows SUCCESS, 101 shows NODATA, and any other code
		// or a transport failure shows FAILED.
		MallDataManager.getMallIndex(UserInfoUtils.getUserID(getPageContext()),
				(call, response) -> {
					if (100 == response.code) {
						// Replaces the shared info. Lambdas created in setData and onClick read
						// this field when they run, not when they were built.
						info = (MallIndexInfo) response.object;
						// 设置数据
						setData();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if (101 == response.code) {
						// Even with no data the cart button is attached so the cart stays
						// reachable, with its badge hidden because no count is known.
						initShoppingCarView();
						shoppingCarCountTextView.setVisibility(View.GONE);
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						initShoppingCarView();
						shoppingCarCountTextView.setVisibility(View.GONE);
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				},
				(call, t) -> {
					initShoppingCarView();
					shoppingCarCountTextView.setVisibility(View.GONE);
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				});

	}

	/**
	 * Rebuilds every section from info. Dynamic rows are cleared first, so a repeated load
	 * replaces items instead of appending them.
	 */
	private void setData() {
		bindAdvert();
		bindAdvertBannerData(info.getAdvertList());
		// Setting this flag enables the cart-count refresh in onResume.
		isFirst = true;
		initShoppingCarView();
		// Cart count from info, with 0 passed as the fallback argument. For example, 0 hides the
		// badge, 37 shows "37" and 150 shows "99+".
		int num = TurnsUtils.getInt(info.getCartNum(), 0);
		if (num <= 0) {
			shoppingCarCountTextView.setVisibility(View.GONE);
		} else if (99 >= num) {
			shoppingCarCountTextView.setVisibility(View.VISIBLE);
			shoppingCarCountTextView.setText(num + "");
		} else {
			shoppingCarCountTextView.setVisibility(View.VISIBLE);
			shoppingCarCountTextView.setText("99+");
		}
		// 优惠拼团
		if (null == info.getDiscountGoodsList() || null == info.getGroupGoodsList()) {
			discountGroupLinearLayout.setVisibility(View.GONE);
		} else if (0 == info.getDiscountGoodsList().size() && 0 == info.getGroupGoodsList().size()) {
			// 不显示
			discountGroupLinearLayout.setVisibility(View.GONE);
		} else {
			discountGroupLinearLayout.setVisibility(View.VISIBLE);
			// The rows are rebuilt from scratch on each bind; without this, reloads would
			// duplicate items.
			timeLimitedDiscountLinearLayout.removeAllViews();
			// 限时折扣
			for (int i = 0; i < info.getDiscountGoodsList().size(); i++) {
				// At most two discount items are shown; the header click leads to the full list.
				if (2 == i) {
					break;
				}
				LinearLayout item = (LinearLayout) View.inflate(getPageContext(), R.layout.mall_index_make_group_goods,
						null);
				// The view is added before its params are read. An item inflated with a null root
				// has no params until addView gives it default LinearLayout params, which the cast
				// below relies on.
				timeLimitedDiscountLinearLayout.addView(item);
				// An effectively final copy of i that the click lambda can capture.
				int position = i;
				item.setOnClickListener((view) -> {
					Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
					intent.putExtra("goodsID", info.getDiscountGoodsList().get(position).getGoodsID());
					startActivity(intent);
				});
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
				int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 26);
				// Each item is a quarter of (screen width - 26dp). For example, 1080px at density
				// 3 gives (1080 - 78) / 4 = 250px.
				layoutParams.width = (HHSoftScreenUtils.screenWidth(getPageContext()) - marginSize) / 4;
				TextView numTextView = (TextView) getViewByID(item, R.id.tv_mall_index_make_group_num);
				ImageView imageView = (ImageView) getViewByID(item, R.id.iv_mall_index_make_group);
				TextView priceTextView = (TextView) getViewByID(item, R.id.tv_mall_index_make_group_price);
				// INVISIBLE, not GONE, so the item keeps the space used by the group-buy count
				// line.
				numTextView.setVisibility(View.INVISIBLE);
				HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
						info.getDiscountGoodsList().get(i).getGoodsImg(), imageView);
				priceTextView.setText(getString(R.string.rmb_unit) + info.getDiscountGoodsList().get(i).getMemberPrice());
			}
			// 拼团商品
			makeGroupGoodsLinearLayout.removeAllViews();
			for (int i = 0; i < info.getGroupGoodsList().size(); i++) {
				if (2 == i) {
					break;
				}
				LinearLayout item = (LinearLayout) View.inflate(getPageContext(), R.layout.mall_index_make_group_goods,
						null);
				makeGroupGoodsLinearLayout.addView(item);
				int position = i;
				item.setOnClickListener((view) -> {
					Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
					intent.putExtra("goodsID", info.getGroupGoodsList().get(position).getGoodsID());
					startActivity(intent);
				});
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
				int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 26);
				layoutParams.width = (HHSoftScreenUtils.screenWidth(getPageContext()) - marginSize) / 4;
				TextView numTextView = (TextView) getViewByID(item, R.id.tv_mall_index_make_group_num);
				ImageView imageView = (ImageView) getViewByID(item, R.id.iv_mall_index_make_group);
				TextView priceTextView = (TextView) getViewByID(item, R.id.tv_mall_index_make_group_price);
				// Group-buy items show their group size followed by the mall_make_num_group text.
				numTextView.setVisibility(View.VISIBLE);
				numTextView.setText(info.getGroupGoodsList().get(i).getGroupBuyNum() + getString(R.string.mall_make_num_group));
				HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
						info.getGroupGoodsList().get(i).getGoodsImg(), imageView);
				SpannableString spannableString = new SpannableString(
						getString(R.string.rmb_unit) + info.getGroupGoodsList().get(i).getGroupBuyPrice());
				// Only the first character, the unit from rmb_unit, is shrunk to 9sp; the price
				// after it keeps the TextView's size.
				spannableString.setSpan(
						new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 9)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceTextView.setText(spannableString);
			}
		}
		// 品牌专区
		if (null != info.getBrandList() && info.getBrandList().size() > 0) {
			brandLinearLayout.setVisibility(View.VISIBLE);
			brandZoneLinearLayout.removeAllViews();
			for (int i = 0; i < info.getBrandList().size(); i++) {
				// At most four brands are shown; the brand-zone header opens the full brand list.
				if (4 == i) {
					break;
				}
				LinearLayout item = (LinearLayout) View.inflate(getPageContext(), R.layout.mall_index_make_group_goods,
						null);
				brandZoneLinearLayout.addView(item);
				int position = i;
				// A brand opens the goods class list with type 0, the brand name as title and the
				// brand ID.
				item.setOnClickListener((view) -> {
					Intent intent = new Intent(getPageContext(), MallGoodsClassListActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("title", info.getBrandList().get(position).getBrandName());
					intent.putExtra("brandID", info.getBrandList().get(position).getBrandID());
					startActivity(intent);
				});
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
				int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 26);
				layoutParams.width = (HHSoftScreenUtils.screenWidth(getPageContext()) - marginSize) / 4;
				TextView numTextView = (TextView) getViewByID(item, R.id.tv_mall_index_make_group_num);
				ImageView imageView = (ImageView) getViewByID(item, R.id.iv_mall_index_make_group);
				TextView priceTextView = (TextView) getViewByID(item, R.id.tv_mall_index_make_group_price);
				// GONE, so brand items drop the count line entirely, unlike discount items.
				numTextView.setVisibility(View.GONE);
				// Brands use a circular image with a circular placeholder; goods use the plain
				// placeholder.
				HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
						info.getBrandList().get(i).getBrandImg(), imageView);
				priceTextView.setText(info.getBrandList().get(i).getBrandName());
			}
		} else {
			brandLinearLayout.setVisibility(View.GONE);
		}
		// 新品上架
		if (null != info.getNewGoodsList() && info.getNewGoodsList().size() > 0) {
			newGoodsLinearLayout.setVisibility(View.VISIBLE);
			// A new horizontal layout manager and adapter are attached on every bind, replacing
			// any previous ones.
			LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
			layoutManager.setOrientation(RecyclerView.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(true);
			// Scrolling inside the strip is not dispatched as nested scrolling to an enclosing
			// scrolling parent.
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setAdapter(new MallIndexNewGoodsAdapter(getPageContext(), info.getNewGoodsList(),
					new IAdapterViewClickListener() {
						@Override
						public void adapterClickListener(int position, View v) {
							// The adapter position is used directly as an index into info's
							// new-goods list.
							Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
							intent.putExtra("goodsID", info.getNewGoodsList().get(position).getGoodsID());
							startActivity(intent);
						}

						@Override
						public void adapterClickListener(int position, int type, View v) {
						}
					}));
		} else {
			newGoodsLinearLayout.setVisibility(View.GONE);
		}
		// 热门推荐
		if (null != info.getRecommendGoodsList() && info.getRecommendGoodsList().size() > 0) {
			hotGoodsLinearLayout.setVisibility(View.VISIBLE);
			MallGoodsAdapter adapter = new MallGoodsAdapter(getPageContext(), info.getRecommendGoodsList());
			// The row adapter reports a position that this listener uses directly as an index into
			// the recommend list.
			listView.setAdapter(new HHMultiItemRowListAdapter(getPageContext(),
					adapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 5),
					(parent, v, position, id) -> {
						Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
						intent.putExtra("goodsID", info.getRecommendGoodsList().get(position).getGoodsID());
						startActivity(intent);
					}));
		} else {
			hotGoodsLinearLayout.setVisibility(View.GONE);
		}
	}

	/** 绑定广告 */
	private void bindAdvert() {
		// Only the first advert space entry is shown, and the image is hidden when the list is
		// null or empty.
		if (null != info.getAdvertSpaceList() && info.getAdvertSpaceList().size() > 0) {
			advertImageView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams advertParams = (LinearLayout.LayoutParams) advertImageView.getLayoutParams();
			// Height is one third of (screen width - 30dp), matching the 3:1 placeholder. For
			// example, 1080px at density 3 gives (1080 - 90) / 3 = 330px.
			advertParams.height = (HHSoftScreenUtils.screenWidth(getPageContext())
					- HHSoftDensityUtils.dip2px(getPageContext(), 15) * 2) / 3;
			HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_3_1,
					info.getAdvertSpaceList().get(0).getBigImg(), advertImageView);
		} else {
			advertImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The "type" extras are strings, not ints: the goods list takes "0"
		// for group buy, "1" for new and "2" for hot.
		switch (v.getId()) {
			case R.id.tv_mall_index_search:
				// 搜索
				Intent intent = new Intent(getPageContext(), SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.ll_mall_index_immediate_service:
				// 即时配送
				startActivity(new Intent(getPageContext(), MallImmediateServiceActivity.class));
				break;
			case R.id.ll_mall_index_class:
				// 分类
				Intent classIntent = new Intent(getPageContext(), MallBusinessPlatformClassActivity.class);
				classIntent.putExtra("type", "0");
				startActivity(classIntent);
				break;
			case R.id.ll_mall_index_self_support:
				// 自营商店
				Intent selfIntent = new Intent(getPageContext(), MallBusinessShopActivity.class);
				// Business ID "0" is what this page passes to the shop screen for the
				// self-operated store entry.
				selfIntent.putExtra("businessID", "0");
				startActivity(selfIntent);
				break;
			case R.id.tv_mall_index_time_limited_discount:
				// 限时折扣
				startActivity(new Intent(getPageContext(), MallTimeLimitGoodsListActivity.class));
				break;
			case R.id.tv_mall_index_make_group_goods:
				// 拼团商品
			{
				Intent packetIntent = new Intent(getPageContext(), MallGoodsListActivity.class);
				packetIntent.putExtra("type", "0");
				startActivity(packetIntent);
				break;
			}
			case R.id.tv_mall_index_brand_zone:
				Intent brandIntent = new Intent(getPageContext(), MallBrandListActivity.class);
				startActivity(brandIntent);
				break;
			case R.id.tv_mall_index_new_goods_more:
				// 更多新品
			{
				Intent newIntent = new Intent(getPageContext(), MallGoodsListActivity.class);
				newIntent.putExtra("type", "1");
				startActivity(newIntent);
				break;
			}
			case R.id.tv_mall_index_hot_goods:
				// 更多热门
			{
				Intent hotIntent = new Intent(getPageContext(), MallGoodsListActivity.class);
				hotIntent.putExtra("type", "2");
				startActivity(hotIntent);
				break;
			}
			case R.id.iv_index_mall_advert:
				// 商城广告
				CommonUtils.advertJump(getPageContext(), info.getAdvertSpaceList().get(0));
				break;
			default:
				break;
		}
	}

	/** 绑定轮播广告的数据 */
	private void bindAdvertBannerData(List<AdvertInfo> list) {
		// The banner area is hidden when there is nothing to show.
		if (null == list || 0 == list.size()) {
			bannerFrameLayout.setVisibility(View.GONE);
		} else {
			// Banner width is screen width minus 26dp, and its height is a third of that, giving a
			// 3:1 banner.
			int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 26);
			int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
			screenWidth -= marginSize;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
			params.width = screenWidth;
			params.height = screenWidth / 3;
			if (null == list) {
				list = new ArrayList<>();
			}
			if (0 == list.size()) {
				// 没有数据时添加一个占位广告
				AdvertInfo info = new AdvertInfo();
				info.setKeyID("-1");
				info.setBigImg("");
				info.setLinkUrl("");
				list.add(info);
			}
			bannerView.setIndicatorVisible(true);
			bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
			// The click listener receives the same list the pages are built from, so page
			// positions line up with list entries.
			bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), list));
			bannerView.setPages(list, new BannerHolderCreator() {

				@Override
				public BannerViewHolder createViewHolder() {
					return new CommonBannerAdvertViewHolder(2);
				}
			});
			// Auto-scroll runs only with more than one page; a single page is paused.
			if (list.size() > 1) {
				bannerView.start();
			} else {
				bannerView.pause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped until setData has run at least once after a successful load.
		if (!isFirst) {
			return;
		}
		// 查询购物车的数量
		UserDataManager.getUserFees(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
					if (100 == response.code) {
						// Reads buyNum from the raw result and applies the same rules as setData:
						// 0 or less hides the badge, 1 to 99 shows the number, and more shows
						// "99+".
						int num = TurnsUtils.getInt(JsonParse.parseField(response.result, "buyNum"), 0);
						if (num <= 0) {
							shoppingCarCountTextView.setVisibility(View.GONE);
						} else if (99 >= num) {
							shoppingCarCountTextView.setVisibility(View.VISIBLE);
							shoppingCarCountTextView.setText(num + "");
						} else {
							shoppingCarCountTextView.setVisibility(View.VISIBLE);
							shoppingCarCountTextView.setText("99+");
						}
							}
				},
				(call, t) -> {
				});
	}
}
