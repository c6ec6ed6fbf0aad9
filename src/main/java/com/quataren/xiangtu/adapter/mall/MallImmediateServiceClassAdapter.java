/*
 * Shows a horizontal row of category tabs for the immediate-service screen. Each ClassInfo's
 * isCheck flag decides whether its tab looks selected. Taps are passed, with the item position, to
 * the given IAdapterViewClickListener; this adapter does not change the selection flags itself.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ClassInfo;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 立即服务 类型分类适配器
 */
public class MallImmediateServiceClassAdapter extends RecyclerView.Adapter<MallImmediateServiceClassAdapter.ViewHolder> {
    private Context context;
    private List<ClassInfo> list;
    private IAdapterViewClickListener clickListener;

public  MallImmediateServiceClassAdapter(Context context, List<ClassInfo> list, IAdapterViewClickListener clickListener){
        this.context=context;
        this.list=list;
        this.clickListener = clickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_mall_immediate_service_class,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(list.get(position).getClassName());
        // The selected look is bold black text with a black bottom drawable; otherwise it is
        // normal hint-colored text with a white bottom drawable. Both branches set typeface, color
        // and drawable, so a recycled holder carries nothing over from its last item.
        if (list.get(position).isCheck()){
            holder.nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.nameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0,R.drawable.shape_rb_db_black);
        }else {
            holder.nameTextView.setTypeface(Typeface.DEFAULT);
            holder.nameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0,R.drawable.shape_rb_db_white);
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.text_black_hint));

        }
        // A new listener is made for each bind, so the position it reports is the one this holder
        // was last bound to.
        holder.nameTextView.setOnClickListener(new GoodsClassClickListener(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the single tab TextView, found once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView=itemView.findViewById(R.id.tv_goods_class_name);
        }
     }

    private class GoodsClassClickListener implements View.OnClickListener {
        int pos;
        public GoodsClassClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // A null listener makes the tap do nothing.
            if (clickListener != null) {
                clickListener.adapterClickListener(pos, view);
            }
        }
    }


}
