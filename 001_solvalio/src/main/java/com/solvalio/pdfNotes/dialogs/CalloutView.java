package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.annotations.impl.AnnotationViewListener;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.impl.BorderedAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.render.RenderHints;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.RenderSettings;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.controls.AnnotationTextEditor;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.settings.CalloutTool;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The view class that draws and controls a FreeText annotation of type Callout.
 */
public class CalloutView extends NoteAnnotation implements AnnotationTool, AnnotationViewListener, PropertiesTool {
	/**
	 * Hit tolerances are stored in screen pixels and multiplied by the display scale factor. The
	 * scaled value is twice the plain one, and it is used when the viewer's fourth-flag client
	 * property is set.
	 */
	protected static final int hitTolerance = (int) (10.0 * ScaleProvider.getScaleFactor());
	protected static final int scaledHitTolerance = (int) (20.0 * ScaleProvider.getScaleFactor());

	private AnnotationTextEditor editor;
	private AnnotationHandleController handles;
	/**
	 * Default callout box size and arrow gap, in annotation units. Dragging out a new callout
	 * always gives a box of exactly boxWidth by boxHeight.
	 */
	private int boxWidth = 110, boxHeight = 25, boxGap = 15;

	public CalloutView(FreeTextCalloutAnnotation annotation, Point2D boundsLocation, PDFViewerBean viewerBean) {
		super(annotation, boundsLocation, viewerBean);
		this.viewerBean = viewerBean;
		handles = new AnnotationHandleController(this, this.viewerBean);
		handles.attachListeners();
		// Handles are built only when the arrow has at least two points (four numbers) and there
		// is an inner rect. A callout with no arrow therefore gets no drag handles at all.
		if (getCalloutAnnotation().getArrow() != null && getCalloutAnnotation().getArrow().length >= 4 && getCalloutAnnotation().getInnerRect() != null)
			createHandles();

		// The editor opens right away only when the view already sits in a container. Otherwise
		// there is nothing yet to edit in.
		if (getParent() != null)
			showEditor();
	}

	/**
	 * Create and add handles to manage the annotation changes.
	 */
	private void createHandles() {
		// Only the arrow handles go into this list, because the scale listener below refreshes
		// just their cursors.
		final Vector<ArrowSizes> handleList = new Vector<ArrowSizes>();

		// Arrow start point
		handleList.add(handles.addPointHandle(new ArrowEndpointHandle2(getCalloutAnnotation(), 0, this), getHandleCursor()));
		// Arrow knee point
		handleList.add(handles.addPointHandle(new ArrowEndpointHandle2(getCalloutAnnotation(), 2, this), getHandleCursor()));
		handleList.add(handles.addPointHandle(new ArrowEndpointHandle(getCalloutAnnotation(), this), getHandleCursor()));
		// The cursor depends on the zoom, so the arrow handle cursors must be reset each time the
		// page view's windowScale changes.
		getPageView().addPropertyChangeListener("windowScale", new PropertyChangeListener() { //$NON-NLS-1$
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("windowScale")) { //$NON-NLS-1$
					for (ArrowSizes h : handleList) {
						h.setCursor(getHandleCursor());
					}
				}
			}
		});

		// Corner resize handles, each with its resize cursor type
		handles.addIndexedPointHandle(new ResizeHandle(getCalloutAnnotation(), this, ResizeHandle.TOP_RIGHT), 7);
		// The second argument is the index handed back to handleDrag for this handle.
		handles.addIndexedPointHandle(new ResizeHandle(getCalloutAnnotation(), this, ResizeHandle.TOP_LEFT), 6);
		handles.addIndexedPointHandle(new ResizeHandle(getCalloutAnnotation(), this, ResizeHandle.BOTTOM_LEFT), 4);
		handles.addIndexedPointHandle(new ResizeHandle(getCalloutAnnotation(), this, ResizeHandle.BOTTOM_RIGHT), 5);
		// Move handle
		handles.addIndexedPointHandle(new MoveHandle(getCalloutAnnotation(), this), 13);
	}

	@Override
	public void setSelectedState(boolean selected) {
		// Handles are hidden or shown before the superclass updates the selection state.
		handles.setHandlesVisible(selected);
		super.setSelectedState(selected);
	}

	/**
	 * A convenience method that returns the callout annotation from the base annotation object.
	 * 
	 * @return	the callout annotation for the view
	 */
	private FreeTextCalloutAnnotation getCalloutAnnotation() {
		return (FreeTextCalloutAnnotation) annotation;
	}

	/**
	 * Return the editor and create one if it has not yet been created.
	 * 
	 * @return	the editor being used for the callout view
	 */
	@Override
	public AnnotationTextEditor getEditor() {
		if (editor == null) {
			editor = new AnnotationTextEditor(this) {
				// the text is edited in the text box, inside its frame, not over the whole callout
				@Override
				public void updateBounds() {
					Rectangle box = getTransformedBounds();
					int r = (int) Math.ceil(getAnnotation().getBorderWidth() * getPageComponent().getZoom());
					box.grow(-r, -r);
					setBounds(box);
				}
			};
			editor.addMouseListener(this);
			// The editor is added as an overlay and scaled only once, when it is first created.
			// Later calls return the same instance.
			addOverlay(editor);
			ScaleProvider.applyScaling(editor, true, false, true);
		}
		return editor;
	}

	/**
	 * Return a new CalloutView made from this one.
	 * 
	 * @param notesBean	the notes bean the copy is made for
	 * @param pageView	the current pageview panel for the annotation
	 * @return	a new CalloutView instance from this one
	 */
	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel pageView) {
		// When duplicate returns null, this method returns null and no copy view is made.
		Annotation2 copy = getAnnotation().duplicate();
		if (copy != null) {
			CalloutView view = new CalloutView((FreeTextCalloutAnnotation) copy, new Point2D.Double(0.0, 0.0), viewerBean);
			// The notes bean scale is a percentage, so 150 becomes a view scale of 1.5.
			view.setScale(notesBean.getScale2D() / 100.0);
			return view;
		}
		return null;
	}

	/**
	 * Get the minimum size of a FreeText callout annotation.
	 * 
	 * @return	the minimum size of a FreeText callout annotation
	 */
	@Override
	public Dimension getMinimumAnnotSize() {
		return CalloutTool.getMinimumAnnotSize();
	}

	/**
	 * Handle the dragging of the associated handles.
	 * 
	 * @param handleNdx	the handle being dragged
	 * @param from	the point where dragging started
	 * @param lastDrag	the last point reported as being dragged
	 * @param currentDrag	the current dragging location
	 */
	@Override
	public boolean handleDrag(int handleNdx, Point2D from, Point2D lastDrag, Point2D currentDrag) {
		// Indices 0 and 1 both rebuild the whole callout from the drag. Index 2 does nothing, and
		// index 3 selects the callout and opens the editor.
		switch (handleNdx) {
		case 0:
		case 1:
			Point2D fromPoint = getViewToModelTransform().transform(from, null);
			Point2D toPoint = getViewToModelTransform().transform(currentDrag, null);

			// Half the border width is used so the drawn border stays inside the rectangle.
			double appearanceOffset = getCalloutAnnotation().getBorderWidth() / 2.0;
			Rectangle2D rectangle = annotation.getRectangle();
			// Initialize the annotation rectangle at the start point if it has not been set
			if (rectangle == null || rectangle.getX() == 0 && rectangle.getY() == 0 && rectangle.getWidth() == 0 && rectangle.getHeight() == 0) {
				// A null or all-zero rectangle counts as not yet set. In that case a box is
				// started at the drag origin, shrunk by the border width so the border fits.
				rectangle = new Rectangle2D.Double(fromPoint.getX() + appearanceOffset, fromPoint.getY() + appearanceOffset, boxWidth - getCalloutAnnotation().getBorderWidth(),
						boxHeight - getCalloutAnnotation().getBorderWidth());
				annotation.setRectangle(rectangle);
			}

			// The inner rect is stored relative to the annotation rectangle's origin, so the
			// model-space drag point is shifted into that frame.
			double x = toPoint.getX() - annotation.getRectangle().getX();
			double y = toPoint.getY() - annotation.getRectangle().getY();
			double w = boxWidth;
			double h = boxHeight;
			getCalloutAnnotation().setInnerRect(new Rectangle2D.Double(x, y, w, h));
			Rectangle2D innerRectangle = getCalloutAnnotation().getInnerRect();

			// Figure out which side of the inner rectangle to set the point to
			// and calculate a gap point boxGap away from the inner rectangle
			boolean left = false;
			boolean top = false;
			boolean bottom = false;
			boolean right = false;

			// The start point counts as left or right of the box only when it is more than boxGap
			// beyond that edge. Points in between fall to top or bottom, based on the box's top
			// edge.
			if (fromPoint.getX() <= innerRectangle.getX() + rectangle.getX() - boxGap) { // left side and point
				left = true;
			} else if (fromPoint.getX() >= innerRectangle.getX() + rectangle.getX() + innerRectangle.getWidth() + boxGap) { // right side and point
				right = true;
			} else if (fromPoint.getY() < innerRectangle.getY() + rectangle.getY()) { // top side and point
				top = true;
			} else { // bottom side and point
				bottom = true;
			}

			// The arrow start, like the inner rect, is relative to the annotation rectangle.
			double arrowStartX = fromPoint.getX() - rectangle.getX();
			double arrowStartY = fromPoint.getY() - rectangle.getY();
			double arrowGapX = 0, arrowGapY = 0;
			double arrowTipX = 0, arrowTipY = 0;
			if (left) {
				arrowTipX = innerRectangle.getX();
				arrowTipY = innerRectangle.getY() + innerRectangle.getHeight() / 2;
				arrowGapX = arrowTipX - boxGap;
				arrowGapY = arrowTipY;
			} else if (right) {
				arrowTipX = innerRectangle.getX() + innerRectangle.getWidth();
				arrowTipY = innerRectangle.getY() + innerRectangle.getHeight() / 2;
				arrowGapX = arrowTipX + boxGap;
				arrowGapY = arrowTipY;
			} else if (top) {
				arrowTipX = innerRectangle.getX() + innerRectangle.getWidth() / 2;
				arrowTipY = innerRectangle.getY();
				arrowGapX = arrowTipX;
				arrowGapY = arrowTipY - boxGap;
			} else if (bottom) {
				arrowTipX = innerRectangle.getX() + innerRectangle.getWidth() / 2;
				arrowTipY = innerRectangle.getY() + innerRectangle.getHeight();
				arrowGapX = arrowTipX;
				arrowGapY = arrowTipY + boxGap;
			}

			// The arrow has three points: start, knee and tip. The knee sits boxGap outside the
			// midpoint of the chosen side. For example, on the left side with the box at x 40, y
			// 10, height 25, the tip is (40, 22.5) and the knee is (25, 22.5).
			getCalloutAnnotation().setArrow(new double[] { arrowStartX, arrowStartY, arrowGapX, arrowGapY, arrowTipX, arrowTipY });

			refreshLayout();
			break;
		case 2:
			break;
		case 3:
			viewerBean.getAnnotationManager().selectAnnotationComponent(this);
			showEditor();
			break;
		}
		return true;
	}

	@Override
	public int showProperties(Window w, boolean fillReport) {
		return showPropertiesDialog(w, fillReport, false);
	}

	/**
	 * Show the properties dialog.
	 * 
	 * @param w	the parent window of the dialog
	 * @param fillReport	flag passed on to the properties dialog
	 * @param tsTab	not used by the callout view
	 * @return	the return from the dialog
	 */
	@Override
	public int showPropertiesDialog(Window w, boolean fillReport, boolean tsTab) {
		// Pending edits are committed first, so the dialog sees the current text.
		if (getEditor().isEditing())
			getEditor().commitEdit();
		
		FreeTextDialog propertiesDialog = new FreeTextDialog();
		PDFPage page = (PDFPage) getPage();
		int pi = 0;
		// When the view is not on a page, page index 0 is used.
		if (page != null)
			pi = page.getPageIndex();
		return propertiesDialog.editAnnotation(w, viewerBean, pi, fillReport, (FreeTextCalloutAnnotation) annotation, getEditor(), false, ColorSpaces.strings.getString("Callout") + " - " + LocalizedStrings.getString("AnnotationProperties"));//$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Translate the view by the given deltas.
	 * 
	 * @param pdx	the delta in the x direction
	 * @param pdy	the delta in the y direction
	 */
	@Override
	public void translateBy(int pdx, int pdy) {
		moveBy(pdx, pdy);
		// The annotation recomputes its own geometry after the view moves.
		getCalloutAnnotation().updateAfterMove();
	}

	/**
	 * Paint the callout and its handles.
	 * @param g
	 */
	@Override
	public void paint(Graphics g) {
		// Arrow handle locations are updated before painting, so they follow the latest geometry.
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof ArrowSizes) {
				((ArrowSizes) c).updateLocation();
			}
		}

		Stroke stroke = ((Graphics2D) g).getStroke();
		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		if (RenderSettings.isCustomHintEnabled()) {
			g2D.setRenderingHint(RenderHints.KEY_RENDER_MODE, RenderHints.VALUE_RENDER_MODE_ON);
		}

		AffineTransform oldAt = g2D.getTransform();
		g2D.transform(getModelToViewTransform());
		g2D.translate(offsetX, offsetY);
		// While editing, only the frame is drawn, because the editor component draws the text on
		// top of it.
		if (!getEditor().isEditing()) { 
			annotation.paint(g2D);
		} else {
			paintCallout(g2D);
		}

		// The original transform is restored before painting the selection, so the selection is
		// drawn in component coordinates.
		g2D.setTransform(oldAt);
		if (isSelected()) {
			paintSelection(g2D);
		}

		((Graphics2D) g).setStroke(stroke);
		paintChildren(g);
	}

	/**
	 * Paint the callout component.
	 * 
	 * @param g2d Graphics2D object to paint to
	 */
	public void paintCallout(Graphics2D g2d) {
		try {
			getCalloutAnnotation().paintFrame(g2d);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Move the editor caret to the position the mouse click occurred.
	 * 
	 * @param me
	 *            Mouse Click event
	 */
	public void placeCaretAt(MouseEvent me) {
		if (PermissionChecks.canEditAnnotation(annotation, viewerBean.getDocument())) {
			showEditor();
		}
		Point pt = SwingUtilities.convertPoint(this, me.getPoint(), getEditor());
		int loc = getEditor().viewToModel(pt);
		// viewToModel gives -1 when no text position matches the point, so the caret goes to the
		// start instead.
		if (loc == -1) {
			loc = 0;
		}
		getEditor().setCaretPosition(loc);
	}

	/**
	 * Display the editor.
	 */
	protected void showEditor() {
		getEditor().relayout();
		// The editor is added only once, so repeated calls do not attach it twice.
		if (getEditor().getParent() == null)
			add(getEditor());
		loadContents();
		getEditor().applyAnnotationStyle();
		
		// display the editor
		getEditor().setVisible(true);
		getEditor().requestEditFocus();
		getEditor().startEditing();
	}

	/**
	 * Load the annotation contents into the annotation editor.
	 */
	@Override
	public void loadContents() {
		FreeTextAnnotation fta = (FreeTextAnnotation) getAnnotation();
		String richText = ObjectUtils.asString((Object) fta.getRichContents());
		String text = null;
		// An empty or missing rich text leaves text as null. CRLF pairs are reduced to LF for the
		// editor.
		if (richText != null && richText.length() > 0) {
			text = richText.replaceAll("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		AnnotationOverlay editor = getEditor();
		editor.setAnnotation(fta);
		editor.setText(text);
	}

	/**
	 * Update the containing bounds and size of the annotation.
	 */
	@Override
	public void updateBounds() {
		// The editor bounds are set before the superclass update and relayout, so the relayout
		// uses the new bounds.
		getEditor().setBounds(getTransformedBounds());
		super.updateBounds();
		refreshLayout();
	}

	/**
	 * Return the bounds of the callout's inner shape in view coordinates.
	 *  
	 * @return	the transformed bounds, or an empty Rectangle if there is no inner shape
	 */
	protected Rectangle getTransformedBounds() {
		if (((FreeTextCalloutAnnotation) annotation).getInnerShape() != null) {
			return getModelToViewTransform().createTransformedShape(((FreeTextCalloutAnnotation) annotation).getInnerShape().getBounds()).getBounds();
		} else {
			// A callout with no inner shape gives an empty rectangle, so the editor gets zero
			// size.
			return new Rectangle(0, 0, 0, 0);
		}
	}
	/**
	 * Reapply any layout calculations based on the size and scale of the annotation.
	 */
	@Override
	public void refreshLayout() {
		super.refreshLayout();
		repositionHandles();
		// Only a live editing session needs the editor relaid out.
		if (editor != null && editor.isEditing()) {
			editor.relayout();
		}
	}

	/**
	 * Set the scale of the annotation view.
	 * 
	 * @param scale the scale to apply to the annotation
	 */
	@Override
	public void setScale(double scale) {
		super.setScale(scale);
		getEditor().relayout();
	}

	/**
	 * Set the rotation of the annotation view.
	 * 
	 * @param rotationRadians the rotation of the annotation in radians
	 */
	@Override
	public void setRotationRadians(double rotationRadians) {
		super.setRotationRadians(rotationRadians);
	}

	/**
	 * Handle the mouse click.
	 * 
	 * @param me	the mouse click event
	 */
	@Override
	public void mouseClicked(MouseEvent me) {
		// A double left-click outside the editor places the caret, and only if the annotation is
		// editable and not read-only. Every other click goes to the superclass.
		if (me.getClickCount() == 2 && me.getButton() == MouseEvent.BUTTON1 && me.getSource() != getEditor()) {
			if (PermissionChecks.canEditAnnotation(annotation, viewerBean.getDocument()) && !annotation.isReadOnly())
				placeCaretAt(me);
		} else {
			super.mouseClicked(me);
		}
	}

	/**
	 * Handle the mouse drag.
	 * 
	 * @param me	the mouse drag event
	 */
	@Override
	public void mouseDragged(MouseEvent me) {
		super.mouseDragged(me);
	}

	/**
	 * Handle the mouse press for the popup trigger.
	 * 
	 * @param me	the mouse press event
	 */
	@Override
	public void mousePressed(MouseEvent me) {
		if (me.getSource() == getEditor() && me.isPopupTrigger()) {
			if (ScaleProvider.isPopupBlocked(getEditor()))
				return;

			getEditor().showPopupMenu(me);
		} else if (getEditor().isEditing()) {
			me.consume();
		} else {
			super.mousePressed(me);
		}
	}

	/**
	 * Handle the mouse release for the popup trigger.
	 * 
	 * @param me	the mouse release event
	 */
	@Override
	public void mouseReleased(MouseEvent me) {
		if (me.getSource() == getEditor() && me.isPopupTrigger()) {
			if (ScaleProvider.isPopupBlocked(getEditor()))
				return;

			getEditor().showPopupMenu(me);
		} else {
			super.mouseReleased(me);
		}
	}

	/**
	 * Return whether the callout view contains the point pt.
	 * 
	 * @param pointX	the horizontal coordinate of pt
	 * @param pointY	the vertical coordinate of pt
	 * 
	 * @return	true if the callout view contains the point pt, otherwise false
	 */
	@Override
	public boolean contains(int pointX, int pointY) {
		
		// Points outside the component bounds are rejected before the cost of inverting the
		// transform.
		if (pointX < 0 || pointY < 0 || pointX >= getBounds().width || pointY >= getBounds().height)
			return false;
				
		// Apply the reverse of the view transform to locate the point within the annotation's own coordinates
		try {
			AffineTransform g = new AffineTransform(getModelToViewTransform());
			g.translate(offsetX, offsetY);
			// Inverting the transform maps the component point back into annotation space, the
			// same space as the inner rect and arrow numbers.
			g = g.createInverse();
			Point2D tPoint = g.transform(new Point(pointX, pointY), null);
			
			return  isInsideBox(tPoint) || isNearArrow(tPoint);
		} catch (Exception e) {
			// If the transform cannot be inverted, or anything else fails, the hit test counts as
			// a miss.
			ErrorLogger.log(e);
			return false;
		}
	}
	
	/**
	 * Test if the point is within the inner box.
	 * 
	 * @param tPoint	        Point2D to check
	 * @return					if the point is within the inner box
	 */
	private boolean isInsideBox(Point2D tPoint) {
		Rectangle2D box = getCalloutAnnotation().getInnerRect();
		// The edges are inclusive, so a point exactly on the border counts as inside.
		if (tPoint.getX() >= box.getX() && 
				tPoint.getX() <= box.getX() + box.getWidth() && 
				tPoint.getY() >= box.getY() && 
				tPoint.getY() <=  box.getY() + box.getHeight())
			return true;
		return false;
	}
	
	/**
	 * Test if the point is near the arrow.
	 * 
	 * @param tPoint	Point2D to check
	 * @return			true if it is near the arrow, otherwise false
	 */
	private boolean isNearArrow(Point2D tPoint) {
		double arrow[] = getCalloutAnnotation().getArrow();
		
		// Each pair of consecutive points forms one arrow segment. For a six-number arrow, that
		// means two segments.
		for (int a = 0; a < arrow.length - 2; a += 2) {
			Point2D start = new Point2D.Double(arrow[a], arrow[a+1]);
			Point2D end = new Point2D.Double(arrow[a+2], arrow[a+3]);
			
			double dist = Line2D.ptSegDist(start.getX(), start.getY(), end.getX(), end.getY(), tPoint.getX(), tPoint.getY());
			
			// Tolerance for the line plus the border width
			int adjHitTolerance = ViewerClientProperties.isFourthFlag(viewerBean) ? scaledHitTolerance : hitTolerance;
			// A hit is within the tolerance plus half the border width, measured from the
			// segment's centre line.
			if (dist < adjHitTolerance + ((BorderedAnnotation) annotation).getBorderWidth() / 2.0)
				return true;
		}
		return false;
	}
	
	@Override
	public int getShowOption() {
		return CalloutTool.getShowOption();
	}

	@Override
	public void setOpacity(float opacity) {
		// The opacity goes to the editor, which must already exist (getEditor has been called).
		editor.applyOpacity(opacity);
	}
	
}
