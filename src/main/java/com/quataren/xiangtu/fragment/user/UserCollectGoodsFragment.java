/*
 * Hides the top bar and puts a single TextView reading 商品 into the container. Its list hooks fetch
 * no data, return no adapter and ignore item taps.
 */
package com.quataren.xiangtu.fragment.user;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.List;

public class UserCollectGoodsFragment extends HHSoftUIBaseListFragment {

    @Override
    protected void onCreate() {
        topViewManager().topView().setVisibility(View.GONE);
        // The label is built in code with the fragment's Context rather than from a layout.
        TextView textView = new TextView(getContext());
        textView.setText("商品");
        containerView().addView(textView);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        return null;
    }

    @Override
    protected void itemClickListener(int position) {

    }
}
