/*
 * Shows a report form for either a video (mark 0) or a live stream (other marks). Callers first
 * use loadReportTypeData to set the type, the target ID and a result callback; the matching
 * report-type list is then shown from cache or loaded through onPageLoad. Each loaded type becomes
 * a radio button whose view ID equals its list index, and the first one is checked. On submit, the
 * checked button's ID is used as an index into the list to pick the type ID, the trimmed text is
 * sent, and the server message is shown. The callback receives true on cancel and on a successful
 * report.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.LiveReportTypeInfo;
import com.quataren.xiangtu.model.VideoReportTypeInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

public class TCVideoReportFragment extends HHSoftUIBaseLoadFragment {
    /**
     * keyID is the reported video or stream; reportTypeID is preset by initItemView to the first
     * type and replaced on submit with the checked one.
     */
    private String keyID = "0", reportTypeID = "0";
    private List<VideoReportTypeInfo> reportTypeList;
    private RadioGroup radioGroup;
    private EditText contentEditText;
    private TextView cancelTextView, sureTextView;
    private HHSoftCallBack callBack;
    /**
     * 0 selects the video list and request; any other value selects the live ones.
     */
    private int mark = 0;
    private List<LiveReportTypeInfo> liveReportTypeList;

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        initView();
        // Tapping the no-data view switches back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void onPageLoad() {
        // Code 100 stores the list and builds the buttons, 101 shows NODATA, and anything else or
        // a network failure shows FAILED.
        if (mark == 0) {
            VideoDataManager.videoReportTypeList((call, model) -> {
                if (100 == model.code) {
                    reportTypeList = (List<VideoReportTypeInfo>) model.object;
                    bindData();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == model.code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        } else {
            LiveDataManager.liveReportTypeList((call, model) -> {
                if (100 == model.code) {
                    liveReportTypeList = (List<LiveReportTypeInfo>) model.object;
                    bindLiveData();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == model.code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        }
    }

    private void videoReport() {
        // The progress dialog is dismissed in the response callback, not in the failure handler.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String returnInfo = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(returnInfo)) {
            returnInfo = "";
        }
        // With no buttons, the previously set reportTypeID is sent. Otherwise the checked ID is a
        // list index: if the third button is checked, its ID is 2, so reportTypeList.get(2) is
        // used.
        if (radioGroup.getChildCount() > 0) {
            // radio button ids are the list indexes
            int id = radioGroup.getCheckedRadioButtonId();
            VideoReportTypeInfo typeInfo = reportTypeList.get(id);
            reportTypeID = typeInfo.getTypeID();
        }
        VideoDataManager.videoReport(UserInfoUtils.getUserID(getPageContext()), keyID, reportTypeID, returnInfo, (call, model) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), model.msg);
            // The toast shows model.msg for any code, but the callback fires only on code 100.
            if (100 == model.code && null != callBack) {
                callBack.callBack(true);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    private void liveReport() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String returnInfo = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(returnInfo)) {
            returnInfo = "";
        }
        if (radioGroup.getChildCount() > 0) {
            int id = radioGroup.getCheckedRadioButtonId();
            // Same index mapping as in videoReport, applied to the live type list.
            LiveReportTypeInfo typeInfo = liveReportTypeList.get(id);
            reportTypeID = typeInfo.getReportTypeID();
        }
        LiveDataManager.liveReport(UserInfoUtils.getUserID(getPageContext()), keyID, reportTypeID, returnInfo, (call, model) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), model.msg);
            if (100 == model.code && null != callBack) {
                callBack.callBack(true);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.video_window_report_content, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_report_type);
        contentEditText = (EditText) view.findViewById(R.id.et_report_content);
        cancelTextView = (TextView) view.findViewById(R.id.tv_report_cancel);
        sureTextView = (TextView) view.findViewById(R.id.tv_report_sure);
        // The form becomes the content of the base fragment's container view.
        containerView().addView(view);
        // Cancel passes the same true as a successful report, so the caller treats both as
        // "close".
        cancelTextView.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack(true);
            }
        });
        sureTextView.setOnClickListener(v -> {
            // Any mark other than 0 or 1 makes submit do nothing.
            if (mark == 0) {
                videoReport();
            } else if (1 == mark) {
                liveReport();
            }
        });
    }

    private void bindData() {
        if (null != reportTypeList && reportTypeList.size() > 0) {
            // Old buttons are removed only when a non-empty list arrives; the text field is
            // cleared every time.
            radioGroup.removeAllViews();
            for (int i = 0; i < reportTypeList.size(); i++) {
                RadioButton rb = initItemView(i);
                radioGroup.addView(rb);
            }
        }
        contentEditText.setText("");
    }

    private void bindLiveData() {
        if (null != liveReportTypeList && liveReportTypeList.size() > 0) {
            radioGroup.removeAllViews();
            for (int i = 0; i < liveReportTypeList.size(); i++) {
                RadioButton rb = initItemView(i);
                radioGroup.addView(rb);
            }
        }
        contentEditText.setText("");
    }

    private RadioButton initItemView(int index) {
        RadioButton rb = new RadioButton(getPageContext());
        rb.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        rb.setTextSize(12f);
        // The label comes from the list that matches mark, so that list must already be loaded.
        rb.setText(mark == 0 ? reportTypeList.get(index).getTypeName() : liveReportTypeList.get(index).getReportTypeName());
        // The submit methods rely on this ID equalling the list index.
        rb.setId(index);
        rb.setGravity(Gravity.CENTER_VERTICAL);
        rb.setBackgroundResource(0);
        rb.setButtonDrawable(0);
        rb.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.store_selector_pay_type_bg_radio, 0, 0, 0);
        rb.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 10f));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10f));
        rb.setLayoutParams(params);
        // The first button is pre-checked and its type ID recorded, so a submit without touching
        // the choices still sends a valid type.
        if (index == 0) {
            rb.setChecked(true);
            if (mark == 0) {
                reportTypeID = reportTypeList.get(index).getTypeID();
            } else {
                reportTypeID = liveReportTypeList.get(index).getReportTypeID();
            }
        }
        return rb;
    }


    /**
     * The fragment can be reused: each call replaces the type, target and callback, and a cached
     * list for that type is rebound without a new request.
     */
    public void loadReportTypeData(int whatType, String whatID, HHSoftCallBack ccb) {
        mark = whatType;
        keyID = whatID;
        callBack = ccb;
        if (mark == 0) {
            // A missing or empty list switches to LOADING, the same state the no-data click sets.
            if (null == reportTypeList || reportTypeList.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            } else {
                bindData();
            }
        } else {
            if (null == liveReportTypeList || liveReportTypeList.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            } else {
                bindLiveData();
            }
        }
    }
}
