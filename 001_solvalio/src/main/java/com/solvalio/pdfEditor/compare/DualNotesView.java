/*
 * Shows the primary notes viewer's document in a second pane, either stacked or side by side, next
 * to the primary pane. The second pane is a restricted editor bean whose page views draw
 * annotations as an overlay and report the primary bean as their viewer. The constructor moves the
 * primary scroll pane out of its place in an enclosing JSplitPane, pairs it with the secondary
 * scroll pane in a new JSplitPane under a comment toolbar, and installs that panel as the outer
 * split pane's right component; closeView undoes this. Listeners keep zoom, touch scroll-bar
 * layout and repaints in step with the primary, and stateChanged keeps each match button pinned to
 * its viewport.
 */
package com.solvalio.pdfEditor.compare;

import com.solvalio.annotation.editor.ShapeEditorFactory;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.annotations.comments.AnnotationRenderingHints;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewState;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ViewerLayout;
import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.SplitViewSupport;
import com.solvalio.pdfNotes.GridSettings;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.RulerSettings;
import com.solvalio.pdfNotes.contextmenus.PageViewContextMenuNotes;
import com.solvalio.pdfNotes.contextmenus.TextSelectionContextMenuNotes;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.icons.MatchBottomIcon;
import com.solvalio.pdfViewer.icons.SplitVerticalIcon;
import com.solvalio.pdfViewer.icons.SplitHorizontalIcon;
import com.solvalio.pdfViewer.icons.MatchRightIcon;
import com.solvalio.pdfViewer.icons.MatchTopIcon;
import com.solvalio.pdfViewer.icons.MatchLeftIcon;
import com.solvalio.pdfViewer.panels.annotationtree.CommentToolbar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DualNotesView implements ChangeListener {

	/**
	 * Static, so it is shared by every instance: closeView stores the last proportional divider
	 * location here and the next constructor applies it, with 0.5 meaning the middle.
	 */
	private static double dividerPosition = 0.5;
	/**
	 * Also saved by closeView so the next split view reopens in the last orientation;
	 * VERTICAL_SPLIT stacks the panes top and bottom.
	 */
	private static int orientation = JSplitPane.VERTICAL_SPLIT;
	private PDFNotesBean primaryBean = null; // reference to the primary bean
	private PDFEditorBean secondaryBean = null;
	/**
	 * Found by walking up from the primary scroll pane's parent; setOuterComponent replaces its
	 * right component both when opening and when closing.
	 */
	private JSplitPane parentSplitPane = null; // split pane that holds this view
	private JSplitPane splitPane = null;
	private ToolbarButton matchBottomButton = null;
	private ToolbarButton matchTopButton = null;
	/**
	 * Parent of the primary scroll pane before it is moved into the new split pane; closeView adds
	 * the scroll pane back into it.
	 */
	private Container originalContainer;
	/**
	 * Default only; getSecondaryBean replaces it with the secondary vertical scroll bar's
	 * preferred width before the first layout call uses it.
	 */
	private double scrollBarWidth = 17;
	/**
	 * Registered on the primary bean for the fourth-flag property, so a touch-mode change there
	 * re-lays the secondary scroll bars and copies the touch setting; closeView unregisters it.
	 */
	private PropertyChangeListener secondaryPropertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			ViewerLayout.layoutScrollBars(getSecondaryBean(), ViewerClientProperties.isFourthFlag(getPrimaryBean()), scrollBarWidth);
			getSecondaryBean().setTouchEnabled(getPrimaryBean().isTouchEnabled());
		}
	};
	
	/**
	 * Installed as the primary bean's document listener; repainting the secondary content pane
	 * lets its annotation overlay show edits made in the primary.
	 */
	private IDocumentListener documentListener = new IDocumentListener() {
		
		@Override
		public void documentChanged(DocumentEvent e) {
			getSecondaryBean().getRootPane().getContentPane().repaint();
		}
	};

	/**
	 * Copies the windowScale property of the primary viewer to the secondary viewer whenever it changes.
	 */
	private PropertyChangeListener windowScaleListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			ViewerUtils.copyWindowScale(getPrimaryBean(), getSecondaryBean());
		}
	};

	public DualNotesView(PDFNotesBean primary) {
		primaryBean = primary;

		getPrimaryBean().setName("notesBean1");
		// getSecondaryBean creates the secondary bean lazily, so this first call builds it and
		// registers its listeners.
		getSecondaryBean().setName("notesBean2");

		getSecondaryBean().setRulerSettings(getPrimaryBean().getRulerSettings());
		getSecondaryBean().setGridSettings(getPrimaryBean().getGridSettings());
		getSecondaryBean().putClientProperty(ViewState.SYNC_KEY, ViewState.captureState(primaryBean));
		getSecondaryBean().setSplitPolicy(PDFViewerBean.SPLITPOLICY_NEVER_VISIBLE);
		getSecondaryBean().setRightSplitPolicy(1);

		// Side panels stay disabled while the split view is open; closeView enables them again.
		ViewerUtils.setPanelsEnabled(getPrimaryBean(), false);
		getPrimaryBean().addPropertyChangeListener("windowScale", windowScaleListener);

		// Match zoom in secondary viewer
		ViewerUtils.copyWindowScale(getPrimaryBean(), getSecondaryBean());

		// Repaint the secondary viewer when the primary document changes
		ViewerClientProperties.setDocumentListener(getPrimaryBean(), documentListener);

		// Must be read before the scroll pane is passed to the new JSplitPane below, because
		// adding it there reparents it.
		originalContainer = primaryBean.getScrollPane().getParent();
		// Find the split pane that holds it
		Container c = originalContainer;
		// An enclosing JSplitPane is required: if none exists, c ends as null and the
		// parentSplitPane calls at the end of the constructor throw a NullPointerException.
		while (c != null && !(c instanceof JSplitPane)) {
			c = c.getParent();
		}
		parentSplitPane = (JSplitPane) c;

		// Give the primary scroll pane the same border as the secondary one
		getPrimaryBean().getScrollPane().setBorder(getSecondaryBean().getScrollPane().getBorder());

		JPanel splitPanel = new JPanel(new BorderLayout());

		// Create a split pane that will contain the two scroll panes
		splitPane = new JSplitPane(orientation, getPrimaryBean().getScrollPane(), getSecondaryBean().getScrollPane());
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(false);
		splitPane.setDividerSize(6);
		// A resize weight of 0.5 shares any extra or lost space equally between the two panes when
		// the window is resized.
		splitPane.setResizeWeight(0.5);
		splitPane.setBorder(null);

		splitPanel.add(splitPane);

		// Create a container for the toolbar that will have the same border as
		// the viewers so that it appears like it is a part of the viewer
		final JPanel toolBarContainer = new JPanel(new net.miginfocom.swing.MigLayout("gap 0, ins 0, fill"));
		// Borrows the scroll pane border but paints only its left, top and right edges, so the
		// toolbar looks joined to the viewer below it.
		toolBarContainer.setBorder(new Border() {

			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

				// Works on a copy so the clip changes here do not leak into the caller's Graphics.
				Graphics g2 = g.create();

				// Leave out the bottom line of the border
				g2.clipRect(0, 0, toolBarContainer.getWidth(), toolBarContainer.getHeight() - 1);

				// Draw the border by clipping that part in the toolbar:
				Rectangle r = new Rectangle(0, 0, toolBarContainer.getWidth(), toolBarContainer.getHeight());
				Area outerArea = new Area(r);
				Area innerArea = new Area(new Rectangle(1, 1, toolBarContainer.getWidth() - 2, toolBarContainer.getHeight()));

				// The inner rectangle starts at (1,1) and is as tall as the whole container, so
				// for a 200x30 toolbar the remaining area is column x=0, column x=199 and row y=0,
				// with no bottom edge; setClip then replaces the earlier clipRect.
				outerArea.subtract(innerArea);

				g2.setClip(outerArea);

				// Go get the scrollpane border
				getPrimaryBean().getScrollPane().getBorder().paintBorder(c, g2, x, y, width, height);
			}

			@Override
			public boolean isBorderOpaque() {
				return getPrimaryBean().getScrollPane().getBorder().isBorderOpaque();
			}

			@Override
			public Insets getBorderInsets(Component c) {
				return getPrimaryBean().getScrollPane().getBorder().getBorderInsets(c);
			}
		});

		// Add comment toolbar
		CommentToolbar toolbar = new CommentToolbar();
		toolbar.setBorder(null);
		toolBarContainer.add(toolbar, "align right");
		splitPanel.add(toolBarContainer, BorderLayout.NORTH);

		// Add a listener to the close button
		toolbar.getCloseButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The primary must actually be a PDFEditorBean at runtime, otherwise this cast
				// throws ClassCastException.
				SplitViewSupport.closeSplitView((PDFEditorBean) getPrimaryBean());
			}
		});

		// We want to listen for scroll position changes for both scroll panes
		getPrimaryBean().getScrollPane().getViewport().addChangeListener(this);
		// Both viewports report to the same stateChanged, which tells them apart by event source.
		getSecondaryBean().getScrollPane().getViewport().addChangeListener(this);

		// Add a button to each of the panels to match the other pane
		getPrimaryBean().getRootPane().getLayeredPane().add(getMatchTopButton(), JLayeredPane.PALETTE_LAYER);
		// The palette layer floats the buttons above the page content; stateChanged moves them
		// whenever a viewport scrolls or resizes.
		getSecondaryBean().getRootPane().getLayeredPane().add(getMatchBottomButton(), JLayeredPane.PALETTE_LAYER);

		// Sets the icons and tooltips to match the orientation restored from the static field.
		updateMatchButtons(orientation);

		// Add two buttons to align the panes horizontally or vertically
		final ToolbarButton vertButton = new ToolbarButton(CommentToolbar.BUTTON_SIZE);
		vertButton.setToolTipText(LocalizedStrings.bundle.getString("Vertically")); //$NON-NLS-1$
		vertButton.setIcon(new SplitVerticalIcon(CursorFactory.scaledSize(16)));
		vertButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Swing's HORIZONTAL_SPLIT lays the panes side by side, so the divider between
				// them is vertical, matching the "Vertically" label.
				setOrientation(JSplitPane.HORIZONTAL_SPLIT);

			}

		});
		// Both buttons are inserted at index 0, so horizButton, added later, ends up to the left
		// of vertButton.
		toolbar.getButtonPanel().add(vertButton, 0);

		final ToolbarButton horizButton = new ToolbarButton(CommentToolbar.BUTTON_SIZE);
		horizButton.setToolTipText(LocalizedStrings.bundle.getString("Horizontally")); //$NON-NLS-1$
		horizButton.setIcon(new SplitHorizontalIcon(CursorFactory.scaledSize(16)));
		horizButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// VERTICAL_SPLIT stacks the panes, giving a horizontal divider.
				setOrientation(JSplitPane.VERTICAL_SPLIT);
			}

		});
		toolbar.getButtonPanel().add(horizButton, 0);

		setOuterComponent(splitPanel);

		// The proportional divider location is computed from the split pane's current size, so
		// layout has to give it a real size before the next line.
		parentSplitPane.validate();

		splitPane.setDividerLocation(dividerPosition);
		getSecondaryBean().setDocument(getPrimaryBean().getDocument());

		// Returns keyboard focus to the primary viewer after its scroll pane has been reparented.
		getPrimaryBean().getRootPane().getContentPane().requestFocusInWindow();
	}

	/**
	 * Created lazily on first use; clicking it scrolls the secondary pane to the primary's current
	 * location.
	 */
	private ToolbarButton getMatchTopButton() {
		if (matchTopButton == null) {
			matchTopButton = new ToolbarButton(CommentToolbar.BUTTON_SIZE);
			matchTopButton.setToolTipText(LocalizedStrings.bundle.getString("MatchTopView"));
			matchTopButton.setIcon(new MatchTopIcon(CursorFactory.scaledSize(16)));
			matchTopButton.setSize(matchTopButton.getPreferredSize());
			matchTopButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getSecondaryBean().handleAction(getPrimaryBean().getCurrentLocation());
				}
			});

		}
		return matchTopButton;
	}

	/**
	 * Converse of the top button: clicking it scrolls the primary pane to the secondary's current
	 * location.
	 */
	private ToolbarButton getMatchBottomButton() {
		if (matchBottomButton == null) {
			matchBottomButton = new ToolbarButton(CommentToolbar.BUTTON_SIZE);
			matchBottomButton.setToolTipText(LocalizedStrings.bundle.getString("MatchBottomView"));
			matchBottomButton.setIcon(new MatchBottomIcon(CursorFactory.scaledSize(16)));
			matchBottomButton.setSize(matchBottomButton.getPreferredSize());
			matchBottomButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPrimaryBean().handleAction(getSecondaryBean().getCurrentLocation());
				}
			});
		}
		return matchBottomButton;
	}

	/**
	 * The ratio is read before switching because getDividerRatio divides by the size along the
	 * current orientation. Example: stacked, height 606, divider size 6, location 300 gives
	 * 300/600 = 0.5, and after switching the divider is placed at half the usable width.
	 */
	protected void setOrientation(int _orientation) {
		if (splitPane.getOrientation() != _orientation) {
			double dr = getDividerRatio();
			splitPane.setOrientation(_orientation);
			splitPane.setDividerLocation(dr);

			updateMatchButtons(_orientation);
		}
	}

	/**
	 * The same two buttons serve both layouts; only their tooltips and icons switch between
	 * top/bottom and left/right.
	 */
	private void updateMatchButtons(int _orientation) {
		if (_orientation == JSplitPane.VERTICAL_SPLIT) {
			getMatchTopButton().setToolTipText(LocalizedStrings.bundle.getString("MatchTopView")); //$NON-NLS-1$
			getMatchTopButton().setIcon(new MatchTopIcon(CursorFactory.scaledSize(16)));

			getMatchBottomButton().setToolTipText(LocalizedStrings.bundle.getString("MatchBottomView")); //$NON-NLS-1$
			getMatchBottomButton().setIcon(new MatchBottomIcon(CursorFactory.scaledSize(16)));
		} else {
			// side by side
			getMatchTopButton().setToolTipText(LocalizedStrings.bundle.getString("MatchLeftView")); //$NON-NLS-1$
			getMatchTopButton().setIcon(new MatchLeftIcon(CursorFactory.scaledSize(16)));

			getMatchBottomButton().setToolTipText(LocalizedStrings.bundle.getString("MatchRightView")); //$NON-NLS-1$
			getMatchBottomButton().setIcon(new MatchRightIcon(CursorFactory.scaledSize(16)));
		}
	}

	/**
	 * Gets the ratio of the divider position between the two panes. This is done to maintain the position of the divider should they switch from a horizontal divider to a
	 * vertical one.
	 */
	private double getDividerRatio() {
		// The divider size is subtracted because the divider location can range only from 0 to the
		// pane size minus the divider.
		if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
			return (double) splitPane.getDividerLocation() / (double) (splitPane.getHeight() - splitPane.getDividerSize());
		} else {
			return (double) splitPane.getDividerLocation() / (double) (splitPane.getWidth() - splitPane.getDividerSize());
		}
	}

	private PDFNotesBean getPrimaryBean() {
		return primaryBean;
	}

	/**
	 * Lazily builds an editor bean whose page views report the primary as their viewer, removes
	 * the editing entries from its context menus, and copies the primary's touch and scroll-bar
	 * settings.
	 */
	public PDFNotesBean getSecondaryBean() {
		if (secondaryBean == null) {
			secondaryBean = new PDFEditorBean() {
				@Override
				protected PageViewPanel createPageView(IPDFPage page) {
					// Annotation components are turned off for these page views, so annotations
					// are painted by paint below rather than added as live components.
					return new ShapeEditorFactory(page, this, isCommentComponentsVisible(), pageViewProfile) {
						@Override
						protected boolean allowsAnnotationComponents() {
							return false;
						}

						@Override
						public void paint(Graphics graphics) {
							super.paint(graphics);

							Graphics2D g2d = (Graphics2D) graphics;
							// Maps page coordinates to the component: first the page transform,
							// then a shift by the page's display origin.
							g2d.transform(getPageTransform());
							g2d.translate(-getPDFPage().getDisplayX(), -getPDFPage().getDisplayY());

							g2d.addRenderingHints(PDFRenderHints.getRenderingHints());
							g2d.setRenderingHint(AnnotationRenderingHints.KEY_ANNOTATION_RENDERING, AnnotationRenderingHints.VALUE_ANNOTATION_RENDERING_OVERLAY);
							// The scaled-rendering hint is added only when ScaleProvider reports
							// scaling; the overlay hint is always set.
							if (ScaleProvider.isScaled())
								g2d.setRenderingHint(AnnotationRenderingHints.KEY_SCALED_RENDERING, AnnotationRenderingHints.VALUE_SCALED_RENDERING_ON);
							((BasePage) getPDFPage()).drawAnnotations(new RenderContext(g2d), false, true, true);
						}

						// Returning the primary bean makes these page views act on the primary
						// viewer's state.
						@Override
						public PDFViewerBean getViewerBean() {
							return getPrimaryBean();
						}
					};
				}
			};

			// remove paste, sticky note and pencil menu items from context menu of
			// secondarybean
			PageViewContextMenuNotes pageContextMenu = secondaryBean.getPageViewPanel().getPageContextMenuNotes();
			// Removes the paste, sticky note and pencil entries, with their separators, from the
			// secondary page menu.
			pageContextMenu.getPopupMenu().remove(pageContextMenu.getPasteMenuItem());
			pageContextMenu.getPopupMenu().remove(pageContextMenu.getPasteSeparator());
			pageContextMenu.getPopupMenu().remove(pageContextMenu.getStickyNoteMenuItem());
			pageContextMenu.getPopupMenu().remove(pageContextMenu.getPencilMenuItem());
			pageContextMenu.getPopupMenu().remove(pageContextMenu.getPencilSeparator());

			// remove irrelevant menu items from context menu of secondarybean
			TextSelectionContextMenuNotes textMenu = secondaryBean.getPageViewPanel().getTextSelectionContextMenuNotes();
			// Removes the markup, insert, redact, link, CSV, table, paste, sticky note and pencil
			// entries from the secondary text-selection menu.
			textMenu.getPopupMenu().remove(textMenu.getCopySeparator());
			textMenu.getPopupMenu().remove(textMenu.getHighlightMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getUnderlineMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getCrossoutMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getSquigglyMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getReplaceTextMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getInsertMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getRedactMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getInsertSeparator());
			textMenu.getPopupMenu().remove(textMenu.getCreateLinkMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getExtractCsvMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getCopyTableMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getCsvSeparator());

			textMenu.getPopupMenu().remove(textMenu.getPasteMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getStickyNoteMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getPencilMenuItem());
			textMenu.getPopupMenu().remove(textMenu.getPencilSeparator());

			// Synchronize the touch settings with the new viewer
			boolean touchEnabled = ViewerClientProperties.isFourthFlag(getPrimaryBean());
			// Measured before the first layoutScrollBars call below, so that call and later ones
			// from secondaryPropertyListener use the real scroll-bar width.
			scrollBarWidth = secondaryBean.getScrollPane().getVerticalScrollBar().getPreferredSize().getWidth();

			getPrimaryBean().addPropertyChangeListener(ViewerClientProperties.getFourthFlagKey().toString(), secondaryPropertyListener);
			// Copies the primary's fourth and fifth flag values at creation; only the fourth flag
			// is tracked afterwards through secondaryPropertyListener.
			ViewerClientProperties.setFourthFlag(secondaryBean, Boolean.valueOf(touchEnabled));
			ViewerClientProperties.setFifthFlag(secondaryBean, Boolean.valueOf(ViewerClientProperties.isFifthFlag(getPrimaryBean())));
			ViewerLayout.layoutScrollBars(secondaryBean, touchEnabled, scrollBarWidth);
		}
		return secondaryBean;
	}

	/**
	 * Closes the dual-view display and returns viewing to single view
	 */
	public boolean closeView() {
		// Saved before the close attempt, so the static layout is updated even when the secondary
		// bean refuses to close.
		dividerPosition = getDividerRatio();
		orientation = splitPane.getOrientation();

		// close(false) can refuse; in that case nothing is torn down, the split view stays open
		// and the method returns false.
		if (getSecondaryBean().close(false)) {
			getPrimaryBean().removePropertyChangeListener(ViewerClientProperties.getFourthFlagKey().toString(), secondaryPropertyListener);

			// Put the split pane back the way we found it.
			if (originalContainer instanceof JComponent) {
				originalContainer.add(getPrimaryBean().getScrollPane());
				setOuterComponent((JComponent) originalContainer);
			} else {
				setOuterComponent(getPrimaryBean().getScrollPane());
			}

			getPrimaryBean().removePropertyChangeListener("windowScale", windowScaleListener);

			// Remove the match buttons
			getPrimaryBean().getRootPane().getLayeredPane().remove(getMatchTopButton());
			getPrimaryBean().getRootPane().getLayeredPane().remove(getMatchBottomButton());

			getPrimaryBean().getScrollPane().getViewport().removeChangeListener(this);
			getSecondaryBean().getScrollPane().getViewport().removeChangeListener(this);

			// Remove the document listener
			ViewerClientProperties.setDocumentListener((PDFViewerBean) getPrimaryBean(), (IDocumentListener) null);

			ViewerUtils.setPanelsEnabled(getPrimaryBean(), true);

			// Set border back to nothing
			getPrimaryBean().getScrollPane().setBorder(BorderFactory.createEmptyBorder());
			return true;
		}

		return false;
	}

	/**
	 * Saves the divider location first and restores it afterwards, so swapping the right component
	 * does not move the outer divider.
	 */
	private void setOuterComponent(JComponent comp) {
		int loc = parentSplitPane.getDividerLocation();
		parentSplitPane.setRightComponent(comp);
		parentSplitPane.setDividerLocation(loc);
		parentSplitPane.doLayout();
	}

	/**
	 * Forwarded only to the secondary; the constructor copied the primary's initial grid and ruler
	 * settings.
	 */
	public void setGridSettings(GridSettings gridSettings) {
		getSecondaryBean().setGridSettings(gridSettings);
	}

	public void setRulerSettings(RulerSettings rulerSettings) {
		getSecondaryBean().setRulerSettings(rulerSettings);
	}

	/**
	 * Any source other than the primary viewport is treated as the secondary one. Example with
	 * view rect (0,100,400,300) and a 24x24 button: when stacked, the top button goes to (352,376)
	 * and the bottom button to (352,100); when side by side, the top button goes to (376,352) and
	 * the bottom button to (0,352).
	 */
	@Override
	public void stateChanged(ChangeEvent event) {

		if (event.getSource() == getPrimaryBean().getScrollPane().getViewport()) {
			Rectangle viewRect = getPrimaryBean().getScrollPane().getViewport().getViewRect();

			if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
				getMatchTopButton().setLocation(viewRect.x + viewRect.width - getMatchTopButton().getWidth() * 2, viewRect.y + viewRect.height - getMatchTopButton().getHeight());
			else
				getMatchTopButton().setLocation(viewRect.x + viewRect.width - getMatchTopButton().getWidth(), viewRect.y + viewRect.height - getMatchTopButton().getHeight() * 2);
		} else {
			Rectangle viewRect = getSecondaryBean().getScrollPane().getViewport().getViewRect();
			if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
				getMatchBottomButton().setLocation(viewRect.x + viewRect.width - getMatchBottomButton().getWidth() * 2, viewRect.y);
			else
				getMatchBottomButton().setLocation(viewRect.x, viewRect.y + viewRect.height - getMatchBottomButton().getHeight() * 2);
		}
	}
}
