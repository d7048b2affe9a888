package app.db;

import android.content.Context;

import core.TraceApplication;

/**
 * On/off settings kept in the database's Settings rows (1 on, 0 off), so every screen reads the
 * one store.
 */
public class PreferenceHelper {

	public static boolean getBoolean(Context context, String name) {
		return TraceApplication.getDatabase().isSettingEnabled(name);
	}

	public static boolean isEnabled(Context context, String name) {
		return getBoolean(context, name);
	}

	public static void putBoolean(Context context, String name, boolean value) {
		TraceApplication.getDatabase().setSetting(name, value ? 1 : 0);
	}

	public static void setEnabled(Context context, String name, boolean value) {
		putBoolean(context, name, value);
	}
}
