/*
 * Shows the signed-in user's card and lets the user save the whole card to the phone as one image.
 * The card holds a circular avatar taken from saved preferences, the nickname with a sex icon, the
 * account number and a square QR code. Intent extras supply the variable parts: "sex",
 * "accountID", and "qrCodeUrl", which is the text encoded into the code. The card container is
 * kept in a field because the save listener renders it later, when the user taps save.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;
import com.zenvirix.utils.SharedPreferencesUtils;

/**
 * 我的二维码：头像、昵称、性别、享途号和由qrCodeUrl（服务端给出的二维码内容）生成的二维码，可保存到手机。
 * 参数：accountID、sex（0男 1女）、qrCodeUrl
 */
public class UserQrCodeActivity extends HHSoftUIBaseActivity {
    /**
     * The card container. Its drawing cache is what gets written to file, so anything placed
     * inside it appears in the saved image.
     */
    private LinearLayout qrcodeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.user_my_qrcode));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        View view = View.inflate(getPageContext(), R.layout.user_activity_qrcode, null);
        qrcodeLayout = getViewByID(view, R.id.ll_user_qrcode);
        ImageView headImageView = getViewByID(view, R.id.iv_user_qrcode_head);
        TextView nameTextView = getViewByID(view, R.id.tv_user_qrcode_name);
        TextView idTextView = getViewByID(view, R.id.tv_user_qrcode_id);
        ImageView qrcodeImageView = getViewByID(view, R.id.iv_user_qrcode);
        TextView saveTextView = getViewByID(view, R.id.tv_user_qrcode_save);
        containerView().addView(view);

        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head,
                SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.HEAD_IMG), headImageView);
        nameTextView.setText(UserInfoUtils.getUserInfo(getPageContext()).getNickName());
        // Any sex value other than the string "0" shows the female icon, and that includes a
        // missing extra.
        nameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                "0".equals(getIntent().getStringExtra("sex")) ? R.drawable.friend_sex_man : R.drawable.friend_sex_woman, 0);
        idTextView.setText(String.format(getString(R.string.xiangtu_id), getIntent().getStringExtra("accountID")));
        // The code is square and as wide as the screen minus 90dp. For example, a 1080px screen at
        // density 3 gives 1080 - 270 = 810px for the view's width, its height and the bitmap size.
        int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 90.0F);
        qrcodeImageView.getLayoutParams().width = width;
        qrcodeImageView.getLayoutParams().height = width;
        try {
            // The code is generated at the same pixel size as the view. If encoding throws or
            // returns null, the image view is left empty and the page still opens.
            Bitmap qrCode = QRCodeMatrix.createQRCode(getIntent().getStringExtra("qrCodeUrl"), width);
            if (qrCode != null) {
                qrcodeImageView.setImageBitmap(qrCode);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        SystemUtils.setTextGradientColor(saveTextView, getString(R.string.group_save_to_phone));
        saveTextView.setOnClickListener(v -> {
            // Saving renders the card as it is currently drawn on screen, not a separately
            // composed image.
            qrcodeLayout.buildDrawingCache();
            Bitmap bitmap = qrcodeLayout.getDrawingCache();
            String createImgPath = ImageUtils.createImgPath();
            // The toast with the saved path appears only when the save call reports success, so a
            // failed save shows nothing.
            if (HHSoftFileUtils.saveBitmapToFile(bitmap, createImgPath, 100)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.save_success), createImgPath));
            }
        });
    }
}
