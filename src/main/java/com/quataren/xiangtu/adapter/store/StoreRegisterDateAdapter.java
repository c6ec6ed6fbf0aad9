/*
 * Builds ListView rows, one per StoreRegisterDateInfo, each showing the period name, a start~end
 * date range, a price line with part of its text enlarged, and a background chosen from the item's
 * checked flag. getView reuses convertView with a ViewHolder stored in its tag, so each row's
 * child views are looked up only once. The checked flag is read from the data item, so changing a
 * selection means updating the items and refreshing the adapter.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.StoreRegisterDateInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 门店报名的日期的列表
 */
public class StoreRegisterDateAdapter extends HHSoftBaseAdapter<StoreRegisterDateInfo> {
    public StoreRegisterDateAdapter(Context context, List<StoreRegisterDateInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // New rows are inflated and their views cached in the tag; recycled rows take the holder
        // back from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.store_item_register_date,null);
            holder.layout = view.findViewById(R.id.ll_store_register_date);
            holder.nameTextView = view.findViewById(R.id.tv_store_register_date_name);
            holder.timeTextView = view.findViewById(R.id.tv_store_register_date_time);
            holder.priceTextView = view.findViewById(R.id.tv_store_register_date_price);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        StoreRegisterDateInfo info = getList().get(position);

        holder.nameTextView.setText(info.getPeriodsName());

        //开始结束时间
        String startTime = HHSoftDateUtils.convertStringToString(info.getStartTime(), "yyyy/MM/dd HH:mm:ss", "yyyy.MM.dd");
        // Both times are parsed with the pattern yyyy/MM/dd HH:mm:ss and reformatted to
        // yyyy.MM.dd, dropping the time of day, then joined with a tilde.
        String endTime = HHSoftDateUtils.convertStringToString(info.getEndTime(), "yyyy/MM/dd HH:mm:ss", "yyyy.MM.dd");
        holder.timeTextView.setText(startTime+"~"+endTime);

        //价格和最大报名人数
        String priceNum = String.format(getContext().getString(R.string.store_register_date_price), info.getPrice(),info.getMaxSignUpNum());
        //转换成SpannableString
        SpannableString spanString = new SpannableString(priceNum);
        //设置字体的大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 14));
        //设置字体的位置
        spanString.setSpan(absoluteSizeSpan, 1, priceNum.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 14sp span runs from index 1 to length - 1, so the first and last characters of the
        // formatted string keep the TextView's own size; the string needs at least two characters
        // for these indices to be valid.
        holder.priceTextView.setText(spanString);

        //改变背景颜色
        if (info.isChecked()){
            // Both branches set a background, so a recycled row never keeps the previous item's
            // highlight.
            holder.layout.setBackgroundResource(R.drawable.shape_bg_yellow_5);
        }else {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_background_5);
        }
        return view;
    }


    private static class ViewHolder{
        LinearLayout layout;
        TextView nameTextView,timeTextView,priceTextView;
    }
}
