package app.db;

import android.content.Context;

import core.TraceApplication;

/**
 * One Figure row: an image and its sound.
 */
public class FigureEntry {
	/** Category i is Figure type i+1. */
	private static final String[] categories = { "lowercase", "uppercase", "numbers", "shapes" };
	private final int image;
	private final int audio;

	public FigureEntry(int id, int type, int image, int audio) {
		this.image = image;
		this.audio = audio;
	}

	public int getImageResource() {
		return image;
	}

	public int getSoundResource() {
		return audio;
	}

	/**
	 * The figures of the enabled categories, or null when none is enabled.
	 */
	public static FigureEntry[] load(Context context) {
		StringBuilder typeFilter = new StringBuilder();
		for (int i = 0; i < categories.length; i++) {
			if (PreferenceHelper.isEnabled(context, categories[i])) {
				typeFilter.append(typeFilter.length() == 0 ? "" : ",").append(i + 1);
			}
		}
		return TraceApplication.getDatabase().getFiguresByType(typeFilter.toString());
	}
}
