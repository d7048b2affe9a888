package com.miritor.abcflashcardsforkids.colormodule;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.miritor.abcflashcardsforkids.R;

/**
 * Picks a drawing tool and a stroke width: tapping a tool passes both to the listener, the
 * context that opened the dialog.
 */
public class PenEditorDialog extends Dialog {
    /**
     * The mode ColoringBook opens the "PenEditorDialogSharePref" preferences with.
     */
    public static final int PREFERENCES_MODE = Context.MODE_PRIVATE;

    public interface PenEditorListener {
        void onPenSettingsChanged(float strokeWidth, ColouringBookView.DrawingTool tool);
    }

    // One icon per DrawingTool, in the enum's order.
    private static final int[] TOOL_ICONS = {R.drawable.pencil_new, R.drawable.eraser, R.drawable.bucket,
            R.drawable.pencil_ic_02_dot, R.drawable.new_marker_icon01, R.drawable.pencil_ic_04, R.drawable.airbrush,
            R.drawable.airbrush_thin, R.drawable.pen_ic_06, R.drawable.fountain_pen_ic_2, R.drawable.zoom_ic_02};

    public PenEditorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pen_editor_dialog);
        SeekBar width = findViewById(R.id.pen_width);
        ViewGroup tools = findViewById(R.id.pen_tools);
        for (ColouringBookView.DrawingTool tool : ColouringBookView.DrawingTool.values()) {
            ImageButton button = new ImageButton(context);
            button.setImageResource(TOOL_ICONS[tool.ordinal()]);
            button.setOnClickListener(v -> {
                dismiss();
                // The bar starts at 0, and a width of 0 would draw hairlines.
                ((PenEditorListener) context).onPenSettingsChanged(width.getProgress() + 1, tool);
            });
            tools.addView(button);
        }
    }
}
