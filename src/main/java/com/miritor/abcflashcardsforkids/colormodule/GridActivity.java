/*
 * Lists the saved drawing files from ImageFileStore in a grid, and shows the empty view when there
 * are none. A tap records the chosen file in AppState and opens ColoringBook with the picture
 * index parsed from the file name. Both ways out, a tap or back, start the next screen, finish
 * this one and turn off the transition animation.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.db.AppState;
import storage.ImageFileStore;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.views.SplashScreen;

import java.util.List;

/**
 * The gallery of saved drawings. Tapping one reopens it in ColoringBook over its picture; back
 * returns to the home screen, which finished itself when it opened this screen or ColoringBook.
 */
public class GridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        ((TextView) findViewById(R.id.grid_title)).setText(AppState.screenTitle);
        ImageFileStore store = new ImageFileStore(this);
        // names backs both the adapter and the click handler, so their positions match.
        List<String> names = store.listImages();
        GridView grid = findViewById(R.id.grid_images);
        grid.setEmptyView(findViewById(R.id.grid_empty));
        grid.setAdapter(new ArrayAdapter<String>(this, 0, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are not recycled, so each call decodes its file again.
                ImageView view = new ImageView(getContext());
                // Cells are 150 dp high, for example 450 pixels at density 3.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * getResources().getDisplayMetrics().density)));
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at half width and half height, a quarter of the pixels, so 1080x1920
                // becomes 540x960.
                opts.inSampleSize = 2;
                view.setImageBitmap(BitmapFactory.decodeFile(store.getFile(getItem(position)).getPath(), opts));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> openDrawing(names.get(position)));
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(GridActivity.this, SplashScreen.class));
                finish();
                // With no animations, the screen swap is instant.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * The name is ColoringBook's "SHAREDIMG<time>_<pictureIndex>_im-name<picture>im-name_.png", so
     * the index is the second "_" field and the picture's name lies between the "im-name" markers.
     */
    private void openDrawing(String name) {
        AppState.savedImageName = name;
        // Element 1 of the split is the text between the first two markers. For example,
        // "SHAREDIMG9_2_im-nameappleim-name_.png" gives "apple".
        AppState.savedImageLabel = name.split("im-name")[1];
        Intent intent = new Intent(this, ColoringBook.class);
        // For the same example, splitting on "_" gives "SHAREDIMG9", "2", and so on, so the index
        // is 2.
        intent.putExtra("PictureIndex", Integer.parseInt(name.split("_")[1]));
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
