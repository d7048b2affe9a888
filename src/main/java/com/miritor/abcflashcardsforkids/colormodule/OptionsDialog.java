/*
 * Builds one button for each of four fixed option strings. A tap closes the dialog and hands the
 * option back to the opening context, which must implement OptionListener.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.miritor.abcflashcardsforkids.R;

/**
 * ColoringBook's options. The listener, the context that opened the dialog, compares the option
 * by reference, so it gets these very literals.
 */
public class OptionsDialog extends Dialog {
    public interface OptionListener {
        void onOptionSelected(String option);
    }

    public OptionsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coloring_list_dialog);
        ViewGroup list = findViewById(R.id.dialog_list);
        // Changing a literal here changes what the listener receives, so its checks must change
        // with it.
        for (String option : new String[]{"New Image", "Restart Current Image", "More Apps", "Show Gallery"}) {
            Button button = new Button(context);
            button.setText(option);
            button.setOnClickListener(v -> {
                // Dismissed first, so the dialog is gone whatever the listener then does.
                dismiss();
                ((OptionListener) context).onOptionSelected(option);
            });
            list.addView(button);
        }
    }
}
