/*
 * Lists second-level classes, each row holding a title and a grid of its third-level classes shown
 * by MallBusinessClassThirdAdapter. Tapping a grid cell opens MallGoodsClassListActivity for that
 * third-level class, passing along the business ID given at construction. Views are recycled
 * through a ViewHolder in the tag, and the grid's adapter and click listener are both replaced on
 * every bind.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallGoodsClassListActivity;
import com.quataren.xiangtu.model.ClassInfo;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class MallBusinessClassSecondAdapter extends HHSoftBaseAdapter<ClassInfo> {
    /**
     * Passed unchanged to every goods list opened from this adapter.
     */
    private String businessID;

    public MallBusinessClassSecondAdapter(Context context, List<ClassInfo> list, String businessID) {
        super(context, list);
        this.businessID = businessID;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_mall_business_class_second, null);
            viewHolder.titleTextView = getViewByID(view, R.id.tv_business_class_info_title);
            viewHolder.gridView = getViewByID(view, R.id.gv_business_class_info);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.titleTextView.setText(getList().get(position).getClassName());
        // A new inner adapter on each bind makes a recycled row's grid show this row's children
        // rather than those of the row it held before.
        viewHolder.gridView.setAdapter(new MallBusinessClassThirdAdapter(getContext(), getList().get(position).getClassThreeList()));
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                Intent intent = new Intent(getContext(), MallGoodsClassListActivity.class);
                // Extras sent: type "2", the third-level class name as title, its class ID, and
                // the business ID.
                intent.putExtra("type", "2");
                intent.putExtra("title", getList().get(position).getClassThreeList().get(childPosition).getClassName());
                intent.putExtra("classID", getList().get(position).getClassThreeList().get(childPosition).getClassID());
                intent.putExtra("businessID", businessID);
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        HHAtMostGridView gridView;
        TextView titleTextView;
    }
}
