/*
 * Horizontal layout holding a 48 dp logo and an items layout whose visibility is the open state.
 * Tapping the logo toggles that state, tapping an item closes the list and then reports the item's
 * position and title, and closing an open list calls the listener's dismiss. setItems rebuilds one
 * column per item on each call, so no views from the previous list remain.
 */
package com.brisavo.oversea.floatbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The floating logo and, beside it, the item list that a tap on the logo opens or closes.
 */
public class FloatMenuView extends LinearLayout {
    private ImageView logoView;
    private LinearLayout itemsLayout;
    private OnMenuClickListener listener;
    /**
     * Copied from the builder once; later changes to the builder do not reach this view.
     */
    private boolean autoHide;

    public FloatMenuView(Context context, FloatMenu.Builder builder) {
        super(context);
        listener = builder.listener;
        autoHide = builder.autoHide;
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        logoView.setImageBitmap(builder.logo);
        logoView.setBackgroundColor(builder.enableBackground ? builder.backgroundColor : Color.TRANSPARENT);
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!isOpen());
            }
        });
        addView(logoView, new LayoutParams(dp(48), dp(48)));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setBackground(builder.menuBackground);
        addView(itemsLayout);
        // A new LinearLayout is visible, so this first call counts as closing: the list is hidden,
        // the logo is dimmed when autoHide is set, and dismiss is called if a listener was given.
        setOpen(false);
    }

    private int dp(int value) {
        // Truncates toward zero, e.g. at density 1.5, 48 dp gives 72 px and 5 dp gives 7 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public boolean isOpen() {
        return itemsLayout.getVisibility() == VISIBLE;
    }

    /**
     * Opens or closes the item list; closing tells the listener. With autoHide the logo fades while
     * the list is closed.
     */
    public void setOpen(boolean open) {
        // wasOpen is read before the change, so only an open-to-closed change calls dismiss;
        // closing a list that is already closed does not.
        boolean wasOpen = isOpen();
        itemsLayout.setVisibility(open ? VISIBLE : GONE);
        logoView.setAlpha(autoHide && !open ? 0.5f : 1f);
        if (wasOpen && !open && listener != null) {
            listener.dismiss();
        }
    }

    /**
     * Rebuilds the list: icon above title, and the dot number (when set and not "0") on the
     * item's background colour.
     */
    public void setItems(List<FloatItem> items) {
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // index and item are copied to final locals so each click listener reports its own
            // position.
            final int index = i;
            final FloatItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setPadding(dp(8), dp(4), dp(8), dp(4));
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(item.icon);
            itemView.addView(icon, new LayoutParams(dp(32), dp(32)));
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(item.titleColor);
            title.setTextSize(12);
            itemView.addView(title);
            // A null or "0" dot count shows no badge; e.g. "3" adds a white 3 on the item's
            // bgColor.
            if (item.getDotNum() != null && !"0".equals(item.getDotNum())) {
                TextView dot = new TextView(getContext());
                dot.setText(item.getDotNum());
                dot.setTextColor(Color.WHITE);
                dot.setBackgroundColor(item.bgColor);
                itemView.addView(dot);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list closes before onItemClick, so the listener gets dismiss first and
                    // then the click.
                    setOpen(false);
                    if (listener != null) {
                        listener.onItemClick(index, item.getTitle());
                    }
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    /**
     * dismiss is called each time an open list is closed, including a close caused by an item
     * click.
     */
    public interface OnMenuClickListener {
        void onItemClick(int position, String title);

        void dismiss();
    }
}
