package com.solvalio.convert;

import java.text.BreakIterator;
import java.text.CharacterIterator;

/**
 * A BreakIterator that places word breaks at whitespace, after hyphens and at
 * U+F220 characters.
 */
public class WordBreakIterator extends BreakIterator {

	/**
	 * Owned by the caller and moved in place: every boundary call repositions this iterator, and
	 * nothing here works before setText.
	 */
	private CharacterIterator text;

	/**
	 * Returns the boundary the iterator is currently positioned at.
	 */
	public int current() {
		return text.getIndex();
	}

	/**
	 * Sets the position to getBeginIndex() and returns that position.
	 */
	public int first() {
		text.setIndex(text.getBeginIndex());
		return current();
	}

	/**
	 * Returns the boundary following the specified boundary.
	 */
	public int following(int offset) {
		// The offset must lie within the text's begin and end indexes, otherwise the
		// CharacterIterator rejects it.
		text.setIndex(offset);
		return next();
	}

	/**
	 * Returns a CharacterIterator over the text being analyzed.
	 */
	public CharacterIterator getText() {
		return text;
	}

	/**
	 * Sets the position to getEndIndex() and returns that position. This
	 * position is not actually a valid boundary (it follows the last valid
	 * boundary), but it is useful for implementing an iterator over the
	 * boundaries of a String.
	 */
	public int last() {
		text.setIndex(text.getEndIndex());
		return current();
	}

	/**
	 * Advances to the next boundary position. Returns DONE if the iterator is
	 * already at the end of the text.
	 */
	public int next() {
		// if already at the end, return
		if (text.getEndIndex() == text.getIndex())
			return DONE;

		
		// Holds the character just consumed, so the scan can stop right after a hyphen and keep it
		// in the word before it.
		char last = 0;		
		// A hyphen, whitespace or U+F220 at the current position is a one-character segment of its
		// own. Example for "ab-cd ef": boundaries 3 ("ab-"), 5, 6, then 8.
		if (text.current() == '-' || Character.isWhitespace(text.current()) || text.current() == '\uf220') {
			text.next();
		} else {
			// stop at whitespace, right after a hyphen, or at U+F220
			while (text.getIndex() != text.getEndIndex() && !Character.isWhitespace(text.current()) && last != '-' && text.current() != '\uf220') {
				last = text.current();
				text.next();
			}
			
		}

		return current();

	}

	/**
	 * Advances to the nth boundary from the current boundary. If n is negative,
	 * the offset is backwards.
	 */
	public int next(int n) {
		// With n == 0 the current boundary is returned unchanged; a step that hits DONE stops the
		// walk and DONE is returned.
		int currPos = current();
		while (n > 0) {
			n--;
			currPos = next();
			if (currPos == DONE)
				break;
		}
		while (n < 0) {
			n++;
			currPos = previous();
			if (currPos == DONE)
				break;
		}
		return currPos;
	}

	/**
	 * Moves back to the previous boundary position. Returns DONE if the
	 * iterator is already at the beginning of the text.
	 */
	public int previous() {
		if (text.getBeginIndex() == text.getIndex())
			return DONE;
		
		// Steps back one character at a time until it reaches whitespace or U+F220, the character
		// before it is a hyphen, or it reaches the start of the text.
		char current, previousprevious;
		do {		
			current = text.previous();
			
			if (text.getIndex() == text.getBeginIndex()) {
				previousprevious = 0;
			} else {
				// Peeks at the earlier character and steps forward again, so the index stays on
				// the candidate boundary.
				previousprevious = text.previous();
				text.next();
			}
			
		} while ((text.getIndex() != text.getBeginIndex()) && previousprevious != '-' && !Character.isWhitespace(current) && text.current() != '\uf220'
				&& !Character.isWhitespace(previousprevious) && previousprevious != '\uf220');			
				
		return current();
	}

	/**
	 * Sets the text to be analyzed.
	 */
	public void setText(CharacterIterator newText) {
		this.text = newText;
	}
}
