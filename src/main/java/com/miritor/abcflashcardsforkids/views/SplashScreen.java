/*
 * Acts as the app's home activity: it shows a full-screen portrait menu, wires each button to a
 * tracing, coloring, practice or external-link action, and replaces the back press with a rating
 * or exit dialog. During startup it compares the package's last-update time with the value saved
 * in the "AppInfo" preferences. When that time has changed, it deletes the app's private files
 * except "lib" and "databases", raises the stored database version, and gives TraceApplication a
 * new FlashcardDatabase. Before MainScreen is launched, the four PreferenceHelper flags are set so
 * that only the chosen category is true.
 */
package com.miritor.abcflashcardsforkids.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.miritor.abcflashcardsforkids.R;
import com.miritor.abcflashcardsforkids.colormodule.ColoringBook;
import com.miritor.abcflashcardsforkids.colormodule.GridActivity;

import ads.AdHelper;

import app.db.AppState;
import app.db.FlashcardDatabase;
import app.db.PreferenceHelper;

import core.TraceApplication;

import prefs.IntPreferences;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class SplashScreen extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Reassigned in every onCreate from the "12HourSharePref" file, using whatever prefsMode holds
	 * at that moment.
	 */
	static SharedPreferences hourSharePrefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * The field is static, so changing it affects every later lookup of the hour preferences.
	 */
	public static int prefsMode = MODE_PRIVATE;

	/**
	 * Holds "DBVersion" and "packageLastDate"; it must be assigned before checkAppUpdate or
	 * clearApplicationData runs, because both read it.
	 */
	SharedPreferences appInfoPrefs;
	/**
	 * Stays null until the promo is first shown, and each showPromoDialog call replaces it;
	 * onPause uses it to dismiss a dialog that is still showing.
	 */
	Dialog promoDialog;

	public final int firstIndex = 0,secondIndex=1;
	/**
	 * Uses the market scheme, so openUrl rewrites it to a web store address when no installed app
	 * can handle it.
	 */
	String appStoreUrl = "market://details?id=com.miritor.abcflashcardsforkids";
	String developerUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
	String websiteUrl = "https://www.kidsapps.example/";
	String promoUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";

	ImageView coloringButton, gridButton,  uppercaseButton,  shapesButton,  numbersButton, practice2Button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title must come before setContentView below, because window features cannot
		// be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		AdHelper.init(SplashScreen.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.activity_main_screen);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Registers only the back-press callback; no dialog appears until the user presses back.
		checkRating();
		runGarbageCollection();

		appInfoPrefs = getSharedPreferences("AppInfo", MODE_PRIVATE);
		// Uses the same key and default (31) as TraceApplication, so the static version matches
		// the value clearApplicationData will raise.
		FlashcardDatabase.version = appInfoPrefs.getInt("DBVersion", 31);
		AppState.selectedCategory = "";
		AppState.selectedItem = "";

		hourSharePrefs = getSharedPreferences("12HourSharePref", prefsMode);
		prefsEditor = hourSharePrefs.edit();
		coloringButton = findViewById(R.id.coloring_button);
		coloringButton.setOnClickListener(this);
		gridButton = findViewById(R.id.grid_button);
		gridButton.setOnClickListener(this);
		findViewById(R.id.lowercase_button).setOnClickListener(this);
		uppercaseButton = findViewById(R.id.uppercase_button);
		uppercaseButton.setOnClickListener(this);
		shapesButton = findViewById(R.id.shapes_button);
		shapesButton.setOnClickListener(this);
		numbersButton = findViewById(R.id.numbers_button);
		numbersButton.setOnClickListener(this);


		// checkAppUpdate already catches its own exceptions, so this outer catch only logs
		// anything thrown outside that block.
		try {
			checkAppUpdate();
		} catch (Exception e) {
			Log.e("CheckAppUpdate", ">>>>>  " + e);
		}

		practice2Button = findViewById(R.id.button2);
		findViewById(R.id.button).setOnClickListener( onPractice()  );
		practice2Button.setOnClickListener(onPractice2());
		findViewById(R.id.app_store_button).setOnClickListener( onAppStore()  );
		findViewById(R.id.button_developer).setOnClickListener(onDeveloper());
		findViewById(R.id.button_website).setOnClickListener(onWebsite());
		findViewById(R.id.button_promo).setOnClickListener(onPromoApp());
		findViewById(R.id.share_app_button).setOnClickListener( onShareApp()  );
	}

	/**
	 * Starts Practice with no transition animation and leaves this screen on the back stack;
	 * onPractice2 does the same for Practice2.
	 */
	private View.OnClickListener onPractice() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SplashScreen.this, Practice.class));
				overridePendingTransition(0,0);
			}
		};
	}
	private View.OnClickListener onPractice2() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SplashScreen.this, Practice2.class));
				overridePendingTransition(0,0);
			}
		};
	}

	private View.OnClickListener onAppStore() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(appStoreUrl);
			}
		};
	}

	private View.OnClickListener onDeveloper() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(developerUrl);
			}
		};
	}

	private View.OnClickListener onWebsite() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(websiteUrl);
			}
		};
	}

	private View.OnClickListener onPromoApp() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromoDialog();
			}
		};
	}

	private View.OnClickListener onShareApp() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareApp();
			}
		};
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that still has entries. For a
	 * folder "a" holding file "b", it deletes "a/b" and then "a". It stops at the first child that
	 * fails and returns false, leaving the remaining entries in place.
	 */
	public static boolean deleteRecursively(File folder) {
        if (folder != null) {
            if (folder.isDirectory()) {
                String[] children = folder.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(folder, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return folder.delete();
    }

    /**
     * These calls only ask the runtime to finalize and collect; the runtime may do nothing.
     */
    public static void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

	public void clearAppData() {
		clearApplicationData();
	}

	/**
	 * The parent of the cache directory is the app's private data directory. Every top-level entry
	 * except "lib" and "databases" (the latter matched case-insensitively) is deleted, which
	 * includes the shared preferences folder.
	 */
	public void clearApplicationData() {
		Log.e("clearApplicationData","Called   ");
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		// The version is raised in memory before the existence check. With a stored value of 31 it
		// becomes 32. It is saved only inside the branch below.
		FlashcardDatabase.version = appInfoPrefs.getInt("DBVersion", 31)+1;
		if(appDir.exists()){
			String[] children = appDir.list();
			for(String s : children){
				if(!s.equals("lib") && !s.equalsIgnoreCase("databases")){
					deleteRecursively(new File(appDir, s));
					Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
				}
			}
			// commit writes synchronously, so the raised version is back on disk before the new
			// database is built, even though the preferences folder was just deleted.
			appInfoPrefs.edit().putInt("DBVersion",FlashcardDatabase.version).commit();
			// The new FlashcardDatabase is built after the static version is raised, so it is
			// created with the new number; TraceApplication.getDatabase returns it from then on.
			TraceApplication.setDatabase(new FlashcardDatabase(this));
		}
	}

	//To check for App Update
	public void checkAppUpdate(){
		// lastUpdateTime is in milliseconds, stored here as a string. On a first run the saved
		// value is empty, so nothing is cleared and only the time is recorded. If "1000" is saved
		// and the package now reports 2000, the data is cleared first and then "2000" is saved, so
		// the next launch finds a match and clears nothing.
		try {
			PackageManager packageManager = this.getPackageManager();
			String packageReference = this.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageReference, 0);
			long lastUpdateTime = packageInfo.lastUpdateTime;
			String packageLastDate = lastUpdateTime+"";
			SharedPreferences.Editor prefEditor = appInfoPrefs.edit();
			String prefsValue = appInfoPrefs.getString("packageLastDate", "");
			if(!prefsValue.isEmpty() && !prefsValue.equalsIgnoreCase(packageLastDate)){
				clearAppData();
			}
			prefEditor.putString("packageLastDate",packageLastDate ).apply();
		} catch (Exception e) {
			Log.e("Exception", e+"");
		}
	}

	/** Opens the given URL, falling back to the web store when no app handles a market link. */
	public void openUrl(String url)
	{
		if (!url.startsWith("http://") && !url.startsWith("https://") && !url.contains("//"))
			url = "http://" + url;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
		catch (ActivityNotFoundException anfe)
		{
			try {
				String modifiedUrl = url;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				modifiedUrl = modifiedUrl.replace("market://details", "https://play.google.com/store/apps/details");
				modifiedUrl = modifiedUrl.replace("market://dev", "https://play.google.com/store/apps/dev");
				modifiedUrl = modifiedUrl.replace("market://search", "https://play.google.com/store/search");
				modifiedUrl = modifiedUrl.replace("market://apps/collection", "https://play.google.com/store/apps/collection/");
				intent.setData(Uri.parse(modifiedUrl));
				startActivity(intent);
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}

	public void showPromoDialog()
	{
		LayoutInflater inflater = (LayoutInflater)getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promoPopupView = inflater.inflate(R.layout.promo_dialog, null);
		ImageView promoBanner = promoPopupView.findViewById(R.id.promoBanner);
		ImageView closeButton = promoPopupView.findViewById(R.id.promo_close_button);


		// Both listeners read the promoDialog field only when clicked, and by then the field has
		// been assigned below.
		promoBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openUrl(promoUrl);
				promoDialog.dismiss();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				promoDialog.dismiss();
			}
		});


		promoDialog = new Dialog(this);
		promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promoDialog.setContentView(promoPopupView);
		// A transparent window background removes the dialog's default frame around the inflated
		// layout.
		promoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		promoDialog.show();
	}

	public void shareApp()
	{
		// Sends a plain-text subject and store link through ACTION_SEND, started directly with no
		// chooser.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this free app!");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this free educational app to learn English: \n\n" + "http://play.google.com/store/apps/details?id=com.miritor.abcflashcardsforkids");
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	@Override
	protected void onPause() {
		// Dismissing here stops the promo from staying on screen after the activity stops being in
		// the foreground.
		if(promoDialog != null && promoDialog.isShowing()){
			promoDialog.dismiss();
		}
		super.onPause();
	}

	void checkRating()
	{
		// Passing this activity as the lifecycle owner ties the callback to it, so the callback
		// handles back only while the activity is started.
		getOnBackPressedDispatcher().addCallback(SplashScreen.this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// The count is saved in IntPreferences. While it is below 3, each back press
				// raises it by one and shows the rating prompt; once it reaches 3, every back
				// press shows the exit confirmation instead.
				int value = IntPreferences.getInt(SplashScreen.this, "count");
				if (value < 3) {
					IntPreferences.putInt(SplashScreen.this, "count", value + 1);
					AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
					builder.setTitle("Please Rate Us...").setIcon(R.drawable.ic_launcher);
					builder.setMessage("Please take a moment to rate our free app.");
					// Because the dialog cannot be cancelled, the user must pick a button, and
					// both buttons end by finishing the activity.
					builder.setCancelable(false);
					builder.setPositiveButton("Rate Us",
							(dialog, which) -> onRateUs(dialog,which));
					builder.setNegativeButton("Later",
							(dialog, which) -> onLater(dialog,which));
					builder.create();
					builder.show();
				} else {
					new AlertDialog.Builder(SplashScreen.this)
							.setIcon(R.drawable.ic_launcher)
							.setTitle("Exit?").setMessage(R.string.exit_msg)
							.setCancelable(false)
							.setPositiveButton("YES", (dialog, which) -> onExitYes(dialog,which))
							.setNegativeButton("NO", null).show();
				}
			}
			private void onExitYes(DialogInterface dialog, int which) {
				finish();
			}
			private void onRateUs(DialogInterface dialog, int which) {
				// Tries the market scheme first and, on ActivityNotFoundException, opens the web
				// details page for the same package name.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}
				dialog.dismiss();
				finish();
			}
			private void onLater(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All four flags are cleared first, so each tracing case below leaves exactly one flag
		// true; the coloring case sets all four back to true.
		PreferenceHelper.putBoolean(this, "lowercase", false);
		PreferenceHelper.putBoolean(this, "uppercase", false);
		PreferenceHelper.putBoolean(this, "numbers", false);
		PreferenceHelper.putBoolean(this, "shapes", false);

		// Both intents are built on every click, though each case uses at most one.
		Intent tracingIntent = new Intent(this, MainScreen.class);
		Intent gridIntent = new Intent(this, ColoringBook.class);

		switch(v.getId()){
			// Clears the selection and sets the "Welcome" title before opening GridActivity.
			// Finishing this activity means pressing back there does not return here.
			case R.id.grid_button:
				AppState.selectedCategory = "";
				AppState.selectedItem ="";
				AppState.screenTitle = "Welcome";
				startActivity(new Intent(SplashScreen.this, GridActivity.class));
				SplashScreen.this.finish();
				overridePendingTransition(0,0);
				break;
			case R.id.coloring_button:
				PreferenceHelper.putBoolean(this, "lowercase", true);
				PreferenceHelper.putBoolean(this, "uppercase", true);
				PreferenceHelper.putBoolean(this, "numbers", true);
				PreferenceHelper.putBoolean(this, "shapes", true);
				// A PictureIndex of -1 is passed to ColoringBook, and this screen is finished as
				// well.
				gridIntent.putExtra("PictureIndex", -1);
				startActivity(gridIntent);
				SplashScreen.this.finish();
				overridePendingTransition(0,0);
				break;
			//Trace Lowercase
			case R.id.lowercase_button:
				// The tracing cases do not finish this activity, so pressing back in MainScreen
				// returns to the menu.
				PreferenceHelper.putBoolean(this, "lowercase", true);
				startActivity(tracingIntent);
				overridePendingTransition(0,0);
				break;
			//Trace Uppercase
			case R.id.uppercase_button:
				PreferenceHelper.putBoolean(this, "uppercase", true);
				startActivity(tracingIntent);
				overridePendingTransition(0,0);
				break;
			//Trace Numbers
			case R.id.numbers_button:
				PreferenceHelper.putBoolean(this, "numbers", true);
				startActivity(tracingIntent);
				overridePendingTransition(0,0);
				break;
			//Trace Shapes
			case R.id.shapes_button:
				PreferenceHelper.putBoolean(this, "shapes", true);
				startActivity(tracingIntent);
				overridePendingTransition(0,0);
				break;
		}
	}
}
