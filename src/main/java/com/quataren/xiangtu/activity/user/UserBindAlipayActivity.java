/*
 * Screen where the user enters a name and account and picks one collection-code image, then
 * confirms to bind them to their user. The picked image arrives in onActivityResult, which stores
 * its local path in imagePath and shows it in the single-slot upload view. Confirming checks the
 * three inputs, uploads the image, and only on upload success calls bindAlipay with the returned
 * URL. A successful bind returns RESULT_OK to the caller and closes the screen.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 绑定支付宝页面<br>
 *
 */

public class UserBindAlipayActivity extends HHSoftUIBaseActivity {

    /**
     * Local path of the last picked image, written in onActivityResult and read by uploadImg; it
     * stays empty until a pick with request code 188 succeeds.
     */
    private String imagePath = "";

    private EditText nameEditText, accountEditText;
    private GalleryUploadImageView codeGalleryUploadImageView;
    private TextView sureTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.person_bind_alipay));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_bind_alipay, null);
        nameEditText = (EditText) getViewByID(view, R.id.et_user_bind_alipay_name);
        accountEditText = (EditText) getViewByID(view, R.id.et_user_bind_alipay_account);
        codeGalleryUploadImageView = (GalleryUploadImageView) getViewByID(view, R.id.guiv_user_bind_alipay);
        sureTextView = (TextView) getViewByID(view, R.id.tv_user_bind_alipay_sure);
        // maxCount 1 limits the upload view to one code image; the total width is the screen width
        // less 55 dp of margins, laid out with up to 3 per row.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext()).maxCount(1)
                .rowMaxCount(3).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext())
                        - HHSoftDensityUtils.dip2px(getPageContext(), 55))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {
                    @Override
                    public void onDeleteImage(int deletePosition, String deletePath) {
                    }

                    @Override
                    public void onChooseImage(int maxChooseSize) {
                        // Asks for 1 minus the images already shown, so 1 when empty and 0 once
                        // the code image is there; the pick comes back through onActivityResult.
                        ImageUtils.getImagePictureSelector(getPageContext(), 1, 1 - codeGalleryUploadImageView.getChooseImageSize(), true);
                    }

                    @Override
                    public void onBrowerImage(int position, List<GalleryUploadImageInfo> list) {
                        // Copies each thumbnail path into the big-image field so the viewer shows
                        // the local files full size; this changes the entries of the list passed
                        // in, and the cast below needs it to be an ArrayList.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setBigImage(list.get(i).thumbImage());
                        }
                        ImageUtils.lookBigImage(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) list);
                    }

                    @Override
                    public void onLoadImage(String imagePath, ImageView image) {
                    }
                });
        codeGalleryUploadImageView.init(builder);
        containerView().addView(view);
    }

    private void initListener() {
        sureTextView.setOnClickListener(v -> uploadImg());
    }

    /**
     * Checks run in order name, account, image, and the first empty one shows its toast and stops;
     * inputs are trimmed, so whitespace alone counts as empty.
     */
    private void uploadImg() {
        //检查输入是否为空
        String nickName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_nice_name);
            return;
        }

        String alipay = accountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(alipay)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_alipay_account);
            return;
        }

        // The check reads the upload view's list while the upload sends imagePath;
        // onActivityResult sets both, so they stay in step.
        if (codeGalleryUploadImageView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_collection_code);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // First of two chained requests: type "13" uploads the stored path, and code 100 passes
        // the first result's source URL to bindAlipay. An empty result list gives an empty URL;
        // any other code shows the server message and the form stays open.
        addRequestCallToMap("bindAlipay", AppDataManager.uploadImgSingle("13", imagePath, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                List<GalleryInfo> list = (List<GalleryInfo>) response.object;
                String imageUrl = list.size() > 0 ? list.get(0).getSourceImgUrl() : "";
                //绑定支付宝
                bindAlipay(nickName, alipay, imageUrl);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> {
            // Network failures go to the shared default failure handler and bindAlipay is not
            // called.
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * Second step of the confirm flow, run only after a successful upload; it shows the progress
     * dialog again because the upload callback has just dismissed it. The bind sends the user ID,
     * type "2", two empty fields, then name, account and image URL.
     */
    private void bindAlipay(String nickName, String alipay, String imageUrl) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("bandAlipay", UserDataManager.bindThird(UserInfoUtils.getUserID(getPageContext()), "2", "", "", nickName, alipay, imageUrl, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 reports RESULT_OK so the caller can refresh, then closes; other codes keep
            // the screen open with the server message so the user can retry.
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks with request code 188 are handled; the first selected item is
        // used, so the result list must hold at least one entry.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The compressed file is preferred when the selector marks the item as compressed,
            // otherwise the original path is kept.
            if (selectList.get(0).isCompressed()) {
                imagePath = selectList.get(0).getCompressPath();
            } else {
                imagePath = selectList.get(0).getPath();
            }
            // addItems takes a list, so the single path is wrapped; the same path was just stored
            // for uploadImg.
            List<String> mList = new ArrayList<>();
            mList.add(imagePath);
            codeGalleryUploadImageView.addItems(mList);
        }
    }

}
