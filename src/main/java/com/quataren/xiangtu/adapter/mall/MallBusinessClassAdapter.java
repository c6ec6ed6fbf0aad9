/*
 * Draws ClassInfo names as selectable rows, styled by each entry's checked flag. Checked rows get
 * the main colour, a white background, a check icon and bold text. Other rows get the background
 * colour, hint-coloured text, an uncheck icon and normal weight. Views are reused through a
 * ViewHolder kept in the tag.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ClassInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class MallBusinessClassAdapter extends HHSoftBaseAdapter<ClassInfo> {

    public MallBusinessClassAdapter(Context context, List<ClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_mall_business_class_list, null);
            viewHolder.classTextView = getViewByID(view, R.id.tv_class_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set the same four properties (text colour, background, left icon and
        // typeface), so a recycled row never keeps the style of the entry it showed before. Any
        // new style property must be set in both branches.
        if (getList().get(position).isCheck()) {
            viewHolder.classTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            viewHolder.classTextView.setBackground(ContextCompat.getDrawable(getContext(), R.color.white));
            // The icon goes in the left slot, and the zeros leave the top, right and bottom slots
            // empty.
            viewHolder.classTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_business_class_check, 0, 0, 0);
            viewHolder.classTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewHolder.classTextView.setBackground(ContextCompat.getDrawable(getContext(), R.color.background));
            viewHolder.classTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_hint));
            viewHolder.classTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_business_class_uncheck, 0, 0, 0);
            viewHolder.classTextView.setTypeface(Typeface.DEFAULT);
        }
        viewHolder.classTextView.setText(getList().get(position).getClassName());
        return view;
    }

    private class ViewHolder {
        TextView classTextView;
    }
}
