/*
 * Hosts two pages in a view pager, chat conversations at index 0 and system messages at index 1,
 * with two header tabs that switch between them. Tab clicks and page changes both update the same
 * state: which header text is selected, and whether the title bar's clear-all button shows, which
 * it does only on the system page. The child fragments report unread counts back through the two
 * callback interfaces, and each count sets its matching badge. The starting page comes from the
 * "position" intent extra.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserMessageViewPagerAdapter;
import com.quataren.xiangtu.event.Event;
import com.quataren.xiangtu.fragment.user.UserChatListFragment;
import com.quataren.xiangtu.fragment.user.UserMessageListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.customview.NoScrollViewPager;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.modules.tencentim.conversation.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表（聊天、系统消息）
 *
 */
public class UserSettingMessageActivity extends HHSoftUIBaseActivity implements View.OnClickListener,
        UserMessageListFragment.GetMessageListUnreadCount, UserChatListFragment.GetChatListUnreadCount {

    private NoScrollViewPager viewPager;
    private RelativeLayout chatRelativeLayout, systemMessageRelativeLayout;
    private TextView chatTextView, systemMessageTextView, chatUnreadTextView, messageUnreadTextView;
    /**
     * Kept so the clear-all button can call showClearDialog on the system message page.
     */
    private UserMessageListFragment messageListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.message));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().moreTextView().setText(R.string.clear_all_message);
        topViewManager().moreTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().moreTextView().setOnClickListener(v -> messageListFragment.showClearDialog());
        // Hidden at start because the chat page is shown first.
        topViewManager().moreTextView().setVisibility(View.GONE);
        initView();
        initListener();
        // The page listener is attached before this jump, so an extra of 1 goes through
        // onPageSelected and selects the system tab; an extra of 0 keeps the chat state set in
        // initView.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }


    @Override
    public void messageUnreadCount(int count) {
        // A count above zero shows the number on the system badge, and zero or less hides it; the
        // count is also posted on the default EventBus, so subscribers elsewhere get the system
        // unread total.
        if (count > 0) {
            messageUnreadTextView.setVisibility(View.VISIBLE);
            messageUnreadTextView.setText("" + count);
        } else {
            messageUnreadTextView.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new Event.MessageUnreadEvent(count));

    }

    @Override
    public void chatUnreadCount(int count) {
        // Same badge logic for the chat tab, but no event is posted.
        if (count > 0) {
            chatUnreadTextView.setVisibility(View.VISIBLE);
            chatUnreadTextView.setText("" + count);
        } else {
            chatUnreadTextView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_setting_message, null);
        chatRelativeLayout = getViewByID(view, R.id.rl_user_setting_message_chat);
        systemMessageRelativeLayout = getViewByID(view, R.id.tv_user_setting_message_system);
        chatTextView = getViewByID(view, R.id.tv_user_setting_message_chat);
        chatUnreadTextView = getViewByID(view, R.id.tv_user_setting_message_chat_num);
        systemMessageTextView = getViewByID(view, R.id.rb_user_setting_message_system);
        messageUnreadTextView = getViewByID(view, R.id.tv_user_setting_message_system_num);
        viewPager = (NoScrollViewPager) getViewByID(view, R.id.vp_user_setting_message_view_pager);
        // The order of this list fixes the page indices that onClick and onPageSelected use: 0 is
        // the conversation list and 1 the system message list.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ConversationFragment());
        fragments.add(messageListFragment = new UserMessageListFragment());
        viewPager.setAdapter(new UserMessageViewPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments));
        // Matches the chat page, which is shown first.
        chatTextView.setSelected(true);
        containerView().addView(view);
    }

    private void initListener() {
        chatRelativeLayout.setOnClickListener(this);
        systemMessageRelativeLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 changes nothing.
                if (position == 0) {
                    chatTextView.setSelected(true);
                    systemMessageTextView.setSelected(false);
                    topViewManager().moreTextView().setVisibility(View.GONE);
                } else if (position == 1) {
                    systemMessageTextView.setSelected(true);
                    chatTextView.setSelected(false);
                    topViewManager().moreTextView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_setting_message_chat:
                chatTextView.setSelected(true);
                systemMessageTextView.setSelected(false);
                // The tab state is also set here directly, because selecting the page already
                // shown does not fire onPageSelected.
                viewPager.setCurrentItem(0);
                topViewManager().moreTextView().setVisibility(View.GONE);
                break;
            case R.id.tv_user_setting_message_system:
                systemMessageTextView.setSelected(true);
                chatTextView.setSelected(false);
                viewPager.setCurrentItem(1);
                topViewManager().moreTextView().setVisibility(View.VISIBLE);
                break;
        }
    }
}
