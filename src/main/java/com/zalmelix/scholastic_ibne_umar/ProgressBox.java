/*
 * Dialog holding only a spinner, with no title, that the user cannot cancel, so whoever shows it
 * must dismiss it.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressBox extends Dialog
{
    public ProgressBox(Context context)
    {
        super(context);
    }

    public static ProgressBox setup(Context context)
    {
        ProgressBox objProgressBox = new ProgressBox(context);
        objProgressBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        objProgressBox.setContentView(new ProgressBar(context));
        // Back presses and taps outside leave it showing.
        objProgressBox.setCancelable(false);

        return objProgressBox;
    }
}
