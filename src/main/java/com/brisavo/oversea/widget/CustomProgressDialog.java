/*
 * Builds a titleless dialog whose only content is a ProgressBar on a transparent window
 * background, so only the spinner shows.
 */
package com.brisavo.oversea.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless dialog holding only a spinning ProgressBar.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Private, so every instance comes from createDialog with its window already set up.
     */
    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // requestWindowFeature has to run before setContentView; Android throws if it comes after.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
