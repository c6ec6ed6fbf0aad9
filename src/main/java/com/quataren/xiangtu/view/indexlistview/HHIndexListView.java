/*
 * Draws a vertical strip of index labels along the right edge of a list and scrolls the list when
 * the strip is touched. dispatchDraw spreads the labels evenly over the view height minus
 * marginPX, with half of the margin above and half below. It grows the text size until one line of
 * text is at least as tall as a slot. onTouchEvent sends touches in the strip to checkPoint, which
 * stores the slot under the finger in indexPosition and asks the BaseIndexAdapter for the first
 * row with that label. The next draw highlights that slot and shows a centered dialog with its
 * label, and lifting or cancelling the touch clears indexPosition and dismisses the dialog.
 */
package com.quataren.xiangtu.view.indexlistview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.Arrays;
import java.util.List;

public class HHIndexListView extends ListView {
    private static final String tag = HHIndexListView.class.getName();
    private int textColor = Color.BLACK;
    private int textBgColor = Color.GREEN;
    /**
     * 默认index的字体颜色
     */
    private static final int defaultTextColor = Color.BLACK;
    /**
     * 索引文字的字体大小
     */
    private int textSize = 16;
    /**
     * 默认索引的文字距离背景的内边距
     */
    private static final int defaultTextPadding = 20;
    /**
     * Gap in px to the right edge; the touch strip and the highlight are textWidth plus twice this
     * wide.
     */
    private int textPadding = 10;
    /**
     * index固定宽度
     */
    private float textWidth = 0f;
    /**
     * 索引文字的高度
     */
    private float indexHeight = 0f;
    /**
     * 根据位置来绘制背景的位置
     */
    private int indexPosition = -1;
    /**
     * Created on the first highlight and reused after that; indexTextView is its only label.
     */
    private Dialog indexDialog = null;
    private TextView indexTextView;
    private Context dialogContext;
    /**
     * 默认为A-Z
     */
    public static final String[] letters = new String[]{"A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Labels drawn in the strip, one per slot; their count sets the number of slots, and they must
     * match the adapter's index values for touches to scroll the list.
     */
    private List<String> bodyIndex;
    /**
     * Set by setAdapter; while it is null, touching the strip only highlights.
     */
    private BaseIndexAdapter adapter;
    /**
     * 上下的边距单位px
     */
    private int marginPX = 200;

    public HHIndexListView(Context context) {
        super(context);
        init();
    }

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HHIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bodyIndex = Arrays.asList(letters);
        // Replaces the px default with 200 dp converted to px; half is left above the strip and
        // half below.
        marginPX = HHSoftDensityUtils.dip2px(getContext(),200);
    }

    /**
     * 索引弹窗使用的上下文
     *
     * @param context
     */
    public void setDialogContext(Context context) {
        this.dialogContext = context;
    }

    /**
     * set index source
     *
     * @param source
     */
    public void setIndex(List<String> source) {
        this.bodyIndex = source;
    }

    /**
     * set index text color
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * set index text selected background color
     *
     * @param textBgColor
     */
    public void setTextSelectBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
    }

    /**
     * set index text padding
     *
     * @param textPadding
     */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Labels are drawn after the children so that they appear on top of the rows.
        super.dispatchDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        float x = this.getWidth();// the position which start to draw index
        // Example: a height of 1800 px and a marginPX of 600 leave 1200 px, so 26 letters give
        // slots of about 46 px.
        float viewHeight = getHeight() - marginPX;
        Log.i(tag, "listview height===" + viewHeight + "===width==" + x);
        indexHeight = viewHeight / bodyIndex.size(); // 单个索引的高度

        // get text fixed height and text fixed max width
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // The width of M serves as the fixed column width for every label.
        textWidth = paint.measureText("M");
        Log.i("zhaolin","text width is :"+textWidth);

        // textSize is a field, so the growth carries over to later draws. The loop stops once a
        // line is at least one slot tall, and the paint is then stepped back by 2 while textHeight
        // keeps the grown value.
        while (textHeight < indexHeight) {
            textSize += 2;
            paint.setTextSize(textSize);
            fontMetrics = paint.getFontMetrics();
            textHeight = fontMetrics.bottom - fontMetrics.top;
            textWidth = paint.measureText("M");
        }
        paint.setTextSize(textSize - 2);
        Log.i(tag, "text height is===" + textHeight + "index height==" + indexHeight + "===text size==" + textSize);
        if (indexPosition != -1) {
            Paint tempPaint = new Paint();
            tempPaint.setColor(textBgColor);
            tempPaint.setAntiAlias(true);
            // The highlight covers the slot at indexPosition, from the strip's left edge to the
            // right edge of the view, and is shifted down by half the margin, like the labels.
            RectF rectF = new RectF(getWidth() - textWidth - textPadding * 2, indexHeight * indexPosition + marginPX / 2, getWidth(), indexHeight * (indexPosition + 1) + marginPX / 2);
            canvas.drawRoundRect(rectF, 5, 5, tempPaint);
            // Because the dialog is shown from drawing, its label updates each time a touch
            // redraws the strip.
            showIndexDialog();
        }
        for (int i = 0; i < bodyIndex.size(); i++) {
            // Centers a line of height textHeight in slot i: the slot top, plus half the spare
            // space, minus fontMetrics.top (which is negative) to move from the top of the line to
            // its baseline.
            float pointY = indexHeight * i + (indexHeight - textHeight) / 2 - fontMetrics.top + marginPX / 2;
            canvas.drawText(bodyIndex.get(i), x - textWidth - textPadding, pointY, paint);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A non-null adapter of any other type throws ClassCastException here.
        this.adapter = (BaseIndexAdapter) adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        // checkPoint runs before the action test, so on ACTION_UP it may set indexPosition, which
        // is then cleared straight away.
        boolean flag = checkPoint(x, y);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            indexPosition = -1;
            if (indexDialog != null && indexDialog.isShowing()) {
                indexDialog.dismiss();
            }
        }
        if (flag) {
            // Consuming touches in the strip keeps the list from scrolling on its own, and only
            // the strip's column is redrawn.
            invalidate((int) (getWidth() - textWidth - textPadding * 2), 0, getWidth(), this.getHeight());
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    private void showIndexDialog() {
        Context context = getContext();
        if (dialogContext != null) {
            context = dialogContext;
        }
        if (indexDialog == null) {
            // The style id is still looked up through the view's own context, even when a dialog
            // context was supplied.
            int styleID = SystemUtils.getResourceID(getContext(), "huahan_index_dialog",
                    "style");
            indexDialog = new Dialog(context,
                    styleID);
            indexTextView = new TextView(context);
            indexTextView.setTextColor(Color.WHITE);
            indexTextView.setTextSize(24);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.addView(indexTextView);
            indexDialog.setContentView(layout);
            WindowManager.LayoutParams p = indexDialog.getWindow()
                    .getAttributes();
            p.width = HHSoftDensityUtils.dip2px(context, 75);
            p.height = HHSoftDensityUtils.dip2px(context, 75);
            indexDialog.getWindow().setAttributes(p);
        }
        indexTextView.setText(bodyIndex.get(indexPosition));
        indexDialog.show();
    }

    /**
     * 判断触摸点是否在索引区域内，并根据位置选中对应的索引
     */
    private boolean checkPoint(float touchX, float touchY) {
        // Example: with marginPX 600 and 46 px slots, a touch at y 400 becomes 100 and selects
        // slot 2, C; touches above or below the strip clamp to the first or last slot.
        touchY -= marginPX/2;
        if (touchX >= (getWidth() - textWidth - textPadding * 2)) {
            indexPosition = (int) (touchY / indexHeight);
            if (indexPosition >= bodyIndex.size()) {
                indexPosition = bodyIndex.size() - 1;
            }
            if (indexPosition < 0) {
                indexPosition = 0;
            }
            if (adapter != null) {
                int select = adapter.getSelectItem(bodyIndex.get(indexPosition));
                if (select != -1) {
                    // Scrolls so that the first row of that index sits at the top of the list.
                    setSelectionFromTop(select, 0);
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * 选中的索引实现监听
     */
    public interface OnIndexSelectedListener {
        void onIndexSelect(int position);
    }
}
