/*
 * Displays a group's avatar, name and a QR code encoding the group's qrCode string, taken from the
 * serializable "model" intent extra. The screen also lets the user save or share an image of that
 * card. onCreate styles the title bar and then runs initView, initValue and initListener in that
 * order. The order matters because the last two use the views that initView finds and attaches.
 */
package com.quataren.xiangtu.activity.group;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.WriterException;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;

public class GroupQRCodeActivity extends HHSoftUIBaseActivity {

    private LinearLayout qrcodeLayout;
    private ImageView headImageView, qrcodeImageView;
    private TextView nameTextView, saveTextView, shareTextView;
    private MsgGroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_qrcode));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().topView()
                      .setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        topViewManager().lineView().setVisibility(View.GONE);
        initView();
        initValue();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.group_activity_qrcode, null);
        qrcodeLayout = (LinearLayout) getViewByID(view, R.id.ll_group_qrcode);
        headImageView = (ImageView) getViewByID(view, R.id.iv_group_qrcode_head);
        nameTextView = (TextView) getViewByID(view, R.id.tv_group_qrcode_name);
        qrcodeImageView = (ImageView) getViewByID(view, R.id.iv_group_qrcode);
        saveTextView = (TextView) getViewByID(view, R.id.tv_group_qrcode_save);
        shareTextView = (TextView) getViewByID(view, R.id.tv_group_qrcode_share);
        containerView().addView(view);
    }

    private void initValue() {
        groupInfo = (MsgGroupInfo) getIntent().getSerializableExtra("model");
        // The code is a square whose side is the screen width minus 90dp. On a 1080px-wide screen
        // at density 3 that is 1080 - 270 = 810px. The same width is passed to createQRCode as the
        // bitmap size.
        int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 90.0F);
        qrcodeImageView.getLayoutParams().width = width;
        qrcodeImageView.getLayoutParams().height = width;
        SystemUtils.setTextGradientColor(saveTextView, getString(R.string.group_save_to_phone));
        SystemUtils.setTextGradientColor(shareTextView, getString(R.string.group_share_friend));
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, groupInfo.getThumbImg(),
                headImageView);
        nameTextView.setText(groupInfo.getGroupName());
        // If encoding throws WriterException, only the stack trace is printed and the image view
        // stays empty.
        try {
            Bitmap qrCode = QRCodeMatrix.createQRCode(groupInfo.getQrCode(), width);
            qrcodeImageView.setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        saveTextView.setOnClickListener(v -> {
            // Snapshots qrcodeLayout, meaning everything inside ll_group_qrcode, through its
            // drawing cache. The bitmap is written at quality 100 to a newly generated path. The
            // path appears in the toast only when the write succeeds, and a failed write shows
            // nothing.
            qrcodeLayout.buildDrawingCache();
            Bitmap shareBitmap = qrcodeLayout.getDrawingCache();
            String createImgPath = ImageUtils.createImgPath();
            boolean save = HHSoftFileUtils.saveBitmapToFile(shareBitmap, createImgPath, 100);
            if (save) {
                HHSoftTipUtils.getInstance()
                              .showToast(getPageContext(), String.format(getString(R.string.save_success), createImgPath));
            }
        });
        shareTextView.setOnClickListener(v -> {
            // Uses the same drawing-cache snapshot as save.
            qrcodeLayout.buildDrawingCache();
            Bitmap shareBitmap = qrcodeLayout.getDrawingCache();
            HHSoftShareInfo shareInfo = new HHSoftShareInfo();
            shareInfo.setActivity(this);
            // A freshly generated path is given as the local image path, while the snapshot itself
            // goes in as the thumb bitmap. The link is empty, and QQ, WeChat and Weibo all get
            // share type 1.
            shareInfo.setLocalImagePath(ImageUtils.createImgPath());
            shareInfo.setShareTitle(groupInfo.getGroupName());
            shareInfo.setShareDesc(getString(R.string.group_scan_join));
            shareInfo.setLinkUrl("");
            shareInfo.setThumpBitmap(shareBitmap);
            shareInfo.setQqShareType(1);
            shareInfo.setWechatShareType(1);
            shareInfo.setWeiboShareType(1);
            ShareUtils.share(getPageContext(), contentView(), shareInfo);
        });
    }
}
