/*
 * Shows and edits the signed-in user's profile: nickname, avatar, phone, grades, sex, height,
 * weight, birthday, city, hobby and WeChat/Alipay binding. onPageLoad fetches the profile into the
 * userInfo field, and setUserInfo copies it into the views. Each edit (text dialog, sex or date
 * picker, city page, cropped avatar upload) ends in sureChange with a type code. A success there
 * reloads the page through onPageLoad. Results from other pages come back through
 * onActivityResult, and WeChat binding arrives as an EventBus event, so registration in onCreate
 * and unregistration in onDestroy bound when binding can happen.
 */
package com.quataren.xiangtu.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.city.ChooseCityActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.EditTextUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人资料页面
 */
public class UserInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request code for pages whose successful return only needs a fresh profile load: Alipay
     * binding, phone binding and the QR code page.
     */
    private static final int ONPAGELOAD = 2;
    /**
     * Request code for the crop step, which follows the gallery pick handled in onActivityResult.
     */
    private static final int CROP_IMAGE = 11;
    /**
     * Request code for ChooseCityActivity, whose result carries the chosen city in the "city"
     * extra.
     */
    private static final int CHOOSE_CITY = 12;
    /**
     * setUserInfo fills stLevel with the store coach grade name, xtLevel with the platform coach
     * grade name and ptLevel with the sport grade name.
     */
    private TextView stLevelTextView, xtLevelTextView, ptLevelTextView;
    /**
     * Frames that wrap the matching level texts; each is hidden when its grade name is an empty
     * string.
     */
    private FrameLayout stLevelFrameLayout, xtLevelFrameLayout, ptLevelFrameLayout;
    /**
     * 头像
     */
    private LinearLayout headImgLinearLayout;
    private ImageView headImgImageView;
    /**
     * 昵称
     */
    private LinearLayout nameLinearLayout;
    private TextView nameTextView;
    /**
     * ID
     */
    private TextView idTextView;
    /**
     * 电话
     */
    private LinearLayout phoneLinearLayout;
    private TextView phoneTextView;
    /**
     * 认证标签
     */
    private LinearLayout identityTagLinearLayout;
    /**
     * 二维码
     */
    private LinearLayout qrCodeLinearLayout;
    /**
     * 微信
     */
    private LinearLayout wechatLinearLayout;
    private TextView wechatStatusTextView;
    /**
     * 支付宝
     */
    private LinearLayout alipayLinearLayout;
    private TextView alipayStatusTextView;
    /**
     * 性别
     */
    private LinearLayout sexLinearLayout;
    private TextView sexTextView;
    /**
     * 身高
     */
    private LinearLayout heightLinearLayout;
    private TextView heightTextView;
    /**
     * 体重
     */
    private LinearLayout weightLinearLayout;
    private TextView weightTextView;
    /**
     * 年龄
     */
    private LinearLayout ageLinearLayout;
    private TextView ageTextView;
    /**
     * 地区
     */
    private LinearLayout areaLinearLayout;
    private TextView areaTextView;
    /**
     * 兴趣
     */
    private LinearLayout interestsLinearLayout;
    private TextView interestsTextView;

    /**
     * 性别选项
     */
    private List<String> sexList;
    /**
     * 裁剪后头像的保存路径
     */
    private String savePath = "";
    /**
     * Set by each successful onPageLoad; setUserInfo, the click handlers, the pickers and the edit
     * dialog all read the current profile from it.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second registration from throwing if onCreate runs with the instance
        // already registered; onEventMainThread only receives WeChat login results while
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Index order matters: the sex picker sends the chosen index as the value, so 0 is man and
        // 1 is woman, the same mapping setUserInfo uses when it reads "0" as man.
        sexList = new ArrayList<>();
        sexList.add(getString(R.string.sex_man));
        sexList.add(getString(R.string.sex_woman));

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.person_data));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Views are inflated before listeners are attached, because initListener uses the fields
        // that initView assigns.
        initView();
        initListener();
        // 返回键点击事件
        topViewManager().backTextView().setOnClickListener(v -> {
            // RESULT_OK is returned on every exit, whether or not anything changed, so the calling
            // page always treats this page as finished normally.
            setResult(RESULT_OK);
            finish();
        });
        // 无数据时点击重新加载
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState
                (HHSoftLoadStatus.LOADING));
        // Set last, once the views and listeners exist, because a successful load writes straight
        // into those views.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 加载用户资料
     */
    @Override
    protected void onPageLoad() {
        // The request is stored under the "changePwd" key. Code 100 fills the page, 101 shows the
        // server message with the no-data state, and any other code or a network failure shows the
        // failed state.
        addRequestCallToMap("changePwd", UserDataManager.getUserPersonData(UserInfoUtils.getUserID(getPageContext
                ()), ((call, response) -> {
            // Dismissing here also clears any progress dialog still showing when the reload was
            // started by an edit or bind.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                setUserInfo();
                // The fresh nickname and avatar are also written to shared preferences, so other
                // screens that read them stay in step with the server after every reload.
                Map<String, String> map = new HashMap<>();
                map.put(SharedPreferencesConstant.NICK_NAME, userInfo.getNickName());
                map.put(SharedPreferencesConstant.HEAD_IMG, userInfo.getHeadImg());
                SharedPreferencesUtils.saveInfo(getPageContext(), map);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }), (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Inflates the profile layout, keeps a reference to each row and value view, and adds the
     * layout to the base activity's container.
     */
    private void initView() {
        // 初始化view
        View view = View.inflate(getPageContext(), R.layout.user_activity_info, null);
        // 头像
        headImgLinearLayout = getViewByID(view, R.id.ll_user_person_head_img);
        headImgImageView = getViewByID(view, R.id.iv_user_person_head_img);
        // 昵称
        nameLinearLayout = getViewByID(view, R.id.ll_user_person_name);
        nameTextView = getViewByID(view, R.id.tv_user_person_name);
        // ID
        idTextView = getViewByID(view, R.id.tv_user_person_id);
        // 电话
        phoneLinearLayout = getViewByID(view, R.id.ll_user_person_phone);
        phoneTextView = getViewByID(view, R.id.tv_user_person_phone);
        // 认证标签
        identityTagLinearLayout = getViewByID(view, R.id.ll_user_person_identity_tag);
        // 二维码
        qrCodeLinearLayout = getViewByID(view, R.id.ll_user_person_qr_code);
        // 微信
        wechatLinearLayout = getViewByID(view, R.id.ll_user_person_wechat);
        wechatStatusTextView = getViewByID(view, R.id.tv_user_person_wechat_bind_status);
        // 支付宝
        alipayLinearLayout = getViewByID(view, R.id.ll_user_person_alipay);
        alipayStatusTextView = getViewByID(view, R.id.tv_user_person_alipay_bind_status);
        // 性别
        sexLinearLayout = getViewByID(view, R.id.ll_user_person_sex);
        sexTextView = getViewByID(view, R.id.tv_user_person_sex);
        // 身高
        heightLinearLayout = getViewByID(view, R.id.ll_user_person_height);
        heightTextView = getViewByID(view, R.id.tv_user_person_height);
        // 体重
        weightLinearLayout = getViewByID(view, R.id.ll_user_person_weight);
        weightTextView = getViewByID(view, R.id.tv_user_person_weight);
        // 年龄
        ageLinearLayout = getViewByID(view, R.id.ll_user_person_age);
        ageTextView = getViewByID(view, R.id.tv_user_person_age);
        // 地区
        areaLinearLayout = getViewByID(view, R.id.ll_user_person_area);
        areaTextView = getViewByID(view, R.id.tv_user_person_area);
        // 兴趣
        interestsLinearLayout = getViewByID(view, R.id.ll_user_person_interests);
        interestsTextView = getViewByID(view, R.id.tv_user_person_interests);
        stLevelTextView = getViewByID(view, R.id.tv_user_info_st_level);
        stLevelFrameLayout = getViewByID(view, R.id.fl_user_info_st_level);
        xtLevelTextView = getViewByID(view, R.id.tv_user_info_xt_level);
        xtLevelFrameLayout = getViewByID(view, R.id.fl_user_info_xt_level);
        ptLevelTextView = getViewByID(view, R.id.tv_user_info_pt_level);
        ptLevelFrameLayout = getViewByID(view, R.id.fl_user_info_pt_level);

        //将view 添加到 container 布局中显示
        containerView().addView(view);
    }

    /**
     * Attaches a listener to every editable or navigable row. ID and the grade labels get none, so
     * they stay display-only.
     */
    private void initListener() {
        headImgLinearLayout.setOnClickListener(this);
        /* 昵称 */
        nameLinearLayout.setOnClickListener(this);
        /* 手机号 */
        phoneLinearLayout.setOnClickListener(this);
        /* 二维码 */
        qrCodeLinearLayout.setOnClickListener(this);
        /* 微信 */
        wechatLinearLayout.setOnClickListener(this);
        /* 支付宝 */
        alipayLinearLayout.setOnClickListener(this);
        // 其他资料
        /* 性别 */
        sexLinearLayout.setOnClickListener(this);
        /* 身高 */
        heightLinearLayout.setOnClickListener(this);
        /* 体重 */
        weightLinearLayout.setOnClickListener(this);
        /* 年龄 */
        ageLinearLayout.setOnClickListener(this);
        /* 地区 */
        areaLinearLayout.setOnClickListener(this);
        /* 兴趣 */
        interestsLinearLayout.setOnClickListener(this);
    }

    /**
     * Copies userInfo into the views. Height, weight and age go through format strings, so their
     * units come from the string resources.
     */
    private void setUserInfo() {
        // 头像
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, userInfo.getHeadImg(),
                headImgImageView);
        // 昵称
        nameTextView.setText(userInfo.getNickName());
        // ID
        idTextView.setText(userInfo.getAccountID());
        //设置等级
        ptLevelTextView.setText(userInfo.getSportGradeName());
        xtLevelTextView.setText(userInfo.getPlatformCoachGradeName());
        stLevelTextView.setText(userInfo.getStoreCoachGradeName());
        // Only an exact empty string hides a grade frame. For example, a user with only a sport
        // grade shows one badge and two hidden frames.
        ptLevelFrameLayout.setVisibility("".equals(userInfo.getSportGradeName()) ? View.GONE : View.VISIBLE);
        xtLevelFrameLayout.setVisibility("".equals(userInfo.getPlatformCoachGradeName()) ? View.GONE : View.VISIBLE);
        stLevelFrameLayout.setVisibility("".equals(userInfo.getStoreCoachGradeName()) ? View.GONE : View.VISIBLE);
        // 电话
        phoneTextView.setText(userInfo.getLoginName());
        // 性别
        sexTextView.setText(getString("0".equals(userInfo.getSex()) ? R.string.sex_man : R.string.sex_woman));
        // 身高
        heightTextView.setText(String.format(getString(R.string.height_count), userInfo.getHeight()));
        // 体重
        weightTextView.setText(String.format(getString(R.string.weight_count), userInfo.getWeight()));
        // 年龄
        ageTextView.setText(String.format(getString(R.string.age_count), userInfo.getAge()));
        // 地区
        areaTextView.setText(userInfo.getCityName());
        // 爱好
        interestsTextView.setText(userInfo.getHobby());
        // 微信
        wechatStatusTextView.setText("1".equals(userInfo.getIsBoundWx()) ? R.string.bind : R.string.un_band);
        // The arrow appears only when the WeChat state is "0", which is also the only state where
        // a tap starts binding. A bound account shows no arrow and ignores taps.
        wechatStatusTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, "0".equals(userInfo.getIsBoundWx()) ? R.drawable.arrow_right_black : 0, 0);
        // 支付宝
        alipayStatusTextView.setText("1".equals(userInfo.getIsBoundAlipay()) ? R.string.bind : R.string.un_band);
    }

    @Override
    public void onClick(View v) {
        // Every branch that edits a field ends in sureChange with a type code: "1" nickname, "2"
        // avatar URL, "3" height, "4" weight, "5" birthday, "6" city, "7" hobby, "8" sex.
        switch (v.getId()) {
            case R.id.ll_user_person_age:
                timeOptionsPickerView();
                break;
            case R.id.ll_user_person_alipay:
                // "0" means Alipay is unbound, so the binding page opens. Any other value asks for
                // confirmation, then unbinds by sending type "4" with empty identifiers.
                if ("0".equals(userInfo.getIsBoundAlipay())) {
                    Intent alipayIntent = new Intent(getPageContext(), UserBindAlipayActivity.class);
                    startActivityForResult(alipayIntent, ONPAGELOAD);
                } else {
                    DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.quit_delete_bind), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            bindThird("", "", "", "4");
                        }
                    });
                }
                break;
            case R.id.ll_user_person_area:
                Intent areaIntent = new Intent(getPageContext(), ChooseCityActivity.class);
                startActivityForResult(areaIntent, CHOOSE_CITY);
                break;
            case R.id.ll_user_person_head_img:
                // 获取头像
                if (!checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                    requestPermission(getString(R.string.please_open_read_external_storage),
                            PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
                } else {
                    ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(), 1,
                            true);
                }
                break;
            case R.id.ll_user_person_height:
                // 修改完后需要判断数字范围在10-300
                showEditDialog("3",
                        getString(R.string.change_height), getString(R.string.please_input_height));
                break;
            case R.id.ll_user_person_interests:
                showEditDialog("7",
                        getString(R.string.change_interests), getString(R.string.please_input_interests));
                break;
            case R.id.ll_user_person_name:
                showEditDialog("1", getString(R.string.change_name), getString(R.string.please_input_nice_name));
                break;
            case R.id.ll_user_person_phone:
                startActivityForResult(new Intent(getBaseContext(), UserSettingBindPhoneActivity.class), ONPAGELOAD);
                break;
            case R.id.ll_user_person_qr_code:
                Intent codeIntent = new Intent(getPageContext(), UserQrCodeActivity.class);
                codeIntent.putExtra("accountID", userInfo.getAccountID());
                codeIntent.putExtra("sex", userInfo.getSex());
                codeIntent.putExtra("qrCodeUrl", userInfo.getQrCodeUrl());
                startActivityForResult(codeIntent, ONPAGELOAD);
                break;
            case R.id.ll_user_person_sex:
                sexOptionsPickerView();
                break;
            case R.id.ll_user_person_wechat:
                // A tap only starts WeChat login while unbound. The login result comes back
                // through onActivityResult and then as a ThirdLoginEvent.
                if ("0".equals(userInfo.getIsBoundWx())){
                    HHSoftThirdTools.getInstance().thirdLogin(UserInfoActivity.this, HHSoftThirdTools.ThirdLoginType.WECHAT);
                }
                break;
            case R.id.ll_user_person_weight:
                // 修改完后需要判断数字范围在10-500
                showEditDialog("4",
                        getString(R.string.change_weight), getString(R.string.please_input_weight));
                break;
            default:
                break;
        }
    }

    /**
     * 性别选择器
     */
    private void sexOptionsPickerView() {
        //条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            // Only the first column is used. For example, choosing woman gives options1 = 1, which
            // is sent as "1" with type "8".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                sureChange(options1 + "", "8");
            }
        }).setTitleText(getString(R.string.please_chose_sex)).build();
        // Preselects the current sex with the same "0" means man rule that setUserInfo uses.
        pvOptions.setSelectOptions("0".equals(userInfo.getSex()) ? 0 : 1);
        pvOptions.setPicker(sexList);
        pvOptions.show();
    }

    /**
     * 日期选择器
     */
    private void timeOptionsPickerView() {
        // Serves both as the initial selection and as the upper bound, so no future birth date can
        // be picked.
        Calendar selectCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // The earliest selectable date is exactly 120 years before today; the month and day
        // additions of 0 leave it unchanged.
        startCalendar.add(Calendar.YEAR, -120);
        startCalendar.add(Calendar.MONTH, 0);
        startCalendar.add(Calendar.DAY_OF_MONTH, 0);

        TimePickerView pvTime = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The birthday is sent as a yyyy-MM-dd string with type "5", and the reloaded
                // profile supplies the age shown in the age row.
                String timeStr = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd");
                sureChange(timeStr, "5");
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectCalendar)
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(startCalendar, selectCalendar)
                .setTitleText(getString(R.string.please_birthday))
                .build();
        pvTime.show();
    }

    /**
     * 根据出生日期计算周岁
     **/
    private int getAge(Date dateOfBirth) throws Exception {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The current date fields are read before setTime replaces the calendar's time with the
        // birth date, so one Calendar serves both.
        calendar.setTime(dateOfBirth);
        int bornYear = calendar.get(Calendar.YEAR);
        int bornMonth = calendar.get(Calendar.MONTH);
        int bornDay = calendar.get(Calendar.DAY_OF_MONTH);

        int age = nowYear - bornYear;
        if (nowMonth <= bornMonth && (nowMonth != bornMonth || nowDay < bornDay)) {
            age--;
        }
        return age;
    }

    /**
     * 自定义dialog
     */
    private void showEditDialog(String dialogType, String title, String content) {
        Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View view = View.inflate(getPageContext(), R.layout.user_activity_info_dialog, null);
        EditText tvMsg = getViewByID(view, R.id.tv_dialog_msg);
        TextView tvCancel = getViewByID(view, R.id.tv_dialog_cancel);
        TextView tvSure = getViewByID(view, R.id.tv_dialog_sure);
        TextView tvTitle = getViewByID(view, R.id.tv_dialog_title);
        tvTitle.setText(title);
        tvMsg.setHint(content);
        if ("3".equals(dialogType)) {
            tvMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("4".equals(dialogType)) {
            // For weight this setting is replaced further down by the number-plus-decimal input
            // type set together with the prefilled value.
            tvMsg.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            EditTextUtils.decimalNumber(tvMsg, 1);
        } else {
            tvMsg.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 100dp, leaving 50dp on each side when
        // centred.
        layoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 100);
        dialog.getWindow().setAttributes(layoutParams);
        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvSure.setOnClickListener(v -> {
            final String msg = tvMsg.getText().toString().trim();
            // The value is trimmed first, so input made only of spaces counts as empty and only
            // shows the hint as a toast.
            if (TextUtils.isEmpty(msg) || "".equals(msg)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), content);
            } else {
                if ("3".equals(dialogType)) {
                    // 判断身高正确范围， 否则提示重新输入
                    if (TurnsUtils.getDouble(msg, 0) < 10 || TurnsUtils.getDouble(msg, 0)
                            > 300) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_height));
                        return;
                    }
                } else if ("4".equals(dialogType)) {
                    // 判断体重 正确范围， 否则提示重新输入
                    if (TurnsUtils.getDouble(msg, 0) < 10 || TurnsUtils.getDouble(msg, 0)
                            > 500) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_weight));
                        return;
                    }
                }
                // The request is sent before the dialog closes. Its result reloads the page or
                // shows the server message, regardless of the dialog.
                sureChange(msg, dialogType);
                dialog.dismiss();
            }
        });

        // The current value is filled in before the text watcher is added, so prefilling does not
        // go through the leading-zero and dot rules.
        switch (dialogType) {
            case "1":
                tvMsg.setText(userInfo.getNickName());
                break;
            case "3":
                tvMsg.setText(userInfo.getHeight());
                break;
            case "4":
                tvMsg.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                tvMsg.setText(userInfo.getWeight());
                break;
            case "7":
                tvMsg.setText(userInfo.getHobby());
                break;
        }
        tvMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 身高、体重不能以0开头
                if (("3".equals(dialogType) || "4".equals(dialogType)) && s.length() == 1 && "0".equals(s.toString())) {
                    tvMsg.setText("");
                }
                // A lone "." becomes "0." with the cursor placed after it at index 2. Setting the
                // text runs the watcher again, but "0." no longer matches, so it does not loop.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tvMsg.setText(s);
                    tvMsg.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        // After a 100 ms delay the dialog is showing, so the field can take focus. The cursor goes
        // to the end of the prefilled text and the soft keyboard is forced open.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvMsg.requestFocus();
                tvMsg.setSelection(tvMsg.getText().length());
                InputMethodManager inputManager = (InputMethodManager) getPageContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * 修改头像
     */
    private void modifyHead(String fileStr) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userUpLoadImgMulti", AppDataManager.uploadImgSingle("4", fileStr, (call,
                                                                                                response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // 获得图片List集合
                List<GalleryInfo> list = (List<GalleryInfo>) response.object;
                if (list != null && list.size() > 0) {
                    sureChange(list.get(0).getSourceImgUrl(), "2");
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 确定修改
     *
     * @param msg
     * @param type
     */
    private void sureChange(String msg, String type) {
        // Sends one profile field to the server under the type code. Success reloads the profile;
        // any other code shows the server message.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("editUserInfo", UserDataManager.editUserInfo(UserInfoUtils.getUserID(getPageContext()),
                type, msg, ((call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        onPageLoad();
                        // Nickname and avatar are also stored locally and pushed to the Tencent IM
                        // profile, so chat shows the new values without waiting for the reload.
                        if ("1".equals(type) || "2".equals(type)) {
                            if ("1".equals(type)) {
                                SharedPreferencesUtils.saveInfo(getPageContext(),
                                        SharedPreferencesConstant.NICK_NAME, msg);
                            } else if ("2".equals(type)) {
                                SharedPreferencesUtils.saveInfo(getPageContext(),
                                        SharedPreferencesConstant.HEAD_IMG, msg);
                            }
                            // 修改腾讯云信息
                            TIMUtils.getInstance().modifySelfInfo(getPageContext());
                        }
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }), (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * openID 第三方唯一标识   unionID 第三方用户ID  nickName 昵称  type 1 微信 4 支付宝
     */
    private void bindThird(String openID, String unionID, String nickName, final String type) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("bindThird", UserDataManager.bindThird(UserInfoUtils.getUserID(getPageContext())
                , type, openID, unionID, nickName, "", "", ((call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        onPageLoad();
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }), (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 接收第三方登录事件
     *
     * @param thirdLoginEvent 数据
     */
    @Subscribe
    public void onEventMainThread(Event.ThirdLoginEvent thirdLoginEvent) {
        // Events of other login types are ignored. For WeChat, the openid, unionid and nickname
        // from the login are bound with type "1".
        if (thirdLoginEvent.getLoginType() == HHSoftThirdTools.ThirdLoginType.WECHAT) {
            HHSoftWeChatUserInfo userInfo = (HHSoftWeChatUserInfo) thirdLoginEvent.getLoginInfo();
            String openid = userInfo.getOpenid();
            String nickname = userInfo.getNickname();
            String unionid = userInfo.getUnionid();
            bindThird(openid, unionid, nickname, "1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the third-party login handler first, whatever its request code or
        // result code, so a WeChat login started from this page can finish. Only RESULT_OK results
        // go on to the switch.
        HHSoftThirdTools.getInstance().handleThirdLoginResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择返回
                case 188:
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            // A new target path is kept in savePath, because the crop result
                            // arrives as a separate callback that only knows the request code.
                            savePath = ImageUtils.createImgPath();
                            // The first picked image is cropped to a 1:1 ratio with the 300
                            // argument; the result comes back with request code CROP_IMAGE.
                            ImageUtils.cropImage(this, selectList.get(0).getPath(), savePath, 1, 1, 300, CROP_IMAGE);
                        }
                    }
                    break;
                case CROP_IMAGE:
                    modifyHead(savePath);
                    break;
                case CHOOSE_CITY:
                    if (data != null) {
                        // The city name from the "city" extra is saved with type "6"; a result
                        // with no Intent is ignored.
                        sureChange(data.getStringExtra("city"), "6");
                    }
                    break;
                case ONPAGELOAD:
                    onPageLoad();
                    break;
            }
        }
    }

    @Override
    protected void permissionsDenied(List<String> deniedList) {
        super.permissionsDenied(deniedList);
        DialogUtils.showPermissionsDeniedDialog(getPageContext(),
                getString(R.string.please_open_read_external_storage),
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // The picker opens only if the camera permission is granted, after any permission grant
        // handled here.
        if (checkPermission(PermissionsConstant.PERMISSIONS_CAMERA)) {
            ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(), 1,
                    true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title bar's back button, returning
        // RESULT_OK and consuming the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering login events to this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
