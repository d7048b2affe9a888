package app.db;

/**
 * Values the screens hand to each other: the home screen's choices, the drawing the gallery
 * reopens, and where ColoringBook goes once a save or an interstitial is done.
 */
public class AppState {
	public static String selectedCategory = "";
	public static String selectedItem = "";
	public static String screenTitle = "";
	public static String savedImageName = "";
	public static String savedImageLabel = "";
	public static String pendingDestination = "";
	public static String galleryMode = "";
	public static boolean navigationHandled = false;
}
