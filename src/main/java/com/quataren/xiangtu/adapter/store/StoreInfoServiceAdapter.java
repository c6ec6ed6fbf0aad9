/*
 * Lists a store's service names in an adapter-backed view, one text row per service. getView
 * inflates a row and finds its text view only when no recycled row is passed in, storing the
 * holder in the row's tag. It then sets the name of the service at the given position.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.StoreServiceInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * <p>Title: StoreInfoServiceAdapter</p>
 * <p>Description: 门店服务列表适配器</p>
 */
public class StoreInfoServiceAdapter extends HHSoftBaseAdapter<StoreServiceInfo> {
    public StoreInfoServiceAdapter(Context context, List<StoreServiceInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so only the text needs to be set
        // again.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item_info_service, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_store_info_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreServiceInfo info = getList().get(position);
        holder.textView.setText(info.getServiceName());

        return convertView;
    }

    /**
     * Caches the single text view so a reused row skips the lookup.
     */
    private static class ViewHolder {
        TextView textView;
    }
}
