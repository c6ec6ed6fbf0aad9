/*
 * Binds a store's goods into a RecyclerView as fixed-size cards. Each card has a rounded product
 * image, name, member price, sold count and stock count. On every bind the card width and image
 * size are recomputed from a 100dp base. The price is styled with a span so that the integer part
 * is larger. Clicks are forwarded as the bound position to a listener given to
 * setOnItemClickListener, which is attached only when a row binds.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreGoodsInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * <p>Title: StoreInfoGoodsAdapter</p>
 * <p>Description: 门店的商品列表适配器</p>
 */
public class StoreInfoGoodsAdapter extends RecyclerView.Adapter<StoreInfoGoodsAdapter.ViewHolder> {

    private Context context;
    private List<StoreGoodsInfo> list;

    public StoreInfoGoodsAdapter(Context context, List<StoreGoodsInfo> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.store_item_info_goods, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StoreGoodsInfo info = list.get(position);

        // 调整宽高
        int picSize = HHSoftDensityUtils.dip2px(context, 100);
        // These LinearLayout params replace any width set in XML, and their type has to match the
        // container's parent layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picSize * 6 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        holder.linearLayout.setLayoutParams(layoutParams);
        // 调整商品图片宽高
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(picSize * 6 / 5, picSize);
        holder.imageView.setLayoutParams(imageParams);

        // 商品图片
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_6_5, info.getGoodsImg(), holder.imageView);
        // 商品名称
        holder.nameTextView.setText(info.getGoodsName());
        // 商品价格
        String strPrice = "¥" + info.getMemberPrice();
        SpannableString spannableString = new SpannableString(strPrice);
        // The span runs from index 1, just after the currency sign, to the end of the integer
        // part. For "12.50" the string is "¥12.50", and split on the dot gives "12", so indices 1
        // to 3 cover "12" at 15sp. The sign and ".50" keep the default size. A price with no dot,
        // such as "8", has the whole number enlarged.
        spannableString.setSpan(
                new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(context, 15)), 1, info.getMemberPrice().split("\\.")[0].length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(spannableString);
        // 销量
        holder.saleNumTextView.setText(String.format(context.getString(R.string.store_sold_num), info.getSaleNum()));
        // 库存
        holder.stockNumTextView.setText(String.format(context.getString(R.string.store_stock_num), info.getStockNum()));

        // A handler is attached only if a listener exists at bind time, and it reports this bind's
        // position.
        if (mItemClickListener != null){
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the card container, image and four text views, found once per inflated card.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private ImageView imageView;
        private TextView nameTextView;
        private TextView priceTextView;
        private TextView saleNumTextView;
        private TextView stockNumTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_store_info_goods);
            nameTextView = itemView.findViewById(R.id.tv_store_info_goods_name);
            saleNumTextView = itemView.findViewById(R.id.tv_store_info_goods_sales);
            stockNumTextView = itemView.findViewById(R.id.tv_store_info_goods_stock);
            priceTextView = itemView.findViewById(R.id.tv_store_info_goods_price);
            linearLayout = itemView.findViewById(R.id.ll_store_info_goods);
        }
    }

    private StoreInfoGoodsAdapter.ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
