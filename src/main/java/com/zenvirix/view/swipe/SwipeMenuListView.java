/*
 * ListView that wraps its adapter so each row is a SwipeMenuLayout and can slide left to reveal
 * its menu. onInterceptTouchEvent records where a gesture starts, closes an open row that is
 * touched elsewhere, and claims mostly horizontal moves beyond the touch slop. onTouchEvent then
 * drags the row and, on release, snaps it fully open or closed. openRow is the single expanded
 * row; it is cleared on adapter change, on recycling and after menu clicks. Menu buttons call back
 * through onMenuItemClick.
 */
package com.zenvirix.view.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

/**
 * 可以左滑露出菜单的分页列表：每一行的菜单由SwipeMenuCreator创建，同一时间只有一行展开；
 * 展开时点击其他地方先收起菜单
 */
public class SwipeMenuListView extends HHSoftRefreshListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The system's scaled touch slop in pixels: how far a finger must move before a move counts as
     * a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's offset at down, so dragging an open row continues from where its menu
     * already is.
     */
    private int downOffset;
    /**
     * The row under the down point, or null when the touch is not on a swipe row.
     */
    private SwipeMenuLayout touchRow;
    /**
     * The only row left expanded; at most one at a time.
     */
    private SwipeMenuLayout openRow;
    /**
     * Set once the current gesture is claimed as a horizontal swipe; cleared on down and on
     * release.
     */
    private boolean swiping;
    /**
     * 按下时收起了展开的菜单，这次触摸剩下的事件都不再处理
     */
    private boolean consumeUntilUp;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows from the previous adapter no longer apply, so no row is treated as open.
        openRow = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // The menu stays open only when a listener returns true; with no listener it always
        // closes.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            closeOpenRow();
        }
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        // pointToPosition returns an adapter position, and subtracting the first visible position
        // gives the child index: first visible 20 and position 23 give child 3. Rows that are not
        // SwipeMenuLayout give null.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                consumeUntilUp = false;
                touchRow = rowAt(downX, downY);
                // An open row closes when the down lands on another row or on the same row left of
                // its menu. With width 1080 and menu 300, x 700 (below 780) closes it, while x 900
                // passes through to the menu buttons. Returning true cancels the child's touch and
                // sends the rest of the gesture to onTouchEvent, which swallows it.
                if (openRow != null && (openRow != touchRow || downX < openRow.getWidth() - openRow.getMenuWidth())) {
                    closeOpenRow();
                    consumeUntilUp = true;
                    return true;
                }
                // When no row is under the finger, the offset base is 0.
                downOffset = touchRow == null ? 0 : touchRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Counts as a swipe only on a row with a menu, when horizontal movement passes the
                // slop and exceeds vertical movement; otherwise the list scrolls normally.
                if (!swiping && touchRow != null && touchRow.hasMenu() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    if (getParent() != null) {
                        // Stops parent views from taking over the gesture mid-swipe.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Intercepting cancels the child's touch and routes later events to
                    // onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallows everything after a closing down until the next down resets the flag.
        if (consumeUntilUp) {
            return true;
        }
        if (!swiping) {
            // When no child took the down, later events skip onInterceptTouchEvent, so the swipe
            // must also be detected here.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null && touchRow.hasMenu()) {
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Cancels the list's own scroll or press state for this gesture.
                    cancelListTouch(ev);
                }
            }
            if (!swiping) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises the offset: from 0, a move of -120 gives 120; an open 300 row
                // dragged right by 100 gives 200.
                touchRow.setOffset((int) (downOffset - (ev.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Snaps at half the menu width: for 300, releasing at 160 opens and releasing at
                // 150 closes.
                if (touchRow.getOffset() > touchRow.getMenuWidth() / 2) {
                    touchRow.setOffset(touchRow.getMenuWidth());
                    openRow = touchRow;
                } else {
                    touchRow.setOffset(0);
                    // Closing the row that was open also clears openRow.
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                // The list also gets a cancel, so no item click fires for the swipe.
                cancelListTouch(ev);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 侧滑时让列表放弃这次触摸的点击和滚动
     */
    private void cancelListTouch(MotionEvent ev) {
        // A copy, so the caller's event is not altered; it is recycled once used.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Calls the parent directly to bypass this class's own swipe handling.
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 给每一行包上侧滑菜单
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // The old content is passed as convertView so the wrapped adapter can reuse it.
                // The menu stays as built for this view type, which is how ListView groups
                // recycled rows.
                layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
            } else {
                SwipeMenu menu = new SwipeMenu();
                // The creator sees the view type, not the position, so rows of one type share a
                // menu layout; false or no creator means no menu.
                boolean hasMenu = menuCreator != null && menuCreator.create(menu, adapter.getItemViewType(position));
                layout = new SwipeMenuLayout(getContext(), hasMenu ? menu : null, SwipeMenuListView.this);
                // List children need AbsListView layout params.
                layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                layout.setContentView(adapter.getView(position, null, parent));
            }
            // A recycled row that was open now shows a different item, so it is no longer tracked
            // and is closed below.
            if (layout == openRow) {
                openRow = null;
            }
            layout.setOffset(0);
            // Refreshed on every bind so menu clicks report the current item.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications reach the
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Passed through unchanged so recycling groups match the types the menus were created
            // for.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * 创建一行的菜单
     */
    public interface SwipeMenuCreator {
        /**
         * @param menu     往里添加菜单按钮
         * @param viewType 这一行的条目类型
         * @return 这一行是否有侧滑菜单
         */
        boolean create(SwipeMenu menu, int viewType);
    }

    /**
     * 菜单按钮点击监听
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position 条目位置
         * @param menu     菜单
         * @param index    按钮位置
         * @return true保持菜单展开，false收起菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
