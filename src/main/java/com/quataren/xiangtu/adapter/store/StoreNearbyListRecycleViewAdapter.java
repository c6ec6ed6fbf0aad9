/*
 * Binds a list of StoreListInfo entries to RecyclerView rows inflated from R.layout.store_item.
 * Each row gets the store's logo, name, rating, score, distance, type, coach count, price, address
 * and sale count for its position. The ViewHolder looks up each row view once, when the row is
 * created, and onBindViewHolder only sets values on those cached views. Row taps go to the
 * IAdapterViewClickListener given to the constructor, together with the bound position and the
 * tapped view.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.CommonUtils;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 门店附近的列表适配器
 */
public class StoreNearbyListRecycleViewAdapter extends RecyclerView.Adapter<StoreNearbyListRecycleViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so callers that change it must notify the adapter; a null
     * list yields zero rows in getItemCount.
     */
    private List<StoreListInfo> list;
    /**
     * Optional; the row click handler checks it for null before forwarding.
     */
    private IAdapterViewClickListener clickListener;

    public StoreNearbyListRecycleViewAdapter(Context context, List<StoreListInfo> list,IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.store_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreNearbyListRecycleViewAdapter.ViewHolder holder, int position) {
        // Position comes from the RecyclerView and is within 0 to getItemCount() - 1, which
        // guarantees the list is non-null here.
        StoreListInfo info = list.get(position);
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_1_1, info.getStoreLogo(), holder.imageView);
        holder.nameTextView.setText(info.getStoreName());
        // The score string is parsed by TurnsUtils.getFloat with 5 as its second argument, while
        // the same unparsed string is shown as text below.
        holder.ratingBar.setRating(TurnsUtils.getFloat(info.getEnvironmentalScore(), 5));
        //环境评分
        holder.scoreTextView.setText(info.getEnvironmentalScore());
        //距离
        holder.distanceTextView.setText(CommonUtils.distanceConvert(info.getDistance()));
        //类型
        String typeName = info.getStoreTypeName();
        // Null or empty type names skip the length check and are passed to setText unchanged.
        if (!TextUtils.isEmpty(typeName)){
            // Names longer than 15 characters are cut to their first 15; a 20-character name shows
            // characters 0 to 14 only.
            if (typeName.length()>15){
                typeName = typeName.substring(0,15);
            }
        }
        holder.typeTextView.setText(typeName);
        //教练数量
        if (TextUtils.isEmpty(info.getCoachNum())){
            // Used when getCoachNum is null or empty; getCoachCount fills the same format string
            // instead.
            holder.coachNumTextView.setText(String.format(context.getString(R.string.store_coach_num),info.getCoachCount()));
        }else {
            holder.coachNumTextView.setText(String.format(context.getString(R.string.store_coach_num),info.getCoachNum()));
        }
        //价格
        holder.priceTextView.setText(String.format(context.getString(R.string.store_price),info.getMinPrice()));
        //地址
        holder.addressTextView.setText(context.getString(R.string.store_address)+":"+info.getDetailAddress());
        //销售量
        holder.soldNumTextView.setText(String.format(context.getString(R.string.store_sold_num),info.getSaleNum()));
        //监听
        holder.layout.setOnClickListener(view -> {
            // Taps are ignored when no listener was supplied.
            if (clickListener != null){
                clickListener.adapterClickListener(position,view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe count, so an adapter built with a null list shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        ImageView imageView;
        TextView nameTextView,scoreTextView,distanceTextView,typeTextView,coachNumTextView,priceTextView,addressTextView,soldNumTextView;
        BaseRatingBar ratingBar;
        View lineView;
        /**
         * All child views are found once here; binding reuses these references for every item this
         * holder later shows.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_store);
            nameTextView = itemView.findViewById(R.id.tv_store_name);
            ratingBar = itemView.findViewById(R.id.br_store);
            scoreTextView = itemView.findViewById(R.id.tv_store_score);
            distanceTextView = itemView.findViewById(R.id.tv_store_distance);
            typeTextView = itemView.findViewById(R.id.tv_store_type);
            lineView = itemView.findViewById(R.id.view_store_line);
            coachNumTextView = itemView.findViewById(R.id.tv_store_coach_number);
            priceTextView = itemView.findViewById(R.id.tv_store_price);
            addressTextView = itemView.findViewById(R.id.tv_store_address);
            soldNumTextView = itemView.findViewById(R.id.tv_store_sold_number);
            layout = itemView.findViewById(R.id.ll_parent);

        }
    }
}
