/*
 * Hosts a single ChatFragment for the conversation described by the intent's ChatInfo. That
 * ChatInfo may be null and is passed on regardless. The page's own top view is hidden, and the
 * fragment's back view is wired to close the activity.
 */
package com.zenvirix.modules.tencentim.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quataren.xiangtu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

/**
 * 聊天界面：容器中放ChatFragment，Intent的"chatInfo"（ChatInfo）原样作为Fragment的参数。
 * 标题栏由ChatFragment自己提供（聊天名称、更多），这里隐藏页面的标题栏，并让Fragment标题栏的返回键关闭页面。
 */
public class ChatActivity extends HHSoftUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (chatInfo != null) {
            setTitle(chatInfo.getChatName());
        }
        topViewManager().topView().setVisibility(View.GONE);
        // The callback is registered before the fragment is added so it sees the first view
        // creation. The final false makes it non-recursive, so only fragments directly in this
        // activity's manager are handled, and each of their views must contain hhsoft_top_back.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle bundle) {
                TextView backTextView = v.findViewById(R.id.hhsoft_top_back);
                backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hhsoft_top_back, 0, 0, 0);
                backTextView.setOnClickListener(view -> finish());
            }
        }, false);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it itself, and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            ChatFragment chatFragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatInfo", chatInfo);
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.hhsoft_base_container, chatFragment).commit();
        }
    }
}
