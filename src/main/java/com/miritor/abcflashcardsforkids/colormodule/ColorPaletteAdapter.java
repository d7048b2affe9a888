/*
 * Reads the palette resource once in the constructor, one whitespace-separated token per color,
 * and serves that list to an AdapterView. Each cell is a new ImageView that decodes the token's
 * PNG from assets.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miritor.abcflashcardsforkids.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The color grid: one item per raw/colorpalette line (RRGGBB), shown by the asset <line>.png.
 */
public class ColorPaletteAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> colors = new ArrayList<>();

    public ColorPaletteAdapter(Context context) {
        this.context = context;
        // Scanner.next splits on any whitespace, so the tokens may sit on one line or many. An
        // empty file gives zero items.
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.colorpalette));
        while (scanner.hasNext()) {
            colors.add(scanner.next());
        }
        scanner.close();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call decodes the asset again.
        ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * context.getResources().getDisplayMetrics().density)));
        // A missing asset leaves the cell blank instead of failing. Try-with-resources closes the
        // stream either way.
        try (InputStream is = context.getAssets().open(colors.get(position) + ".png")) {
            view.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
