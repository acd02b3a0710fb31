package com.solvalio.pdfViewer;

import com.solvalio.logging.ErrorLogger;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Reaches the viewer bean's package-level state from the editor and notes layers.
 */
public class ViewerUtils {

	/** The device scale of the viewer's window (2 on a double-density screen). */
	public static double getScaleFactor(PDFViewerBean viewer) {
		return viewer.getWindowScale();
	}

	/**
	 * Same value as getScaleFactor.
	 */
	public static double getResolutionFactor(PDFViewerBean viewer) {
		return getScaleFactor(viewer);
	}

	/** Gives the target viewer the window scale of the source viewer. */
	public static void copyWindowScale(PDFViewerBean source, PDFViewerBean target) {
		target.copyWindowScale(source);
	}

	/**
	 * Same as copyWindowScale.
	 */
	public static void syncWindowScale(PDFViewerBean source, PDFViewerBean target) {
		copyWindowScale(source, target);
	}

	/** The name of the tool the viewer falls back to (its toString). */
	public static String getDefaultToolName(PDFViewerBean viewer) {
		return viewer.getDefaultTool();
	}

	/** Puts the viewer back to its default (hand) tool once a tool has finished. */
	public static void resetToolState(PDFViewerBean viewer) {
		viewer.toolReset();
	}

	/**
	 * Same as resetToolState.
	 */
	public static void restoreDefaultMode(PDFViewerBean viewer) {
		resetToolState(viewer);
	}

	/**
	 * Erases the temporary marks a measuring tool painted over the pages (its rubber band and the
	 * measurement in progress) once the tool is gone: the viewer's pages are painted again.
	 */
	public static void clearMeasurements(PDFViewerBean viewer) {
		viewer.repaint();
	}

	/** Before a comparison starts: pending edits are committed and the default tool is taken up. */
	public static void prepareForCompare(PDFViewerBean viewer) {
		// Edits are committed before the tool is reset, so they are taken while the editing tool
		// is still the active one.
		viewer.commitEdits();
		resetToolState(viewer);
	}

	/**
	 * Enables or disables the buttons of the viewer's side pane toolbars (left and right), for
	 * instance while the viewer takes part in a comparison.
	 */
	public static void setPanelsEnabled(PDFViewerBean viewer, boolean enabled) {
		setButtonsEnabled(viewer.leftButtonPanel, enabled);
		setButtonsEnabled(viewer.rightButtonPanel, enabled);
	}

	/**
	 * A null panel is skipped. Buttons are switched without looking inside them, while other
	 * containers are searched recursively, so nested buttons are reached too.
	 */
	private static void setButtonsEnabled(Container c, boolean enabled) {
		if (c == null)
			return;
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				child.setEnabled(enabled);
			else if (child instanceof Container)
				setButtonsEnabled((Container) child, enabled);
		}
	}

	/**
	 * Passes the editor's licence state on to the viewer. A full-version state comes only with an
	 * accepted key, and no key is accepted, so the viewer keeps its demo level (-1) for it.
	 */
	public static void setLicenseState(int state) {
		PDFViewerBean.setLicenseLevel(state == ErrorLogger.FULL_VERSION ? -1 : state);
	}

	/** Client property a host sets to Boolean.TRUE on the bean so pages load no annotations. */
	public static final String DISABLE_ANNOTATION_LOADING = "disable_annotation_loading"; //$NON-NLS-1$

	/** Client property holding whether the comments pane is active; listeners of the bean hear its changes. */
	public static final String COMMENTS_ACTIVE = "comments_active"; //$NON-NLS-1$

	/** True when the viewer (none for a page view without one) has annotation loading turned off. */
	public static boolean isAnnotationLoadingDisabled(PDFViewerBean viewer) {
		// A null viewer, or a property holding anything but Boolean.TRUE, counts as loading
		// enabled.
		return viewer != null && Boolean.TRUE.equals(viewer.getClientProperty(DISABLE_ANNOTATION_LOADING));
	}

	/** True while the viewer shows comment components on its pages. */
	public static boolean isCommentsEnabled(PDFViewerBean viewer) {
		// The viewer must not be null.
		return viewer.isCommentComponentsVisible();
	}

	/** Records whether the comments pane is active, as a client property of the viewer. */
	public static void setCommentsActive(PDFViewerBean viewer, boolean active) {
		// Boolean.valueOf returns shared instances, and JComponent fires no property change for an
		// equal value. Setting the same state twice therefore notifies listeners only once.
		viewer.putClientProperty(COMMENTS_ACTIVE, Boolean.valueOf(active));
	}

	/** Client property holding whether the viewer shows hidden annotations (as while a form is edited). */
	public static final String SHOW_HIDDEN = "show_hidden_annotations"; //$NON-NLS-1$

	/** True when the viewer shows hidden annotations all the same. */
	public static boolean shouldShowHidden(PDFViewerBean viewer) {
		// A null viewer, or any value but Boolean.TRUE, means hidden annotations stay hidden.
		return viewer != null && Boolean.TRUE.equals(viewer.getClientProperty(SHOW_HIDDEN));
	}
}
