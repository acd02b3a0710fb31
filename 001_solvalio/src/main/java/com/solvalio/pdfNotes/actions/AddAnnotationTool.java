/*
 * Places a new annotation on a page from a mouse click, using the given AnnotationTool component
 * as the shape being drawn. attach must run first: it stores the notes bean, sets the cursor and
 * registers the tool for mouse and key events. A left press records the page and origin, and the
 * release commits the annotation through an AddAnnotationEdit. The tool then either chains a fresh
 * AddAnnotationTool for the next annotation or exits. In creating mode all chained tools share one
 * pendingEdits list, and cancelling with Escape reselects those annotations through the annotation
 * manager.
 */
package com.solvalio.pdfNotes.actions;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfViewer.panels.CommentPanel;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.PopupComponent;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.AbstractAnnotationTool;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ToolListener;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.DialogHandler;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfNotes.dialogs.EditableComponent;
import com.solvalio.pdfNotes.dialogs.FreeTextDefaults;
import com.solvalio.pdfNotes.dialogs.ReadOnlyComponent;
import com.solvalio.pdfNotes.icons.ToolCursorIcon;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.controls.AnnotationTextEditor;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class AddAnnotationTool extends AbstractAnnotationTool implements ToolListener {
	protected AnnotationTool component;

	/**
	 * When true, a commit hands over to a new tool for the next annotation instead of exiting;
	 * startCreating replaces it with FreeTextDefaults.isSupported().
	 */
	private boolean repeat;

	protected Point dragOrigin;

	protected Point lastPoint;

	/**
	 * Page under the last left press, set in mousePressed and used by commitAnnotation to find
	 * both the page view and the document page.
	 */
	private int pageIndex;

	private PDFNotesBean notesBean;

	private boolean creating = false;

	private boolean useTextColor = false;

	/**
	 * Edits made while creating; the same list object is passed to each chained tool, so cancel
	 * can reselect all of them.
	 */
	private ArrayList<AddAnnotationEdit> pendingEdits;

	public AddAnnotationTool(AnnotationTool aComponent, boolean aRepeat, boolean aUseTextColor) {
		this.repeat = aRepeat;
		this.component = aComponent;
		this.useTextColor = aUseTextColor;
	}

	@Override
	public void startCreating() {
		creating = true;

		if (pendingEdits == null) {
			pendingEdits = new ArrayList<AddAnnotationEdit>();
		}

		// The text color is read before applyDefaults runs so it can be put back afterwards;
		// without useTextColor the default color stays.
		Color textColor = null;
		if (useTextColor) {
			textColor = ((AnnotationComponent2) component).getAnnotation().getTextColor();
		}
		// The component's annotation must be a FreeText here, or the cast throws.
		FreeTextDefaults.applyDefaults((FreeText) ((AnnotationComponent2) component).getAnnotation());
		((AnnotationComponent2) component).getAnnotation().setTextColor(
				(textColor == null) ? ((AnnotationComponent2) component).getAnnotation().getTextColor() : textColor);
		repeat = FreeTextDefaults.isSupported();

		if (component instanceof EditableComponent) {
			((EditableComponent) component).setCreating(creating);
		}
	}

	@Override
	public boolean isCreating() {
		return creating;
	}

	@Override
	public void attach(PDFViewerBean aBean, ViewerPanel aPageContainer) {
		super.attach(aBean, aPageContainer);

		notesBean = (PDFNotesBean) aBean;

		notesBean.getPageViewPanel().getPageContextMenu().clearSelection();

		// The hotspot scales with the cursor size: at a scaled size of 48 it lands at (10, 28),
		// the same 5/24 and 14/24 fractions as at size 24.
		aPageContainer.setCursor(CursorFactory.createCursor(
				new ToolCursorIcon(CursorFactory.getScaledSize(24, viewer)),
				new Point((int) (5 * CursorFactory.getScaledSize(24, viewer) / 24.0), (int) (14 * CursorFactory
						.getScaledSize(24, viewer) / 24.0))));
		aPageContainer.addToolListener(this);
		aPageContainer.setVisible(true);
		aPageContainer.grabFocus();
	}

	public void finishTool() {

	}

	@Override
	public void mouseDragged(MouseEvent aE) {

	}

	@Override
	public void mousePressed(MouseEvent aEvent) {
		if (aEvent.isPopupTrigger()) {
			notesBean.getPageViewPanel().getPageContextMenu().getPopupMenu()
					.show(pageContainer, aEvent.getX(), aEvent.getY());
		} else if (aEvent.getButton() == MouseEvent.BUTTON1) {

			// The scale is set before offsetPoint because the ascent shift is multiplied by the
			// component's scale; a bean scale of 150 gives 1.5.
			pageIndex = notesBean.getPageByLocation(aEvent.getX(), aEvent.getY());
			((AnnotationComponent2) component).setScale(notesBean.getScale2D() / 100.0);
			dragOrigin = offsetPoint(aEvent.getPoint());

			component.dispatch(0, dragOrigin, dragOrigin, dragOrigin);
		}
	}

	private Point offsetPoint(Point aPoint) {
		// When creating a FreeText comment, adjust the y position of the initial
		// rectangle to account for the font ascent so that the first line of text will
		// start at the point clicked on the page.
		if (!(((AnnotationComponent2) component).getAnnotation() instanceof FreeTextAnnotation)) {
			return aPoint;
		}
		float ascent = ((FreeTextAnnotation) ((AnnotationComponent2) component).getAnnotation()).getFontAscent();
		// With an ascent of 10 and a scale of 1.5, a click at y=100 starts the rectangle at y=85.
		return new Point(aPoint.x, aPoint.y - (int) (ascent * ((AnnotationComponent2) component).getScale()));
	}

	@Override
	public void mouseReleased(MouseEvent aEvent) {
		// The popup check runs on release as well as on press because platforms differ on which
		// mouse event is the popup trigger.
		if (aEvent.isPopupTrigger()) {
			notesBean.getPageViewPanel().getPageContextMenu().getPopupMenu()
					.show(pageContainer, aEvent.getX(), aEvent.getY());
		} else if (aEvent.getButton() == MouseEvent.BUTTON1
				&& (!notesBean.getPageViewPanel().getPageContextMenu().getPopupMenu().isShowing() && dragOrigin != null)) {

			// Committing needs an earlier left press, since dragOrigin is only set there, and is
			// skipped while the context menu is open.
			commitAnnotation();
		}
	}

	protected void commitAnnotation() {
		AnnotationComponent2 component2 = (AnnotationComponent2) component;
		Rectangle rect = component2.getBounds();

		// A squared diagonal under 50 counts as a click rather than a drag: a 5 by 4 rectangle
		// (41) is replaced by the default size scaled by ScaleProvider, while 5 by 5 (50) is kept.
		if (rect != null && Math.pow(rect.getWidth(), 2) + Math.pow(rect.getHeight(), 2) < 50) {
			// User didn't really "drawn" the shape, change bounds accordingly to avoid
			// drawing shapes as a dot
			Dimension defaultSize = component.getDefaultSize();
			Dimension scaled = new Dimension((int) (defaultSize.getWidth() * ScaleProvider.getScale()),
					(int) (defaultSize.getHeight() * ScaleProvider.getScale()));

			rect.setSize((int) scaled.getWidth(), (int) scaled.getHeight());
			component2.setBoundsAndScale(rect.x, rect.y, rect.width, rect.height, notesBean.getScale2D() / 100.0);
		}

		int result = 0;

		// While creating, the FreeText defaults decide whether the properties dialog appears;
		// otherwise the component's own mode does.
		int toolMode = (creating) ? FreeTextDefaults.getMode() : component.getPropsMode();
		if (toolMode == SquareTool.SHOW_PROPS_DIALOG) {
			result = ((ReadOnlyComponent) component).showPropertiesDialog(
					SwingUtilities.windowForComponent(notesBean), false, creating);
		}

		// Only a zero result adds the annotation; any other dialog result skips it, but the
		// repeat-or-exit step below still runs.
		if (result == 0) {
			// The page view is looked up with pageIndex + 1, while the document page below uses
			// pageIndex itself.
			PageViewComponent pvc = (PageViewComponent) notesBean.getPageView(pageIndex + 1);
			if (pvc != null) {
				component.setPageView(pvc);

				IPDFPage page = notesBean.getDocument().getIPage(pageIndex);
				Annotation2 anno = component2.getAnnotation();

				// The annotation rectangle is shifted by the page's display X and Y before the
				// edit adds it.
				anno.shiftRectangle(page.getDisplayX(), page.getDisplayY());

				Vector<Annotation2> annos = new Vector<Annotation2>();
				annos.add(anno);

				AddAnnotationEdit edit = new AddAnnotationEdit(annos, notesBean, pageIndex, true, !creating);
				edit.setDescription(MessageFormat.format(LocalizedStrings.get("AddAnnotation"),
						anno.getTypeName()));
				edit.execute();

				anno.getComponent().grabFocus();
				// Runs on a later pass of the event queue and reads the dragOrigin field as it is
				// then, not as it was when scheduled.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						((ReadOnlyComponent) anno.getComponent()).setCreating(creating);
						((AnnotationTool) anno.getComponent()).dispatch(3, dragOrigin, null,
								dragOrigin);
					}
				});

				// Only creating-mode edits are kept, for selectPendingAnnotations.
				if (creating) {
					pendingEdits.add(edit);
				}
			}
		}

		if (repeat) {
			// The next tool copies this tool's state and reuses the same pendingEdits list; the
			// useTextColor of false passed to its constructor is overwritten right after.
			AnnotationTool nextComponent = component.createNextTool(notesBean,
					(PageViewPanel) notesBean.getPageView(pageIndex + 1));

			if (nextComponent != null) {
				AddAnnotationTool nextTool = new AddAnnotationTool(nextComponent, repeat, false);
				if (nextTool != null) {
					nextTool.creating = creating;
					nextTool.pendingEdits = pendingEdits;
					nextTool.useTextColor = useTextColor;

					nextTool.attach(notesBean, pageContainer);
					if (nextTool.creating) {
						nextTool.startCreating();
					}
				}
			} else {
				// With no next component the repeat ends and the tool exits as in the non-repeat
				// case.
				exitTool();
			}

		} else {
			exitTool();
		}
	}

	/**
	 * Unsuspends the page container and removes the tool, then either clicks the object-select
	 * toolbar button or resets the tool state, depending on the bean's client property.
	 */
	private void exitTool() {
		pageContainer.setSuspended(false, true);

		pageContainer.setTool((DrawingTool) null);

		if (ViewerClientProperties.isSecondFlag(notesBean)) {
			notesBean.getSelectToolbar().getjbObjectSelect().doClick();
		} else {
			ViewerUtils.resetToolState(notesBean);
		}
		finishTool();
	}

	@Override
	public void paintOverlay(Graphics2D aGraphics2D) {
		// Nothing is drawn before the first left press; after it, the component paints in its own
		// coordinates, clipped to its bounds.
		if (dragOrigin != null) {
			AnnotationComponent2 component2 = (AnnotationComponent2) component;
			aGraphics2D.setClip(component2.getBounds());
			aGraphics2D.translate(component2.getX(), component2.getY());
			component2.paint(aGraphics2D);
		}
	}

	@Override
	public void cancel() {
		// Unlike exitTool, cancel hides the page container instead of unsuspending it, and
		// afterwards reselects the annotations made while creating.
		pageContainer.setVisible(false);
		pageContainer.setTool((DrawingTool) null);

		if (ViewerClientProperties.isSecondFlag(notesBean)) {
			notesBean.getSelectToolbar().getjbObjectSelect().doClick();
		} else {
			ViewerUtils.resetToolState(notesBean);
		}
		finishTool();

		selectPendingAnnotations();
	}
	
	
	/**
	 * Does nothing unless in creating mode with at least one pending edit.
	 */
	private void selectPendingAnnotations() {
		if (!creating || pendingEdits == null || pendingEdits.isEmpty()) {
			return;
		}

		// Make sure any changes are committed
		notesBean.commitEdits();

		AnnotationManager manager = (AnnotationManager) notesBean.getAnnotationManager();

		// Each edit is selected on its own and registered with the manager, but only when its
		// annotation collection holds a single vector with a single annotation that already has a
		// component.
		for (AddAnnotationEdit edit : pendingEdits) {
			manager.clearSelection();
			Collection annos = edit.getAnnotations();
			if (annos.size() == 1) {
				Iterator it = annos.iterator();
				while (it.hasNext()) {
					Vector v = (Vector) it.next();
					if (v.size() == 1) {
						AnnotationComponent comp = ((Annotation) v.get(0)).getAnnotationComponent();
						if (comp != null) {
							manager.selectAnnotationComponent(comp);
							manager.addEdit(edit);
						}
					}
				}
			}
		}

		// The selection left by the loop is cleared again, and any dialog handler is detached from
		// the bean.
		notesBean.getAnnotationManager().clearSelection();
		DialogHandler dlg = ViewerClientProperties.getDialogHandler(notesBean);
		if (dlg != null) {
			dlg.detach(notesBean);
		}
	}

	@Override
	public void keyPressed(KeyEvent aEvent) {
		if (aEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancel();
		}
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {
	}

	public AnnotationTool getComponent() {
		return component;
	}

	@Override
	public boolean isEditing() {
		// While creating, the tool always reports editing; otherwise it edits only when drawing
		// overlapping annotations is disabled.
		if (creating) {
			return true;
		}

		return !AnnotationTools.isDrawOverlappingAnnotationsEnabled();
	}

	@Override
	public boolean hitTest(int aX, int aY) {
		// Points outside the container and points over existing annotation components are not
		// claimed by this tool.
		if (aX < 0 || aX >= pageContainer.getWidth() || aY < 0 || aY >= pageContainer.getHeight()) {
			return false;
		}

		if (isAnnotationComponent(getComponentAt(aX, aY))) {
			return false;
		}

		return pageContainer.hasComponentAt(aX, aY);
	}

	@Override
	protected boolean isAnnotationComponent(Component aComponent) {
		// Counts as annotation UI: annotation components other than popups and fields, children of
		// annotation components unless they are popups or sit inside a field, comment panels with
		// their children and grandchildren, and text editors.
		return aComponent != null
				&& ((aComponent instanceof AnnotationComponent2 && !(aComponent instanceof PopupComponent) && !(aComponent instanceof FieldComponent))
						|| (aComponent.getParent() instanceof AnnotationComponent2 && !(aComponent instanceof PopupComponent)
								&& !(aComponent.getParent() instanceof FieldComponent)) || (aComponent instanceof CommentPanel)
						|| (aComponent.getParent() instanceof CommentPanel) || (aComponent.getParent().getParent() instanceof CommentPanel))
				|| (aComponent instanceof AnnotationTextEditor);
	}

	@Override
	public boolean isAutoExit() {
		return false;
	}

	@Override
	public void clear() {
		// Restores the same scaled tool cursor that attach sets.
		pageContainer.setCursor(CursorFactory.createCursor(
				new ToolCursorIcon(CursorFactory.getScaledSize(24, viewer)),
				new Point((int) (5 * CursorFactory.getScaledSize(24, viewer) / 24.0), (int) (14 * CursorFactory
						.getScaledSize(24, viewer) / 24.0))));
	}

}
