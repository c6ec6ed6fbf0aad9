/*
 * Chat list fragment that hides its top bar and casts the host Context to GetChatListUnreadCount
 * on attach. The host must implement that interface, or attaching throws ClassCastException.
 */
package com.quataren.xiangtu.fragment.user;

import android.content.Context;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;

public class UserChatListFragment extends HHSoftUIBaseFragment {
    private GetChatListUnreadCount getUnreadCount;
    private int unreadCount = 0;

    public interface GetChatListUnreadCount {
        void chatUnreadCount(int unreadCount);
    }

    @Override
    public void onAttach(Context context) {
        getUnreadCount = (GetChatListUnreadCount) context;
        super.onAttach(context);
    }

    @Override
    protected void onCreate() {
        topViewManager().topView().setVisibility(View.GONE);
    }


}
