/*
 * Bottom bar of the live screen. It inflates its own layout on construction and looks up the
 * message-input text and five icon buttons. It then routes each tap to one method of a single
 * OnItemClickListener supplied later through setOnItemClickListener. Taps that arrive while no
 * listener is set do nothing. initAnchorValues trims the bar by hiding the screenshot, gift and
 * menu icons.
 */
package com.zenvirix.modules.tencentxiaozhibo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveBottomLayout;

/**
 * 直播界面底部UI
 */

public class LiveBottomLayout extends RelativeLayout implements ILiveBottomLayout {
    private static final String TAG = "RecordRightLayout";
    /**
     * Holds getContext() cast to Activity, so building this view with a context that is not an
     * Activity throws ClassCastException in initViews.
     */
    private Activity mActivity;

    private ImageView mIvMore;
    private ImageView mIvScreenshot;
    private ImageView mIvShare;
    private ImageView mIvGift;
    private ImageView mIvClose;

    private TextView mTvMessageInput;

    private ListView mListViewMsg;


    /**
     * One receiver for every button in the bar; it stays null until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Every constructor ends in initViews, so all child views are found and wired as soon as the
     * object exists.
     */
    public LiveBottomLayout(Context context) {
        super(context);
        initViews();
    }

    public LiveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mActivity = (Activity) getContext();
        // Passing this as root attaches the inflated views as children, which the findViewById
        // calls below depend on; the lookups must come after this line.
        LayoutInflater.from(mActivity).inflate(R.layout.view_live_bottom_layout, this);

        mTvMessageInput = (TextView) findViewById(R.id.tv_live_message_input);
        mIvMore = (ImageView) findViewById(R.id.iv_live_menu);
        mIvScreenshot = (ImageView) findViewById(R.id.iv_live_screenshot);
        mIvShare = (ImageView) findViewById(R.id.iv_live_share);
        mIvGift = (ImageView) findViewById(R.id.iv_live_gift);
        mIvClose = (ImageView) findViewById(R.id.iv_live_close);


        // Each handler reads the field at tap time rather than capturing a listener now, so
        // setting or replacing the listener later takes effect without rebinding.
        mTvMessageInput.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onClickInput();
        });

        mIvScreenshot.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onClickScreenshot();
        });

        mIvMore.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onClickMenu();
        });

        mIvShare.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onClickShare();
        });

        mIvGift.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onClickGift();
        });
        mIvClose.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onClickClose();
        });
    }

    /**
     * GONE removes the three icons from layout as well as hiding them, so the remaining buttons
     * take up the freed space; nothing in this class shows them again.
     */
    public void initAnchorValues() {
        mIvScreenshot.setVisibility(GONE);
        mIvGift.setVisibility(GONE);
        mIvMore.setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener; passing null turns every button into a no-op.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
