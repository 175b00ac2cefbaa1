/*
 * Builds a titleless loading dialog as one horizontal row holding a spinner and then a message.
 * setText can replace the message while the dialog is open.
 */
package com.brisavo.oversea.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner with a message beside it.
 */
public class FlippingLoadingDialog extends Dialog {
    private TextView textView;

    public FlippingLoadingDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px, used for the outer padding
        // and the gap to the left of the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        // setText writes to textView, so it can run only after the view has been created.
        setText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
