/*
 * Lists store classes by class name for the store-join selection. It reuses the shared single-text
 * row layout and caches its text view in a ViewHolder tag on each inflated row.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 申请入驻选择店铺分类的adapter
 */
public class UserJoinStoreSelectTypeAdapter extends HHSoftBaseAdapter<StoreSortInfo> {

    public UserJoinStoreSelectTypeAdapter(Context context, List<StoreSortInfo> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Unlike the other selection adapters, this one finds the text view with findViewById
        // directly rather than getViewByID. The lookup still happens once per inflated row, and
        // the result is cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
            viewHolder.typeNameTextView = (TextView) view.findViewById(R.id.tv_activity_class_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        StoreSortInfo info = getList().get(position);
        // position indexes the superclass list, and only the class name is shown for the item.
        viewHolder.typeNameTextView.setText(info.getStoreClassName());
        return view;
    }

    class ViewHolder {
        private TextView typeNameTextView;

    }
}
