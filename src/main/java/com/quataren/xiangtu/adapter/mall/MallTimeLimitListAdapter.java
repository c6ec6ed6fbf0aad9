/*
 * Binds limited-time-sale goods to list rows with image, name, a self-operated badge, member
 * price, struck-through market price, remaining stock, a live countdown and a state button. Rows
 * are recycled through ViewHolder tags; each row's CountDownTimer is stored in a SparseArray under
 * the hash code of its countdown TextView, cancelled when the row is rebound, and reported to the
 * finish listener when it ends. markType decides whether the button is an active buy button that
 * forwards clicks with the row position, or a not-started label. cancelAllTimers stops every
 * stored timer once the list is no longer shown.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.imp.CountDownTimerFinishListener;
import com.quataren.xiangtu.model.GoodsInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 类描述：限时购列表适配器
 *
 */
public class MallTimeLimitListAdapter extends HHSoftBaseAdapter<GoodsInfo> {
    private String markType;
    private IAdapterViewClickListener clickListener;
    /**
     * 倒计时完成回调
     */
    private CountDownTimerFinishListener countDownTimerFinish;
    /**
     * 计时器
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public MallTimeLimitListAdapter(Context context, List<GoodsInfo> list, String markType, IAdapterViewClickListener clickListener, CountDownTimerFinishListener countDownTimerFinish) {
        super(context, list);
        this.markType = markType;
        this.clickListener = clickListener;
        this.countDownTimerFinish = countDownTimerFinish;
        countDownCounters = new SparseArray<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_mall_time_limit, null);
            holder.imageView = getViewByID(convertView, R.id.iv_time_limit_goods);
            holder.nameTextView = getViewByID(convertView, R.id.tv_time_limit_goods_name);
            holder.isSelfTextView = getViewByID(convertView, R.id.tv_time_limit_goods_is_self);
            holder.downTimeTextView = getViewByID(convertView, R.id.tv_time_limit_goods_down_time);
            holder.priceTextView = getViewByID(convertView, R.id.tv_time_limit_goods_price);
            holder.marketPriceTextView = getViewByID(convertView, R.id.tv_time_limit_goods_market_price);
            holder.countTextView = getViewByID(convertView, R.id.tv_time_limit_goods_count);
            holder.stateTextView = getViewByID(convertView, R.id.tv_time_limit_goods_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsInfo info = getList().get(position);
        CountDownTimer countDownTimer = countDownCounters.get(holder.downTimeTextView.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A missing or non-numeric value yields 0, which hides the countdown view; the row's
        // previous timer was already cancelled above.
        long restTime = TurnsUtils.getInt(info.getTimeDifference(), 0);
        if (restTime > 0) {
            holder.downTimeTextView.setVisibility(View.VISIBLE);
            final ViewHolder viewHolder = holder;
            CountDownTimer timer = new CountDownTimer(restTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated.
                    long time = TurnsUtils.getInt("" + millisUntilFinished / 1000, 0);
                    bindDownTime(time, viewHolder.downTimeTextView);
                }

                @Override
                public void onFinish() {
                    // A null listener is allowed here and only skips the notification.
                    if (countDownTimerFinish != null) {
                        countDownTimerFinish.countDownTimerFinish();
                    }
                }
            }.start();
            countDownCounters.put(holder.downTimeTextView.hashCode(), timer);
        } else {
            holder.downTimeTextView.setVisibility(View.GONE);
        }
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1,info.getGoodsImg(),holder.imageView);
        holder.nameTextView.setText(info.getGoodsName());
        // A business ID of "0" shows the self-operated badge; any other ID, null included, hides
        // it.
        if ("0".equals(info.getBusinessID())) {
            holder.isSelfTextView.setVisibility(View.VISIBLE);
        } else {
            holder.isSelfTextView.setVisibility(View.GONE);
        }
        // Raw seconds from the model; a running timer's first tick replaces it with the formatted
        // countdown.
        holder.downTimeTextView.setText(info.getTimeDifference());
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.rmb_unit) + info.getMemberPrice());
        // Enlarges only the integer digits to 20sp: the span starts at index 1, just past a
        // one-character currency unit, and ends after the part before the decimal point, so for
        // "12.50" the span covers "12" while ".50" keeps the default size.
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 20)), 1, info.getMemberPrice().split("\\.")[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(spannableString);
        holder.marketPriceTextView.setText(getContext().getString(R.string.rmb_unit) + info.getMarketPrice());
        holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
        holder.countTextView.setText(getContext().getString(R.string.mall_already_surplus) + info.getStockNum() + getContext().getString(R.string.mall_piece));
        //显示按钮状态
        if ("7".equals(markType)) {
            holder.stateTextView.setBackground(getContext().getDrawable(R.drawable.mall_shape_bg_time_limit_doing));
            holder.stateTextView.setText(getContext().getString(R.string.mall_go_buy));
            holder.stateTextView.setOnClickListener(new GoBuyClickListener(position));
        } else {
            //设置为普通的背景色
            holder.stateTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_deep_gray_5));
            holder.stateTextView.setText(getContext().getString(R.string.mall_no_start));
        }
        return convertView;
    }

    /**
     * Holds one row's views; downTimeTextView also keys that row's timer in countDownCounters.
     */
    private class ViewHolder {
        /**
         * 商品图片
         */
        ImageView imageView;
        /**
         * 商品名字
         */
        TextView nameTextView;
        /**
         * 是否自营
         */
        TextView isSelfTextView;
        /**
         * 结束时间
         */
        TextView downTimeTextView;
        /**
         * 价格
         */
        TextView priceTextView;
        /**
         * 市场价格
         */
        TextView marketPriceTextView;
        /**
         * 数量
         */
        TextView countTextView;
        /**
         * 状态
         */
        TextView stateTextView;

    }

    /**
     * 停止所有计时器
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Cancels each stored timer but keeps its entry, so later binds replace it by key.
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * 倒计时赋值
     */
    private void bindDownTime(long M, TextView textView) {
        // Same split as the group list but with ASCII colons behind the countdown prefix: 59
        // seconds gives "00:00:59" and 3725 gives "01:02:05".
        long H = (long) Math.floor(M / 3600);
        M = M - H * 3600;
        long h = (long) Math.floor(M / 60);
        M = M - h * 60;
        String i = M + "";
        String hour = H + "";
        String minute = h + "";
        if (H < 10) {
            hour = "0" + H;
        }
        if (h < 10) {
            minute = "0" + h;
        }
        if (M < 10) {
            i = "0" + M;
        }
        textView.setText(getContext().getString(R.string.mall_down_time) + hour + ":" + minute + ":" + i);
    }

    /**
     * Captures the position at bind time; since markType is fixed for the adapter, every bind with
     * "7" installs a fresh listener, so the forwarded position matches the row shown.
     */
    private class GoBuyClickListener implements View.OnClickListener {

        int pos;

        public GoBuyClickListener(int pos) {
            this.pos = pos;
        }


        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener was supplied; otherwise the listener gets the
            // position and the clicked button.
            if (clickListener != null) {
                clickListener.adapterClickListener(pos, view);
            }
        }
    }
}
