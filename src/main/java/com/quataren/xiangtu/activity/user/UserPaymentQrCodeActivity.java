/*
 * Full-screen page showing the user's payment QR code with avatar, nickname and account ID.
 * initView sizes the QR image and positions its container once, from onCreate. initValues runs on
 * every onResume, fills the texts and draws the code at the size initView set. The code content
 * comes from the qrCodeUrl extra, the ID from accountID, the nickname from the stored UserInfo and
 * the avatar from the HEAD_IMG preference.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;
import com.zenvirix.utils.SharedPreferencesUtils;

public class UserPaymentQrCodeActivity extends HHSoftUIBaseActivity {
	
	private ImageView backImageView;
	private ImageView headImageView;
	private ImageView qrCodeImageView;
	private TextView nameTextView;
	private TextView idTextView;
	private TextView titleTextView;
	private LinearLayout qrCodeLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The built-in top bar is hidden; the layout supplies its own back image and title, set up
		// in initView and initListener.
		topViewManager().topView().setVisibility(View.GONE);
		initView();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initValues();
	}
	
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.user_activity_payment_qrcode, null);
		qrCodeLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_payment_qrcode);
		headImageView = (ImageView) getViewByID(view, R.id.iv_user_payment_qrcode_head_img);
		nameTextView = (TextView) getViewByID(view, R.id.tv_user_payment_qrcode_name);
		idTextView = (TextView) getViewByID(view, R.id.tv_user_payment_qrcode_id);
		qrCodeImageView = (ImageView) getViewByID(view, R.id.iv_user_payment_qrcode);
		backImageView = (ImageView)getViewByID(view, R.id.iv_user_payment_qrcode_back);
		titleTextView = (TextView)getViewByID(view, R.id.tv_user_payment_qrcode_title);
		SystemUtils.setTextGradientColor(titleTextView, titleTextView.getText().toString());
		// The square side is the screen width minus 104dp; e.g. 1080px wide at density 3 gives
		// 1080 − 312 = 768px for both width and height.
		int qrCodeLength = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams();
		layoutParams.height = qrCodeLength;
		layoutParams.width = qrCodeLength;
		layoutParams = (LinearLayout.LayoutParams) qrCodeLinearLayout.getLayoutParams();
		// The container is pushed down by a tenth of the screen height, e.g. 234px on a
		// 2340px-tall screen.
		layoutParams.topMargin = HHSoftScreenUtils.screenHeight(getPageContext()) / 10;
		containerView().addView(view);
	}
	
	private void initListener() {
		backImageView.setOnClickListener(v -> finish());
	}
	
	private void initValues() {
		String accountID = getIntent().getStringExtra("accountID");
		UserInfo userInfo = UserInfoUtils.getUserInfo(getPageContext());
		nameTextView.setText(userInfo.getNickName());
		idTextView.setText(String.format(getString(R.string.xiangtu_id), accountID));
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head,
				SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.HEAD_IMG), headImageView);
		// Reads back the side set in initView, so initView must run first; onCreate calls it
		// before any onResume.
		int qrCodeLength = ((LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams()).height;
		try {
			// A null bitmap leaves the previous image in place and a WriterException is only
			// printed, so the image can stay empty.
			Bitmap bitmap = QRCodeMatrix.createQRCode(getIntent().getStringExtra("qrCodeUrl"), qrCodeLength);
			if (bitmap != null) {
				qrCodeImageView.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	

}
