/*
 * Shows a user's cumulative step count and calories burned on a dark page with the top bar hidden.
 * onCreate inflates the layout into the container, styles the load view and puts it in the loading
 * state. onPageLoad requests the sport summary with type "4" and page 1. On success it fills the
 * two text views from the returned UserInfo and marks the load successful; otherwise it marks the
 * load failed. The text views are bound in initView, so onCreate has to run before any response is
 * handled.
 */
package com.quataren.xiangtu.fragment.user;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

public class UserStepTotalFragment extends HHSoftUIBaseLoadFragment {
    private TextView stepTextView;
    private TextView calorieTextView;

    @Override
    protected void onCreate() {
        topViewManager().topView().setVisibility(View.GONE);
        initView();

        contentView().setBackgroundColor(Color.parseColor("#1C1C1F"));
        HHSoftLoadViewConfig loadViewConfig = new HHSoftLoadViewConfig();
        loadViewConfig.loadViewBgColor = "#1C1C1F";
        loadViewManager().initLoadView(loadViewConfig);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        // Tapping the no-data view only switches the load view back to loading.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("getSportList", UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "4", 1, (call, response) -> {
            // Only a code of 100 counts as success; any other code shows response.msg as a toast
            // and marks the load failed.
            if (100 == response.code) {
                stepTextView.setText(((UserInfo)(response.object)).getSumSteps());
                // The calorie sum is inserted into the consume_calorie format string, while the
                // step sum is shown as returned.
                calorieTextView.setText(String.format(getString(R.string.consume_calorie), ((UserInfo) (response.object)).getSumConsumeCalorie()));
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> {
            // A request that fails outright also marks the load failed, then hands the call to the
            // shared failure handler.
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * Inflates the step-total layout and binds its text views before adding it to the container.
     */
    private void initView() {
        View headView = View.inflate(getPageContext(), R.layout.user_fragment_step_total, null);
        stepTextView = getViewByID(headView, R.id.tv_user_fragment_total_step);
        calorieTextView = getViewByID(headView, R.id.tv_user_fragment_total_calorie);
        containerView().addView(headView);
    }
}
