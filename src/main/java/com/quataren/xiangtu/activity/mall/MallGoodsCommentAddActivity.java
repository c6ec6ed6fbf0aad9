/*
 * Collects a rating, text and up to six photos for each goods item passed in, then submits them in
 * two phases. addGoodsView builds one GoodsCommentLayout per goods, and its callbacks store edits
 * in goodsInfoMap, keyed by the goods' list index as text; goodsIsAtList creates an entry the
 * first time a goods is touched. Picked photos come back through onActivityResult into the entry
 * named by goodsIndexStr. On submit, uploadGallery walks the goods in list order and uploads one
 * goods' photos at a time, and only after the last one does addComment post every entry in one
 * request.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.imp.OnCommentListener;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.GoodsCommentInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;
import com.zenvirix.view.GoodsCommentLayout;
import com.zenvirix.view.image.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import retrofit2.Call;

/**
 * [Description]  商品评论添加界面
 */
public class MallGoodsCommentAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /** 商品评论图片数量 */
    private int imgCount = 6;

    /** 布局 */
    private LinearLayout linearLayout;
    /** 提交 */
    private TextView submitTextView;

    /** 商品数据列表 */
    private List<GoodsInfo> list;
    /** 商品评论数据集合 */
    private Map<String, GoodsCommentInfo> goodsInfoMap;
    /** 标记当前评论对象 */
    private String goodsIndexStr;
    /**
     * Position of the goods that uploadGallery is handling; addComment2 resets it to 0 and it
     * advances after each goods is skipped or uploaded, which also ends the recursion.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置标题字体样式 */
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_add_comment));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        topViewManager().lineViewVisibility(View.GONE);

        // Read by every later step, so the caller must pass a non-null goods_list; each goods'
        // index in it becomes its key in goodsInfoMap.
        list = (List<GoodsInfo>) getIntent().getSerializableExtra("goods_list");

        View view = View.inflate(getPageContext(), R.layout.activity_mall_comment_add, null);
        containerView().addView(view);
        // initView must run before initListeners and addGoodsView because both use the views it
        // finds, and initValues must create the map before addGoodsView reads it.
        initView();
        initValues();
        initListeners();
        addGoodsView();
    }

    /**
     * [Description]
     *  初始化界面
     */
    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.ll_add_comment);
        submitTextView = (TextView) findViewById(R.id.tv_add_comment_submit);
    }

    public void initValues() {
        goodsInfoMap = new HashMap<String, GoodsCommentInfo>();
    }

    /**
     * [Description]
     *  初始化事件
     */

    private void initListeners() {
        submitTextView.setOnClickListener(this);
    }

    /**
     * [Description]
     *  添加商品布局视图
     */
    private void addGoodsView() {
        // Rebuilds every row from scratch, so calling this after changing any image list
        // re-renders all goods from goodsInfoMap; goods without an entry get null.
        linearLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            GoodsCommentInfo goodsCommentInfo = null;
            if (goodsInfoMap.containsKey(i + "")) {
                goodsCommentInfo = goodsInfoMap.get(i + "");
            }
            // Copy of the loop index captured by the callbacks below; each callback first stores
            // it in goodsIndexStr so that goodsIsAtList and onActivityResult work on this goods'
            // entry.
            int position = i;
            GoodsCommentLayout commentLayout = new GoodsCommentLayout(getPageContext(), i, list.get(i),
                    goodsCommentInfo, new OnCommentListener() {

                        @Override
                        public void setScore(String score) {
                            MallGoodsCommentAddActivity.this.goodsIndexStr = position + "";
                            goodsIsAtList().setScore(score);
                        }

                        @Override
                        public void onItemDelClick(int itemPos) {
                            MallGoodsCommentAddActivity.this.goodsIndexStr = position + "";
                            GoodsCommentInfo info = goodsIsAtList();
                            // The "add" placeholder cell can't be deleted; only real image paths
                            // are removed.
                            if (!"add".equals(info.getImgList().get(itemPos))) {
                                delete(info.getImgList(), itemPos);
                            }
                        }

                        @Override
                        public void onGridItemClick(int itemPos, View view) {
                            MallGoodsCommentAddActivity.this.goodsIndexStr = position + "";
                            GoodsCommentInfo info = goodsIsAtList();
                            // The picker limit counts the "add" placeholder as a free slot: with
                            // two photos the list is [p1, p2, add], so 6 - 3 + 1 = 4 more may be
                            // picked, six in total.
                            ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(),
                                    imgCount - info.getImgList().size() + 1, true);
                        }

                        @Override
                        public void explain(String content) {
                            // "&" is stripped because addComment joins goods ID, score and content
                            // with "&", and one inside the text would shift the fields that
                            // follow.
                            MallGoodsCommentAddActivity.this.goodsIndexStr = position + "";
                            /** 符号处理 */
                            goodsIsAtList()
                                    .setContent(content.replace("&", "").replace("$", "").replace(",", "."));
                        }
                    });
            linearLayout.addView(commentLayout);
        }

    }

    /**
     * [Description]
     *  获取当前商品的评论信息，不存在时新建
     */
    private GoodsCommentInfo goodsIsAtList() {
        // Creates the entry for goodsIndexStr with score "5.0", empty content and an image list
        // holding only the "add" placeholder, which stays last while fewer than imgCount photos
        // are chosen. Later calls return that same object, which callers edit in place.
        if (!goodsInfoMap.containsKey(goodsIndexStr)) {
            GoodsCommentInfo goodsCommentInfo = new GoodsCommentInfo();
            int index = TurnsUtils.getInt(goodsIndexStr, 0);
            goodsCommentInfo.setOrderID(list.get(index).getOrderID());
            goodsCommentInfo.setGoodsID(list.get(index).getGoodsID());
            goodsCommentInfo.setContent("");
            goodsCommentInfo.setScore("5.0");
            ArrayList<String> addList = new ArrayList<String>();
            addList.add("add");
            goodsCommentInfo.setImgList(addList);
            goodsInfoMap.put(goodsIndexStr, goodsCommentInfo);
            return goodsCommentInfo;
        } else {
            return goodsInfoMap.get(goodsIndexStr);
        }
    }

    /**
     * [Description]
     *  删除图片
     */
    private void delete(ArrayList<String> imgList, int itemPos) {
        // Removing a photo frees a slot, so the placeholder is put back at the end when the list
        // was full: six photos with no "add" become five photos followed by "add".
        imgList.remove(itemPos);
        if (!"add".equals(imgList.get(imgList.size() - 1))) {
            imgList.add("add");
        }
        addGoodsView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 is handled; its data is read as picker selections through
        // PictureSelector.obtainMultipleResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> tempImg360List = new ArrayList<String>();
                    for (int i = 0; i < selectList.size(); i++) {
                        tempImg360List.add(
                                selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                    }

                    GoodsCommentInfo goodsCommentInfo = goodsInfoMap.get(goodsIndexStr);
                    ArrayList<String> imgList = goodsCommentInfo.getImgList();
                    for (int i = 0; i < tempImg360List.size(); i++) {
                        String path = tempImg360List.get(i);
                        // Each path goes in just before the last element, which keeps "add" at the
                        // end.
                        imgList.add(imgList.size() - 1, path);
                    }
                    // A full list holds imgCount photos plus the placeholder, and the placeholder
                    // is then dropped: [p1, p2, add] plus four picks gives seven entries, and
                    // removing the last leaves six photos.
                    if (imgList.size() == imgCount + 1) {
                        imgList.remove(imgList.size() - 1);
                    }

                    addGoodsView();
                    break;
            }
        }
    }

    /**
     * [Description]
     *  开始提交：先上传图片，再添加评论
     */
    private void addComment2() {
        // The progress dialog stays up until the upload chain fails or the final post answers.
        index = 0;
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        uploadGallery();
    }

    /**
     * [Description]
     * 上传相册图片
     */
    private void uploadGallery() {
        // Each step either skips this goods or waits for its upload callback before moving on, so
        // uploads run one at a time and addComment runs only once every index is done.
        if (index < list.size()) {
            GoodsCommentInfo goodsCommentInfo = goodsInfoMap.get(String.valueOf(index));
            if (goodsCommentInfo == null) {
                /** 该商品未评论，跳过 */
                index++;
                uploadGallery();
                return;
            }
            goodsCommentInfo.setCommentGalleryList(new ArrayList<>());
            List<GalleryUploadImageInfo> imageList = new ArrayList<GalleryUploadImageInfo>();
            for (int i = 0; i < goodsCommentInfo.getImgList().size(); i++) {
                GalleryUploadImageInfo imageInfo = new GalleryUploadImageInfo();
                imageInfo.setThumbImage(goodsCommentInfo.getImgList().get(i));
                imageList.add(imageInfo);
            }
            // An untouched list holds only the placeholder, so a size above one means photos were
            // picked; otherwise this goods is sent without images.
            if (imageList.size() > 1) {
                Call<String> userUploadImgCall = AppDataManager.uploadImgMultiple("3",
                        imageList, (call, responseObject) -> {
                            // Code 100 counts as success: the returned gallery is kept for
                            // addComment and the chain advances. Any other code closes the dialog,
                            // shows the message and stops the chain, so no comment is posted.
                            if (100 == responseObject.code) {
                                goodsCommentInfo.setGalleryList((List<GalleryInfo>) responseObject.object);
                                index++;
                                uploadGallery();
                            } else {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), responseObject.msg);
                            }
                        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
                addRequestCallToMap("userUploadImgMultipleSheets" + index, userUploadImgCall);
            } else {
                index++;
                uploadGallery();
            }
        } else {
            addComment();
        }
    }

    /**
     * [Description]
     * 添加商品评论
     */
    private void addComment() {
        StringBuilder combine = new StringBuilder();
        StringBuilder galleryCombine = new StringBuilder();
        galleryCombine.append("[");
        String userID = UserInfoUtils.getUserID(getPageContext());
        String orderID = list.get(0).getOrderID();
        Set<Entry<String, GoodsCommentInfo>> entrySet = goodsInfoMap.entrySet();
        for (Entry<String, GoodsCommentInfo> entry : entrySet) {
            GoodsCommentInfo goodsCommentInfo = entry.getValue();
            if (combine.length() > 0) {
                combine.append("&");
            }
            // The score text is parsed as a float with 5f as fallback and truncated, so "4.5"
            // becomes 4. Goods 11 rated "5.0" with "good" and goods 12 rated "3.0" with "ok" give
            // "11&5&good&12&3&ok", in HashMap iteration order rather than list order.
            combine.append(goodsCommentInfo.getGoodsID()).append("&").append((int) TurnsUtils.getFloat(goodsCommentInfo.getScore(), 5f)).append("&").append(goodsCommentInfo.getContent()).append("&");
            // Removes the trailing "&" appended just above, so no empty field is left between
            // entries.
            combine.deleteCharAt(combine.length() - 1);
            if (goodsCommentInfo.getGalleryList() != null && goodsCommentInfo.getGalleryList().size() > 0) {
                for (int i = 0; i < goodsCommentInfo.getGalleryList().size(); i++) {
                    GalleryInfo galleryInfo = goodsCommentInfo.getGalleryList().get(i);
                    // The comma goes between any two image objects, across all goods. The closing
                    // "]" is added once, after the map has been walked.
                    if (galleryCombine.length() > 1) {
                        galleryCombine.append(",");
                    }
                    galleryCombine.append("{");
                    galleryCombine.append("\"").append("GoodsID").append("\"").append(":").append("\"").append(goodsCommentInfo.getGoodsID()).append("\"").append(",");
                    galleryCombine.append("\"").append("ImgBigUrl").append("\"").append(":").append("\"").append(galleryInfo.getBigImgUrl()).append("\"").append(",");
                    galleryCombine.append("\"").append("ImgThumbUrl").append("\"").append(":").append("\"").append(galleryInfo.getThumbImgUrl()).append("\"").append(",");
                    galleryCombine.append("\"").append("ImgSourceUrl").append("\"").append(":").append("\"").append(galleryInfo.getSourceImgUrl()).append("\"");
                    galleryCombine.append("}");
                }

            }
        }
        galleryCombine.append("]");

        Call<String> addComment = MallDataManager.addGoodsComment(userID, orderID, combine.toString(),
                galleryCombine.toString(), (call, responseObject) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), responseObject.msg);
                    // The server message is shown either way; only code 100 returns RESULT_OK to
                    // the caller and closes the page.
                    if (100 == responseObject.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));

        addRequestCallToMap("addComment", addComment);

    }

    /**
     * [Description]
     *  提交
     */
    private void submit() {
        // At least one goods must have an entry and every entry needs non-empty content. Goods
        // never touched have no entry and are left out, but a rating or photo alone creates an
        // entry, so that goods then needs text too.
        if (goodsInfoMap.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_order_comment_hint);
            return;
        }
        Set<Entry<String, GoodsCommentInfo>> entrySet = goodsInfoMap.entrySet();
        for (Entry<String, GoodsCommentInfo> entry : entrySet) {
            GoodsCommentInfo goodsCommentInfo = entry.getValue();
            if (TextUtils.isEmpty(goodsCommentInfo.getContent())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_order_comment_hint);
                return;
            }
        }
        addComment2();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_add_comment_submit:
                /** 提交 */
                submit();
                break;

            default:
                break;
        }
    }
}
