/*
 * Holds hooks for customizing a ChatLayout: a helper that keeps a context and fetches the message
 * layout, a static input fragment based on BaseInputFragment, and an inner drawing listener for
 * custom messages.
 */
package com.zenvirix.modules.tencentim.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * ChatLayout的帮助类，可以在此类中修改ChatLayout的部分默认配置（参考方法customizeChatLayout）
 */
public class ChatLayoutHelper {

    private final static String TAG = ChatLayoutHelper.class.getSimpleName();

    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    /**
     * 自定义ChatLayout的配置
     *
     * @param chatLayout
     */
    public void customizeChatLayout(ChatLayout chatLayout) {
        // The message layout is fetched but its result is not stored.
        chatLayout.getMessageLayout();
    }

    /**
     * 自定义聊天底部输入内容布局
     */
    public static class CustomInputFragment extends BaseInputFragment{

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returning null means this input fragment supplies no view of its own.
            return null;
        }
    }

    /**
     * Being an inner class, each instance needs a ChatLayoutHelper; onDraw leaves the parent
     * untouched.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {

        }
    }
}
