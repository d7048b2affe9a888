package com.miritor.abcflashcardsforkids.colormodule;

import android.app.AlertDialog;
import android.content.Context;

import com.miritor.abcflashcardsforkids.R;

/**
 * The menu's About item: the app's name and a line about the coloring book.
 */
public class AboutDialog extends AlertDialog {
    public AboutDialog(Context context) {
        super(context);
        setTitle(R.string.app_name);
        setMessage(context.getString(R.string.coloring_about));
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> dismiss());
    }
}
