/*
 * One list row as a FrameLayout. The menu buttons sit in a horizontal LinearLayout pinned to the
 * end, and the content view added later draws on top of them. offset is how far the content is
 * shifted left, clamped to 0 through menuWidth; the menu is shown only while the offset is
 * positive. SwipeMenuAdapter creates the row and swaps its content when the row is recycled, and
 * button clicks go back to the list with their index.
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑列表的一行：菜单在右侧内容的下面，内容向左移动后露出菜单
 */
class SwipeMenuLayout extends FrameLayout {
    private View contentView;
    private LinearLayout menuView;
    private SwipeMenu menu;
    /**
     * Sum of the item widths; 0 when the menu is null or empty, which also means hasMenu is false.
     */
    private int menuWidth;
    private int offset;
    /**
     * Adapter position, reset on every bind, so clicks on a recycled row report the item currently
     * shown.
     */
    private int position;

    SwipeMenuLayout(Context context, SwipeMenu menu, SwipeMenuListView listView) {
        super(context);
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        if (menu != null) {
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                menuView.addView(createItemView(item, i, listView), new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                // Each button gets its own item width and the full row height.
                menuWidth += item.getWidth();
            }
        }
        // Hidden until the content moves, so nothing of the menu shows behind a closed row.
        menuView.setVisibility(INVISIBLE);
        // Added before any content view, so the content is drawn over it; END keeps it at the
        // right edge.
        addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private View createItemView(SwipeMenuItem item, int index, SwipeMenuListView listView) {
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setGravity(Gravity.CENTER);
        if (item.getBackground() != null) {
            itemLayout.setBackground(item.getBackground());
        }
        if (item.getIcon() != null) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageDrawable(item.getIcon());
            itemLayout.addView(iconView);
        }
        if (item.getTitle() != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(item.getTitle());
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            itemLayout.addView(titleView);
        }
        // The row's position is read at click time, not at creation, so it stays correct after
        // recycling.
        itemLayout.setOnClickListener(v -> listView.onMenuItemClick(this, index));
        return itemLayout;
    }

    void setContentView(View view) {
        // Adapters often return the same view they were given; skipping then avoids a remove and
        // re-add.
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // The content decides the row height, while the menu matches that height.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // New content always starts closed.
        setOffset(0);
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getOffset() {
        return offset;
    }

    /**
     * @param offset 内容向左移动的距离，0到菜单宽度
     */
    void setOffset(int offset) {
        // Clamped: with menuWidth 300, setOffset(450) gives 300 and setOffset(-20) gives 0.
        this.offset = Math.max(0, Math.min(offset, menuWidth));
        if (contentView != null) {
            // Translation only moves the drawing; the content's layout bounds stay where they are.
            contentView.setTranslationX(-this.offset);
        }
        menuView.setVisibility(this.offset > 0 ? VISIBLE : INVISIBLE);
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
