package app.db;

import java.util.ArrayList;
import java.util.List;

import core.TraceApplication;

/**
 * Builds the flashcard deck from the Figure rows.
 */
public class CardLoader {

	/**
	 * Each letter row is paired with the row at the same position of its word type: type 1 with
	 * type 3, type 2 with type 4.
	 */
	public static FlashcardItem[] loadCards() {
		FlashcardDatabase database = TraceApplication.getDatabase();
		List<FlashcardItem> cards = new ArrayList<FlashcardItem>();
		for (int type = 1; type <= 2; type++) {
			FigureEntry[] letters = database.getFiguresByType(String.valueOf(type));
			FigureEntry[] words = database.getFiguresByType(String.valueOf(type + 2));
			for (int i = 0; i < letters.length; i++) {
				cards.add(new FlashcardItem(letters[i], words[i]));
			}
		}
		return cards.toArray(new FlashcardItem[0]);
	}
}
