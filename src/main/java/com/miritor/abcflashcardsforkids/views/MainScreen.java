/*
 * Runs the coloring screen: it shows one figure at a time from the list returned by
 * FigureEntry.load, over a DrawingView on which the child paints with the pencil's size and color.
 * Every button click comes to onClick, which moves figureIndex and calls updateFigure; that method
 * wraps the index into range and reloads the image. Settings, rate and share dialogs go through
 * the legacy showDialog and onCreateDialog pair, and their choices are stored at once through
 * PreferenceHelper. A strong accelerometer shake, when enabled, clears the drawing. The figure
 * index and the pencil's size and color survive recreation through the saved-instance bundle.
 */
package com.miritor.abcflashcardsforkids.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.db.FigureEntry;
import app.db.Pencil;
import app.db.PreferenceHelper;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.colormodule.DrawingView;

import ads.AdBannerManager;
import consent.ConsentManager;
import colorpicker.ColorPickerDialog;

import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class MainScreen extends AppCompatActivity implements View.OnClickListener,
        SensorEventListener {
    ImageView logoView,menuButton;
    private RelativeLayout rootLayout;
    Button nextButton, prevButton;
    ImageView figureView, colorButton, randomButton, soundButton,clearButton,brushSizeButton;

    private Paint paint;
    FrameLayout adContainer;
    /**
     * Ids passed to showDialog and dismissDialog; onCreateDialog builds the dialog that each one
     * names.
     */
    private final int dialogCategories = 1,dialogRateReminder=2,dialogShare=3;
    /**
     * Positions in the share list, matching the order of the labels built in onCreateDialog.
     */
    private final int shareMessaging = 0, shareGmail = 1, shareEmail = 2;
    private DrawingView drawingView;
    /**
     * Preference keys for the figure categories. OptionAdapter picks each row's icon by the same
     * position, so both arrays must keep the same order and length.
     */
    private String[] categoryNames = {"lowercase", "uppercase", "numbers",
            "shapes" };
    private FigureEntry [] figures = null;
    private int figureIndex = 0;
    /**
     * Shake state: the last sampled acceleration per axis, and the speed computed from its change.
     */
    private float shakeSpeed, accelX, accelY, accelZ, prevAccelX, prevAccelY, prevAccelZ;
    /**
     * lastShakeTime starts at -1, so the first sensor event always passes the 110 ms gap test.
     */
    private long lastShakeTime = -1, lastSensorTime = -1;
    MediaPlayer player = null;
    private ConsentManager purchaseManager;
    Pencil pencil;
    private AdBannerManager adManager;
    /**
     * Saved and restored under the key "flag", and set true whenever updateFigure shows a figure.
     */
    boolean needsRedraw = true;

    /**
     * Returns quietly while figures is not loaded. Otherwise it wraps figureIndex at both ends, so
     * next and previous cycle through the list: with 26 figures, 26 becomes 0 and -1 becomes 25.
     */
    private void updateFigure() {
        if (figures == null) {
            return;
        }
        if (figureIndex >= figures.length)
            figureIndex = 0;
        if (figureIndex < 0)
            figureIndex = figures.length - 1;

        figureView.setImageResource(0);
        figureView.setImageResource(figures[figureIndex].getImageResource());
        needsRedraw = true;
    }

    /**
     * The message/rfc822 type asks the chooser for apps that send mail; any failure to start the
     * chooser is only printed.
     */
    private void sendEmail(String subject, String text) {
        try {
            final Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);

            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendSms(String message) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction("com.android.mms");
        // The component names the stock messaging activity directly, so only that activity can
        // open. If it is not installed, the catch shows an alert whose OK button also closes this
        // screen.
        ComponentName cn = new ComponentName("com.android.mms",
                "com.android.mms.ui.ComposeMessageActivity");
        intent.putExtra("sms_body", message);
        intent.setComponent(cn);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException a) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.smsAlert).setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Hands plain text to any app that accepts ACTION_SEND, through a chooser titled with the
     * share subject.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.shareText));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,
                getString(R.string.shareSubject)));
    }

    // Drops drawable callbacks and child views so the view tree can be collected.
    private void recycleViews(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited before removeAllViews, since the child count is zero
            // afterwards.
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViews(group.getChildAt(i));
            }
            group.removeAllViews();
        }
        System.gc();
    }

    /**
     * Rows take an icon from icons by position, so the list it backs may hold at most three items.
     * A recycled convertView is reused, and only its icon and text are reset.
     */
    private class ShareAdapter extends ArrayAdapter {
        private int icons[] = {R.drawable.ic_messaging_button,R.drawable.ic_gplus_button,R.drawable.ic_email_button};
        private LayoutInflater inflater;

        public ShareAdapter(Context context, int textViewResourceId,
                            String[] objects) {
            super(context, textViewResourceId, objects);
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.share_item, null);
            }

            ImageView iv = convertView.findViewById(R.id.icon_share);
            iv.setImageResource(icons[position]);

            TextView textView = convertView.findViewById(R.id.optionName_shared);
            textView.setText((CharSequence)getItem(position));
            return convertView;
        }
    }


    /**
     * Writes the checkbox state to the preference named by option on every click, so a row's
     * change is stored before the dialog's OK is pressed.
     */
    private class OptionClickListener implements View.OnClickListener {
        private String option;
        private CheckBox box;

        public OptionClickListener(final String option, final CheckBox box) {
            this.option = option;
            this.box = box;
        }

        @Override
        public void onClick(View v) {
            Log.d("MainScreen",
                    "Checkboxclik" + String.valueOf(box.isChecked()));
            PreferenceHelper.setEnabled(MainScreen.this, option,
                    box.isChecked());
        }

    }

    /**
     * Inflates a fresh row on each call and sets its checkbox from the stored preference, so a row
     * redrawn after scrolling shows the saved value. categoryNames and icons are read by the same
     * position.
     */
    private class OptionAdapter extends ArrayAdapter {
        private int[] icons = { R.drawable.ic_lower_case,R.drawable.ic_upper_case, R.drawable.ic_numbers,R.drawable.ic_shapes };

        public OptionAdapter(Context context, int textViewResourceId,
                             String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View optionView = inflater.inflate(R.layout.option_item, null);
            ImageView optionIcon = optionView
                    .findViewById(R.id.optionIcon);
            CheckBox optionCheckBox = optionView
                    .findViewById(R.id.optionPref);
            optionCheckBox.setChecked(PreferenceHelper.isEnabled(MainScreen.this,
                    categoryNames[position]));
            optionIcon.setImageResource(icons[position]);
            View.OnClickListener listener = new OptionClickListener(
                    categoryNames[position], optionCheckBox);
            optionCheckBox.setOnClickListener(listener);
            return optionView;
        }
    }

    /**
     * The sound and shake checkboxes save through one listener that branches on the checkbox id,
     * so each change takes effect at once. The OK button is handled by this activity's onClick
     * under R.id.okButton.
     */
    private View createSettingsView() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_content, null);
        ListView listView = dialogView.findViewById(R.id.optionList);
        Button okButton = dialogView.findViewById(R.id.okButton);
        CheckBox soundCheckBox = dialogView
                .findViewById(R.id.soundPref);
        CheckBox shakeCheckBox = dialogView
                .findViewById(R.id.shakePref);
        soundCheckBox
                .setChecked(PreferenceHelper.isEnabled(this, "sound"));
        shakeCheckBox
                .setChecked(PreferenceHelper.isEnabled(this, "shake"));
        CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.shakePref:
                        PreferenceHelper.setEnabled(MainScreen.this, "shake",
                                isChecked);
                        break;
                    case R.id.soundPref:
                        PreferenceHelper.setEnabled(MainScreen.this, "sound",
                                isChecked);
                        break;
                }
            }
        };
        soundCheckBox.setOnCheckedChangeListener(checkListener);
        shakeCheckBox.setOnCheckedChangeListener(checkListener);
        ArrayAdapter<String> adapter = new OptionAdapter(this,
                android.R.layout.simple_list_item_1, categoryNames);
        listView.setAdapter(adapter);
        okButton.setOnClickListener(this);
        return dialogView;
    }

    /**
     * Called from initViews only when the consent manager allows ads; otherwise adManager stays
     * null, which onPause and onResume check for.
     */
    public void initAds() {
        adManager = new AdBannerManager();
        adContainer = findViewById(R.id.adplaceholder);
        adManager.loadBanner(this, adContainer);
    }

    /**
     * stop is wrapped on its own so that release still runs if stop throws; any error from either
     * call is dropped.
     */
    public void stopSound() {
        try {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {

                }
                player.release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs pencil and figures to be set, which onCreate does first. paint comes from
     * pencil.getPaint(), and the color picker later reads and sets its color.
     */
    public void initViews() {
        rootLayout = findViewById(R.id.rootLayout);
        logoView = findViewById(R.id.logoView);
        paint = pencil.getPaint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        menuButton = findViewById(R.id.menuButton);
        nextButton = findViewById(R.id.nextButton);
        prevButton = findViewById(R.id.prevButton);
        colorButton = findViewById(R.id.colorButton);
        randomButton = findViewById(R.id.randomButton);
        soundButton = findViewById(R.id.soundButton);
        clearButton = findViewById(R.id.clearButton);
        brushSizeButton = findViewById(R.id.brushsizeButton);
        menuButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        brushSizeButton.setOnClickListener(this);

        figureView = findViewById(R.id.figureView);
        
        // onCreate has already clamped figureIndex to 0..length-1 before calling this.
        if (figures.length >= figureIndex ){
            if(figures[figureIndex] != null)
                figureView.setImageResource(figures[figureIndex].getImageResource());
        }


        drawingView = findViewById(R.id.drawing);
        // The label of the brush dialog shows the size plus one: a new pencil (19, red) draws 20 px red.
        drawingView.setBrushSize(pencil.getSize() + 1);
        // DrawingView takes the color as a string: the mask drops alpha and %06X pads to six hex
        // digits, so 0xFF00FF00 becomes "#00FF00".
        drawingView.setColor(String.format("#%06X", 0xFFFFFF & pencil.getColor()));

        purchaseManager = ConsentManager.getInstance(getApplicationContext());
        if (purchaseManager.canShowAds()) {
            initAds();
        }
    }

    /**
     * The label shows progress + 1, while OK passes the raw progress to both the view and the
     * pencil. For example, moving the bar to 19 shows 20 and stores 19.
     */
    public void showBrushSizeDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.brushCount);
        LayoutInflater inflater = getLayoutInflater();
        View brushSizeView = inflater.inflate(R.layout.brushsize_dialog_content, null);
        final TextView label = brushSizeView.findViewById(R.id.curValue);
        final SeekBar seekBar = brushSizeView.findViewById(R.id.brushSeek);
        label.setText(String.valueOf(pencil.getSize() + 1));
        seekBar.setProgress(pencil.getSize());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                label.setText(String.valueOf(progress+1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                drawingView.setBrushSize(seekBar.getProgress());
                pencil.setSize(seekBar.getProgress());
                dialog.cancel();
            }
        });
        builder.setView(brushSizeView);
        AlertDialog alert = builder.create();
        alert.show();
        // A tap outside closes the dialog without applying the chosen size; only OK writes it.
        alert.setCanceledOnTouchOutside(true);
    }

    public void OnMenuButtonClick(View view)
    {
        // AppCompat without an action bar ignores openOptionsMenu(); it opens its menu panel on the menu key.
        getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Needs at least one category enabled. With all four off, an alert appears and the
            // settings dialog stays open; otherwise figures is reloaded, the first figure is shown
            // and the dialog is dismissed.
            case R.id.okButton:
                if (!PreferenceHelper.isEnabled(this, "uppercase")
                        && !PreferenceHelper.isEnabled(this, "lowercase")
                        && !PreferenceHelper.isEnabled(this,"shapes") && !PreferenceHelper.isEnabled(this,"numbers")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.shapeCategoryAlert)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, null);
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    figures = FigureEntry.load(this);
                    figureIndex = 0;
                    drawingView.clearDrawing();
                    clearCanvas();
                    updateFigure();
                    dismissDialog(dialogCategories);
                }

                break;
            // Next and previous only step the index; updateFigure wraps it.
            case R.id.nextButton:
                drawingView.clearDrawing();
                figureIndex++;
                updateFigure();
                break;
            case R.id.prevButton:
                drawingView.clearDrawing();
                figureIndex--;
                updateFigure();
                break;
            case R.id.randomButton:
                drawingView.clearDrawing();
                // nextInt needs figures.length above zero, and it may pick the figure already
                // shown.
                Random r = new Random();
                figureIndex = r.nextInt(figures.length);
                updateFigure();
                break;
            case R.id.remItButton:
                dismissDialog(dialogShare);
                break;
            case R.id.menuButton:
                showDialog(dialogCategories);
                break;
            case R.id.cancelButton:
                dismissDialog(dialogRateReminder);
                break;
            case R.id.rateButton: {
                // Opens the rating address from resources in whatever app handles browsable VIEW
                // intents, the same way the rate menu item does.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(getString(R.string.ratingUrl)));
                startActivity(intent);
                break;
            }
            case R.id.colorButton:

                // The picker starts from the paint's current color. A pick updates both the
                // DrawingView, as a #RRGGBB string without alpha, and the paint, which keeps full
                // alpha.
                new ColorPickerDialog(this, paint.getColor(),

                        new ColorPickerDialog.ColorListener() {

                            @Override

                            public void onColorSelected(int color) {

                                drawingView
                                        .setColor(String.format("#%06X", 0xFFFFFF & color));
                                paint.setColor(color);

                            }

                        }).show();

                break;
            case R.id.soundButton: {
                // Plays only when sound is enabled. stopSound first ends any earlier clip, so a
                // new tap cuts off the one still playing.
                if(PreferenceHelper.isEnabled(MainScreen.this, "sound")) {
                    try {
                        stopSound();
                        player = MediaPlayer.create(this, figures[figureIndex].getSoundResource());
                        player.start();
                        // When the clip ends, the completion listener stops and releases the
                        // player itself.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.stop();
                                mp.release();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
            case R.id.brushsizeButton:
            {
                showBrushSizeDialog();
                break;
            }
            case R.id.clearButton:
                drawingView.clearDrawing();
                break;
        }
    }

    private AdapterView.OnItemClickListener shareItemListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Sensor portrait allows upright or upside-down portrait, so turning the device never
        // switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mainscreen);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Positions follow the share dialog's label order. The Gmail and Email rows both open the
        // same mail chooser with the same subject and text.
        shareItemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position)
                {
                    case shareMessaging:
                        sendSms(getString(R.string.shareText));
                    break;
                    case shareGmail:
                        sendEmail(getString(R.string.shareSubject), getString(R.string.shareText));
                        break;
                    case shareEmail:
                        sendEmail(getString(R.string.shareSubject), getString(R.string.shareText));
                        break;
                    default:

                }
            }
        };

        // Registered before the views exist; the callback touches drawingView only when back is
        // pressed, after initViews has run.
        setupBackHandler();

        // Loaded before the index is restored, so the range check below can use its length.
        figures = FigureEntry.load(this);

        if(savedInstanceState!=null)
        {
           // The keys match onSaveInstanceState: the figure, the flag, and the pencil's size and
           // color.
           figureIndex = savedInstanceState.getInt("figureId");
            needsRedraw = savedInstanceState.getBoolean("flag",true);
            pencil = new Pencil(savedInstanceState.getInt("pencilId"),savedInstanceState.getInt("pencilColor"));
        }
        else
        {
            figureIndex = 0;
            pencil = new Pencil();
        }

        // Puts any out-of-range index, saved or not, back to 0 before initViews reads
        // figures[figureIndex].
        if(figureIndex <0 || figureIndex >= figures.length){
            figureIndex = 0;
        }

        initViews();
    }

    /**
     * The legacy dialog API calls this once per id and keeps the dialog, so the listeners set here
     * last for the activity's life; an unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(final int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case dialogCategories:
                dialog = new Dialog(this);
                View view = createSettingsView();
                dialog.setContentView(view);
                dialog.setTitle(R.string.dialog_title);
                break;
            case dialogRateReminder:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_rate);
                dialog.setTitle(R.string.rateDialogTitle);
                dialog.findViewById(R.id.cancelButton).setOnClickListener(this);
                dialog.findViewById(R.id.rateButton).setOnClickListener(this);
                break;
            case dialogShare:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.shareapp_dialog_content);
                dialog.setTitle(R.string.shareTitle);
                ListView shareList = dialog.findViewById(R.id.itemList);

                // The label order must match shareMessaging, shareGmail and shareEmail, and the
                // three icons in ShareAdapter.
                String[] categories={"Messaging","Gmail","Email"};
                ArrayAdapter adapter = new ShareAdapter(this,R.layout.share_item,categories);

                shareList.setAdapter(adapter);
                shareList.setOnItemClickListener(shareItemListener);

                Button okButtonShareApp = dialog.findViewById(R.id.remItButton);
                okButtonShareApp.setOnClickListener(this);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionsmenu, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // The drawing is cleared before super.onDestroy; after it, the view tree is stripped
        // through recycleViews and the root background is released.
        drawingView.clearDrawing();
        super.onDestroy();
        recycleViews(findViewById(R.id.layout));
        rootLayout.setBackgroundResource(0);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option:
                showDialog(dialogCategories);
                break;
            case R.id.shareapp:
                shareApp();
                break;
            case R.id.rateapp:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(getString(R.string.ratingUrl)));
                startActivity(intent);
                break;
            case R.id.remindapp:
                showDialog(dialogRateReminder);
                break;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Stops sound and the accelerometer while the screen is hidden; onResume registers the
        // listener again.
        super.onPause();
        stopSound();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        if (adManager != null)
            adManager.pause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // figures is reloaded on every resume, including the first one right after onCreate has
        // loaded it.
        figures = FigureEntry.load(this);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // SENSOR_DELAY_UI sets how often events arrive, but onSensorChanged still samples only
        // once per 110 ms.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        if (adManager != null)
            adManager.resume();

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The pencil's size and color are saved instead of the pencil itself, and onCreate builds
        // a new Pencil from them.
        outState.putInt("figureId", figureIndex);
        outState.putInt("pencilId",pencil.getSize());
        outState.putInt("pencilColor", pencil.getColor());
        outState.putBoolean("flag", needsRedraw);
        super.onSaveInstanceState(outState);
    }

    /**
     * Detects a shake by taking a sample only when more than 110 ms have passed since the last
     * one. The speed is the change in summed acceleration over that gap, scaled by 10000. Example:
     * a sum that moves by 12 over 120 ms gives 12 / 120 * 10000 = 1000, above 900, so the drawing
     * clears if shake is enabled. On the first sample the previous values are 0 and the gap is
     * measured from -1, so the speed comes out near zero.
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        if (event.values.length < 3) {
            return;
        }

        long curTime = System.currentTimeMillis();
        lastSensorTime = curTime;
        if ((curTime - lastShakeTime) > 110) {
            long diffTime = curTime - lastShakeTime;
            lastShakeTime = curTime;
            accelX = event.values[0];
            accelY = event.values[1];
            accelZ = event.values[2];
            shakeSpeed = Math.abs(accelX + accelY + accelZ - prevAccelX
                    - prevAccelY - prevAccelZ)
                    / diffTime * 10000;

            if (shakeSpeed > 900 && PreferenceHelper.isEnabled(this, "shake")) {
                drawingView.clearDrawing();
                clearCanvas();
                updateFigure();
            }
            // The previous values advance only on sampled events, so the next difference spans the
            // same gap as its time.
            prevAccelX = accelX;
            prevAccelY = accelY;
            prevAccelZ = accelZ;

        }
    }

    /**
     * Back stops sound and clears the screen before finishing; overridePendingTransition(0, 0)
     * closes the screen without an exit animation.
     */
    void setupBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                stopSound();
                drawingView.clearDrawing();
                clearCanvas();

                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Removes the figure image and the drawing background. On the OK and shake paths, updateFigure
     * runs right after this and sets the figure again.
     */
    public void clearCanvas()
    {
        figureView.setImageResource(0);
        drawingView.setBackgroundResource(0);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
