/*
 * Lists store categories by module name for the store-join selection. It uses the same single-text
 * row layout as the brand and type adapters and caches its text view in a ViewHolder tag.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.StoreModuleInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 申请入驻选择类别
 */
public class UserJoinStoreSelectClassAdapter extends HHSoftBaseAdapter<StoreModuleInfo> {

    public UserJoinStoreSelectClassAdapter(Context context, List<StoreModuleInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Only rows without a recycled view are inflated and searched for the text view. Recycled
        // rows bring their holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
            viewHolder.bannerNmae = (TextView) getViewByID(view, R.id.tv_activity_class_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        StoreModuleInfo info = getList().get(position);

        // Only the module name is shown; this adapter tracks no selection state.
        viewHolder.bannerNmae.setText(info.getModuleName());
        return view;
    }
    class ViewHolder {
        TextView bannerNmae;
    }
}
