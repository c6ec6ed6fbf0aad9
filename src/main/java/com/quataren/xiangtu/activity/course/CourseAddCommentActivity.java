/*
 * Lets the user rate and review one course order, with up to six optional photos. The order is an
 * appointment course or an online course, depending on which intent extra is present. onCreate
 * picks the order ID and mode, builds the form and sets the LOADING state. onPageLoad then fetches
 * the order model, and setData fills the course picture and name. On submit the text and grade are
 * checked; photos are uploaded first and their returned URLs built into a JSON array before submit
 * runs, or submit runs at once with an empty buffer. Photo picks return through onActivityResult
 * and are kept only when dispatchTouchEvent saw the last touch on the gallery view.
 */
package com.quataren.xiangtu.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseOrderInfo;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加（课程）评论
 */
public class CourseAddCommentActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Boxed Boolean stays null until the first touch reaches dispatchTouchEvent; onActivityResult
     * treats null as false.
     */
    private Boolean isClickAddMoreImage;// 是否点击了添加图片
    /**
     * True when the intent lacks the online-course extra. It selects which data manager, model
     * field and submit call are used in every later step.
     */
    private boolean isAppointment;

    private String coursesOrderID;
    private ImageView coursePicImageView;
    private TextView courseNameTextView;
    private TextView commentGradeTextView;
    private EditText inputCommentEditText;
    private GalleryUploadImageView galleryUploadImageView;
    private TextView sureTextView;
    private BaseRatingBar baseRatingBar;

    /**
     * Local picks in the order they were added. Its size decides whether submit uploads photos
     * first, and each entry's source path is the file that gets uploaded.
     */
    private List<GalleryInfo> commentPicPath;// 评论图片的路径
    /**
     * Keys are list positions as strings, "0" up to size minus one.
     */
    private Map<String, String> commontPicMap;// 上传评论图片map
    /**
     * Either an empty buffer when there are no photos, or the JSON array text built by uploadPic;
     * it is passed as text to the online-course submit.
     */
    private StringBuffer commentGalleryJson;// 图片json对象
    private AppointmentCourseOrderInfo appointmentInfoModel;
    private CourseOrderInfo courseOrderInfo;
    /**
     * Sent as text with the comment. It starts at 5 to match the initial five-star rating and
     * changes only through the rating listener.
     */
    private int courseGrade = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.course_comment));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        // The online extra wins: the appointment extra is read only when the online one is absent.
        // An intent with neither extra still takes the appointment path, with a null order ID.
        if (getIntent().getStringExtra("onlineCoursesOrderID") == null) {
            coursesOrderID = getIntent().getStringExtra("appointmentCourseOrderID");
            isAppointment = true;
        } else {
            coursesOrderID = getIntent().getStringExtra("onlineCoursesOrderID");
            isAppointment = false;
        }
        commentPicPath = new ArrayList<>();
        initView();
        initListener();
        // Views and listeners already exist by this point, which matters because the load
        // callbacks call setData on them.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        if (isAppointment) {
            // Response code 100 is taken as success and stores the model before setData runs. Any
            // other code shows the no-data state, and only a request failure shows FAILED.
            AppointmentCourseDataManager.appointmentCourseOrderModel(coursesOrderID, UserInfoUtils.getUserID(getPageContext()), "1", (call, response) -> {
                //（预约课堂）订单模型
                if (response.code == 100) {
                    appointmentInfoModel = (AppointmentCourseOrderInfo) response.object;
                    setData();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                }
            }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        } else {
            // Failure here switches to FAILED, like the appointment branch.
            OnlineCourseDataManager.onlineCoursesOrdermodel(coursesOrderID, UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
                //（网络课堂）订单模型
                if (response.code == 100) {
                    courseOrderInfo = (CourseOrderInfo) response.object;
                    setData();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                }
            }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        }
    }

    /**
     * 对界面设置数据
     */
    private void setData() {
        // Reads whichever model the matching onPageLoad branch stored, so it must only run after a
        // code-100 response for the same mode.
        if (isAppointment) {
            HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, appointmentInfoModel.getCourseImg(), coursePicImageView);
            courseNameTextView.setText(appointmentInfoModel.getCourseName());
        } else {
            HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, courseOrderInfo.getOnlineCoursesImg(), coursePicImageView);
            courseNameTextView.setText(courseOrderInfo.getOnlineCoursesName());
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_course_comment_add, null);
        containerView().addView(view);
        coursePicImageView = (ImageView) getViewByID(view, R.id.iv_course_comment_pic);
        courseNameTextView = (TextView) getViewByID(view, R.id.tv_course_comment_name);
        commentGradeTextView = (TextView) getViewByID(view, R.id.tv_comment_course_score);// 选择评分
        inputCommentEditText = (EditText) getViewByID(view, R.id.et_course_comment);// 输入评论
        galleryUploadImageView = (GalleryUploadImageView) getViewByID(view, R.id.guiv_course_comment);
        // Caps the gallery at six images. Each cell is laid out within the screen width minus
        // 40dp, with 10dp of padding between cells.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(6)

                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10)).defaultImage(R.drawable.circle_release_add_image)
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40))
                .uploadImageListener(new GalleryUploadImageListener());
        galleryUploadImageView.init(builder);//评论图片
        sureTextView = (TextView) getViewByID(view, R.id.tv_course_comment_submit);
        baseRatingBar = (BaseRatingBar) getViewByID(view, R.id.rb_item_add_course_comment);
        baseRatingBar.setRating(5);
        baseRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar bar, float v) {
                // Matches on the float's string form, so a rating of 3.0f becomes "3.0". Any value
                // without its own case, for example a half star "3.5", falls to default and counts
                // as 5.
                switch ("" + v) {
                    // A zero rating is pushed back to one star. The label and grade are set here
                    // as well, so the grade ends at 1 whether or not setRating calls back into
                    // this listener.
                    case "0.0":
                        // 至少一星
                        baseRatingBar.setRating(1);
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_1));
                        courseGrade = 1;
                        break;
                    case "1.0":
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_1));
                        courseGrade = 1;
                        break;
                    case "2.0":
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_2));
                        courseGrade = 2;
                        break;
                    case "3.0":
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_3));
                        courseGrade = 3;
                        break;
                    case "4.0":
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_4));
                        courseGrade = 4;
                        break;
                    case "5.0":
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_5));
                        courseGrade = 5;
                        break;
                    default:
                        commentGradeTextView.setText(getPageContext().getString(R.string.goods_score_5));
                        courseGrade = 5;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course_comment_submit://提交评论
                if (checkArgs()) {
                    HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                    // The progress dialog opened just above is closed by the callbacks of
                    // uploadPic or submit.
                    if (commentPicPath.size() > 0) {
                        uploadPic();
                    } else {
                        // A fresh, empty buffer means submit always has a non-null buffer and
                        // sends an empty gallery string.
                        commentGalleryJson = new StringBuffer();
                        submit();
                    }
                }
                break;
        }
    }

    /**
     * 验证参数
     *
     * @return
     */
    private boolean checkArgs() {
        // Only a completely empty text is rejected; text made of spaces alone passes.
        if (inputCommentEditText.getText().toString().isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.comment_empty));
            return false;
        }
        // The grade label starts at the layout's five-star text, matching the stars, and the
        // rating listener rewrites it on each change.
        if (commentGradeTextView.getText().toString().isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.selcct_course_grade));
            return false;
        }
        return true;
    }

    /**
     * 上传图片
     */
    private void uploadPic() {
        commontPicMap = new HashMap<>();
        // Example: three picks give the keys "0", "1" and "2", each mapped to that pick's source
        // path.
        for (int i = 0; i < commentPicPath.size(); i++) {
            commontPicMap.put(i + "", commentPicPath.get(i).sourceImage());
        }
        commentGalleryJson = new StringBuffer("[");
        AppDataManager.uploadImgMultiple("6", commontPicMap, (call, response) -> {
            if (response.code == 100) {
                List<GalleryInfo> infoList = (List<GalleryInfo>) response.object;
                // Each returned image adds one object ending in a comma. For two images the buffer
                // reads "[{...},{...}," at this point.
                for (int j = 0; j < infoList.size(); j++) {
                    commentGalleryJson.append("{\"bigImg\":\"" + infoList.get(j).getBigImgUrl() + "\",\"");
                    commentGalleryJson.append("sourceImg\":\"" + infoList.get(j).getSourceImgUrl() + "\",\"");
                    commentGalleryJson.append("thumbImg\":\"" + infoList.get(j).getThumbImgUrl() + "\"},");
                }
                // Drops the comma left after the last object, then closes the array.
                commentGalleryJson.deleteCharAt(commentGalleryJson.length() - 1);
                commentGalleryJson.append("]");
                submit();
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            // On a request failure the shared default handler runs and submit is not called.
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        });
    }

    /**
     * 添加评论
     */
    private void submit() {
        // The appointment call sends the order ID, "3", three empty strings, the grade and the
        // comment text.
        if (isAppointment) {
            addRequestCallToMap("appointmentCourseOrderEdit", AppointmentCourseDataManager.appointmentCourseOrderEdit(coursesOrderID, "3",
                    "", "", "", courseGrade + "", inputCommentEditText.getText().toString(),
                    (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            // -1 is Activity.RESULT_OK, which tells the caller the comment was
                            // saved before this screen closes.
                            setResult(-1);
                            finish();
                        }
                    }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            // The online path reads the course ID from courseOrderInfo, so it relies on onPageLoad
            // having stored that model. The call is registered in the base class request map under
            // this key.
            addRequestCallToMap("addonlinecoursecommentinfo",
                    OnlineCourseDataManager.addonlinecoursecommentinfo(coursesOrderID, courseOrderInfo.getOnlineCoursesID(),
                            UserInfoUtils.getUserID(getPageContext()), courseGrade + "", inputCommentEditText.getText().toString(), "0", "0",
                            commentGalleryJson.toString(), "1", "0", (call, response) -> {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                if (response.code == 100) {
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                    setResult(-1);
                                    finish();

                                } else {
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                }
                            }, (call, t) -> {
                                ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                            }));
        }

    }

    private void initListener() {
        sureTextView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:// 照相或从相册选择返回
                // Boolean.TRUE.equals treats a null flag, meaning no touch yet, as false, so no
                // picked images are added in that case.
                if (resultCode == RESULT_OK && Boolean.TRUE.equals(isClickAddMoreImage)) {
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    List<String> sourceImages = new ArrayList<String>();
                    // Each pick uses its compressed path when compression ran and its original
                    // path otherwise. That single path fills the big, thumb and source fields.
                    for (int i = 0; i < images.size(); i++) {
                        GalleryInfo info = new GalleryInfo();
                        String mImagePath = "";
                        if (images.get(i).isCompressed()) {
                            mImagePath = images.get(i).getCompressPath();
                        } else {
                            mImagePath = images.get(i).getPath();
                        }
                        sourceImages.add(mImagePath);
                        info.setBigImg(mImagePath);
                        info.setThumbImg(mImagePath);
                        info.setSourceImg(mImagePath);
                        commentPicPath.add(info);
                    }
                    // The gallery view receives the same paths, in the same order, as those just
                    // appended to commentPicPath.
                    galleryUploadImageView.addItems(sourceImages);
                }
                break;
        }
    }

    /**
     * 判断视图是否含有这个点
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        // Compares raw screen coordinates with the view's on-screen rectangle, taken from
        // getLocationOnScreen plus the measured size. Points on the edges count as inside.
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
     * 拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch event before normal dispatch, so the flag always reflects the
        // latest event. getRawX and getRawY are screen coordinates, the same space
        // isTouchPointInView uses.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        isClickAddMoreImage = isTouchPointInView(galleryUploadImageView, x, y);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 上传图片的监听
     *
     */
    private class GalleryUploadImageListener implements
            GalleryUploadImageView.IGalleryUploadImageListener {

        /**
         * 添加图片
         */
        @Override
        public void onChooseImage(int position) {
            // Opens the picker through ImageUtils with the cell position; the chosen images come
            // back in onActivityResult.
            ImageUtils.getImagePictureSelector(getPageContext(), 1, position, true);
        }

        /**
         * 加载图片
         */
        @Override
        public void onLoadImage(String imageUrl, ImageView imageView) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, imageUrl, imageView);
        }

        /**
         * 查看大图
         */
        @Override
        public void onBrowerImage(int position, List<GalleryUploadImageInfo> list) {
            List<GalleryInfo> infoList = new ArrayList<GalleryInfo>();
            GalleryInfo gupi = new GalleryInfo();
            gupi.setBigImg(list.get(position).bigImage());
            gupi.setThumbImg(list.get(position).thumbImage());
            gupi.setSourceImg(list.get(position).sourceImage());
            infoList.add(gupi);
            ImageUtils.lookBigImage(getPageContext(), position, infoList);
        }

        @Override
        public void onDeleteImage(int position, String imageUrl) {

        }

    }
}
