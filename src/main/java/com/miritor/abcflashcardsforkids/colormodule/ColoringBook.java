/*
 * Runs the coloring screen: an ImageView underneath shows the chosen picture, and a
 * ColouringBookView on top takes the drawing, with five recent-color slots filled from lines of
 * the colorpalette raw resource and matching asset PNGs. onCreate looks up the picture in
 * PictureCatalog, sizes the controls from the display and calls loadPicture. For a new picture it
 * then shows a loading dialog while a worker thread sleeps and posts ReloadTask, which loads the
 * picture again through reloadAfterDelay. saveAndNavigate merges the canvas with the picture,
 * stores the PNG through ImageFileStore and routes by a destination string, either at once or
 * later through navigateBack when an interstitial is showing. The views, overlay state and
 * AppState fields are static and shared with the listeners and helper classes.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import ads.AdBannerManager;
import ads.AdHelper;
import consent.ConsentManager;
import app.db.AppState;
import storage.ImageFileStore;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.views.SplashScreen;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@SuppressLint("SetJavaScriptEnabled")
public class ColoringBook extends AppCompatActivity implements PenEditorDialog.PenEditorListener, MenuDialog.MenuListener, OptionsDialog.OptionListener {
    private static final String LOG_TAG = "ColoringBook";
    /**
     * Only when this is above 0 and overlayBitmap is set do saving and sharing merge the canvas
     * with overlayBitmap instead of a fresh capture of pictureView; loadPicture puts it back to 0.
     */
    public static int overlayMode = 0;
    /**
     * Set to null on every picture load, restart and navigation, so a stale overlay is never
     * merged into a different picture.
     */
    public static Bitmap overlayBitmap = null;
    public static int savedIndex = 0;
    public static int sessionCount = 0;
    /**
     * Static so that anonymous listeners and other classes can reach the views as
     * ColoringBook.pictureView and ColoringBook.canvasView; every onCreate assigns them again from
     * the new layout.
     */
    public static ImageView pictureView;
    public static ColouringBookView canvasView;
    static int pendingCount;
    static long lastTimestamp;
    static int pendingTapCount;
    private RelativeLayout drawingLayout;
    private RelativeLayout gridLayout;
    ImageButton soundButton;
    String lastPictureName;

    private PictureCatalog pictureCatalog;
    /**
     * True when an interstitial was shown as saving began. navigateAfterSave then stops before
     * navigating and leaves the route to navigateBack, which sets it back to false.
     */
    boolean saveBlocked = false;
    /**
     * While true, navigateBack shows the saving progress dialog again instead of navigating.
     */
    boolean isSaving = false;
    /**
     * Empty means the last save worked; any other text makes the post-save step show an error
     * toast instead of navigating.
     */
    String saveError = "";
    String pictureName = "";
    /**
     * Position in PictureCatalog; resolvePictureResources turns it into pictureName and the
     * drawable ids.
     */
    int pictureIndex = 0;
    int outlineResId = 0;
    int pictureResId = 0;
    /**
     * Raw resource id of the picture's sound, or -1 when the catalog names the sound "none".
     */
    int soundResId;
    /**
     * Set to 3 while the color grid is open, which is what onKeyDown checks to close the grid on
     * Back; onCreate starts it at 2 and closing the grid sets 1.
     */
    int panelState;
    /**
     * Display width and height in pixels read once in onCreate; they size the controls and the
     * bitmaps made by captureFrame and captureFrameBitmap.
     */
    int canvasWidth;
    int canvasHeight;
    private ColouringBookView.DrawingTool controlType;
    private ImageFileStore imageStore;
    ProgressDialog progressDialog;
    Display display;

    AdBannerManager adBanner;

    ProgressDialog loadingDialog;

    private ImageButton toolButton;
    private ImageButton pencilSizeButton;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Index 0 to 4 of the highlighted palette slot; its entry in paletteColors is the canvas color
     * whenever applyControlType runs.
     */
    int selectedSlot = 0;
    private ImageButton homeButton;
    /**
     * Five colorpalette lines, one per slot. Each line is used twice: as an asset base name
     * ("<line>.png" plain, "<line>_on.png" highlighted) and as hex RGB behind "#FF" for
     * Color.parseColor.
     */
    private String[] paletteColors;
    private boolean firstLoad = true;
    private ConsentManager purchaseChecker;

    private FrameLayout adContainer;

    /**
     * Finds the largest power of two that keeps both halved sides above the requested size.
     * Example: a 1200x900 image with 300x300 requested gives halves 600 and 450; at 1 both exceed
     * 300 so it doubles to 2; at 2 the height 450/2=225 no longer exceeds 300 and the loop stops,
     * returning 2. An image that already fits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int rawHeight = options.outHeight;
        int rawWidth = options.outWidth;
        int sampleSize = 1;
        if (rawHeight > reqHeight || rawWidth > reqWidth) {
            int halfHeight = rawHeight / 2;
            int halfWidth = rawWidth / 2;
            while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Makes a new bitmap the size and config of base, draws base and then overlay at the origin,
     * so overlay pixels cover base and any part of overlay outside base's bounds is clipped.
     * Neither input is changed.
     */
    private Bitmap mergeBitmaps(Bitmap base, Bitmap overlay) {
        Bitmap merged = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(base, 0.0f, 0.0f, null);
        canvas.drawBitmap(overlay, 0.0f, 0.0f, null);
        return merged;
    }

    /**
     * Two passes: the first decode only fills outWidth and outHeight, which pick inSampleSize; the
     * second decodes the pixels at that reduced size.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     * Treats colorpalette as one entry per line and opens it fresh on each call, skipping index
     * lines (0-based) to read the entry. That entry plus suffix plus ".png" names the asset to
     * decode, so index 2 with "_on" opens the third line's "_on" image.
     */
    private Bitmap loadPaletteAsset(int index, String suffix) throws IOException {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.colorpalette)))) {
            for (int i = 0; i < index; i++) {
                br.readLine();
            }
            AssetManager assets = getAssets();
            // A missing asset is printed and gives null instead of throwing.
            try (InputStream is = assets.open(br.readLine() + suffix + ".png")) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads the same entry as loadPaletteAsset and prefixes "#FF" so the color is fully opaque; a
     * line such as "00FF00" becomes "#FF00FF00". Color.parseColor throws IllegalArgumentException
     * for a line that is not hex.
     */
    private int readPaletteColor(int index) throws IOException {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.colorpalette)))) {
            for (int i = 0; i < index; i++) {
                br.readLine();
            }
            return Color.parseColor("#FF".concat(br.readLine()));
        }
    }

    /**
     * Returns the raw entry text for the line, which callers store in paletteColors for both asset
     * names and colors.
     */
    private String readPaletteName(int index) throws IOException {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.colorpalette)))) {
            for (int i = 0; i < index; i++) {
                br.readLine();
            }
            return br.readLine();
        }
    }

    /**
     * The grid lists colorpalette entries, and position is the tapped line index. That index sets
     * both the canvas color and the new slot 0 image.
     */
    private void onPaletteColorSelected(ImageButton[] palette, AdapterView<?> adapterView, View view, int position, long id) {
        try {
            canvasView.setColor(readPaletteColor(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        this.gridLayout.setVisibility(View.GONE);
        this.drawingLayout.setVisibility(View.VISIBLE);
        // Shift the recent colors one slot to the right and put the picked one first
        for (int slot = 4; slot > 0; slot--) {
            paletteColors[slot] = paletteColors[slot - 1];
            // Slots 1 to 4 get their plain image, which also clears the highlight from whichever
            // slot was selected; only slot 0 is highlighted below.
            palette[slot].setImageBitmap(loadAssetBitmap(paletteColors[slot] + ".png"));
        }
        try {
            // A failure here is swallowed, leaving slot 0 with its old image and name while the
            // canvas already uses the new color.
            palette[0].setImageBitmap(loadPaletteAsset(position, "_on"));
            paletteColors[0] = readPaletteName(position);
        } catch (IOException e) {
        }
        // Keeps the selection on the slot that now holds the picked color and shows the
        // highlighted image.
        selectedSlot = 0;
    }

    /**
     * Hides the banner and the drawing area while the grid is up, and sets panelState to 3 so that
     * Back closes the grid instead of the page.
     */
    private void showColorGrid(GridView gridView, View view) {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        gridLayout.setVisibility(View.VISIBLE);
        drawingLayout.setVisibility(View.GONE);
        gridLayout.bringToFront();
        gridView.bringToFront();
        panelState = 3;
    }

    /**
     * Same steps as selectPaletteSlot0, for slot 3.
     */
    private void selectPaletteSlot3(ImageButton[] palette, View view) {
        palette[selectedSlot].setImageBitmap(loadAssetBitmap(paletteColors[selectedSlot] + ".png"));
        selectedSlot = 3;
        palette[3].setImageBitmap(loadAssetBitmap(paletteColors[3] + "_on.png"));
        canvasView.setColor(Color.parseColor("#FF" + paletteColors[3]));
    }

    /**
     * Same steps as selectPaletteSlot0, for slot 4.
     */
    private void selectPaletteSlot4(ImageButton[] palette, View view) {
        palette[selectedSlot].setImageBitmap(loadAssetBitmap(paletteColors[selectedSlot] + ".png"));
        selectedSlot = 4;
        palette[4].setImageBitmap(loadAssetBitmap(paletteColors[4] + "_on.png"));
        canvasView.setColor(Color.parseColor("#FF" + paletteColors[4]));
    }

    /**
     * Runs on the worker thread started at the end of onCreate. After 2000 ms it posts ReloadTask
     * to the UI thread, because reloadAfterDelay touches views; an interrupt is only printed and
     * the reload still happens.
     */
    private void waitAndReload() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        runOnUiThread(new ReloadTask(this));
    }

    private void showMenuDialog(View view) {
        new MenuDialog(this).show();
    }

    private void showOptionsDialog(View view) {
        new OptionsDialog(this).show();
    }

    private void playSoundEffect(AsyncPlayer player, View view) {
        // -1 marks a picture without a sound. It plays on the stream onCreate binds the volume keys
        // to.
        if (soundResId != -1) {
            player.play(view.getContext(), Uri.parse("android.resource://com.miritor.abcflashcardsforkids/" + soundResId), false, AudioManager.STREAM_MUSIC);
        }
    }

    private void showPenEditor(View view) {
        new PenEditorDialog(this).show();
    }

    /**
     * Saves the current drawing before the move, through the same path as the gallery save, with
     * "WelcomeActivity" as the destination.
     */
    private void goHome(View view) {
        saveAndNavigate("WelcomeActivity");
    }

    /**
     * Puts the plain image back on the slot that was selected, then highlights this one and sets
     * its color on the canvas. Tapping the slot that is already selected resets it and highlights
     * it again, so the result is the same.
     */
    private void selectPaletteSlot0(ImageButton[] palette, View view) {
        palette[selectedSlot].setImageBitmap(loadAssetBitmap(paletteColors[selectedSlot] + ".png"));
        selectedSlot = 0;
        palette[0].setImageBitmap(loadAssetBitmap(paletteColors[0] + "_on.png"));
        canvasView.setColor(Color.parseColor("#FF" + paletteColors[0]));
    }

    /**
     * Same steps as selectPaletteSlot0, for slot 1.
     */
    private void selectPaletteSlot1(ImageButton[] palette, View view) {
        palette[selectedSlot].setImageBitmap(loadAssetBitmap(paletteColors[selectedSlot] + ".png"));
        selectedSlot = 1;
        palette[1].setImageBitmap(loadAssetBitmap(paletteColors[1] + "_on.png"));
        canvasView.setColor(Color.parseColor("#FF" + paletteColors[1]));
    }

    /**
     * Same steps as selectPaletteSlot0, for slot 2.
     */
    private void selectPaletteSlot2(ImageButton[] palette, View view) {
        palette[selectedSlot].setImageBitmap(loadAssetBitmap(paletteColors[selectedSlot] + ".png"));
        selectedSlot = 2;
        palette[2].setImageBitmap(loadAssetBitmap(paletteColors[2] + "_on.png"));
        canvasView.setColor(Color.parseColor("#FF" + paletteColors[2]));
    }

    /**
     * Opens a file under assets by its path; a missing or unreadable file is printed and gives
     * null, which leaves the ImageButton empty.
     */
    private Bitmap loadAssetBitmap(String path) {
        AssetManager assets = getAssets();
        try (InputStream is = assets.open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any flood fill in progress is cancelled and FillTaskState.running cleared before the canvas
     * is reset. With a saved image name, the picture goes into pictureView and the stored PNG onto
     * the canvas; otherwise a snapshot of pictureView becomes the canvas outline.
     */
    private void loadPicture() {
        overlayMode = 0;
        if (canvasView.fillTask != null) {
            canvasView.fillTask.cancel(true);
            FillTaskState.running = false;
        }
        SplashScreen.runGarbageCollection();
        releaseViewBitmaps(pictureView);
        canvasView.reset();
        overlayBitmap = null;
        resolvePictureResources();
        // A non-empty AppState.savedImageName means the user is reopening a stored drawing rather
        // than starting the picture fresh.
        if (!AppState.savedImageName.isEmpty()) {
            Bitmap outline = decodeSampledResource(getResources(), pictureResId, 300, 300);
            pictureView.setImageBitmap(outline);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null for a missing or unreadable file, and the check below then
            // leaves the just-reset canvas empty.
            Bitmap overlay = BitmapFactory.decodeFile(imageStore.getFile(AppState.savedImageName).getPath());
            if (overlay != null) {
                canvasView.setBitmap(overlay);
            }
        } else {
            decodeSampledResource(getResources(), outlineResId, 300, 300);
            Bitmap fill = decodeSampledResource(getResources(), pictureResId, 300, 300);
            pictureView.setImageBitmap(fill);
            // captureFrame draws pictureView at whatever size it has now. In onCreate this runs
            // before the first layout pass, and the delayed reload started at the end of onCreate
            // repeats it for a new picture.
            canvasView.setOutlineBitmap(captureFrame(), true);
            canvasView.refresh();
        }
        String soundName;
        try {
            // A catalog failure is logged and taken as an empty name, which does not equal "none",
            // so the sound button stays visible.
            soundName = pictureCatalog.getSoundName(pictureIndex);
        } catch (Exception e) {
            Log.e("Exception", "" + e);
            soundName = "";
        }
        if (soundName.equals("none")) {
            soundButton.setVisibility(View.GONE);
            soundResId = -1;
        } else {
            // getIdentifier returns 0 when no raw resource has this name.
            soundResId = getResources().getIdentifier(soundName, "raw", "com.miritor.abcflashcardsforkids");
            soundButton.setVisibility(View.VISIBLE);
        }
        // Records which picture is now on screen.
        lastPictureName = pictureName;
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
     */
    public static Drawable loadBitmapDrawable(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId, opts));
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    /**
     * Asks AdHelper for an interstitial again with navigateBack as the callback; navigateBack uses
     * this for any destination it does not recognize.
     */
    private void navigateBackAfterAd() {
        AdHelper.loadInterstitial(this, this::navigateBack);
    }

    /**
     * Runs right after the image is stored. When an interstitial was shown (saveBlocked) or
     * navigateBack already routed (navigationHandled) it only records the destination for
     * navigateBack. Otherwise "GridActivity" or "WelcomeActivity", in any case, start that screen
     * and clear the views; other strings do nothing. Exceptions are only logged.
     */
    private void navigateAfterSave(String destination) {
        try {
            isSaving = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (saveError.isEmpty()) {
                AppState.pendingDestination = destination;
                if (saveBlocked || AppState.navigationHandled) {
                    return;
                }
                if (AppState.pendingDestination.equalsIgnoreCase("GridActivity")) {
                    startActivity(new Intent(this, GridActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                    canvasView.reset();
                    canvasView.setBitmap(null);
                    overlayBitmap = null;
                    pictureView.setImageBitmap(null);
                    canvasView.setOutlineBitmap(null, false);
                } else if (AppState.pendingDestination.equalsIgnoreCase("WelcomeActivity")) {
                    // The "WelcomeActivity" route opens SplashScreen and, unlike the gallery
                    // route, also clears the saved image name and label so the next open starts a
                    // new picture.
                    startActivity(new Intent(this, SplashScreen.class));
                    finish();
                    overridePendingTransition(0, 0);
                    AppState.savedImageName = "";
                    AppState.savedImageLabel = "";
                    canvasView.reset();
                    canvasView.setBitmap(null);
                    overlayBitmap = null;
                    pictureView.setImageBitmap(null);
                    canvasView.setOutlineBitmap(null, false);
                }
            } else {
                showToast("System Error");
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "navigateAfterSave: " + e.getMessage());
        }
    }

    /**
     * Resets the save state and tries to show an interstitial. If one shows, saveBlocked becomes
     * true and no progress dialog appears; otherwise a dialog that cannot be cancelled stays up
     * until navigateAfterSave dismisses it.
     */
    private void beginSaving() {
        isSaving = true;
        saveError = "";
        showToast("Saving");
        AppState.navigationHandled = false;
        if (!AdHelper.showInterstitialIfReady(this)) {
            saveBlocked = false;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Saving image...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            saveBlocked = true;
        }
    }

    /**
     * Each case sets the tool on the canvas and the tool button's icon, and sets the color back to
     * the selected slot's color, the eraser included. The pencil-size button is hidden only for
     * ZOOM1X. Tools without a case change nothing.
     */
    private void applyControlType(ColouringBookView.DrawingTool type) {
        switch (type) {
            case DRAW:
                canvasView.setControlType(ColouringBookView.DrawingTool.DRAW);
                toolButton.setImageResource(R.drawable.pencil_new);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                pencilSizeButton.setVisibility(View.VISIBLE);
                break;
            case ERASE:
                canvasView.setControlType(ColouringBookView.DrawingTool.ERASE);
                toolButton.setImageResource(R.drawable.eraser);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                pencilSizeButton.setVisibility(View.VISIBLE);
                break;
            case FILL:
                canvasView.setControlType(ColouringBookView.DrawingTool.FILL);
                toolButton.setImageResource(R.drawable.bucket);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case DOTDRAW:
                canvasView.setControlType(ColouringBookView.DrawingTool.DOTDRAW);
                toolButton.setImageResource(R.drawable.pencil_ic_02_dot);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case WHITEBOARD_MARKER:
                canvasView.setControlType(ColouringBookView.DrawingTool.WHITEBOARD_MARKER);
                toolButton.setImageResource(R.drawable.new_marker_icon01);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case FELTTIP_MARKER:
                canvasView.setControlType(ColouringBookView.DrawingTool.FELTTIP_MARKER);
                toolButton.setImageResource(R.drawable.pencil_ic_04);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case AIRBRUSH_MARKER:
                canvasView.setControlType(ColouringBookView.DrawingTool.AIRBRUSH_MARKER);
                toolButton.setImageResource(R.drawable.airbrush);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case AIRBRUSH_MARKER_2:
                canvasView.setControlType(ColouringBookView.DrawingTool.AIRBRUSH_MARKER_2);
                toolButton.setImageResource(R.drawable.airbrush_thin);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case FOUNTAINPEN_MARKER:
                canvasView.setControlType(ColouringBookView.DrawingTool.FOUNTAINPEN_MARKER);
                toolButton.setImageResource(R.drawable.pen_ic_06);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case FOUNTAINPEN_MARKER_2:
                canvasView.setControlType(ColouringBookView.DrawingTool.FOUNTAINPEN_MARKER_2);
                toolButton.setImageResource(R.drawable.fountain_pen_ic_2);
                pencilSizeButton.setVisibility(View.VISIBLE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            case ZOOM1X:
                canvasView.setControlType(ColouringBookView.DrawingTool.ZOOM1X);
                toolButton.setImageResource(R.drawable.zoom_ic_02);
                pencilSizeButton.setVisibility(View.GONE);
                canvasView.setColor(Color.parseColor("#FF" + paletteColors[selectedSlot]));
                break;
            default:
                break;
        }
    }

    /**
     * Writes the merged picture as PNG data to SHAREDIMG.jpg in the public Documents folder,
     * replacing the file each time, and offers it through a chooser. A write failure is printed
     * and nothing is shared.
     */
    private void shareImage() {
        File file = null;
        try {
            String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            file = new File(documentsPath, "SHAREDIMG.jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                if (overlayMode > 0 && overlayBitmap != null) {
                    mergeBitmaps(canvasView.getBitmap(), overlayBitmap).compress(Bitmap.CompressFormat.PNG, 100, os);
                } else {
                    mergeBitmaps(canvasView.getBitmap(), captureFrame()).compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                os.flush();
            }
        } catch (Exception ex) {
            // A file that could not be written is not shared.
            System.out.println(ex.toString());
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("plain/text");
        // The second setType replaces the first, so the intent is sent as image/png.
        shareIntent.setType("image/png");
        // FileProvider.getUriForFile throws IllegalArgumentException unless this authority is
        // declared and its paths cover the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.miritor.abcflashcardsforkids.provider", file));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SHARE_EXTRA_SUBJECT");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with: ABC Flashcards for Kids by studio.example\n\nhttp://play.google.com/store/apps/details?id=com.miritor.abcflashcardsforkids");
        startActivity(Intent.createChooser(shareIntent, "Share: "));
    }

    /**
     * Sets the stroke width first, then the tool; applyControlType also restores the selected
     * slot's color.
     */
    @Override
    public void onPenSettingsChanged(float strokeWidth, ColouringBookView.DrawingTool tool) {
        canvasView.setPencilSize(strokeWidth);
        applyControlType(tool);
    }

    /**
     * Compares the chosen item with the app's string resources, so the labels match in any locale.
     * Each link opens only if resolveActivity finds a handler, and a bad URI or missing handler
     * shows a toast; unmatched items are ignored.
     */
    @Override
    public void onMenuItemSelected(String item) {
        if (item.equals(getString(R.string.menu_share))) {
            shareImage();
        } else if (item.equals(getString(R.string.menu_rate))) {
            try {
                Uri marketUri = Uri.parse(getResources().getString(R.string.market_link));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                if (marketIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(marketIntent);
                } else {
                    Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (item.equals(getString(R.string.title_coloring_book))) {
            try {
                Uri uri = Uri.parse(getString(R.string.colorbook_more));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (item.equals(getString(R.string.menu_more_free))) {
            try {
                Uri uri = Uri.parse(getString(R.string.menu_more_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (item.equals(getString(R.string.menu_about))) {
            new AboutDialog(this).show();
        }
    }

    /**
     * Called from onCreate only when ConsentManager allows ads; AdHelper receives navigateBack as
     * the callback.
     */
    public void navigateBackWithAd() {
        AdHelper.loadInterstitial(this, this::navigateBack);
    }

    /**
     * Run on the UI thread by ReloadTask. It dismisses the loading dialog, stops any running fill
     * and redraws, then clears the overlay, view image and canvas before loadPicture rebuilds
     * them.
     */
    public void reloadAfterDelay() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        pictureView.setVisibility(View.VISIBLE);
        if (canvasView.fillTask != null) {
            canvasView.fillTask.cancel(true);
            FillTaskState.running = false;
            canvasView.refresh();
        }
        overlayBitmap = null;
        pictureView.setImageBitmap(null);
        canvasView.setBitmap(null);
        canvasView.reset();
        loadPicture();
    }

    /**
     * The picture is compressed into memory before beginSaving, so a failure there shows only the
     * toast. The file name carries the time, index and name; index 3 and name "cat" give
     * "SHAREDIMG<millis>_3_im-namecatim-name_.png". The previous saved image is deleted before the
     * new one is written. Any exception stops the save without navigating.
     */
    void saveAndNavigate(String destination) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (overlayMode > 0 && overlayBitmap != null) {
                mergeBitmaps(canvasView.getBitmap(), overlayBitmap).compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {
                mergeBitmaps(canvasView.getBitmap(), captureFrameBitmap()).compress(Bitmap.CompressFormat.PNG, 100, bos);
            }
            String fileName = "SHAREDIMG" + System.currentTimeMillis() + "_" + pictureIndex + "_im-name" + pictureName + "im-name_" + ".png";
            beginSaving();
            imageStore.deleteImage(AppState.savedImageName);
            imageStore.saveImage(fileName, bos);
            navigateAfterSave(destination);
        } catch (Exception ex) {
            showToast("Unable to save image");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A landscape turn pushes the activity back to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Sets up the screen in order: window flags before setContentView, then stores, views, ads and
     * control sizes, loading of the first picture, palette slots and click listeners, and for a
     * new picture the delayed reload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_coloring_book);
        // Cleared so that a flag left by an earlier screen cannot make navigateAfterSave skip
        // navigation.
        AppState.navigationHandled = false;
        // The volume keys adjust the stream the sound button plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        imageStore = new ImageFileStore(this);
        SplashScreen.runGarbageCollection();
        setupBackHandler();
        display = getWindowManager().getDefaultDisplay();
        canvasWidth = display.getWidth();
        // Display.getWidth and getHeight give the display size in pixels, and everything below is
        // sized from these two numbers.
        canvasHeight = display.getHeight();
        prefs = getSharedPreferences("PenEditorDialogSharePref", PenEditorDialog.PREFERENCES_MODE);
        prefsEditor = prefs.edit();
        canvasView = findViewById(R.id.canvas_view);
        homeButton = findViewById(R.id.home_button);
        paletteColors = new String[5];
        pictureCatalog = new PictureCatalog(this);
        // Element 0 is the picture name and element 1 its sound name, with "none" meaning no
        // sound.
        String[] startParams = pictureCatalog.getDefaultPicture();
        panelState = 2;
        lastPictureName = startParams[0];
        pictureView = findViewById(R.id.picture_view);
        purchaseChecker = ConsentManager.getInstance(getApplicationContext());
        if (purchaseChecker.canRequestAds()) {
            initAds();
            navigateBackWithAd();
        }
        final AsyncPlayer asyncPlayer = new AsyncPlayer("sound");
        drawingLayout = findViewById(R.id.drawing_layout);
        drawingLayout.setDrawingCacheEnabled(false);
        gridLayout = findViewById(R.id.picture_grid_panel);
        gridLayout.setDrawingCacheEnabled(false);
        final ImageButton[] paletteSlots = {findViewById(R.id.color1), findViewById(R.id.color2), findViewById(R.id.color3), findViewById(R.id.color4), findViewById(R.id.color5)};
        toolButton = findViewById(R.id.control_btn);
        ImageButton menuBtn = findViewById(R.id.menu_btn);
        ImageButton gridToggleBtn = findViewById(R.id.grid_btn);
        ImageButton extraBtn = findViewById(R.id.extra_btn);
        pencilSizeButton = findViewById(R.id.pencil_size_btn);
        RelativeLayout paletteRow = findViewById(R.id.color_layout);
        soundButton = findViewById(R.id.sound_btn);
        RelativeLayout bottomBar = findViewById(R.id.footer);
        if (startParams[1].equals("none")) {
            soundResId = -1;
            soundButton.setVisibility(View.GONE);
        } else {
            soundResId = getResources().getIdentifier(startParams[1], "raw", "com.miritor.abcflashcardsforkids");
            soundButton.setVisibility(View.VISIBLE);
        }
        // The palette row is a tenth of the display height, the bottom bar a seventh of the width
        // and each button an eighth of the width; on 1080x1920 that is 192, 154 and 135 pixels.
        paletteRow.setMinimumHeight(canvasHeight / 10);
        paletteRow.getLayoutParams().height = canvasHeight / 10;
        bottomBar.getLayoutParams().height = canvasWidth / 7;
        drawingLayout.setDrawingCacheEnabled(true);
        pictureView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        pictureView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The log shows the tool saved before this run; it is then overwritten.
        Log.d(LOG_TAG, "CONTROL_TYPE : " + prefs.getString("ControlType", ""));
        // Every launch starts with the fill tool whatever was saved. The stored tool and ZoomFlag
        // are rewritten, and commit writes them before returning.
        controlType = ColouringBookView.DrawingTool.FILL;
        prefsEditor.putString("ControlType", controlType.toString());
        prefsEditor.putBoolean("ZoomFlag", true);
        prefsEditor.commit();
        canvasView.setControlType(controlType);
        System.gc();
        // getExtras must not be null here, so the intent that starts this activity has to carry
        // extras; a negative PictureIndex selects the catalog's default picture.
        int initialIndex = getIntent().getExtras().getInt("PictureIndex");
        pictureIndex = initialIndex < 0 ? pictureCatalog.getDefaultIndex() : initialIndex;
        try {
            // Failures of the first load are swallowed; for a new picture the delayed reload at
            // the end of onCreate loads it again.
            loadPicture();
        } catch (Exception ex) {
        }
        drawingLayout.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);
        GridView colorGrid = findViewById(R.id.colorlayout);
        colorGrid.setAdapter(new ColorPaletteAdapter(this));
        colorGrid.setOnItemClickListener((adapterView, view, position, id) -> onPaletteColorSelected(paletteSlots, adapterView, view, position, id));
        pictureView.bringToFront();

        menuBtn.bringToFront();
        soundButton.bringToFront();
        toolButton.bringToFront();
        toolButton.getLayoutParams().height = canvasWidth / 8;
        toolButton.getLayoutParams().width = canvasWidth / 8;
        bottomBar.bringToFront();
        gridToggleBtn.bringToFront();
        gridToggleBtn.getLayoutParams().height = canvasWidth / 8;
        gridToggleBtn.getLayoutParams().width = canvasWidth / 8;
        for (int i = 0; i < 5; i++) {
            paletteSlots[i].getLayoutParams().width = canvasWidth / 8;
            paletteSlots[i].getLayoutParams().height = canvasWidth / 8;
            paletteSlots[i].bringToFront();
            try {
                paletteSlots[i].setImageBitmap(loadPaletteAsset(i, ""));
                paletteColors[i] = readPaletteName(i);
            } catch (IOException ex) {
            }
        }
        try {
            paletteSlots[0].setImageBitmap(loadPaletteAsset(0, "_on"));
        } catch (IOException ex) {
        }
        canvasView.setColoringBook(this);
        gridToggleBtn.setOnClickListener(v -> showColorGrid(colorGrid, v));
        menuBtn.setOnClickListener(v -> showMenuDialog(v));
        extraBtn.setOnClickListener(v -> showOptionsDialog(v));
        soundButton.setOnClickListener(v -> playSoundEffect(asyncPlayer, v));
        toolButton.setOnClickListener(v -> showPenEditor(v));
        homeButton.setOnClickListener(v -> goHome(v));
        // showDialog(1) is handled by onCreateDialog. The activity creates each managed dialog id
        // once and shows the same instance again.
        pencilSizeButton.setOnClickListener(v -> showDialog(1));
        paletteSlots[0].setOnClickListener(v -> selectPaletteSlot0(paletteSlots, v));
        paletteSlots[1].setOnClickListener(v -> selectPaletteSlot1(paletteSlots, v));
        paletteSlots[2].setOnClickListener(v -> selectPaletteSlot2(paletteSlots, v));
        paletteSlots[3].setOnClickListener(v -> selectPaletteSlot3(paletteSlots, v));
        paletteSlots[4].setOnClickListener(v -> selectPaletteSlot4(paletteSlots, v));
        applyControlType(controlType);
        // Only a new picture gets the loading dialog and the two-second reload; a reopened saved
        // image is already complete after the first load.
        if (AppState.savedImageName.isEmpty()) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Loading image");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            new Thread(() -> waitAndReload()).start();
        }
    }

    /**
     * Both ids are looked up from the same drawable name and so are equal; getIdentifier gives 0
     * when no drawable has that name.
     */
    public void resolvePictureResources() {
        pictureName = pictureCatalog.getPictureName(pictureIndex);
        outlineResId = getResources().getIdentifier(pictureName, "drawable", "com.miritor.abcflashcardsforkids");
        pictureResId = getResources().getIdentifier(pictureName, "drawable", "com.miritor.abcflashcardsforkids");
    }

    /**
     * Id 1 builds the pencil-size list and id 2 the picture chooser; any other id returns null.
     * Picking a picture clears the saved name and label so that loadPicture takes the new-picture
     * branch.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id != 1) {
            if (id == 2) {
                GridView picturePanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_picture, null).findViewById(R.id.grid_table);
                Dialog pictureDialog = new Dialog(this);
                pictureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pictureDialog.setContentView(picturePanel);
                picturePanel.setAdapter(new PictureCatalog(this));
                picturePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                        pictureDialog.dismiss();
                        AdHelper.showInterstitialIfReady(ColoringBook.this);
                        ColoringBook.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ColoringBook.pictureView.setVisibility(View.VISIBLE);
                                ColoringBook.this.pictureIndex = index;
                                ColoringBook.pictureView.setImageBitmap(null);
                                ColoringBook.canvasView.setBitmap(null);
                                AppState.savedImageName = "";
                                AppState.savedImageLabel = "";
                                ColoringBook.this.loadPicture();
                                AppState.pendingDestination = "";
                            }
                        });
                    }
                });
                dialog = pictureDialog;
            }
        } else {
            final CharSequence[] thicknessOptions = {"THIN", "NORMAL", "THICK"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pencil Size");
            builder.setItems(thicknessOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedItem) {
                    CharSequence option = thicknessOptions[selectedItem];
                    // The options are the same string literals as the array, so comparing
                    // references matches them. THIN, NORMAL and THICK set 5, 10 and 15.
                    if (option == "THIN") {
                        ColoringBook.canvasView.setPencilSize(5.0f);
                    } else if (option == "NORMAL") {
                        ColoringBook.canvasView.setPencilSize(10.0f);
                    } else if (option == "THICK") {
                        ColoringBook.canvasView.setPencilSize(15.0f);
                    }
                }
            });
            dialog = builder.create();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        System.out.println("call on destroy");
        // The banner is destroyed before the activity's own teardown.
        if (adBanner != null) {
            adBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the color grid is open, Back closes it, shows the banner again and consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && panelState == 3) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            gridLayout.setVisibility(View.GONE);
            drawingLayout.setVisibility(View.VISIBLE);
            panelState = 1;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        System.out.println("Call on pause");
        if (adBanner != null) {
            // Pauses the banner while the screen is not in front; onResume resumes it after
            // super.onResume.
            adBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        System.out.println("call on resume");
        super.onResume();
        if (adBanner != null) {
            adBanner.resume();
        }
    }

    /**
     * Options are compared by reference with these literals. "New Image" opens the picture
     * chooser. "Restart" finds the current picture's index again and loads it as new, dropping the
     * saved state. "Show Gallery" asks whether to save first.
     */
    @Override
    public void onOptionSelected(String option) {
        if (option == "New Image") {
            showDialog(2);
        } else if (option == "Restart Current Image") {
            AdHelper.showInterstitialIfReady(this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ColoringBook.pictureView.setVisibility(View.VISIBLE);
                    if (canvasView.fillTask != null) {
                        canvasView.fillTask.cancel(true);
                        FillTaskState.running = false;
                        canvasView.refresh();
                    }
                    overlayBitmap = null;
                    AppState.savedImageName = "";
                    AppState.savedImageLabel = "";
                    pictureView.setImageBitmap(null);
                    canvasView.setBitmap(null);
                    canvasView.reset();
                    // The index is found again from pictureName, so the restart reloads the
                    // picture on screen and not one chosen elsewhere.
                    pictureIndex = pictureCatalog.indexOfPicture(pictureName);
                    loadPicture();
                    AppState.pendingDestination = "";
                }
            });
        } else if (option == "More Apps") {
            try {
                Uri uri = Uri.parse(getString(R.string.more_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Browser error", Toast.LENGTH_SHORT).show();
            }
        } else if (option == "Show Gallery") {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to save it?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes saves on the UI thread through saveAndNavigate, which then opens GridActivity
                    // (its Toast and dialog throw on SaveImageTask's worker thread, which has no
                    // Looper). No discards the drawing and opens GridActivity right away.
                    AppState.galleryMode = "ColoringBookGallery";
                    System.gc();
                    saveAndNavigate("GridActivity");
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the destination and saved state here, so a later navigateBack does
                    // not try to route again.
                    AppState.pendingDestination = "";
                    AppState.savedImageName = "";
                    AppState.savedImageLabel = "";
                    ColoringBook.overlayBitmap = null;
                    ColoringBook.pictureView.setImageBitmap(null);
                    ColoringBook.canvasView.setOutlineBitmap(null, false);
                    ColoringBook.canvasView.setBitmap(null);
                    ColoringBook.canvasView.reset();
                    AppState.galleryMode = "ColoringBookGallery";
                    System.gc();
                    Intent gridIntent = new Intent(ColoringBook.this, GridActivity.class);
                    ColoringBook.this.startActivity(gridIntent);
                    ColoringBook.this.finish();
                    ColoringBook.this.overridePendingTransition(0, 0);
                }
            });
            Dialog confirmDialog = builder.create();
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.show();
        }
    }

    /**
     * Detaches the background drawable's callback and walks every child; a ViewGroup is then
     * emptied. For the ImageView it is called on, only the background callback is cleared.
     * System.gc runs once per view visited.
     */
    private void releaseViewBitmaps(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int idx = 0; idx < ((ViewGroup) view).getChildCount(); idx++) {
                releaseViewBitmaps(((ViewGroup) view).getChildAt(idx));
            }
            ((ViewGroup) view).removeAllViews();
        }
        System.gc();
    }

    /**
     * Back asks for confirmation first. Yes records "WelcomeActivity" and tries an interstitial;
     * if none shows, it clears the state and opens SplashScreen at once, otherwise navigateBack
     * does that later from pendingDestination. No leaves everything as it is.
     */
    public void setupBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            private void confirmClose(DialogInterface dialog, int which) {
                AppState.pendingDestination = "WelcomeActivity";
                if (!AdHelper.showInterstitialIfReady(ColoringBook.this)) {
                    AppState.pendingDestination = "";
                    AppState.savedImageName = "";
                    AppState.savedImageLabel = "";
                    ColoringBook.overlayBitmap = null;
                    ColoringBook.pictureView.setImageBitmap(null);
                    ColoringBook.canvasView.setOutlineBitmap(null, false);
                    ColoringBook.canvasView.setBitmap(null);
                    ColoringBook.canvasView.reset();
                    ColoringBook.this.startActivity(new Intent(ColoringBook.this, SplashScreen.class));
                    ColoringBook.this.finish();
                    ColoringBook.this.overridePendingTransition(0, 0);
                }
            }
            private void ignoreClose(DialogInterface dialog, int which) {
            }
            @Override
            public void handleOnBackPressed() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ColoringBook.this);
                dialogBuilder.setTitle("Close coloring page?")
                    .setPositiveButton("Yes", (dialog, which) -> confirmClose(dialog, which))
                    .setNegativeButton("No", (dialog, which) -> ignoreClose(dialog, which))
                    .show();
            }
        });
    }

    /**
     * While saving without an error, it shows the progress dialog again and does not navigate.
     * Otherwise it routes by AppState.pendingDestination and sets navigationHandled so that
     * navigateAfterSave will not navigate a second time. Any other destination requests an
     * interstitial again with this method as its callback.
     */
    public void navigateBack() {
        if (isSaving) {
            if (saveError.isEmpty()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Saving image...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } else {
            saveBlocked = false;
            if (AppState.pendingDestination.equalsIgnoreCase("GridActivity")) {
                AppState.navigationHandled = true;
                canvasView.reset();
                canvasView.setBitmap(null);
                overlayBitmap = null;
                pictureView.setImageBitmap(null);
                canvasView.setOutlineBitmap(null, false);
                AppState.pendingDestination = "";
                startActivity(new Intent(this, GridActivity.class));
                finish();
                overridePendingTransition(0, 0);
            } else if (AppState.pendingDestination.equalsIgnoreCase("WelcomeActivity")) {
                AppState.navigationHandled = true;
                canvasView.reset();
                canvasView.setBitmap(null);
                AppState.pendingDestination = "";
                AppState.savedImageName = "";
                AppState.savedImageLabel = "";
                overlayBitmap = null;
                pictureView.setImageBitmap(null);
                canvasView.setOutlineBitmap(null, false);
                startActivity(new Intent(this, SplashScreen.class));
                finish();
                overridePendingTransition(0, 0);
            } else {
                navigateBackAfterAd();
            }
        }
    }

    /**
     * Has the signature of an android:onClick handler and opens the activity's options menu.
     */
    public void OnMenuButtonClick(View view) {
        openOptionsMenu();
    }

    /**
     * The fill in progress is cancelled first so that the undo acts on a canvas no fill is still
     * changing.
     */
    public void OnUndoButtonClick(View view) {
        if (canvasView.fillTask != null) {
            canvasView.fillTask.cancel(true);
            FillTaskState.running = false;
        }
        canvasView.undo();
    }

    /**
     * Draws pictureView into a bitmap the size of the display in the canvas view's config; the
     * view draws at its own size from the top-left corner. shareImage and loadPicture use it.
     */
    Bitmap captureFrame() {
        Bitmap frame = Bitmap.createBitmap(canvasWidth, canvasHeight, ColouringBookView.BITMAP_CONFIG);
        Canvas canvas = new Canvas(frame);
        pictureView.draw(canvas);
        return frame;
    }

    /**
     * Same drawing as captureFrame; saveAndNavigate uses this one.
     */
    public Bitmap captureFrameBitmap() {
        Bitmap frame = Bitmap.createBitmap(canvasWidth, canvasHeight, ColouringBookView.BITMAP_CONFIG);
        Canvas canvas = new Canvas(frame);
        pictureView.draw(canvas);
        return frame;
    }

    /**
     * Creates the banner manager and loads a banner into the coloring-book container; adContainer
     * stays null when ads are not allowed, which is why the rest of the class checks it.
     */
    public void initAds() {
        adBanner = new AdBannerManager();
        adContainer = findViewById(R.id.banner_ad_coloringbook);
        adBanner.loadBanner(this, adContainer);
    }

    /**
     * An AsyncTask form of the save. onPreExecute does the same steps as beginSaving.
     * doInBackground calls saveAndNavigate and stores an exception that escapes in saveError.
     * onPostExecute routes like navigateAfterSave, with its own error toast.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Context context;
        String targetName;
        public SaveImageTask(Context ctx, String destination) {
            context = ctx;
            targetName = destination;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSaving = true;
            saveError = "";
            showToast("Saving");
            AppState.navigationHandled = false;
            if (!AdHelper.showInterstitialIfReady(ColoringBook.this)) {
                saveBlocked = false;
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Saving Image");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                saveBlocked = true;
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                saveError = "";
                saveAndNavigate(targetName);
            } catch (Exception ex) {
                saveError = "" + ex;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                isSaving = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (saveError.isEmpty()) {
                    AppState.pendingDestination = targetName;
                    // As in navigateAfterSave, a shown interstitial or a route that navigateBack
                    // already took ends the work here.
                    if (saveBlocked || AppState.navigationHandled) {
                        return;
                    }
                    if (AppState.pendingDestination.equalsIgnoreCase("GridActivity")) {
                        Intent gridIntent = new Intent(ColoringBook.this, GridActivity.class);
                        ColoringBook.this.startActivity(gridIntent);
                        ColoringBook.this.finish();
                        ColoringBook.this.overridePendingTransition(0, 0);
                        canvasView.reset();
                        canvasView.setBitmap(null);
                        overlayBitmap = null;
                        pictureView.setImageBitmap(null);
                        canvasView.setOutlineBitmap(null, false);
                    } else if (AppState.pendingDestination.equalsIgnoreCase("WelcomeActivity")) {
                        Intent welcomeIntent = new Intent(ColoringBook.this, SplashScreen.class);
                        ColoringBook.this.startActivity(welcomeIntent);
                        ColoringBook.this.finish();
                        ColoringBook.this.overridePendingTransition(0, 0);
                        AppState.savedImageName = "";
                        AppState.savedImageLabel = "";
                        canvasView.reset();
                        canvasView.setBitmap(null);
                        overlayBitmap = null;
                        pictureView.setImageBitmap(null);
                        canvasView.setOutlineBitmap(null, false);
                    }
                } else {
                    Toast.makeText(ColoringBook.this.getApplicationContext(), "Browser Error", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
            }
        }
    }

}
