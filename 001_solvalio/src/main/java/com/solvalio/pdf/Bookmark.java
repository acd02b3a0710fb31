package com.solvalio.pdf;

import com.solvalio.pdf.actions.Action;

import java.util.List;

/**
 * An entry of a document's outline (bookmark tree).
 */
public interface Bookmark {

	int getChildCount();

	/**
	 * Children are addressed by their index, counted as in getChildCount.
	 */
	Bookmark getChildAt(int index);

	List<Bookmark> getChildren();

	/** @return the actions run when the bookmark is chosen, or null */
	List<Action> getActions();

	/** Adds a child bookmark with the title at the index among the children. */
	Bookmark insertChildBookmark(String title, int index) throws PDFException;

	/**
	 * Removes the child at the index, counted as in getChildAt.
	 */
	void removeChildBookmark(int index) throws PDFException;
}
