/*
 * A stripped-down PDFNotesBean used to edit a stamp's single page. The constructor sets the split
 * and comment-panel policies, empties the page and text-selection context menus, keeps only Delete
 * in the annotation menu, and removes the edit, annotation and select toolbars from their parents.
 * Pages are built as NotesPageView, so editing is switched off on each page view.
 */
package com.solvalio.pdfNotes.stamps;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfViewer.icons.ActualSizeIcon;
import com.solvalio.pdfViewer.icons.FitPageIcon;
import com.solvalio.pdfViewer.icons.FitWidthIcon;

import javax.swing.JMenuItem;

public class StampEditor extends PDFNotesBean {

	public StampEditor() {
		setBorder(null);

		// This reads buttons from the edit toolbar, so it must run before that toolbar is removed
		// further down.
		setupToolbarIcons();
		setViewLayout(false, false);
		
		this.setSplitPolicy(1);
		this.setRightSplitPolicy(1);
		this.getCommentPanel().setActivePolicy(2);

		getPageViewPanel().getPageContextMenu().getPopupMenu().removeAll();
		getPageViewPanel().getTextSelectionContextMenu().getPopupMenu().removeAll();
		
		// The Delete item must be fetched before removeAll, because it is added back as the only
		// entry afterwards.
		JMenuItem mi = getCommentPanel().getAnnotContextMenu().getDeleteMenuItem();
		getCommentPanel().getAnnotContextMenu().getPopupMenu().removeAll();
		getCommentPanel().getAnnotContextMenu().getPopupMenu().add(mi);
		
		getEditToolbar().getParent().remove(getEditToolbar());
		getAnnotToolbar().getParent().remove(getAnnotToolbar());
		getSelectToolbar().getParent().remove(getSelectToolbar());
	}

	@Override
	protected PageViewPanel createPageView(IPDFPage page) {
		// NotesPageView returns false from allowsEditing, so annotations cannot be edited on pages
		// created here.
		return new NotesPageView(page, this, isCommentComponentsVisible(), pageViewProfile);
	}

	private void setupToolbarIcons() {
		// Each zoom button gets a 16-pixel icon and a null listener.
		ToolbarButton btn = (ToolbarButton) this.getEditToolbar().getJbActualSize();
		btn.setIcon(new ActualSizeIcon(16));
		btn.setListener(null);

		btn = (ToolbarButton) this.getEditToolbar().getJbFitToWidth();
		btn.setIcon(new FitWidthIcon(16));
		btn.setListener(null);

		btn = (ToolbarButton) this.getEditToolbar().getJbFitToPage();
		btn.setIcon(new FitPageIcon(16));
		btn.setListener(null);

		btn = (ToolbarButton) this.getToolbar().getjbMagLess();
		btn.setListener(null);

		btn = (ToolbarButton) this.getToolbar().getjbMagMore();
		btn.setListener(null);
	}

	@Override
	public void startEdit(Annotation annot, boolean scrollToAnnot, boolean requestFocus) {
		// never request focus on the edited annotation
		super.startEdit(annot, scrollToAnnot, false);
	}

	public void setViewLayout(boolean continuous, boolean facing) {
		// The call is skipped until annotMiniBar exists; the constructor calls this with false,
		// false.
		if (annotMiniBar != null) {
			annotMiniBar.setLayout(continuous, facing);
		}
	}

}
