package com.miritor.abcflashcardsforkids.colormodule;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.miritor.abcflashcardsforkids.R;

/**
 * ColoringBook's menu: each button passes its text to the listener, the context that opened the
 * dialog, which matches it against the same string resources.
 */
public class MenuDialog extends Dialog {
    public interface MenuListener {
        void onMenuItemSelected(String item);
    }

    public MenuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coloring_list_dialog);
        ViewGroup list = findViewById(R.id.dialog_list);
        for (int textId : new int[]{R.string.menu_share, R.string.menu_rate, R.string.title_coloring_book, R.string.menu_more_free, R.string.menu_about}) {
            String item = context.getString(textId);
            Button button = new Button(context);
            button.setText(item);
            button.setOnClickListener(v -> {
                dismiss();
                ((MenuListener) context).onMenuItemSelected(item);
            });
            list.addView(button);
        }
    }
}
