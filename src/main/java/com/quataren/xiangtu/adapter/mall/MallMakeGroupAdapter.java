/*
 * Binds each group-buy entry to a list row showing the starter's round avatar, nickname, group
 * count, the number of people still needed and a per-second countdown, plus a join label and
 * styling chosen by the entry's isJoin flag and the adapter's type. Rows are recycled through
 * ViewHolder tags, and each row with time left gets one CountDownTimer. Timers are kept in a
 * SparseArray keyed by the hash code of the row's time TextView, so a recycled row cancels its
 * previous timer before starting another. Each tick rewrites the time text through bindDownTime,
 * and a finished timer notifies the listener. The owner calls cancelAllTimers when the list goes
 * away, since started timers otherwise keep running.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.imp.CountDownTimerFinishListener;
import com.quataren.xiangtu.model.MakeGroupInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 类描述：拼团列表适配器
 *
 */
public class MallMakeGroupAdapter extends HHSoftBaseAdapter<MakeGroupInfo> {
    /**
     * 倒计时完成回调
     */
    private CountDownTimerFinishListener countDownTimerFinish;
    /**
     * 计时器
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * 类型
     */
    private String type;

    public MallMakeGroupAdapter(Context context, List<MakeGroupInfo> list, CountDownTimerFinishListener countDownTimerFinish, String type) {
        super(context, list);
        this.countDownTimerFinish = countDownTimerFinish;
        countDownCounters = new SparseArray<>();
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_mall_make_group, null);
            holder.imageView = getViewByID(convertView, R.id.iv_mark_group);
            holder.nameTextView = getViewByID(convertView, R.id.tv_mark_group_name);
            holder.countTextView = getViewByID(convertView, R.id.tv_mark_group_count);
            holder.timeTextView = getViewByID(convertView, R.id.tv_mark_group_time);
            holder.joinTextView = getViewByID(convertView, R.id.tv_mark_group_go_join);
            holder.linearLayout = getViewByID(convertView, R.id.ll_make_group);
            holder.lineView = getViewByID(convertView, R.id.v_make_group_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MakeGroupInfo info = getList().get(position);
        // The time TextView belongs to this recycled row, so its hash code finds the timer started
        // when the row showed another position; cancelling it keeps the old countdown from writing
        // into this row.
        CountDownTimer countDownTimer = countDownCounters.get(holder.timeTextView.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A missing or non-numeric value becomes 0, so no timer starts and the row keeps the text
        // set below.
        int restTime = TurnsUtils.getInt(info.getTimeDifference(), 0);
        if (restTime > 0) {
            final ViewHolder viewHolder = holder;
            CountDownTimer timer = new CountDownTimer(restTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 4999 ms gives 4.
                    int time = TurnsUtils.getInt("" + millisUntilFinished / 1000, 0);
                    bindDownTime(time, viewHolder.timeTextView, info);
                }

                @Override
                public void onFinish() {
                    // Called without a null check, so the listener given to the constructor must
                    // be non-null once any row has a positive remaining time.
                    countDownTimerFinish.countDownTimerFinish();
                }
            }.start();
            // put replaces any earlier timer under the same key, so the map holds at most one
            // timer per time view.
            countDownCounters.put(holder.timeTextView.hashCode(), timer);
        }
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), holder.imageView);
        holder.nameTextView.setText(info.getNickName());
        holder.countTextView.setText(info.getGroupBuyNum()+getContext().getString(R.string.mall_make_num_group));
        // Shows the model's raw seconds value; when a timer runs, its first tick replaces this
        // with the hh：mm：ss form.
        holder.timeTextView.setText(getContext().getString(R.string.mall_make_group_less)+info.getNeedNum()+getContext().getString(R.string.person)+","+getContext().getString(R.string.mall_surplus_time)+info.getTimeDifference());
        // An entry already joined gets the joined label whatever the type; otherwise type "1"
        // picks the join label and any other type, null included, the alternative.
        if ("1".equals(info.getIsJoin())) {
            holder.joinTextView.setText(getContext().getString(R.string.mall_already_join_group));
        } else {
            if ("1".equals(type)) {
                holder.joinTextView.setText(getContext().getString(R.string.mall_join_group));
            } else {
                holder.joinTextView.setText(getContext().getString(R.string.mall_to_group));
            }
        }
        /**
         * 设置不同类型下的参数
         */
        int padingTop = HHSoftDensityUtils.dip2px(getContext(),6);
        int padding20 = HHSoftDensityUtils.dip2px(getContext(),9);
        int padding14 = HHSoftDensityUtils.dip2px(getContext(),14);
        // Type "1" uses a 20dp top padding, hides the divider and pads the button 9dp sideways
        // (the value in padding20); any other type uses 25dp, shows the divider and pads 14dp.
        // Both branches set every property, so a recycled row never keeps the other type's look.
        if (("1").equals(type)){
            holder.joinTextView.setBackground(getContext().getDrawable(R.drawable.mall_shape_bg_gradient_red_90));
            holder.linearLayout.setPadding(0,HHSoftDensityUtils.dip2px(getContext(),20),0,0);
            holder.lineView.setVisibility(View.GONE);
            holder.joinTextView.setPadding(padding20,padingTop,padding20,padingTop);
        }else {
            holder.joinTextView.setBackground(getContext().getDrawable(R.drawable.mall_shape_bg_to_join_group));
            holder.linearLayout.setPadding(0,HHSoftDensityUtils.dip2px(getContext(),25),0,0);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.joinTextView.setPadding(padding14,padingTop,padding14,padingTop);
        }

        return convertView;
    }

    /**
     * Holds one row's views; timeTextView also serves as the key of that row's timer in
     * countDownCounters.
     */
    private class ViewHolder {
        /**
         * 头像
         */
        ImageView imageView;
        /**
         * 名字
         */
        TextView nameTextView;
        /**
         * 拼团个数
         */
        TextView countTextView;
        /**
         * 剩余时间
         */
        TextView timeTextView;
        /**
         * 参团按钮
         */
        TextView joinTextView;
        LinearLayout linearLayout;
        View lineView;

    }

    /**
     * 停止所有计时器
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Cancels each stored timer but leaves its entry in the map; a later getView puts a fresh
        // timer over it by key.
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
    private void bindDownTime(int M, TextView textView, MakeGroupInfo info) {
        // Splits the seconds by integer division and zero-pads each part below 10: 3725 gives H=1
        // with 125 left, then h=2 with 5 left, so "01：02：05"; 100 hours or more keep every digit.
        int H = (int) Math.floor(M / 3600);
        M = M - H * 3600;
        int h = (int) Math.floor(M / 60);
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
        textView.setText(getContext().getString(R.string.mall_make_group_less) + info.getNeedNum() + getContext().getString(R.string.person) + "," + getContext().getString(R.string.mall_surplus_time) + hour + "：" + minute + "：" + i);
    }
}
