// Stands in for the LiteAV beauty demo module's com.tencent.liteav.demo.beauty.view.BeautyPanel
// (not served by Maven Central): a small panel with one tab ("美颜") of three items (磨皮, 美白,
// 红润), each a 0-9 SeekBar that sets its level on the beauty manager, and a close button. The
// listener is asked first; when it returns false the panel applies the change itself.
package com.tencent.liteav.demo.beauty.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.demo.beauty.model.ItemInfo;
import com.tencent.liteav.demo.beauty.model.TabInfo;

public class BeautyPanel extends LinearLayout {
    public interface OnBeautyListener {
        /**
         * This panel has only its one tab, so it never calls this. The demo module's panel calls
         * it when the user switches tabs.
         */
        void onTabChange(TabInfo tabInfo, int position);

        boolean onClose();

        boolean onClick(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int itemPosition);

        boolean onLevelChanged(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int itemPosition, int beautyLevel);
    }

    private static final int MAX_LEVEL = 9;
    private final TabInfo tabInfo = new TabInfo("美颜");
    private final ItemInfo[] items = {new ItemInfo("磨皮", 4), new ItemInfo("美白", 1), new ItemInfo("红润", 0)};
    private final SeekBar[] seekBars = new SeekBar[items.length];
    private TXBeautyManager beautyManager;
    private OnBeautyListener listener;

    public BeautyPanel(Context context) {
        this(context, null);
    }

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView tabView = text(tabInfo.getTabName());
        header.addView(tabView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = text("关闭");
        closeView.setOnClickListener(v -> {
            if (listener == null || !listener.onClose()) {
                setVisibility(GONE);
            }
        });
        header.addView(closeView);
        addView(header);

        for (int i = 0; i < items.length; i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = text(items[i].getItemName());
            name.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(tabInfo, 0, items[position], position);
                }
            });
            row.addView(name);
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(MAX_LEVEL);
            seekBar.setProgress(items[i].getItemLevel());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    items[position].setItemLevel(progress);
                    if (listener == null || !listener.onLevelChanged(tabInfo, 0, items[position], position, progress)) {
                        apply(position);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            seekBars[i] = seekBar;
            row.addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            addView(row);
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setBeautyManager(TXBeautyManager beautyManager) {
        this.beautyManager = beautyManager;
    }

    public void setOnBeautyListener(OnBeautyListener listener) {
        this.listener = listener;
    }

    /** Sets every item back to zero on the beauty manager. */
    public void clear() {
        for (int i = 0; i < items.length; i++) {
            items[i].setItemLevel(0);
            seekBars[i].setProgress(0);
            apply(i);
        }
    }

    private void apply(int position) {
        if (beautyManager == null) {
            return;
        }
        int level = items[position].getItemLevel();
        if (position == 0) {
            beautyManager.setBeautyLevel(level);
        } else if (position == 1) {
            beautyManager.setWhitenessLevel(level);
        } else {
            beautyManager.setRuddyLevel(level);
        }
    }
}
