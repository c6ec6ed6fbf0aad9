/*
 * Lets the user post a star rating, text and up to nine photos as a comment. The intent's "mark"
 * picks commentCard when it is "1" and commentRegister otherwise, and both are keyed by the
 * intent's "keyID". Tapping submit checks the text, then either uploads the chosen photos first
 * and sends the returned image URLs as a JSON string, or sends an empty image list at once. The
 * rating listener keeps the score field in step with the stars, and picked photos come back
 * through onActivityResult into the upload grid. A successful submit sets RESULT_OK and closes the
 * page.
 */
package com.quataren.xiangtu.activity.store;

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
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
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
 * <p>
 * 描述：卡券评论
 */
public class StoreAddCommentActivity extends HHSoftUIBaseActivity {
    private BaseRatingBar ratingBar;
    private TextView scoreTextView;
    private EditText contentEditText;
    private GalleryUploadImageView uploadImageView;
    private TextView submitTextView;
    /**
     * Read once in onCreate and passed as the first argument of whichever comment request submit
     * makes.
     */
    private String keyID;
    /**
     * Only the value "1" routes submit to commentCard; null or any other value routes it to
     * commentRegister.
     */
    private String mark;
    /**
     * Starts at "5", so a comment sent without touching the stars carries score 5; the rating
     * listener overwrites it with "1" to "5".
     */
    private String score = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mall_add_comment);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_add_comment));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        mark = getIntent().getStringExtra("mark");
        keyID = getIntent().getStringExtra("keyID");
        // initView must run before initListener, because initListener attaches handlers to
        // submitTextView and ratingBar, which initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.store_activity_add_comment, null);
        ratingBar = (BaseRatingBar) view.findViewById(R.id.rb_store_add_comment);
        scoreTextView = (TextView) view.findViewById(R.id.tv_store_add_comment_score);
        contentEditText = (EditText) view.findViewById(R.id.et_store_add_comment_content);
        uploadImageView = (GalleryUploadImageView) view.findViewById(R.id.guiv_store_add_comment);
        submitTextView = (TextView) view.findViewById(R.id.tv_store_add_comment_submit);
        SystemUtils.setTextGradientColor(submitTextView, getString(R.string.submit));
        // 初始化
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(9)
                .rowMaxCount(3)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 55))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {
                    @Override
                    public void onLoadImage(String imageUrl, ImageView imageView) {

                    }

                    @Override
                    public void onChooseImage(int maxCount) {
                        // Opens the picker only for the slots still free out of nine: with 4
                        // photos already chosen it allows 5 more. The picked files come back
                        // through onActivityResult.
                        ImageUtils.getImagePictureSelector(getPageContext(), 1, 9 - uploadImageView.getChooseImageSize(), true);
                    }

                    @Override
                    public void onBrowerImage(int position, List<GalleryUploadImageInfo> imgList) {
                        // Each entry's big image is set to its thumbnail before the viewer opens,
                        // so the viewer shows the thumbnail image as the large one.
                        for (int i = 0; i < imgList.size(); i++) {
                            imgList.get(i).setBigImage(imgList.get(i).thumbImage());
                        }
                        // The cast needs imgList to be an ArrayList at runtime; any other List
                        // type would throw ClassCastException here.
                        ImageUtils.lookBigImage(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) imgList);
                    }

                    @Override
                    public void onDeleteImage(int position, String imagePath) {

                    }
                });
        uploadImageView.init(builder);
        containerView().addView(view);
    }

    private void initListener() {
        submitTextView.setOnClickListener(v -> {
            // Whitespace-only text counts as empty and blocks submission with a toast; the text is
            // trimmed again when it is sent.
            if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_input_comment_content_please);
            } else if (uploadImageView.getChooseImageSize() > 0) {
                uploadImage();
            } else {
                // With no photos, this sends {"img_list":[]}, built from an empty list, without
                // showing a progress dialog.
                submit(getUploadImageString(new ArrayList<>()));
            }
        });

        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // The float rating is matched by its string form, so 3.0f becomes "3.0"; any
                // string not listed falls to default and records 5.
                String mRating = String.valueOf(rating);
                switch (mRating) {
                    case "0.0":
                        score = "1";
                        // A zero rating is pushed back to one star, so the lowest score ever sent
                        // is "1".
                        StoreAddCommentActivity.this.ratingBar.setRating(1.0f);
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_1));
                        break;
                    case "1.0":
                        score = "1";
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_1));
                        break;
                    case "2.0":
                        score = "2";
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_2));
                        break;
                    case "3.0":
                        score = "3";
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_3));
                        break;
                    case "4.0":
                        score = "4";
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_4));
                        break;
                    case "5.0":
                        score = "5";
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_5));
                        break;
                    default:
                        score = "5";
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_5));
                        break;
                }
            }
        });
    }

    private void uploadImage() {
        // The progress dialog stays up through a following submit on success; only the failure
        // paths here dismiss it, and otherwise submit's response callback does.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userUploadImg", AppDataManager.
                uploadImgMultiple("20", uploadImageView.getChooseImageList(), (call, response) -> {
                    // On code 100 the response object is cast to the list of GalleryInfo that
                    // holds the uploaded image URLs.
                    if (100 == response.code) {
                        List<GalleryInfo> imageList = (List<GalleryInfo>) response.object;
                        String upload = "";
                        // An empty result list leaves upload as "", which differs from the
                        // {"img_list":[]} sent when no photos were chosen.
                        if (imageList.size() > 0) {
                            upload = getUploadImageString(imageList);
                        }
                        submit(upload);
                    } else {
                        // Any other code dismisses the dialog and shows the server message without
                        // submitting the comment.
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), e.getMessage());
                }));
    }

    /**
     * Both branches send keyID, the current score, the trimmed text and the image JSON. The
     * success callback dismisses the progress dialog and toasts the server message for every code.
     * Only on code 100 does it set RESULT_OK and close the page.
     */
    private void submit(String uploadImages) {
        // Calling equals on the literal keeps a null mark from throwing; null simply takes the
        // commentRegister branch.
        if ("1".equals(mark)) {
            addRequestCallToMap("commentCard", StoreDataManager.commentCard(keyID, score,
                    contentEditText.getText().toString().trim(), uploadImages, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, (call, e) -> {
                        ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                    }));
        } else {
            addRequestCallToMap("commentRegister", StoreDataManager.commentRegister(keyID, score,
                    contentEditText.getText().toString().trim(), uploadImages, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, (call, e) -> {
                        ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                    }));
        }
    }

    /**
     * Builds the JSON by hand as one object holding an img_list array, with one object per
     * GalleryInfo. For example, one image with URLs a, b and c gives
     * {"img_list":[{"big_img":"a","thumb_img":"b","source_img":"c"}]}. A null or empty list gives
     * {"img_list":[]}. Values are written between quotes as they are.
     */
    private static String getUploadImageString(List<GalleryInfo> imgList) {
        StringBuilder urls = new StringBuilder();
        urls.append("{");
        urls.append("\"");
        urls.append("img_list");
        urls.append("\"");
        urls.append(":");
        urls.append("[");
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                urls.append("{");
                urls.append("\"");
                urls.append("big_img");
                urls.append("\"");
                urls.append(":");
                urls.append("\"");
                urls.append(imgList.get(i).getBigImgUrl());
                urls.append("\"");
                urls.append(",");
                urls.append("\"");
                urls.append("thumb_img");
                urls.append("\"");
                urls.append(":");
                urls.append("\"");
                urls.append(imgList.get(i).getThumbImgUrl());
                urls.append("\"");
                urls.append(",");
                urls.append("\"");
                urls.append("source_img");
                urls.append("\"");
                urls.append(":");
                urls.append("\"");
                urls.append(imgList.get(i).getSourceImgUrl());
                urls.append("\"");
                urls.append("}");
                urls.append(",");
            }
            // Drops the comma after the last element. It runs only when at least one element was
            // appended, so it never cuts the "[".
            urls.deleteCharAt(urls.length() - 1);
        }
        urls.append("]");
        urls.append("}");
        return urls.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, and the grid keeps what it had.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Each picked item contributes its compressed path when isCompressed is
                        // true, and its original path otherwise.
                        imgList.add(list.get(i).isCompressed() ? list.get(i).getCompressPath() : list.get(i).getPath());
                    }
                    // The added paths raise getChooseImageSize, which sets the next picker's limit
                    // and decides whether submit uploads first.
                    uploadImageView.addItems(imgList);
                    break;
            }
        }
    }
}
