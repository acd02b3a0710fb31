/*
 * Turns one PDFNotesBean into a side-by-side comparison with a second, lazily created
 * PDFEditorBean that shows another document. The constructor loads that document with the
 * primary's captured view state and finds the enclosing JSplitPane. It then swaps the primary's
 * scroll pane out of the split pane's right side for a panel holding both scroll panes under a
 * header with the names, a lock toggle and a comment toolbar. While syncEnabled is true,
 * ScrollSync mirrors scroll bar values both ways, and viewerScaleListener copies rotation, zoom
 * mode, page mode, scale and view position from whichever viewer changed. The "SyncScale",
 * "SyncViewer" and "SyncScroll" client properties expose the pairing on both beans. closeView
 * undoes the setup only when the secondary viewer agrees to close.
 */
package com.solvalio.pdfEditor.compare;

import com.solvalio.annotation.editor.ShapeEditorFactory;
import com.solvalio.pdf.util.ViewState;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.event.SaveListener;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdf.pageview.ViewerLayout;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.GridSettings;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.RulerSettings;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.icons.LockIcon;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.icons.AnnotationIcon;
import com.solvalio.pdfViewer.icons.OverlayIcon;
import com.solvalio.pdfViewer.panels.annotationtree.CommentToolbar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class CompareView {
	private PDFNotesBean primaryViewer = null;
	private PDFNotesBean secondaryViewer = null;
	private JSplitPane splitPane = null;
	private Container splitParent; // original parent of the primary scroll pane
	/**
	 * One instance per viewer so each can be removed by identity; either instance handles events
	 * from all four bars, since it dispatches on the event source.
	 */
	private ScrollSync primaryScrollSync = new ScrollSync();
	private ScrollSync secondaryScrollSync = new ScrollSync();

	/**
	 * Primary's page mode before it is forced to continuous; closeView restores it.
	 */
	private int savedPageMode = 0;
	/**
	 * Flipped by the lock button; it gates scroll and scale sync only, while window-scale and
	 * scroll-bar layout sync keep running.
	 */
	private boolean syncEnabled = true;
	private static final AnnotationIcon lockedIcon = new LockIcon(CursorFactory.getScaledSize(16), true);
	private static final AnnotationIcon unlockedIcon = new LockIcon(CursorFactory.getScaledSize(16), false);
	private JButton overlayButton;
	private SaveListener primarySaveListener;
	private SaveListener secondarySaveListener;

	/**
	 * Copies absolute values, not proportions. The echo is harmless: if the primary vertical bar
	 * moves to 340, the secondary is set to 340, its own event sets the primary to 340 again, and
	 * the unchanged value raises no further event.
	 */
	private class ScrollSync implements AdjustmentListener {

		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			if (syncEnabled) {
				if (e.getSource() == getPrimaryViewer().getScrollPane().getVerticalScrollBar()) {
					getSecondaryViewer().getScrollPane().getVerticalScrollBar().setValue(e.getValue());
				} else if (e.getSource() == getSecondaryViewer().getScrollPane().getVerticalScrollBar()) {
					getPrimaryViewer().getScrollPane().getVerticalScrollBar().setValue(e.getValue());
				} else if (e.getSource() == getPrimaryViewer().getScrollPane().getHorizontalScrollBar()) {
					getSecondaryViewer().getScrollPane().getHorizontalScrollBar().setValue(e.getValue());
				} else if (e.getSource() == getSecondaryViewer().getScrollPane().getHorizontalScrollBar()) {
					getPrimaryViewer().getScrollPane().getHorizontalScrollBar().setValue(e.getValue());
				}
			}
		}

	}

	private PropertyChangeListener viewerScaleListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The && binds tighter, so this returns when unlocked or when the source is neither
			// viewer.
			if (!syncEnabled || getPrimaryViewer() != evt.getSource() && getSecondaryViewer() != evt.getSource()) {
				return;
			}

			final PDFNotesBean source;
			final PDFNotesBean target;

			if (getPrimaryViewer() == evt.getSource()) {
				source = getPrimaryViewer();
				target = getSecondaryViewer();
			} else {
				source = getSecondaryViewer();
				target = getPrimaryViewer();
			}

			// Stop zoom sync, and scale, update and restart zoom sync
			target.putClientProperty("SyncScale", false);
			// Both scroll syncs are detached so bar movements caused by rescaling the target are
			// not mirrored back onto the source mid-update.
			detachScrollSync(getPrimaryViewer(), primaryScrollSync);
			detachScrollSync(getSecondaryViewer(), secondaryScrollSync);

			// Rotation is set only when it differs, and before zoom mode, page mode and scale, so
			// the scale applies to the final orientation.
			if (target.getRotation() != source.getRotation()) {
				target.setRotation(source.getRotation());
			}

			target.setZoomMode(source.getZoomMode());
			target.setPageMode(source.getPageMode());
			target.setScale2D(source.getScale2D());

			// Copy the view position later on the event queue
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// Runs after the events already queued, and copies the pixel position from the
					// source viewport.
					target.getScrollPane().getViewport().setViewPosition(source.getScrollPane().getViewport().getViewPosition());

					// Resume zoom and scroll sync afterwards, also on the queue
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// Resumes one further queue turn later, so events queued by the
							// position change are handled while sync is still off.
							target.putClientProperty("SyncScale", true);
							attachScrollSync(primaryScrollSync, getPrimaryViewer());
							attachScrollSync(secondaryScrollSync, getSecondaryViewer());
						}

					});
				}
			});
		}

		// Counterpart of detachScrollSync; it also restores the "SyncScroll" property the detach
		// cleared.
		private void attachScrollSync(AdjustmentListener sync, PDFNotesBean v) {
			v.putClientProperty("SyncScroll", sync);
			v.getScrollPane().getVerticalScrollBar().addAdjustmentListener(sync);
			v.getScrollPane().getHorizontalScrollBar().addAdjustmentListener(sync);
		}

	};

	/**
	 * Registered only on the primary and not gated by syncEnabled.
	 */
	private PropertyChangeListener windowScaleListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			ViewerUtils.syncWindowScale(getPrimaryViewer(), getSecondaryViewer());
		}

	};

	/**
	 * Placeholder until getSecondaryViewer measures the secondary's vertical scroll bar.
	 */
	private double scrollBarWidth = 17;

	/**
	 * When the primary's fourth flag property changes, re-lays the secondary's scroll bars with
	 * the primary's current flag and the measured width.
	 */
	private PropertyChangeListener layoutSyncListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			ViewerLayout.layoutScrollBars(getSecondaryViewer(), ViewerClientProperties.isFourthFlag(getPrimaryViewer()), scrollBarWidth);
		}
	};

	/**
	 * Removing a listener that is not registered does nothing, so this is safe to call twice.
	 */
	private void detachScrollSync(PDFNotesBean v, AdjustmentListener sync) {
		v.putClientProperty("SyncScroll", null);
		v.getScrollPane().getVerticalScrollBar().removeAdjustmentListener(sync);
		v.getScrollPane().getHorizontalScrollBar().removeAdjustmentListener(sync);
	}

	public CompareView(PDFNotesBean primaryViewer, PDFDocument document) {
		this.primaryViewer = primaryViewer;

		ViewerUtils.prepareForCompare(this.primaryViewer);

		savedPageMode = this.primaryViewer.getPageMode();
		// Continuous mode is needed for scroll positions to line up between the two viewers.
		this.primaryViewer.setPageMode(PDFViewerBean.PAGEMODE_CONTINUOUS);
		getPrimaryViewer().addPropertyChangeListener("windowScale", windowScaleListener);

		// The first call to getSecondaryViewer here creates the secondary viewer.
		ViewerUtils.syncWindowScale(getPrimaryViewer(), getSecondaryViewer());
		getPrimaryViewer().setName("notesBean1");
		getSecondaryViewer().setName("notesBean2");
		getSecondaryViewer().setRulerSettings(getPrimaryViewer().getRulerSettings());
		getSecondaryViewer().setGridSettings(getPrimaryViewer().getGridSettings());

		/*
		 * Load the document into the secondary viewer using the state of the
		 * primary viewer
		 */
		getSecondaryViewer().putClientProperty(ViewState.SYNC_KEY, ViewState.captureState(this.primaryViewer));
		// The captured state and split policies are set before setDocument, so they are in place
		// when the document loads.
		getSecondaryViewer().setSplitPolicy(PDFViewerBean.SPLITPOLICY_NEVER_VISIBLE);
		getSecondaryViewer().setRightSplitPolicy(1);
		// Primary side panels stay disabled until closeView re-enables them.
		ViewerUtils.setPanelsEnabled(getPrimaryViewer(), false);
		getSecondaryViewer().setDocument(document);

		// Enable zoom and scroll synchronization between the two
		getPrimaryViewer().putClientProperty("SyncScale", true);
		getSecondaryViewer().putClientProperty("SyncScale", true);
		// Each viewer points at the other; closeView clears only the primary's pointer, since the
		// secondary is closed.
		getPrimaryViewer().putClientProperty("SyncViewer", getSecondaryViewer());
		getSecondaryViewer().putClientProperty("SyncViewer", getPrimaryViewer());
		getPrimaryViewer().putClientProperty("SyncScroll", primaryScrollSync);
		getPrimaryViewer().getScrollPane().getVerticalScrollBar().addAdjustmentListener(primaryScrollSync);
		getPrimaryViewer().getScrollPane().getHorizontalScrollBar().addAdjustmentListener(primaryScrollSync);
		getSecondaryViewer().putClientProperty("SyncScroll", secondaryScrollSync);
		getSecondaryViewer().getScrollPane().getVerticalScrollBar().addAdjustmentListener(secondaryScrollSync);
		getSecondaryViewer().getScrollPane().getHorizontalScrollBar().addAdjustmentListener(secondaryScrollSync);
		// One listener serves both viewers and takes the sync direction from the event source.
		getPrimaryViewer().addPropertyChangeListener("viewerScale", this.viewerScaleListener);
		getSecondaryViewer().addPropertyChangeListener("viewerScale", this.viewerScaleListener);

		// Find the JSplitPane that contains the scroll pane
		this.splitParent = this.primaryViewer.getScrollPane().getParent();
		Container parent;
		// Walks up until a JSplitPane is found; the primary scroll pane must sit inside one, since
		// replaceRightComponent uses splitPane unchecked.
		for (parent = this.splitParent; parent != null && !(parent instanceof JSplitPane); parent = parent.getParent()) {
			; // nothing
		}
		splitPane = (JSplitPane) parent;
		// Gives both scroll panes the same border; closeView swaps in an empty one.
		getPrimaryViewer().getScrollPane().setBorder(getSecondaryViewer().getScrollPane().getBorder());

		JPanel panel = new JPanel(new BorderLayout());
		JPanel viewPanel = new JPanel(new GridLayout(1, 2));
		panel.add(viewPanel);
		// Five columns: spacer, name, lock toolbar, name, comment toolbar. The spacer and comment
		// toolbar share size group "toolbar", so equal widths keep each name centred over its 50%
		// viewer.
		final JPanel localPanel = new JPanel(new MigLayout("gap 0, ins 0, fill", "[][50%][][50%][]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Paints the scroll pane's border through an area of top row and side columns. For a
		// 400×30 panel, the outer 400×30 minus the inner (1, 1, 398, 30) leaves y=0, x=0 and
		// x=399, so no bottom edge.
		localPanel.setBorder(new Border() {

			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
				Graphics g2 = g.create();
				g2.clipRect(0, 0, localPanel.getWidth(), localPanel.getHeight() - 1);

				Rectangle outer = new Rectangle(0, 0, localPanel.getWidth(), localPanel.getHeight());
				Area border = new Area(outer);
				Rectangle inner = new Rectangle(1, 1, localPanel.getWidth() - 2, localPanel.getHeight());
				border.subtract(new Area(inner));

				g2.setClip(border);
				getPrimaryViewer().getScrollPane().getBorder().paintBorder(c, g2, x, y, width, height);
			}

			@Override
			public boolean isBorderOpaque() {
				return getPrimaryViewer().getScrollPane().getBorder().isBorderOpaque();
			}

			@Override
			public Insets getBorderInsets(Component c) {
				return getPrimaryViewer().getScrollPane().getBorder().getBorderInsets(c);
			}

		});

		final JLabel label1 = new JLabel(getDocumentLabel(getPrimaryViewer()));
		label1.setHorizontalAlignment(JLabel.CENTER);

		final JLabel label2 = new JLabel(getDocumentLabel(getSecondaryViewer()));
		label2.setHorizontalAlignment(JLabel.CENTER);

		// On relock, the primary fires "viewerScale" with old value 0.0f so the change is not
		// suppressed as equal, and the secondary snaps back to the primary's view.
		final ToolbarButton lockButton = new ToolbarButton(CommentToolbar.BUTTON_SIZE);
		lockButton.setIcon(lockedIcon);
		lockButton.setToolTipText(LocalizedStrings.getString("Locked")); //$NON-NLS-1$
		lockButton.setFocusable(false);
		lockButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				syncEnabled = !syncEnabled;
				if (syncEnabled) {
					lockButton.setIcon(lockedIcon);
					lockButton.setToolTipText(LocalizedStrings.getString("Locked")); //$NON-NLS-1$
					getPrimaryViewer().firePropertyChange("viewerScale", 0.0f, getPrimaryViewer().getScale2D()); //$NON-NLS-1$
				} else {
					lockButton.setIcon(unlockedIcon);
					lockButton.setToolTipText(LocalizedStrings.getString("Unlocked")); //$NON-NLS-1$
				}
			}

		});

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
		toolbar.add(lockButton);
		// Same size group as the comment toolbar added below.
		localPanel.add(Box.createRigidArea(null), "sg toolbar"); //$NON-NLS-1$
		localPanel.add(label1, "align center"); //$NON-NLS-1$
		localPanel.add(toolbar);
		localPanel.add(label2, "align center"); //$NON-NLS-1$

		CommentToolbar commentToolbar = new CommentToolbar();
		commentToolbar.setBorder(null);
		localPanel.add(commentToolbar, "sg toolbar"); //$NON-NLS-1$
		panel.add(localPanel, BorderLayout.NORTH);

		// Adding a scroll pane removes it from its former parent, so the primary pane leaves
		// splitParent here; closeView puts it back.
		viewPanel.add(getPrimaryViewer().getScrollPane());
		viewPanel.add(getSecondaryViewer().getScrollPane());

		// The primary must be a PDFEditorBean, or this cast and the overlay button's casts fail.
		commentToolbar.getCloseButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				((PDFEditorBean) getPrimaryViewer()).stopCompareSideBySide();
			}

		});

		overlayButton = new ToolbarButton(CommentToolbar.BUTTON_SIZE);
		overlayButton.setIcon(new OverlayIcon(CursorFactory.getScaledSize(16)));
		overlayButton.setToolTipText(LocalizedStrings.getString("OverlayTooltip")); // $NON-NLS-1$
		commentToolbar.getButtonPanel().add(overlayButton);

		// Starts overlay comparison with the secondary's document and the primary's overlay
		// options.
		overlayButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				((PDFEditorBean) getPrimaryViewer()).startCompare(getCompareDocument(), 0, ((PDFEditorBean) getPrimaryViewer()).getOverlayOptions());
			}

		});

		replaceRightComponent(panel);
		getPrimaryViewer().getRootPane().getContentPane().requestFocusInWindow();

		// Listeners are kept in fields so closeView can remove them; each save refreshes its name
		// label, including the "*" marker.
		PDFDocumentAccess.getSaveNotifier((PDFDocument) getPrimaryViewer().getDocument()).addSaveListener(primarySaveListener = new SaveListener() {

			@Override
			public void documentSaved(boolean successful) {
				label1.setText(getDocumentLabel(getPrimaryViewer()));
			}
		});

		PDFDocumentAccess.getSaveNotifier((PDFDocument) getSecondaryViewer().getDocument()).addSaveListener(secondarySaveListener = new SaveListener() {

			@Override
			public void documentSaved(boolean successful) {
				label2.setText(getDocumentLabel(getSecondaryViewer()));
			}
		});
	}

	/**
	 * No effect before the button exists.
	 */
	public void setOverlayVisible(boolean visible) {
		if (overlayButton != null) {
			overlayButton.setVisible(visible);
		}
	}

	public PDFNotesBean getPrimaryViewer() {
		return primaryViewer;
	}

	/**
	 * Created once, as an editor whose page views return the primary from getViewerBean, with
	 * scroll bars laid out like the primary's.
	 */
	public PDFNotesBean getSecondaryViewer() {
		if (secondaryViewer == null) {
			secondaryViewer = new PDFEditorBean() {
				@Override
				protected PageViewPanel createPageView(IPDFPage page) {
					return new ShapeEditorFactory(page, this, isCommentComponentsVisible(), pageViewProfile) {
						@Override
						public PDFViewerBean getViewerBean() {
							return getPrimaryViewer();
						}
					};
				}
			};

			boolean fourth = ViewerClientProperties.isFourthFlag(getPrimaryViewer());

			// The width comes from the new viewer's own bar, so layoutSyncListener reuses it on
			// later flag changes.
			scrollBarWidth = secondaryViewer.getScrollPane().getVerticalScrollBar().getPreferredSize().getWidth();
			// Registered once, since this block runs only on first creation; closeView removes it.
			getPrimaryViewer().addPropertyChangeListener(ViewerClientProperties.getFourthFlagKey().toString(), layoutSyncListener);

			// Copy the primary viewer's flags to the secondary viewer
			ViewerClientProperties.setFourthFlag(secondaryViewer, fourth);
			ViewerClientProperties.setFifthFlag(secondaryViewer, ViewerClientProperties.isFifthFlag(getPrimaryViewer()));
			ViewerLayout.layoutScrollBars(secondaryViewer, fourth, scrollBarWidth);
		}

		return secondaryViewer;
	}

	public boolean closeView() {
		// Taken before the close, which clears the secondary viewer's document.
		PDFDocument compareDocument = getCompareDocument();
		// If the secondary refuses to close, nothing is undone and false is returned.
		if (getSecondaryViewer().close(true)) {
			ViewerUtils.setPanelsEnabled(this.primaryViewer, true);
			getPrimaryViewer().putClientProperty("SyncScale", false);
			getPrimaryViewer().putClientProperty("SyncViewer", null);
			getPrimaryViewer().putClientProperty("SyncLoupeTool", null);

			// Only primary-side hooks are removed; the secondary viewer has just been closed.
			detachScrollSync(getPrimaryViewer(), primaryScrollSync);
			getPrimaryViewer().removePropertyChangeListener("viewerScale", this.viewerScaleListener);

			getPrimaryViewer().removePropertyChangeListener("windowScale", windowScaleListener);
			PDFDocumentAccess.getSaveNotifier((PDFDocument) getPrimaryViewer().getDocument()).removeSaveListener(primarySaveListener);
			// Uses the document taken before close, since getCompareDocument would now read a
			// cleared viewer.
			PDFDocumentAccess.getSaveNotifier(compareDocument).removeSaveListener(secondarySaveListener);
			getPrimaryViewer().removePropertyChangeListener(ViewerClientProperties.getFourthFlagKey().toString(), layoutSyncListener);

			// If the original parent was a JComponent, the scroll pane goes back into it and that
			// parent becomes the right component again.
			if (splitParent instanceof JComponent) {
				splitParent.add(getPrimaryViewer().getScrollPane());
				replaceRightComponent((JComponent) splitParent);
			} else {
				replaceRightComponent(getPrimaryViewer().getScrollPane());
			}
			getPrimaryViewer().getScrollPane().setBorder(BorderFactory.createEmptyBorder());

			getPrimaryViewer().setPageMode(savedPageMode);

			return true;
		}

		return false;
	}

	/**
	 * Reads the field directly, so unlike the getter it never creates a viewer.
	 */
	public PDFDocument getCompareDocument() {
		return (PDFDocument) this.secondaryViewer.getDocument();
	}

	/**
	 * setRightComponent can move the divider, so its location is saved and restored; a divider at
	 * 250 stays at 250.
	 */
	private void replaceRightComponent(JComponent comp) {
		int dividerLocation = splitPane.getDividerLocation();
		splitPane.setRightComponent(comp);
		splitPane.setDividerLocation(dividerLocation);
		splitPane.doLayout();
	}

	/**
	 * Empty when the viewer has no document; otherwise the source name, with "*" appended while
	 * modified, e.g. "report.pdf*".
	 */
	private String getDocumentLabel(PDFNotesBean bean) {
		StringBuffer buf = new StringBuffer();
		if (bean.getDocument() != null) {
			buf.append(bean.getDocument().getPDFSource().getName());
			if (bean.isModified()) {
				buf.append("*"); //$NON-NLS-1$
			}
		}
		return buf.toString();
	}

	/**
	 * Only the secondary is updated; the constructor copied the primary's settings once at start.
	 */
	public void setGridSettings(GridSettings gridSettings) {
		getSecondaryViewer().setGridSettings(gridSettings);
	}

	public void setRulerSettings(RulerSettings rulerSettings) {
		getSecondaryViewer().setRulerSettings(rulerSettings);
	}

}
