/*
 * Builds a grid of color swatches in code when the dialog is created and reports the tapped color
 * through ColorListener. onCreate lays the fixed color list out in rows of PER_ROW. It sizes each
 * square swatch from the display density and marks the swatch whose color equals the initial
 * color.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of color swatches. The swatch of the initial color shows a check mark; a tap on a
 * swatch gives its color to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public interface ColorListener {
        void onColorSelected(int color);
    }

    /**
     * Ten colors at five per row give two rows. An initial color not in this list leaves every
     * swatch unmarked.
     */
    private static final int[] COLORS = {
            0xFFFF0000, 0xFFFF8C00, 0xFFFFD700, 0xFF00A000, 0xFF00BFFF,
            0xFF0000FF, 0xFF8A2BE2, 0xFFFF69B4, 0xFF8B4513, 0xFF000000 };
    private static final int PER_ROW = 5;

    private final int initialColor;
    private final ColorListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 44 dp in pixels, for example 88 on a screen of density 2.
        int size = (int) (44 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.WHITE);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at indexes 0 and 5. Index 0 always opens one, so row is set before
            // the first addView.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            // A final copy, so each click listener keeps its own swatch's color.
            final int color = COLORS[i];
            TextView swatch = new TextView(getContext());
            swatch.setBackgroundColor(color);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextSize(28);
            swatch.setTextColor(Color.WHITE);
            swatch.setShadowLayer(4, 0, 0, Color.BLACK);
            // An exact int comparison, so the alpha byte must match as well.
            if (color == initialColor) {
                swatch.setText("\u2713");
            }
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
        setContentView(grid);
    }
}
