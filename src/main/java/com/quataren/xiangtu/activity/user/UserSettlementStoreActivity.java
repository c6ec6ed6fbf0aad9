/*
 * Runs a store settlement form where a user fills in a new application, or reopens an existing one
 * when the intent extra isEdit is "1" to see its audit state and resubmit it. onCreate builds the
 * form and puts the page into the loading state. onPageLoad fetches the platform service list and
 * builds the service grid. In edit mode it then fetches the saved application and fills every
 * field through setdata. Picker screens report back through onActivityResult, which writes the
 * chosen modules, classes, brand, area, position, logo and gallery images into fields shared with
 * the rest of the class. Pressing confirm runs checkArgs, then uploadImage, uploadMallImage and
 * submit in a fixed chain, each later step started from the previous step's success callback,
 * while imgStr collects the gallery description sent with the request.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallAreaListActivity;
import com.quataren.xiangtu.adapter.function.ActivityGalleryAdapter;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.StoreServiceInfo;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick method serves the form's buttons and the module chip delete icons, switching on the
 * view id; the class chip delete icons and service items get their own anonymous listeners
 * instead.
 */
public class UserSettlementStoreActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Shows the audit result text; it is made visible only in edit mode, and setdata fills it
     * according to the audit state.
     */
    private TextView stateTextView;
    private RadioButton mechanismRadioButton;
    private RadioButton storeRadioButton;
    private LinearLayout mechanismLinearLayout;
    /**
     * Module IDs in the same order as the chips in storeMoudleFlexboxLayout; new chips go in
     * before that layout's last child, so list index i matches child i and the delete handler can
     * remove both at the same index.
     */
    List<String> storeMoudlelist;
    /**
     * Store class IDs kept index-aligned with the chips in storeTypeFlexboxLayout in the same way
     * as storeMoudlelist.
     */
    List<String> storeTypelist;
    /**
     * One GalleryInfo per image in the banner and mall photo pickers, kept index-aligned with the
     * upload views through the delete listeners; an entry whose big image does not start with
     * "http" is treated by checkArgs as a local file still to upload.
     */
    private List<GalleryInfo> bannerPath, mallPhotoPath;
    private GridLayout serviceGridLayout;
    private TextView isBrandTextView, selectCityTextView, readAndAgreeTextView, documentTextView, sureTextView,
            selectChainBrandTextView, selectPositionTextView;
    private View chainBannerLineView;
    private LinearLayout chainBrandLinearLayout, storeLinearLayout;
    private EditText contactsEditText, contactsPhoneEditText, containNumEditText, workTimeEditText, areaEditText;
    private HHAtMostGridView bannerGridView;
    private HHAtMostGridView mallPhotoGridView;
    private GalleryUploadImageView bannerImageView, mallPhotoImageView;
    /**
     * Built by checkArgs: the list index as a string maps to the local source path, and only
     * images not yet uploaded are included, so the map size equals the count of new images.
     */
    private Map<String, String> bannerMap, mallPhotoMap;
    /**
     * Set by checkArgs when at least one local image is found; uploadImage and uploadMallImage
     * call the upload service only when their flag is true.
     */
    private boolean isHaveNewBannerImage, isHaveNewMallPhotoImage;
    /**
     * Agreement tick state, mirrored by the tick drawable on readAndAgreeTextView; checkArgs
     * refuses to submit while it is false, and setdata sets it to true for a loaded application.
     */
    private boolean isAgree;
    /**
     * Request codes for startActivityForResult; picture selector results come back under code 188
     * instead and are routed by the touch flags and choosePicture.
     */
    private static final int SELECT_STORE_MOUDLE = 10, SELECT_STORE_TYPE = 11, SELECT_STORE_CHAIN_BRAND = 12,
            SELECT_STORE_CITY = 13, SELECT_POSITION = 14, SELECT_STORE_LOGO = 15, SELECT_BNANER = 16,
            SELECT_MALL_PHOTO = 17;
    private EditText storeNameEditText;
    private ImageView logoImageView, addStoreTypeImageView, addStoreClassImageView;
    private List<StoreServiceInfo> serviceInfo;
    /**
     * Comma-joined storeTypelist, rebuilt on every checkArgs call and cleared there when the
     * mechanism type is chosen.
     */
    private StringBuffer storeClassStr;
    private StringBuffer serviceStr;
    /**
     * savePath is the file the cropped logo is written to; storeLogo holds the uploaded logo's
     * source URL, or the loaded one in edit mode, and checkArgs requires it to be non-empty.
     */
    private String savePath = "", storeLogo;
    /**
     * Marks that the next picture selector result that matches neither gallery should be cropped
     * and uploaded as the logo; it is cleared once that result is handled.
     */
    private boolean choosePicture;
    /**
     * isBrandChain is "1" or "0"; a storeBrandID of "0" means no brand has been picked, which
     * checkArgs rejects while isBrandChain is "1"; detailAddress starts empty so checkArgs can
     * tell when no position has been chosen.
     */
    private String isBrandChain, storeBrandID = "0", longitude, latitude, detailAddress = "";
    /**
     * Area IDs come from the area picker or the loaded application; cityID starts empty so
     * checkArgs can tell when no area has been chosen.
     */
    private String provinceID, cityID = "", districtID, businessHours, consignee, telphoneNumber, maxPersons, measure;
    /**
     * "1" shows the mechanism module section and submits module IDs; "2" shows the store class
     * section and submits class IDs.
     */
    private String settlementType = "1";
    /**
     * Comma-joined storeMoudlelist built by checkArgs; addStore and editStore force settlementType
     * to "2" when it is empty.
     */
    private StringBuffer moduleIDStr;
    /**
     * Gallery description built by getImgStr as groups of "thumb,big,source,type|", reset at the
     * start of uploadImage.
     */
    private StringBuffer imgStr;
    private String storeName;
    /**
     * The loaded application, set only by getpageData; editStore takes the store ID from it and
     * setdata reads every field from it.
     */
    private StoreListInfo infoModel;
    /**
     * Raw intent extra; "1" selects edit mode in onCreate, onPageLoad and submit, and uploadImage
     * and uploadMallImage compare it with "0".
     */
    private String isEdit;
    /**
     * Both of these flags are rewritten on every touch by dispatchTouchEvent, so they describe the
     * last touch before the picture selector opened.
     */
    private boolean isClickBannerAddMoreImage;// 是否点击了添加多张图片按钮
    private boolean isClickMallPhotoAddMoreImage;// 是否点击了添加多张图片按钮
    private FlexboxLayout storeTypeFlexboxLayout, storeMoudleFlexboxLayout;
    private int padding3;

    /**
     * The lists and buffers are created before initView and initListener, so the callbacks those
     * methods register can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAgree = false;
        storeMoudlelist = new ArrayList<>();
        storeTypelist = new ArrayList<>();
        bannerPath = new ArrayList<>();
        mallPhotoPath = new ArrayList<>();
        imgStr = new StringBuffer();
        serviceStr = new StringBuffer();
        // initView must run first, because initListener attaches listeners to the views that
        // initView looks up.
        initView();
        initListener();
        // 设置标题加粗
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_settlement));
        // Both branches set the LOADING state and differ only in whether the audit state label is
        // visible.
        isEdit = getIntent().getStringExtra("isEdit");
        if (isEdit.equals("1")) {
            stateTextView.setVisibility(View.VISIBLE);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else {
            stateTextView.setVisibility(View.GONE);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * Inflates the settlement layout, keeps references to its views, sets up the two image upload
     * views and adds the whole layout to the page container.
     */
    private void initView() {

        View view = View.inflate(getPageContext(), R.layout.activity_store_settlement, null);
        stateTextView = getViewByID(view, R.id.tv_store_settlement_state);
        /** 商家名字 */
        storeNameEditText = getViewByID(view, R.id.et_store_settlement_name);
        /** 商家类型选择 */
        mechanismRadioButton = getViewByID(view, R.id.rb_store_settlement_is_mechanism);
        storeRadioButton = getViewByID(view, R.id.rb_store_settlement_is_store);
        mechanismLinearLayout = getViewByID(view, R.id.ll_store_settlement_mechanism_type);
        storeLinearLayout = getViewByID(view, R.id.ll_store_settlement_store_type);
        // The store class section starts hidden because settlementType starts at "1", the
        // mechanism type.
        storeLinearLayout.setVisibility(View.GONE);
        storeMoudleFlexboxLayout = getViewByID(view, R.id.fl_store_type_flexbox_layout);
        addStoreTypeImageView = getViewByID(view, R.id.iv_store_type_add);
        storeTypeFlexboxLayout = getViewByID(view, R.id.fl_store_classification_flexbox_layout);

        addStoreClassImageView = getViewByID(view, R.id.iv_store_class_add);
        /** 是否品牌店 */
        isBrandTextView = getViewByID(view, R.id.rb_store_settlement_is_brand);
        // The brand toggle starts selected, with isBrandChain "1" to match, so checkArgs asks for
        // a brand until the user switches the toggle off.
        isBrandTextView.setSelected(true);
        isBrandChain = "1";
        chainBrandLinearLayout = getViewByID(view, R.id.ll_chain_brand_layout);
        chainBannerLineView = getViewByID(view, R.id.v_store_settlement_chain_brand_line);
        /** 所属品牌 */
        selectChainBrandTextView = getViewByID(view, R.id.tv_store_settlement_chain_brand);
        /** 地区 */
        selectCityTextView = getViewByID(view, R.id.tv_store__settlement_city);
        /** 位置 */
        selectPositionTextView = getViewByID(view, R.id.tv_store_settlement_position);
        /** 营业时间 */
        workTimeEditText = getViewByID(view, R.id.et_store_settlement_work_time);
        /** 联系人 */
        contactsEditText = getViewByID(view, R.id.et_store_settlement_contacts);
        /** 联系电话 */
        contactsPhoneEditText = getViewByID(view, R.id.et_store_settlement_contacts_phone);
        /** 面积规模 */
        areaEditText = getViewByID(view, R.id.et_store_settlement_area);
        /** 环境容纳宾客人数 */
        containNumEditText = getViewByID(view, R.id.et_store_settlement_contain);
        /** 商家LOGO */
        logoImageView = getViewByID(view, R.id.iv_store_settlement_logo);
        /** 商家广告 */
        bannerGridView = getViewByID(view, R.id.gv_store_settlement_add_banner);
        // This grid is the read-only gallery shown while an application is under review or
        // approved; a tap opens the image viewer over all banner images at the tapped position.
        bannerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the big, thumb and source images of each banner entry into new
                // GalleryInfo objects for the viewer.
                List<GalleryInfo> infoList = new ArrayList<>();
                for (int i = 0; i < bannerPath.size(); i++) {
                    GalleryInfo info = new GalleryInfo();
                    info.setBigImg(bannerPath.get(i).bigImage());
                    info.setThumbImg(bannerPath.get(i).thumbImage());
                    info.setSourceImg(bannerPath.get(i).sourceImage());
                    infoList.add(info);
                }
                ImageUtils.lookBigImage(getPageContext(), position, infoList);

            }
        });
        bannerImageView = getViewByID(view, R.id.guiv_store_settlement_add_banner);
        /** 商场图片 */
        mallPhotoGridView = getViewByID(view, R.id.gv_store_settlement_add_mall_photo);
        // Read-only mall photo grid; works the same way as the banner grid, but over
        // mallPhotoPath.
        mallPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<GalleryInfo> infoList = new ArrayList<>();
                for (int i = 0; i < mallPhotoPath.size(); i++) {
                    GalleryInfo info = new GalleryInfo();
                    info.setBigImg(mallPhotoPath.get(i).bigImage());
                    info.setThumbImg(mallPhotoPath.get(i).thumbImage());
                    info.setSourceImg(mallPhotoPath.get(i).sourceImage());
                    infoList.add(info);
                }
                ImageUtils.lookBigImage(getPageContext(), position, infoList);
            }
        });
        mallPhotoImageView = getViewByID(view, R.id.guiv_store_settlement_add_mall_photo);
        // Both upload views accept at most 6 images, with 10dp spacing, across the screen width
        // minus 40dp; for example, on a 1080px screen at density 3 this gives 1080 - 120 = 960px.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext()).maxCount(6).isEdit(true)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .defaultImage(R.drawable.default_gallery_upload_img)
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext())
                        - HHSoftDensityUtils.dip2px(getPageContext(), 40))
                .uploadImageListener(new GalleryUploadImageListener());
        // The banner view uses the GalleryUploadImageListener inner class, while the mall photo
        // view below gets an equivalent anonymous listener bound to mallPhotoPath.
        bannerImageView.init(builder);

        GalleryUploadImageView.Builder mallPhotoBuilder = new GalleryUploadImageView.Builder(getPageContext()).maxCount(6).isEdit(true)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .defaultImage(R.drawable.default_gallery_upload_img)
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {

                    @Override
                    public void onChooseImage(int i) {
                        // Opens the picture selector; its result returns to onActivityResult under
                        // code 188, where isClickMallPhotoAddMoreImage routes it to the mall photo
                        // list.
                        ImageUtils.getImagePictureSelector(getPageContext(), 1, i, true);
                    }

                    @Override
                    public void onLoadImage(String imagePath, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, imagePath,
                                imageView);
                    }

                    @Override
                    public void onDeleteImage(int index, String path) {
                        // Removes the image from the view and from mallPhotoPath at the same
                        // index, so the two stay aligned for checkArgs.
                        mallPhotoImageView.deleteImage(index);
                        mallPhotoPath.remove(index);
                    }

                    @Override
                    public void onBrowerImage(int index, List<GalleryUploadImageInfo> infoList) {
                        // Builds a single-entry list from the tapped item of the view's own list
                        // and passes it to the image viewer.
                        List<GalleryInfo> infoListNew = new ArrayList<>();
                        GalleryInfo info = new GalleryInfo();
                        info.setBigImg(infoList.get(index).bigImage());
                        info.setThumbImg(infoList.get(index).thumbImage());
                        info.setSourceImg(infoList.get(index).sourceImage());
                        infoListNew.add(info);
                        ImageUtils.lookBigImage(getPageContext(), index, infoListNew);
                    }
                });
        mallPhotoImageView.init(mallPhotoBuilder);
        /** 服务设施 */
        serviceGridLayout = getViewByID(view, R.id.gl_store_settlement_provide_service);
        /** 阅读并同意协议 */
        readAndAgreeTextView = getViewByID(view, R.id.tv_store_settlement_read_and_agree);
        // The tick starts unselected to match isAgree being false.
        readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_unselected, 0, 0, 0);
        /** 《平台入驻协议》 */
        documentTextView = getViewByID(view, R.id.tv_store_settlement_document);
        /** 确定 */
        sureTextView = getViewByID(view, R.id.tv_store_settlement_sure);

        containerView().addView(view);
    }

    /**
     * Hit-tests a raw screen point against a view's on-screen rectangle, edges included, and
     * returns false for a null view. For example, a view at (20, 300) measuring 1000x200 spans x
     * 20..1020 and y 300..500, so a touch at (500, 450) is inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Records, for every touch event, whether it fell on either upload view, before normal
     * dispatch goes on. onActivityResult uses these flags to decide which gallery a selector
     * result belongs to, and a tap on the logo leaves both false so its result reaches the logo
     * branch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        isClickMallPhotoAddMoreImage = isTouchPointInView(mallPhotoImageView, x, y);
        isClickBannerAddMoreImage = isTouchPointInView(bannerImageView, x, y);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Every control here is handled by this class's onClick, where the view id picks the
        // action.
        addStoreTypeImageView.setOnClickListener(this);
        addStoreClassImageView.setOnClickListener(this);
        isBrandTextView.setOnClickListener(this);
        selectChainBrandTextView.setOnClickListener(this);
        selectCityTextView.setOnClickListener(this);
        selectPositionTextView.setOnClickListener(this);
        logoImageView.setOnClickListener(this);
        readAndAgreeTextView.setOnClickListener(this);
        documentTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        mechanismRadioButton.setOnClickListener(this);
        storeRadioButton.setOnClickListener(this);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The view id chooses the action; the module chip delete icons also land here because
        // setdata and onActivityResult register this class as their listener.
        switch (view.getId()) {
            /** 清除单个商家类型 */
            case R.id.iv_user_join_store_type_del:
                int tag = Integer.parseInt(view.getTag().toString());
                storeMoudleFlexboxLayout.removeViewAt(tag);
                storeMoudlelist.remove(tag);
                // Renumbers the tags of the chips after the removed one, stopping before the last
                // child. For example, with chips A, B, C and the trailing child, deleting B (tag
                // 1) leaves A, C and the trailing child, and C's icon gets tag 1.
                for (int i = tag; i < storeMoudleFlexboxLayout.getChildCount() - 1; i++) {
                    FrameLayout layout = (FrameLayout) storeMoudleFlexboxLayout.getChildAt(i);
                    // Reaches the delete icon through the item layout's nesting: outer
                    // FrameLayout, then inner FrameLayout, then its second child.
                    FrameLayout layout1 = (FrameLayout) layout.getChildAt(0);
                    View imageView = layout1.getChildAt(1);
                    imageView.setTag(tag);
                    tag++;
                }
                break;
            /** 添加商家类型 */
            case R.id.iv_store_type_add:
                Intent intent = new Intent(getPageContext(), UserJoinStoreSelectTypeActivity.class);
                // Passes grade -1 to the type picker; the chosen TypeID and TypeName come back
                // under SELECT_STORE_MOUDLE.
                intent.putExtra("grade", -1);
                startActivityForResult(intent, SELECT_STORE_MOUDLE);
                break;
            /** 添加商家分类 */
            case R.id.iv_store_class_add:
                startActivityForResult(new Intent(getPageContext(), UserJoinStoreSelectClassActivity.class), SELECT_STORE_TYPE);
                break;
            /**是否品牌店 */
            case R.id.rb_store_settlement_is_brand:
                // Switching the brand flag off also resets storeBrandID to "0" and clears the
                // label; switching it on again leaves storeBrandID at "0", so a brand must be
                // picked again before checkArgs passes.
                if (isBrandTextView.isSelected()) {
                    isBrandTextView.setSelected(false);
                    isBrandChain = "0";
                    storeBrandID = "0";
                    selectChainBrandTextView.setText("");
                    chainBrandLinearLayout.setVisibility(View.GONE);
                    chainBannerLineView.setVisibility(View.GONE);
                } else {
                    isBrandTextView.setSelected(true);
                    isBrandChain = "1";
                    chainBrandLinearLayout.setVisibility(View.VISIBLE);
                    chainBannerLineView.setVisibility(View.VISIBLE);
                }
                break;
            // Mechanism type: shows the module section and hides the class section; checkArgs
            // later drops the class IDs for this type.
            case R.id.rb_store_settlement_is_mechanism:
                settlementType = "1";
                mechanismRadioButton.setChecked(true);
                storeRadioButton.setChecked(false);
                mechanismLinearLayout.setVisibility(View.VISIBLE);
                storeLinearLayout.setVisibility(View.GONE);
                break;
            // Store type: shows the class section and hides the module section; checkArgs later
            // drops the module IDs for this type.
            case R.id.rb_store_settlement_is_store:
                settlementType = "2";
                mechanismRadioButton.setChecked(false);
                storeRadioButton.setChecked(true);
                mechanismLinearLayout.setVisibility(View.GONE);
                storeLinearLayout.setVisibility(View.VISIBLE);
                break;
            /** 城市 */
            case R.id.tv_store__settlement_city:
                Intent intent_city = new Intent(getPageContext(), MallAreaListActivity.class);
                // The area picker starts at layer 1 with parent ID "0"; the province, city and
                // district come back under SELECT_STORE_CITY.
                intent_city.putExtra("layerId", 1);
                intent_city.putExtra("pid", "0");
                startActivityForResult(intent_city, SELECT_STORE_CITY);
                break;
            /** 选择品牌 */
            case R.id.tv_store_settlement_chain_brand:
                Intent intent2 = new Intent(getPageContext(), UserJoinStoreSelectBrandActivity.class);
                intent2.putExtra("isStore", "1");
                startActivityForResult(intent2, SELECT_STORE_CHAIN_BRAND);
                break;
            /** 选择位置 */
            case R.id.tv_store_settlement_position:
                startActivityForResult(new Intent(getPageContext(), TMapLocationActivity.class), SELECT_POSITION);
                break;
            /** 阅读并同意协议 */
            case R.id.tv_store_settlement_read_and_agree:
                // Flips isAgree and swaps the tick drawable to match.
                if (isAgree) {
                    isAgree = false;
                    readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_unselected, 0, 0, 0);
                } else {
                    isAgree = true;
                    readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_selected, 0, 0, 0);
                }
                break;
            /** 《平台入驻协议》 */
            case R.id.tv_store_settlement_document:
                Intent settlement_intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                settlement_intent.putExtra("title", getString(R.string.title_settlement_agreement));
                // Opens the agreement page in the web view screen, passing the title and explainId
                // "8".
                settlement_intent.putExtra("explainId", "8");
                startActivity(settlement_intent);
                break;
            /** 确定 */
            case R.id.tv_store_settlement_sure:
                // Uploads and submits only after every check passes; all later steps run from
                // network callbacks.
                if (checkArgs()) {
                    uploadImage();
                }
                break;
            /** 商家LOGO */
            case R.id.iv_store_settlement_logo:
                // Sets the flag before opening the selector or asking for permission, so the next
                // unmatched selector result is treated as the logo.
                choosePicture = true;
                if (checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                    // Picks a single image; the result returns under code 188 and, since neither
                    // gallery was touched, is cropped in the choosePicture branch.
                    ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, true);
                } else {
                    requestPermission(getString(R.string.please_open_read_external_storage),
                            PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies every input into fields, builds the joined ID strings and the image upload maps, then
     * validates in a fixed order; the first failing check shows a toast and returns false.
     */
    private boolean checkArgs() {
        storeName = storeNameEditText.getText().toString();
        moduleIDStr = new StringBuffer();
        // Joins with commas and then drops the trailing comma; for example ["3", "7"] gives "3,7,"
        // and then "3,7", and an empty list gives "".
        for (int i = 0; i < storeMoudlelist.size(); i++) {
            moduleIDStr.append(storeMoudlelist.get(i) + ",");
        }
        if (moduleIDStr.length() > 0) {
            moduleIDStr.deleteCharAt(moduleIDStr.length() - 1);
        }
        storeClassStr = new StringBuffer();
        for (int i = 0; i < storeTypelist.size(); i++) {
            storeClassStr.append(storeTypelist.get(i) + ",");
        }
        if (storeClassStr.length() > 0) {
            storeClassStr.deleteCharAt(storeClassStr.length() - 1);
        }
        businessHours = workTimeEditText.getText().toString();
        consignee = contactsEditText.getText().toString();
        telphoneNumber = contactsPhoneEditText.getText().toString();
        measure = areaEditText.getText().toString();
        maxPersons = containNumEditText.getText().toString();
        // serviceStr is a field reused across presses, so it is emptied before being rebuilt.
        serviceStr.setLength(0);
        for (int i = 0; i < serviceGridLayout.getChildCount(); i++) {
            if (serviceGridLayout.getChildAt(i).isSelected()) {
                // The service ID is the tag that setServiceData put on each item's name view, its
                // second child; only selected items are included.
                serviceStr.append(((LinearLayout) serviceGridLayout.getChildAt(i)).getChildAt(1).getTag() + ",");
            }
        }
        if (serviceStr.length() > 0) {
            serviceStr.deleteCharAt(serviceStr.length() - 1);
        }
        if (storeName.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_store_name);
            return false;
        }
        // Only the ID set that matches the chosen type is kept for submission, and the other is
        // emptied.
        if (settlementType.equals("2")) {
            moduleIDStr.setLength(0);
            if (storeClassStr.length() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_mechanism_type);
                return false;
            }
        } else {
            storeClassStr.setLength(0);
            if (moduleIDStr.length() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_choose_class);
                return false;
            }
        }
        // A brand is required only while the brand flag is "1"; storeBrandID "0" means none
        // chosen.
        if (isBrandChain.equals("1") && storeBrandID.equals("0")) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_chain_brand);
            return false;
        }
        // cityID and detailAddress start empty and are filled by the area and position pickers, or
        // by setdata in edit mode.
        if (cityID.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_city);
            return false;
        }
        if (detailAddress.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_position);
            return false;
        }
        if (businessHours.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_work_time);
            return false;
        }
        if (consignee.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_contacts);
            return false;
        }
        if (telphoneNumber.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_contact_phone);
            return false;
        }
        if (measure.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_store_measure_area);
            return false;
        }
        if (maxPersons.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_store_contain_number);
            return false;
        }
        // Collects gallery images whose big image does not start with "http" as new uploads keyed
        // by list index; for example, a remote entry followed by two local ones gives keys "1" and
        // "2".
        isHaveNewBannerImage = false;
        bannerMap = new HashMap<>();
        for (int i = 0; i < bannerPath.size(); i++) {
            if (!"http".equals(bannerPath.get(i).getBigImg().substring(0, 4))) {
                isHaveNewBannerImage = true;
                bannerMap.put(i + "", bannerPath.get(i).sourceImage());
            }
        }
        isHaveNewMallPhotoImage = false;
        mallPhotoMap = new HashMap<>();
        for (int i = 0; i < mallPhotoPath.size(); i++) {
            if (!"http".equals(mallPhotoPath.get(i).getBigImg().substring(0, 4))) {
                isHaveNewMallPhotoImage = true;
                mallPhotoMap.put(i + "", mallPhotoPath.get(i).sourceImage());
            }
        }
        if (TextUtils.isEmpty(storeLogo)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_merchant_logo);
            return false;
        }
        // The image checks count the upload views' own lists, not bannerPath or mallPhotoPath.
        if (bannerImageView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_banner);
            return false;
        }
        if (mallPhotoImageView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_mall_photo);
            return false;
        }
        // At least one service in the grid must be selected.
        if (serviceStr.toString().isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_select_service);
            return false;
        }
        if (!isAgree) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.not_agree_platfrom_settlement_document);
            return false;
        }
        return true;
    }

    /**
     * First step of the submit chain: shows a progress dialog and resets imgStr, then uploads new
     * banner images when there are any, or goes straight on to uploadMallImage.
     */
    private void uploadImage() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        imgStr.setLength(0);
        // 图片是否为新加 商家广告
        if (isHaveNewBannerImage) {
            // Uploads the new banner files under category "17"; a response code of 100 continues
            // the chain, and any other code dismisses the dialog and shows the server message.
            AppDataManager.uploadImgMultiple("17", bannerMap, (call, response) -> {
                if (response.code == 100) {
                    // A new application holds only local banner images, so the whole list is
                    // replaced; in edit mode the last bannerMap.size() entries are removed, so new
                    // local images are expected to sit at the end. For example, 2 remote plus 2
                    // local entries leaves 2, then the 2 returned entries are added.
                    if (isEdit.equals("0")) {
                        bannerPath.clear();
                    } else {
                        for (int i = 0; i < bannerMap.size(); i++) {
                            bannerPath.remove(bannerPath.size() - 1);
                        }
                    }
                    // Each returned image fills both the URL fields and the display fields, so
                    // getImgStr takes its URL branch for it.
                    List<GalleryInfo> infoList = (List<GalleryInfo>) response.object;
                    for (int i = 0; i < infoList.size(); i++) {
                        GalleryInfo info = new GalleryInfo();
                        info.setBigImgUrl(infoList.get(i).getBigImgUrl());
                        info.setThumbImgUrl(infoList.get(i).getThumbImgUrl());
                        info.setSourceImgUrl(infoList.get(i).getSourceImgUrl());
                        info.setBigImg(infoList.get(i).getBigImgUrl());
                        info.setThumbImg(infoList.get(i).getThumbImgUrl());
                        info.setSourceImg(infoList.get(i).getSourceImgUrl());
                        bannerPath.add(info);
                    }
                    // Appends every banner entry with type "1", then moves on to the mall photos.
                    for (int i = 0; i < bannerPath.size(); i++) {
                        getImgStr(bannerPath.get(i), "1");
                    }
                    uploadMallImage();
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, e) -> {
                ResponseUtils.defaultFailureCallBack(getPageContext(), call);
            });
        } else {
            // Without new banner images, the existing entries are appended as they are.
            for (int i = 0; i < bannerPath.size(); i++) {
                getImgStr(bannerPath.get(i), "1");
            }
            uploadMallImage();
        }
    }

    /**
     * Second step of the chain; same as uploadImage, but for mall photos, using category "18" and
     * gallery type "2", and it ends by calling submit.
     */
    private void uploadMallImage() {
        // 图片是否为新加
        if (isHaveNewMallPhotoImage) {
            AppDataManager.uploadImgMultiple("18", mallPhotoMap, (call, response) -> {
                if (response.code == 100) {
                    // Same trimming rule as for the banner list: clear all in a new application,
                    // otherwise drop as many tail entries as were uploaded.
                    if (isEdit.equals("0")) {
                        mallPhotoPath.clear();
                    } else {
                        for (int i = 0; i < mallPhotoMap.size(); i++) {
                            mallPhotoPath.remove(mallPhotoPath.size() - 1);
                        }
                    }
                    List<GalleryInfo> infoList = (List<GalleryInfo>) response.object;
                    for (int i = 0; i < infoList.size(); i++) {
                        GalleryInfo info = new GalleryInfo();
                        info.setBigImgUrl(infoList.get(i).getBigImgUrl());
                        info.setThumbImgUrl(infoList.get(i).getThumbImgUrl());
                        info.setSourceImgUrl(infoList.get(i).getSourceImgUrl());
                        info.setBigImg(infoList.get(i).getBigImgUrl());
                        info.setThumbImg(infoList.get(i).getThumbImgUrl());
                        info.setSourceImg(infoList.get(i).getSourceImgUrl());
                        mallPhotoPath.add(info);
                    }
                    // Appends every mall photo entry after the banner entries, so imgStr lists
                    // banners first.
                    for (int i = 0; i < mallPhotoPath.size(); i++) {
                        getImgStr(mallPhotoPath.get(i), "2");
                    }
                    submit();
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, e) -> {
                ResponseUtils.defaultFailureCallBack(getPageContext(), call);
            });
        } else {
            for (int i = 0; i < mallPhotoPath.size(); i++) {
                getImgStr(mallPhotoPath.get(i), "2");
            }
            submit();
        }
    }

    /**
     * Last step of the chain: edit mode updates the loaded store, any other isEdit value creates a
     * new one.
     */
    private void submit() {
        if (isEdit.equals("1")) {
            editStore();
        } else {
            addStore();
        }
    }

    /**
     * Sends the new application with the current user's ID and all collected fields; a response
     * code of 100 shows the message, returns RESULT_OK and closes the screen, and any other code
     * shows the server message.
     */
    private void addStore() {

        // Drops the trailing "|" left by getImgStr, so at least one gallery entry must have been
        // appended by then.
        imgStr.deleteCharAt(imgStr.length() - 1);
        // An empty module list sends settlementType "2".
        if (moduleIDStr.length() == 0) {
            settlementType = "2";
        }
        // The call is registered under the key "addStoreInfo" through addRequestCallToMap, which
        // the base activity provides.
        addRequestCallToMap("addStoreInfo", UserDataManager.addStoreInfo(
                UserInfoUtils.getUserID(getPageContext()), storeName, isBrandChain, storeBrandID, longitude, latitude,
                storeLogo, moduleIDStr.toString(), provinceID, cityID, districtID, detailAddress, businessHours,
                consignee, telphoneNumber, maxPersons, measure, imgStr.toString(), storeClassStr.toString(),
                serviceStr.toString(), settlementType, (call, response) -> {
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * Same request flow as addStore, but it updates the store whose ID comes from infoModel, which
     * getpageData loads in edit mode.
     */
    private void editStore() {

        imgStr.deleteCharAt(imgStr.length() - 1);
        if (moduleIDStr.length() == 0) {
            settlementType = "2";
        }
        addRequestCallToMap("editStoreInfo", UserDataManager.editStoreInfo(infoModel.getStoreID(),
                storeName, isBrandChain, storeBrandID, longitude, latitude, storeLogo, moduleIDStr.toString(),
                provinceID, cityID, districtID, detailAddress, businessHours, consignee, telphoneNumber, maxPersons,
                measure, imgStr.toString(), storeClassStr.toString(), serviceStr.toString(), settlementType,
                (call, response) -> {
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * Fetches the platform services first, because setdata marks the saved services by matching
     * IDs against the items this grid builds.
     */
    @Override
    protected void onPageLoad() {
        UserDataManager.platformServiceList((call, response) -> {
            if (response.code == 100) {
                serviceInfo = (List<StoreServiceInfo>) response.object;
                setServiceData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                // Any response other than code 100 still ends loading with an empty service grid,
                // and edit mode still goes on to load the application.
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }

            if (isEdit.equals("1")) {

                getpageData();
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * Loads the saved application for the storeID intent extra; on a response code of 100 it fills
     * the form, and any other code or a failure shows the failed state.
     */
    private void getpageData() {

        StoreDataManager.storeapplyModel(getIntent().getStringExtra("storeID"), (call, response) -> {
            if (response.code == 100) {
                infoModel = (StoreListInfo) response.object;
                setdata();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * Fills the form from infoModel and sets how editable it is from the audit state: "1" (under
     * review) and "2" (approved) show read-only galleries and lock the form through setWait, while
     * any other state shows the rejection reason and keeps it editable.
     */
    private void setdata() {
        // An approved application saves user type "1" in shared preferences.
        if (infoModel.getAuditState().equals("2")) {// 审核通过，保存用户类型
            SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.USER_TYPE,
                    "1");
        }
        if (infoModel.getAuditState().equals("1")) {
            stateTextView.setText(R.string.examineing_please_wait);
            bannerGridView.setVisibility(View.VISIBLE);
            mallPhotoGridView.setVisibility(View.VISIBLE);
            bannerImageView.setVisibility(View.GONE);
            mallPhotoImageView.setVisibility(View.GONE);
            // The logo tap now opens the logo in the viewer instead of opening the picture
            // selector.
            logoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<GalleryInfo> infoList = new ArrayList<>();
                    GalleryInfo info = new GalleryInfo();
                    info.setBigImg(infoModel.getStoreLogo());
                    info.setThumbImg(infoModel.getStoreLogo());
                    info.setSourceImg(infoModel.getStoreLogo());
                    infoList.add(info);
                    ImageUtils.lookBigImage(getPageContext(), 0, infoList);
                }
            });
            setWait();
        } else if (infoModel.getAuditState().equals("2")) {
            stateTextView.setText(R.string.examine_pass);
            bannerGridView.setVisibility(View.VISIBLE);
            mallPhotoGridView.setVisibility(View.VISIBLE);
            bannerImageView.setVisibility(View.GONE);
            mallPhotoImageView.setVisibility(View.GONE);
            logoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<GalleryInfo> infoList = new ArrayList<>();
                    GalleryInfo info = new GalleryInfo();
                    info.setBigImg(infoModel.getStoreLogo());
                    info.setThumbImg(infoModel.getStoreLogo());
                    info.setSourceImg(infoModel.getStoreLogo());
                    infoList.add(info);
                    ImageUtils.lookBigImage(getPageContext(), 0, infoList);

                }
            });
            setWait();
        } else {
            // Puts the rejection reason from the server into the rejection message text.
            stateTextView.setText(String.format(getString(R.string.examine_no_pass), infoModel.getNoPassReason()));
            bannerGridView.setVisibility(View.GONE);
            mallPhotoGridView.setVisibility(View.GONE);
            bannerImageView.setVisibility(View.VISIBLE);
            mallPhotoImageView.setVisibility(View.VISIBLE);
        }
        storeName = infoModel.getStoreName();
        // Rebuilds the module chips; each new chip's tag is childCount - 1 before insertion, which
        // is the index it gets. For example, with only the trailing child the first chip gets tag
        // 0 and the next gets tag 1.
        for (int i = 0; i < infoModel.getModulList().size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.item_user_join_store_type, null);
            TextView textView = getViewByID(view, R.id.tv_user_join_store_type_name);
            textView.setText(infoModel.getModulList().get(i).getModuleName());
            ImageView delImageView = getViewByID(view, R.id.iv_user_join_store_type_del);
            delImageView.setTag(storeMoudleFlexboxLayout.getChildCount() - 1);
            delImageView.setOnClickListener(this);
            // Under review or approved, the chip delete icons are hidden so the saved modules
            // can't be removed.
            if (infoModel.getAuditState().equals("1") || infoModel.getAuditState().equals("2")) {
                delImageView.setVisibility(View.GONE);
            }
            storeMoudlelist.add(storeMoudleFlexboxLayout.getChildCount() - 1, infoModel.getModulList().get(i)
                    .getModuleID());
            storeMoudleFlexboxLayout.addView(view, storeMoudleFlexboxLayout.getChildCount() - 1);
        }
        for (int i = 0; i < infoModel.getStoreClassRelationList().size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.item_user_join_store_type, null);
            TextView textView = getViewByID(view, R.id.tv_user_join_store_type_name);
            textView.setText(infoModel.getStoreClassRelationList().get(i).getStoreClassName());
            ImageView delImageView = getViewByID(view, R.id.iv_user_join_store_type_del);
            delImageView.setTag(storeTypeFlexboxLayout.getChildCount() - 1);
            // Class chips use their own handler, which removes the chip and its storeTypelist
            // entry at the tag index and renumbers the tags after it within
            // storeTypeFlexboxLayout.
            delImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(view.getTag().toString());
                    storeTypeFlexboxLayout.removeViewAt(tag);
                    storeTypelist.remove(tag);
                    for (int i = tag; i < storeTypeFlexboxLayout.getChildCount() - 1; i++) {
                        FrameLayout layout = (FrameLayout) storeTypeFlexboxLayout.getChildAt(i);
                        FrameLayout layout1 = (FrameLayout) layout.getChildAt(0);
                        View imageView = layout1.getChildAt(1);
                        imageView.setTag(tag);
                        tag++;
                    }
                }
            });
            if (infoModel.getAuditState().equals("1") || infoModel.getAuditState().equals("2")) {
                delImageView.setVisibility(View.GONE);
            }
            storeTypelist.add(storeTypeFlexboxLayout.getChildCount() - 1, infoModel.getStoreClassRelationList().get(i)
                    .getStoreClassID());
            storeTypeFlexboxLayout.addView(view, storeTypeFlexboxLayout.getChildCount() - 1);
        }
        // Marks each saved service by comparing its ID with the tag on every grid item's name
        // view; this needs setServiceData to have run first.
        for (int i = 0; i < infoModel.getStoreServiceList().size(); i++) {
            for (int j = 0; j < serviceGridLayout.getChildCount(); j++) {
                if (infoModel.getStoreServiceList().get(i).getServiceID()
                        .equals(((LinearLayout) serviceGridLayout.getChildAt(j)).getChildAt(1).getTag())) {
                    serviceGridLayout.getChildAt(j).setVisibility(View.VISIBLE);
                    serviceGridLayout.getChildAt(j).setSelected(true);
                }
            }
        }

        // Copies the saved values into the fields that checkArgs checks, so a loaded application
        // can be resubmitted without picking everything again.
        isBrandChain = infoModel.getIsBrandChain();
        storeBrandID = infoModel.getStoreBrandID();
        latitude = infoModel.getLatitude();
        longitude = infoModel.getLongitude();
        cityID = infoModel.getCityID();
        provinceID = infoModel.getProvinceID();
        districtID = infoModel.getDistrictID();
        detailAddress = infoModel.getDetailAddress();
        businessHours = infoModel.getBusinessHours();
        consignee = infoModel.getConsignee();
        telphoneNumber = infoModel.getTelphoneNumber();
        measure = infoModel.getMeasure();
        maxPersons = infoModel.getMaxPersons();
        storeLogo = infoModel.getStoreLogo();

        storeNameEditText.setText(storeName);
        // The brand toggle and the brand label follow the saved chain flag.
        if (isBrandChain.equals("1")) {
            isBrandTextView.setSelected(true);
            selectChainBrandTextView.setText(infoModel.getBrandName());
        } else {
            isBrandTextView.setSelected(false);
        }
        selectCityTextView.setText(infoModel.getCityName());
        selectPositionTextView.setText(detailAddress);
        workTimeEditText.setText(businessHours);
        contactsEditText.setText(consignee);
        contactsPhoneEditText.setText(telphoneNumber);
        areaEditText.setText(measure);
        containNumEditText.setText(maxPersons);

        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, infoModel.getStoreLogo(),
                logoImageView);
        // Gallery type "1" entries go to the banner list and all other types go to the mall photo
        // list; the read-only grids and the upload views are filled from the same entries, and
        // setdata already chose which of them is visible.
        List<String> bannerImgList = new ArrayList<>();
        List<String> mallPhotoImgList = new ArrayList<>();
        for (int i = 0; i < infoModel.getStoreGalleryList().size(); i++) {
            if (infoModel.getStoreGalleryList().get(i).getGalleryType().equals("1")) {
                bannerPath.add(infoModel.getStoreGalleryList().get(i));
                bannerImgList.add(infoModel.getStoreGalleryList().get(i).getSourceImg());
            } else {
                mallPhotoPath.add(infoModel.getStoreGalleryList().get(i));
                mallPhotoImgList.add(infoModel.getStoreGalleryList().get(i).getSourceImg());
            }
        }
        bannerGridView.setAdapter(new ActivityGalleryAdapter(getPageContext(), bannerPath));
        mallPhotoGridView.setAdapter(new ActivityGalleryAdapter(getPageContext(), mallPhotoPath));
        bannerImageView.addItems(bannerImgList);
        mallPhotoImageView.addItems(mallPhotoImgList);
        // A loaded application counts as already agreed, so the tick is shown selected.
        isAgree = true;
        readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_selected, 0, 0, 0);

        // Restores the radio buttons and visible sections; any type other than "1" is treated as
        // "2".
        if (infoModel.getSettlementType().equals("1")) {
            settlementType = "1";
            mechanismRadioButton.setChecked(true);
            storeRadioButton.setChecked(false);
            mechanismLinearLayout.setVisibility(View.VISIBLE);
            storeLinearLayout.setVisibility(View.GONE);
        } else {
            settlementType = "2";
            mechanismRadioButton.setChecked(false);
            storeRadioButton.setChecked(true);
            mechanismLinearLayout.setVisibility(View.GONE);
            storeLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locks the form for an application under review or approved by disabling inputs and hiding
     * the add buttons; the confirm button is made INVISIBLE, so it keeps its space in the layout.
     */
    private void setWait() {

        storeNameEditText.setEnabled(false);
        storeTypeFlexboxLayout.setEnabled(false);
        addStoreClassImageView.setEnabled(false);
        storeMoudleFlexboxLayout.setEnabled(false);
        addStoreTypeImageView.setEnabled(false);
        isBrandTextView.setEnabled(false);
        selectChainBrandTextView.setEnabled(false);
        selectCityTextView.setEnabled(false);
        selectPositionTextView.setEnabled(false);
        workTimeEditText.setEnabled(false);
        contactsEditText.setEnabled(false);
        contactsPhoneEditText.setEnabled(false);
        areaEditText.setEnabled(false);
        containNumEditText.setEnabled(false);

        mechanismRadioButton.setEnabled(false);
        storeRadioButton.setEnabled(false);
        serviceGridLayout.setEnabled(false);
        // Disabling each service item stops its toggle listener from changing the selection.
        for (int i = 0; i < serviceGridLayout.getChildCount(); i++) {
            serviceGridLayout.getChildAt(i).setEnabled(false);
        }
        readAndAgreeTextView.setEnabled(false);
        sureTextView.setVisibility(View.INVISIBLE);
        addStoreTypeImageView.setVisibility(View.GONE);
        addStoreClassImageView.setVisibility(View.GONE);
    }

    /**
     * Only results with RESULT_OK are handled; the picker request codes are dispatched in the
     * switch, and selector results go to the gallery or logo branches below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 188 为图片选择器返回
            if (requestCode != 188) {
                switch (requestCode) {
                    /** 模块选择 */
                    case SELECT_STORE_MOUDLE:
                        // A TypeID already in storeMoudlelist shows a toast and adds nothing.
                        Boolean isHas = false;
                        for (int i = 0; i < storeMoudlelist.size(); i++) {
                            if (storeMoudlelist.get(i).equals(data.getStringExtra("TypeID"))) {
                                isHas = true;
                                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                        getString(R.string.not_repeat_add_type));
                                break;
                            }
                        }
                        if (isHas) {
                            break;
                        }
                        View view = View.inflate(getPageContext(), R.layout.item_user_join_store_type, null);
                        TextView textView = getViewByID(view, R.id.tv_user_join_store_type_name);
                        textView.setText(data.getStringExtra("TypeName"));
                        ImageView delImageView = getViewByID(view, R.id.iv_user_join_store_type_del);
                        // The new chip goes in just before the flexbox's last child, and its tag,
                        // its list position and its view position all equal the old childCount -
                        // 1.
                        delImageView.setTag(storeMoudleFlexboxLayout.getChildCount() - 1);
                        delImageView.setOnClickListener(this);
                        storeMoudlelist.add(storeMoudleFlexboxLayout.getChildCount() - 1, data.getStringExtra("TypeID"));
                        storeMoudleFlexboxLayout.addView(view, storeMoudleFlexboxLayout.getChildCount() - 1);
                        break;
                    /** 分类选择 */
                    case SELECT_STORE_TYPE:
                        // Same duplicate check and insertion for store classes, keyed on classID.
                        Boolean isHas1 = false;
                        for (int i = 0; i < storeTypelist.size(); i++) {
                            if (storeTypelist.get(i).equals(data.getStringExtra("classID"))) {
                                isHas1 = true;
                                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                        getString(R.string.not_repeat_add_type));
                                break;
                            }
                        }
                        if (isHas1) {
                            break;
                        }
                        View view1 = View.inflate(getPageContext(), R.layout.item_user_join_store_type, null);
                        TextView textView1 = getViewByID(view1, R.id.tv_user_join_store_type_name);
                        textView1.setText(data.getStringExtra("className"));
                        ImageView delImageView1 = getViewByID(view1, R.id.iv_user_join_store_type_del);
                        delImageView1.setTag(storeTypeFlexboxLayout.getChildCount() - 1);
                        // Same remove-and-renumber handler as the class chips built in setdata.
                        delImageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = Integer.parseInt(view.getTag().toString());
                                storeTypeFlexboxLayout.removeViewAt(tag);
                                storeTypelist.remove(tag);
                                for (int i = tag; i < storeTypeFlexboxLayout.getChildCount() - 1; i++) {
                                    FrameLayout layout = (FrameLayout) storeTypeFlexboxLayout.getChildAt(i);
                                    FrameLayout layout1 = (FrameLayout) layout.getChildAt(0);
                                    View imageView = layout1.getChildAt(1);
                                    imageView.setTag(tag);
                                    tag++;
                                }
                            }
                        });
                        storeTypelist.add(storeTypeFlexboxLayout.getChildCount() - 1, data.getStringExtra("classID"));
                        storeTypeFlexboxLayout.addView(view1, storeTypeFlexboxLayout.getChildCount() - 1);
                        break;
                    case SELECT_STORE_CHAIN_BRAND:
                        selectChainBrandTextView.setText(data.getStringExtra("brandName"));
                        // A picked brand ID replaces "0", which lets the brand check in checkArgs
                        // pass.
                        storeBrandID = data.getStringExtra("brandID");
                        break;
                    case SELECT_STORE_CITY:
                        String provinceName = data.getStringExtra("provinceName");
                        provinceID = data.getStringExtra("provinceId");
                        String cityName = data.getStringExtra("cityName");
                        cityID = data.getStringExtra("cityId");
                        String districtName = data.getStringExtra("districtName");
                        districtID = data.getStringExtra("districtId");
                        // The area label joins the province, city and district names with single
                        // spaces.
                        selectCityTextView.setText(provinceName + " " + cityName + " " + districtName);
                        break;
                    case SELECT_POSITION:
                        if (data != null) {
                            LatLng latLng = data.getParcelableExtra("latLng");
                            // Coordinates are kept as decimal strings from the returned LatLng,
                            // and the returned title becomes detailAddress.
                            longitude = Double.toString(latLng.getLongitude());
                            latitude = Double.toString(latLng.getLatitude());
                            detailAddress = data.getStringExtra("title");
                            selectPositionTextView.setText(detailAddress);
                        }
                        break;
                    // The crop step finishes under SELECT_STORE_LOGO with the image at savePath,
                    // which is then uploaded.
                    case SELECT_STORE_LOGO:
                        // 商家LOGO
                        modifyHead(savePath);
                        break;
                    default:
                        break;
                }
            } else if (data != null) {
                // The banner flag is checked before the mall photo flag; the selector's images are
                // appended to that gallery's list and upload view in the same order.
                if (isClickBannerAddMoreImage) {
                    // 添加图集
                    List<LocalMedia> infoList = PictureSelector.obtainMultipleResult(data);
                    List<String> addPath = new ArrayList<>();
                    for (int i = 0; i < infoList.size(); i++) {
                        GalleryInfo info = new GalleryInfo();

                        String path = "";
                        // Uses the compressed file when the selector produced one, and the
                        // original path otherwise.
                        if (infoList.get(i).isCompressed()) {
                            path = infoList.get(i).getCompressPath();
                        } else {
                            path = infoList.get(i).getPath();
                        }
                        addPath.add(path);
                        // All three image fields hold the local path, which does not start with
                        // "http", so checkArgs queues the image for upload.
                        info.setBigImg(path);
                        info.setThumbImg(path);
                        info.setSourceImg(path);
                        bannerPath.add(info);
                    }
                    bannerImageView.addItems(addPath);
                } else if (isClickMallPhotoAddMoreImage) {
                    List<LocalMedia> infoList = PictureSelector.obtainMultipleResult(data);
                    List<String> addPath = new ArrayList<>();
                    for (int i = 0; i < infoList.size(); i++) {
                        GalleryInfo info = new GalleryInfo();
                        String path = "";
                        if (infoList.get(i).isCompressed()) {
                            path = infoList.get(i).getCompressPath();
                        } else {
                            path = infoList.get(i).getPath();
                        }
                        addPath.add(path);
                        info.setBigImg(path);
                        info.setThumbImg(path);
                        info.setSourceImg(path);
                        mallPhotoPath.add(info);
                    }
                    mallPhotoImageView.addItems(addPath);
                } else {
                    // Logo branch: the first picked image is cropped into a new savePath, and the
                    // cropped result comes back under SELECT_STORE_LOGO.
                    if (choosePicture) {
                        choosePicture = false;
                        List<LocalMedia> infoList = PictureSelector.obtainMultipleResult(data);
                        if (infoList != null && infoList.size() > 0) {
                            savePath = ImageUtils.createImgPath();
                            ImageUtils.cropImage(this, infoList.get(0).getPath(), savePath, 1, 1, 300,
                                    SELECT_STORE_LOGO);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one grid item per service, (screenWidth - 30) / 2 pixels wide with a 15dp bottom
     * margin; for example, a 1080px screen gives 525px. Each item is tagged with its index and its
     * name view with the service ID, which checkArgs and setdata read.
     */
    private void setServiceData() {
        int itemWidth = (HHSoftScreenUtils.screenWidth(getPageContext()) - 30) / 2;
        for (int i = 0; i < serviceInfo.size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.item_user_store_join_service, null);
            ImageView serviceImageView = getViewByID(view, R.id.iv_user_join_store_service_img);
            TextView serviceNameTextView = getViewByID(view, R.id.tv_user_join_store_service_name);
            serviceNameTextView.setTag(serviceInfo.get(i).getServiceID());
            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                    serviceInfo.get(i).getServiceImg(), serviceImageView);
            serviceNameTextView.setText(serviceInfo.get(i).getServiceName());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(layoutParams);
            params.bottomMargin = HHSoftDensityUtils.dip2px(getPageContext(), 15);
            // Using the index as the tag only works while items are appended in order to an empty
            // grid, because the click handler looks the item up with getChildAt(tag).
            view.setTag(i);
            view.setSelected(false);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the selected state on both the item and its name view, and checkArgs
                    // collects the IDs of the selected items.
                    int tag = Integer.parseInt(v.getTag().toString());
                    if (serviceGridLayout.getChildAt(tag).isSelected()) {
                        serviceGridLayout.getChildAt(tag).setSelected(false);
                        ((LinearLayout) serviceGridLayout.getChildAt(tag)).getChildAt(1).setSelected(false);
                    } else {
                        serviceGridLayout.getChildAt(tag).setSelected(true);
                        ((LinearLayout) serviceGridLayout.getChildAt(tag)).getChildAt(1).setSelected(true);
                    }
                }
            });
            serviceGridLayout.addView(view, params);
        }
    }

    /**
     * Uploads the cropped logo file under the key "img" with category "16"; on a response code of
     * 100, the source URL of the first returned image becomes storeLogo and is shown, and any
     * other code shows the server message.
     */
    private void modifyHead(String savePath2) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        Map<String, String> map = new HashMap<>();
        map.put("img", savePath2);
        addRequestCallToMap("userUpLoadImgMulti", AppDataManager.uploadImgMultiple("16", map, (call, response) -> {
            // The dialog is dismissed before the response code is checked, so it closes on success
            // and on error alike.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                List<GalleryInfo> infoList = (List<GalleryInfo>) response.object;
                if (infoList != null && infoList.size() > 0) {
                    storeLogo = infoList.get(0).getSourceImgUrl();
                    HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, storeLogo,
                            logoImageView);
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Appends one image as "thumb,big,source,type|". Entries that came back from an upload use
     * their URL fields, for example "t.jpg,b.jpg,s.jpg,1|", while other entries use their source,
     * big and source display fields.
     */
    private void getImgStr(GalleryInfo info, String type) {
        if (info.getThumbImgUrl() != null) {
            imgStr.append(info.getThumbImgUrl() + ",");
            imgStr.append(info.getBigImgUrl() + ",");
            imgStr.append(info.getSourceImgUrl() + ",");
            imgStr.append(type + "|");
        } else {
            imgStr.append(info.getSourceImg() + ",");
            imgStr.append(info.getBigImg() + ",");
            imgStr.append(info.getSourceImg() + ",");
            imgStr.append(type + "|");
        }
    }

    /**
     * Upload view listener for the banner gallery; it mirrors the mall photo listener, but works
     * on bannerImageView and bannerPath.
     */
    private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {
        @Override
        public void onChooseImage(int i) {
            ImageUtils.getImagePictureSelector(getPageContext(), 1, i, true);
        }

        @Override
        public void onLoadImage(String imagePath, ImageView imageView) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, imagePath,
                    imageView);
        }

        @Override
        public void onDeleteImage(int index, String path) {
            // Removes the image from the view and from bannerPath at the same index, so the
            // indexes checkArgs uses stay aligned.
            bannerImageView.deleteImage(index);
            bannerPath.remove(index);
        }

        @Override
        public void onBrowerImage(int index, List<GalleryUploadImageInfo> infoList) {
            // Builds a single-entry list from the tapped item and passes it to the image viewer.
            List<GalleryInfo> infoListNew = new ArrayList<>();
            GalleryInfo info = new GalleryInfo();
            info.setBigImg(infoList.get(index).bigImage());
            info.setThumbImg(infoList.get(index).thumbImage());
            info.setSourceImg(infoList.get(index).sourceImage());
            infoListNew.add(info);
            ImageUtils.lookBigImage(getPageContext(), index, infoListNew);
        }
    }
}
