/*
 * Shows one purchased card order, identified by the "gymCardOrderID" extra. onPageLoad requests
 * the order. On code 100 it stores the result in cardInfo and bindData fills the views; 101 shows
 * the no-data state, and anything else shows the failed state. The phone, name and store-name
 * click handlers read cardInfo, so they rely on a successful load. initView sizes the QR view
 * once, and bindData reads that size back to render the QR bitmap at the same pixel size.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreBuyCardInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;
import com.zenvirix.utils.MapNaviUtils;

public class StoreUserCardInfoActivity extends HHSoftUIBaseLoadActivity {
	private String gymCardOrderID,orderSN;
	private ImageView imageView, logoImageView, qrCodeImageView;
	private TextView nameTextView, phoneTextView, priceTextView,
			storeNameTextView, businessHoursTextView, payTypeTextView,
			useTimeTextView;
	private LinearLayout useTimeLayout, qrCodeLinearLayout,
			qrCodeAllLinearLayout;
	/**
	 * Stays null until a request returns code 100. Every click listener dereferences it.
	 */
	private StoreBuyCardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.store_card_info);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.store_card_info));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		// The only key sent with userCardInfo, so a missing extra means a request with a null ID.
		gymCardOrderID = getIntent().getStringExtra("gymCardOrderID");
		initView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		View inflate = View.inflate(getPageContext(),
				R.layout.store_activity_user_card_info, null);
		imageView = (ImageView) inflate
				.findViewById(R.id.iv_store_user_card_info_background);
		nameTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_name);
		phoneTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_phone);
		priceTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_price);
		storeNameTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_store_name);
		businessHoursTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_business_hours);
		logoImageView = (ImageView) inflate
				.findViewById(R.id.iv_store_user_card_info_logo);
		payTypeTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_pay_type);
		useTimeLayout = (LinearLayout) inflate
				.findViewById(R.id.ll_store_user_card_info_use_time);
		useTimeTextView = (TextView) inflate
				.findViewById(R.id.tv_store_user_card_info_use_time);
		qrCodeImageView = (ImageView) inflate
				.findViewById(R.id.iv_store_user_card_info_qr_code);
		qrCodeLinearLayout = (LinearLayout) inflate
				.findViewById(R.id.ll_store_user_card_info_qr_code);
		qrCodeAllLinearLayout = (LinearLayout) inflate
				.findViewById(R.id.ll_store_user_card_info_qr_code_all);

		// The QR view is a square whose side is the screen width minus 104 dp. For example, on a
		// 1080-px-wide screen where 104 dp converts to 312 px, the side is 768 px.
		int qrWidth = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 104.0F);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeImageView
				.getLayoutParams();
		layoutParams.height = qrWidth;
		layoutParams.width = qrWidth;
		layoutParams = (LinearLayout.LayoutParams) qrCodeLinearLayout
				.getLayoutParams();

		containerView().addView(inflate);
	}

	private void initListener() {
		phoneTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到拨号界面
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ cardInfo.getTelphoneNumber())));
			}
		});
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The card name and the store name share this handler, which opens map navigation
				// to the store's coordinates under its name.
				MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(),
						cardInfo.getLatitude(), cardInfo.getLongitude(),
						cardInfo.getStoreName());
			}
		};
		nameTextView.setOnClickListener(onClickListener);
		storeNameTextView.setOnClickListener(onClickListener);
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("userCardInfo", StoreDataManager
				.userCardInfo(gymCardOrderID,"0","", (call, response) -> {
						if (100 == response.code) {
							cardInfo = (StoreBuyCardInfo) response.object;
							bindData();
							loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (101 == response.code) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}
				}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void bindData() {
		HHSoftImageUtils.loadRoundImage(getPageContext(),
				R.drawable.default_img_round_2_1,
				cardInfo.getGymCardTypeImg(), imageView);
		nameTextView.setText(cardInfo.getGymCardTypeName());
		phoneTextView
				.setText(getString(R.string.store_phone_other) + cardInfo.getTelphoneNumber());
		HHSoftImageUtils.loadCircleImage(getPageContext(),
				R.drawable.default_img_circle, cardInfo.getStoreLogo(),
				logoImageView);
		storeNameTextView
				.setText(cardInfo.getStoreName());
		businessHoursTextView.setText(String.format(getString(R.string.store_business_hours_other), cardInfo.getBusinessHours()));
		// Payment types "0" to "4" each map to a label. Any other value leaves the text as set in
		// the layout.
		if ("0".equals(cardInfo.getPaymentType())) {
			payTypeTextView.setText(R.string.mall_no_pay);
		} else if ("1".equals(cardInfo.getPaymentType())) {
			payTypeTextView.setText(R.string.fees_pay);
		} else if ("2".equals(cardInfo.getPaymentType())) {
			payTypeTextView.setText(R.string.alipay_pay);
		} else if ("3".equals(cardInfo.getPaymentType())) {
			payTypeTextView.setText(R.string.wechat_pay);
		} else if ("4".equals(cardInfo.getPaymentType())) {
			payTypeTextView.setText(R.string.recharge_type_applet_of_wechat);
		}

		useTimeTextView.setText(cardInfo.getExpireTime());
		// The price is built as HTML. The yuan sign comes first, then the amount enlarged by three
		// nested big tags, then the store_leaf string. Html.fromHtml turns this into styled text.
		String priceString = "\u00A5<font><big><big><big>"
				+ cardInfo.getPaymentAmount() + "</big></big></big></font>"
				+ getString(R.string.store_leaf);
		priceTextView.setText(Html.fromHtml(priceString));

		// 设置二维码
		if ("2".equals(cardInfo.getOrderState())
				|| "5".equals(cardInfo.getOrderState())
				|| "4".equals(cardInfo.getOrderState())) {
			qrCodeAllLinearLayout.setVisibility(View.VISIBLE);
			useTimeLayout.setVisibility(View.VISIBLE);
		} else {
			qrCodeAllLinearLayout.setVisibility(View.GONE);
			useTimeLayout.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeImageView
				.getLayoutParams();
		// Reads back the side length set in initView, so the bitmap matches the view's size in
		// pixels.
		int qrWidth = layoutParams.height;
		// The QR bitmap is built even when its area is hidden. If encoding throws or returns null,
		// the view keeps its previous image.
		try {
			Bitmap qrImage = QRCodeMatrix.createQRCode(cardInfo.getQrCode(),
					qrWidth);
			if (qrImage != null) {
				qrCodeImageView.setImageBitmap(qrImage);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
