/*
 * Shows a store's fitness card types in a RecyclerView. Each item binds a rounded background
 * image, the card type name and an HTML-built price. In that price, a small currency sign precedes
 * the number and a much smaller unit text follows it. The holder finds its views once. A click is
 * forwarded as the bound position to the listener given to setOnItemClickListener, which is
 * attached only when a row binds.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreGymCardsInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class StoreGymCardsAdapter extends RecyclerView.Adapter<StoreGymCardsAdapter.ViewHolder> {

    private Context context;
    private List<StoreGymCardsInfo> list;

    public StoreGymCardsAdapter(Context context, List<StoreGymCardsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is inflated with no parent, so its root layout attributes are not applied
        // against the RecyclerView.
        View v = View.inflate(context, R.layout.store_item_fitness_card, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreGymCardsAdapter.ViewHolder viewHolder, final int position) {
        StoreGymCardsInfo info = list.get(position);
        // 健身卡背景图片
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_5_3, info.getGymCardTypeImg(), viewHolder.imageView);
        // 健身卡名称
        viewHolder.nameTextView.setText(info.getGymCardTypeName());
        // The currency sign gets one small step and the unit text gets three nested steps, while
        // the price number keeps the TextView's own size.
        String strPrice = "<font><small>¥</small></font>" + info.getGymCardPrice() + "<font><small><small><small> " + context.getString(R.string.store_single) + "</small></small></small></font>";
        viewHolder.priceTextView.setText(Html.fromHtml(strPrice));

        // No handler is attached while the listener is null, so a listener must be set before
        // binding for rows to respond.
        if (mItemClickListener != null) {
            // 点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Resolves the image, name and price views once per inflated card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameTextView;
        private TextView priceTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_store_fitness_card);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_store_fitness_card_name);
            priceTextView = (TextView) itemView.findViewById(R.id.tv_store_fitness_card_price);
        }
    }

    private StoreGymCardsAdapter.ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
