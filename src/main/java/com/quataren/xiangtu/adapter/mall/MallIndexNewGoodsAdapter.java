/*
 * Lists new goods as cards, each with a rounded image, a price and a name. Goods of type "2" show
 * their group-buy price; all other types show the member price, both after the rmb_unit text. A
 * tap anywhere on the card's LinearLayout reports the item position and view to the given
 * IAdapterViewClickListener.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GoodsInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class MallIndexNewGoodsAdapter extends RecyclerView.Adapter<MallIndexNewGoodsAdapter.ViewHolder> {

   public Context context;
    private List<GoodsInfo> list;
    private IAdapterViewClickListener adapterViewClickListener;
    public  MallIndexNewGoodsAdapter(Context context, List<GoodsInfo> list, IAdapterViewClickListener adapterViewClickListener){
        this.context=context;
        this.list=list;
        this.adapterViewClickListener=adapterViewClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= View.inflate(context, R.layout.item_mall_new_goods,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image loads into a rounded view with a 1:1 placeholder shown until the image
        // arrives.
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_1_1,list.get(position).getGoodsImg(), holder.imageView);
        // 拼团商品显示拼团价，否则显示会员价
        if ("2".equals(list.get(position).getGoodsType())) {
            holder.priceTextView.setText(context.getString(R.string.rmb_unit) + list.get(position).getGroupBuyPrice());
        } else {
            holder.priceTextView.setText(context.getString(R.string.rmb_unit) + list.get(position).getMemberPrice());
        }
        holder.nameTextView.setText(list.get(position).getGoodsName());
        // The listener is created on each bind to capture the current position.
        holder.linearLayout.setOnClickListener(new NewGoodsItemClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NewGoodsItemClick implements View.OnClickListener {
        int pos;
        public NewGoodsItemClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // A null listener makes the tap do nothing.
            if (adapterViewClickListener != null) {
                adapterViewClickListener.adapterClickListener(pos, view);
            }
        }
    }

    /**
     * Caches the card container, image, price and name views, looked up once per holder.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        ImageView imageView;
        TextView priceTextView;
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout=itemView.findViewById(R.id.ll_mall_index_new_goods);
            imageView = itemView.findViewById(R.id.iv_mall_index_new_goods);
            priceTextView = itemView.findViewById(R.id.tv_mall_index_new_goods_price);
            nameTextView = itemView.findViewById(R.id.tv_mall_index_new_goods_name);
        }
    }
}
