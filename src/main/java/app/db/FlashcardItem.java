package app.db;

/**
 * A flashcard: a letter figure on the front and its word figure on the back.
 */
public class FlashcardItem {
	private final FigureEntry front;
	private final FigureEntry back;

	public FlashcardItem(FigureEntry front, FigureEntry back) {
		this.front = front;
		this.back = back;
	}

	public int getFrontImage() {
		return front.getImageResource();
	}

	public int getFrontSound() {
		return front.getSoundResource();
	}

	public int getBackImage() {
		return back.getImageResource();
	}

	public int getBackSound() {
		return back.getSoundResource();
	}
}
