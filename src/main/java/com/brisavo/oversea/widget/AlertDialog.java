/*
 * Builds a simple dialog in code with a title, a message and two equal-width buttons side by side.
 * builder must run first because it creates the views and the Dialog that every setter and show
 * use; the setters return this for chaining, and show displays the result.
 */
package com.brisavo.oversea.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-button prompt built in code. A button shows only once its text is set; each runs its
 * listener and then closes the dialog.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView msgText;
    private Button negativeButton;
    private Button positiveButton;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // 16 dp turned into pixels by the screen density, e.g. 32 px at density 2.0, used as the
        // outer padding and as the space above and below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        msgText = new TextView(context);
        msgText.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        // The negative button is added first so it sits on the left and the positive one on the
        // right; both start hidden.
        negativeButton = newButton(buttons);
        positiveButton = newButton(buttons);
        layout.addView(titleText);
        layout.addView(msgText);
        layout.addView(buttons);
        dialog = new Dialog(context);
        // Window features can only be requested before content is set, so this has to come before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    private Button newButton(LinearLayout parent) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 shares the row equally among visible buttons; a GONE button takes
        // no space, so one visible button fills the row.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public AlertDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgText.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Setting a button again replaces its text and listener; the dialog closes after the
        // caller's listener runs, and also when that listener is null.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
