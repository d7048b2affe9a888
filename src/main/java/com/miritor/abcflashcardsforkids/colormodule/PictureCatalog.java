package com.miritor.abcflashcardsforkids.colormodule;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miritor.abcflashcardsforkids.R;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The pictures to color, from raw/coloring_pictures: one line each, the picture's drawable name
 * and its sound's raw name ("none" for a picture without a sound). Also the picture chooser's
 * adapter, showing each picture on white.
 */
public class PictureCatalog extends BaseAdapter {
    private final Context context;
    private final ArrayList<String[]> pictures = new ArrayList<>();

    public PictureCatalog(Context context) {
        this.context = context;
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.coloring_pictures));
        while (scanner.hasNext()) {
            pictures.add(new String[]{scanner.next(), scanner.next()});
        }
        scanner.close();
    }

    /**
     * Returns {picture name, sound name} of the default picture.
     */
    public String[] getDefaultPicture() {
        return pictures.get(getDefaultIndex());
    }

    public int getDefaultIndex() {
        return 0;
    }

    public String getPictureName(int index) {
        return pictures.get(index)[0];
    }

    public String getSoundName(int index) {
        return pictures.get(index)[1];
    }

    /**
     * Returns -1 for a name that is not in the catalog.
     */
    public int indexOfPicture(String name) {
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i)[0].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return getPictureName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * context.getResources().getDisplayMetrics().density)));
        view.setBackgroundColor(Color.WHITE);
        view.setImageResource(context.getResources().getIdentifier(getPictureName(position), "drawable", context.getPackageName()));
        return view;
    }
}
