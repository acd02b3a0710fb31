/*
 * Undoably changes a page's open and close actions. The caller supplies a map keyed by
 * PAGE_OPEN_KEY and/or PAGE_CLOSE_KEY that holds the action lists to put on the page.
 * applyPageActions swaps each entry present in the map with the page's current list. Undo and redo
 * both call it, so each call toggles between the two states. After a swap, the page's actions
 * dictionary is rebuilt.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

public class PageActionsEdit extends BaseUndoableEdit {

	public static final String PAGE_OPEN_KEY = "PageOpen";
	public static final String PAGE_CLOSE_KEY = "PageClose";
	protected PDFNotesBean pdfNotes = null;
	protected int pageIndex = 0;
	/**
	 * Only keys present in the map are touched. A key with a null value removes that trigger from
	 * the page, and the removed list is stored back under the key for the next swap.
	 */
	protected HashMap savedActions = null;

	public PageActionsEdit(PDFNotesBean pdfNotes, int pageindex, HashMap savedactions) {
		this.pdfNotes = pdfNotes;
		pageIndex = pageindex;
		savedActions = savedactions;
	}

	@Override
	public String getEditName() {
		return MessageFormat.format(LocalizedStrings.getString("ChangeAnnotation"), LocalizedStrings.getString("PageProperties"));
	}

	@Override
	public void redoEdit() {
		applyPageActions();
	}

	@Override
	public void undoEdit() {
		applyPageActions();
	}

	/**
	 * Set page actions to either the original page actions or the modified ones
	 */
	@SuppressWarnings("unchecked")
	protected void applyPageActions() {
		PDFPage page = (PDFPage) pdfNotes.getDocument().getIPage(pageIndex);
		if (savedActions.containsKey(PAGE_OPEN_KEY)) {
			if (savedActions.get(PAGE_OPEN_KEY) == null)
				savedActions.put(PAGE_OPEN_KEY, page.getAdditionalActions().remove(TriggerActions.PAGE_OPEN));
			else
				page.getAdditionalActions().put(TriggerActions.PAGE_OPEN,
						(Vector<Action>) savedActions.put(PAGE_OPEN_KEY, page.getAdditionalActions().getPageOpenActions()));
		}
		if (savedActions.containsKey(PAGE_CLOSE_KEY)) {
			if (savedActions.get(PAGE_CLOSE_KEY) == null)
				savedActions.put(PAGE_CLOSE_KEY, page.getAdditionalActions().remove(TriggerActions.PAGE_CLOSE));
			else
				page.getAdditionalActions().put(TriggerActions.PAGE_CLOSE,
						(Vector<Action>) savedActions.put(PAGE_CLOSE_KEY, page.getAdditionalActions().getPageCloseActions()));
		}

		// The rebuild is skipped when the map holds neither key. A failure is printed only in
		// debug mode, and the lists stay swapped.
		if (savedActions.containsKey(PAGE_OPEN_KEY) || savedActions.containsKey(PAGE_CLOSE_KEY)) {
			try {
				page.updateActionsDictionary();
			} catch (Exception e) {
				if (ErrorLogger.isDebugEnabled())
					e.printStackTrace();
			}
		}
	}

	/**
	 * Maps a trigger type to its key in the saved map. Any type other than page open or page close
	 * yields "Actions".
	 */
	public static String triggerKey(String type) {
		String triggerKey = "Actions";
		if (TriggerActions.PAGE_OPEN.equals(type)) {
			triggerKey = PAGE_OPEN_KEY;
		} else if (TriggerActions.PAGE_CLOSE.equals(type)) {
			triggerKey = PageActionsEdit.PAGE_CLOSE_KEY;
		}
		return triggerKey;
	}

}
