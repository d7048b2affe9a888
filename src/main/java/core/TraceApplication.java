/*
 * Holds one process-wide FlashcardDatabase in a static field. At startup it reads "DBVersion" from
 * the "AppInfo" preferences (default 31) into FlashcardDatabase.version before constructing the
 * database. SplashScreen later replaces the database through setDatabase after clearing app data.
 */
package core;

import android.app.Application;
import android.content.Context;

import app.db.FlashcardDatabase;

public class TraceApplication extends Application {
    private static Context appContext;
    private static FlashcardDatabase database;

    public static FlashcardDatabase getDatabase() {
        return database;
    }

    public static void setDatabase(FlashcardDatabase database) {
        TraceApplication.database = database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FlashcardDatabase.version = appContext.getSharedPreferences("AppInfo", MODE_PRIVATE).getInt("DBVersion",31);
        database = new FlashcardDatabase(this);
    }
}
