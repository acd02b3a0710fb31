package com.solvalio.pdfNotes.actions;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.Line;
import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.PolygonCloudAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.AbstractAnnotationTool;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.PageTransformListener;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ToolListener;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.util.DialogHandler;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdfNotes.dialogs.AreaTool2;
import com.solvalio.pdfNotes.dialogs.ContentLineArrowTools;
import com.solvalio.pdfNotes.dialogs.ContentLineTools;
import com.solvalio.pdfNotes.dialogs.ContentPolylineTools;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfNotes.dialogs.EditableComponent;
import com.solvalio.pdfNotes.dialogs.MeasureAnnotation;
import com.solvalio.pdfNotes.dialogs.PolygonAnnotation;
import com.solvalio.pdfNotes.dialogs.PolygonDefaults;
import com.solvalio.pdfNotes.dialogs.PolylineAnnotation;
import com.solvalio.pdfNotes.dialogs.PropertiesTool;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.settings.DimensionTool;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.stamps.StampEditor;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

public abstract class CrosshairAnnotationTool extends AbstractAnnotationTool implements PageTransformListener, ToolListener {

	/** The name of the cursor used for the start point */
	protected final static String crosshairName = "Crosshair"; //$NON-NLS-1$

	/** The name of the cursor used for the end point */
	protected final static String crosshairFinishName = "CrosshairFinish"; //$NON-NLS-1$

	/** The viewer that contains the component */
	protected PDFNotesBean notesBean;

	/** The component that handles all the communication with the viewer */
	protected AnnotationTool annotationSpec;

	/** Component tool related instance fields */
	protected Point2D.Double anchorPoint;

	protected Point2D.Double lastPoint;

	/** The container to which the component is attached. */
	protected PageViewPanel pageComponent;

	/** <code>true</code> if creating new annotations, otherwise <code>false</code>. */
	protected boolean creating;

	/** <code>true</code> once the Apply button has been used. */
	private boolean applied = false;

	/** <code>true</code> if the component's colors should be preserved */
	private boolean keepColors = false;

	/** Edits associated with this tool */
	private ArrayList<AddAnnotationEdit> pendingEdits;

	/** Set when the page is rotated, cleared after the page is rescaled. */
	protected boolean pendingRefresh = false;

	protected Rectangle dirtyRect;

	/** The point used by snap-to-point */
	protected SnapPoint snapPoint = null;

	private int currentPage = -1;

	private double pageOriginX = 0;

	private double pageOriginY = 0;

	/** The points used by snap-to-point */
	private Vector snapPoints = null;

	private Vector snapLines = null;

	// Used to find the PDFPage's insets
	private Insets insets = new Insets(0, 0, 0, 0);

	/**
	 * Half the size of the area where a snap point will be highlighted. The
	 * highlight is (HANDLE_RADIUS * 2) + 1 wide, so the point lands in the
	 * center of the rectangle.
	 */
	private static final int HANDLE_RADIUS = 3;

	private static final int HANDLE_SIZE = (HANDLE_RADIUS * 2) + 1;

	private static final int HANDLE_SIZE_ALT = (HANDLE_RADIUS * 2) + 1;

	/**
	 * The maximum distance you are allowed to be from a point in order for
	 * snap-to-point to kick in.
	 */
	private static final int SNAP_DISTANCE = 9;

	protected ComponentAdapter resizeListener = new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent evt) {
			if (evt.getSource() instanceof PageViewPanel) {
				bindPageView((PageViewPanel) evt.getSource());
			}
		}
	};

	public CrosshairAnnotationTool(AnnotationTool annotationSpec, boolean creating, boolean keepColors) {
		this.creating = creating;
		this.annotationSpec = annotationSpec;
		this.keepColors = keepColors;

	}

	/*
	 * Called when user presses the "Apply" button
	 */
	@Override
	public void prepareNewAnnotation() {

		applied = true;

		if (pendingEdits == null) {
			pendingEdits = new ArrayList<AddAnnotationEdit>();
		}

		/*
		 * Store the settings of this annotation as the defaults for the next
		 * annotations of its kind. When keepColors is set, the colors of this
		 * annotation are restored afterwards.
		 */

		Annotation2 annotation = ((AnnotationComponent2) annotationSpec).getAnnotation();

		// get colors from the newly preferred annotation
		Color preferredColor = keepColors ? annotation.getColor() : null;

		// AreaPolygon is tested before Polygon, as it is also a Polygon and would otherwise take
		// the polygon defaults.
		if (annotation instanceof PolygonCloudAnnotation) {
			AreaTool2.setDefaults((Polygon) annotation);
			// creating is replaced by the repeat-create setting of the matching defaults, which
			// decides whether finish() starts another tool.
			creating = AreaTool2.isRepeatCreate();
		} else if (annotation instanceof Polygon) {
			PolygonDefaults.setDefaults((Polygon) annotation);
			creating = PolygonDefaults.isRepeatCreate();
		} else if (annotation instanceof Polyline) {
			ContentPolylineTools.setDefaults((Polyline) annotation);
			creating = ContentPolylineTools.isRepeatCreate();
		} else if (annotation instanceof Line) {
			Color internalPreferredColor = keepColors ? annotation.getInternalColor() : null;

			if (((Line) annotation).isIntentArrow()) {
				ContentLineArrowTools.setDefaults((Line) annotation);
				creating = ContentLineArrowTools.isRepeatCreate();
			} else {
				ContentLineTools.setDefaults((Line) annotation);
				creating = ContentLineTools.isRepeatCreate();
			}

			annotation.setInternalColor(internalPreferredColor == null ? annotation.getInternalColor() : internalPreferredColor);
		}

		annotation.setColor(preferredColor == null ? annotation.getColor() : preferredColor);
	}

	@Override
	public boolean isCreating() {
		return applied;
	}

	/**
	 * This function attaches the tool to the specified viewer.
	 */
	@Override
	public void attachReset(PDFViewerBean viewer, ViewerPanel pageContainer, boolean bActivate) {
		super.attachReset(viewer, pageContainer, bActivate);

		notesBean = (PDFNotesBean) viewer;
		notesBean.getPageViewPanel().getPageContextMenu().clearSelection();

		// Display all appropriate dimension related dialogs, if applicable
		MeasurementController dimensionController = getDimensionController();
		// The dimension dialog opens only for lines with the dimension intent, and for measure
		// annotations only while measuring.
		if (annotationSpec instanceof DistanceAnnotation && ((Line) ((AnnotationComponent2) annotationSpec).getAnnotation()).isIntentDimension()) {
			if (DimensionTool.isShowDimensionDialog() && dimensionController != null) {
				dimensionController.open(this.notesBean, this.pageContainer, this, "Distance");
			}
		} else if (annotationSpec instanceof MeasureAnnotation && ((MeasureAnnotation) annotationSpec).isMeasuring()) {
			((MeasureAnnotation) annotationSpec).getAnnotation().setComponent((MeasureAnnotation) annotationSpec);
			if (DimensionTool.isShowDimensionDialog() && dimensionController != null) {
				if (((MeasureAnnotation) annotationSpec).getAnnotation() instanceof PolylineComment) {
					dimensionController.open(this.notesBean, this.pageContainer, this, "Perimeter");
				} else if (((MeasureAnnotation) annotationSpec).getAnnotation() instanceof DimensionAnnotation) {
					dimensionController.open(this.notesBean, this.pageContainer, this, "Area");
				}
			}
		}

		// Make the user pick a start point.
		pageContainer.setDrawingTool(this);

		// Make sure the component is made visible.
		pageContainer.setVisible(true);

		// Make sure we have focus so we can intercept keyboard events if the
		// user hits escape.
		pageContainer.grabFocus();

		// Showing the window and grabbing focus again is delayed until pending events have run, so
		// ESC reaches this tool after the dialogs opened above.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Window window = SwingUtilities.getWindowAncestor(notesBean);
				if (window != null) {
					window.setVisible(true);
				}
				CrosshairAnnotationTool.this.pageContainer.grabFocus();
			}
		});
	}// attachReset()

	public void detachComponent() {
		removeResizeListener();
		registerListener();
	}

	/**
	 * Snap the angle by the amount corresponding to the angle that's closest.
	 * The points are given as the start and end and angle will be snapped
	 * relative to the X-axis, regardless of where the start point is as is
	 * provided by the user.
	 * 
	 * @param start
	 *            the start point
	 * @param end
	 *            the end point, moved so that it lies on the snapped angle
	 */
	protected void snapAngle(Point2D.Double start, Point2D.Double end) {
		final double[] angles = new double[] { 0, (Math.PI / 12.0), (Math.PI / 8.0), (Math.PI / 6.0), (Math.PI / 4.0), (Math.PI / 3.0), (3.0 * Math.PI / 8.0), (5.0 * Math.PI / 12.0), (Math.PI / 2.0), (7.0 * Math.PI / 12.0), (5.0 * Math.PI / 8.0), (2.0 * Math.PI / 3.0), (3.0 * Math.PI / 4.0), (5.0 * Math.PI / 6.0),
				(7.0 * Math.PI / 8.0), (11.0 * Math.PI / 12.0), (Math.PI), (13.0 * Math.PI / 12.0), (9.0 * Math.PI / 8.0), (7.0 * Math.PI / 6.0), (5.0 * Math.PI / 4.0), (4.0 * Math.PI / 3.0), (11.0 * Math.PI / 8.0), (17.0 * Math.PI / 12.0), (3.0 * Math.PI / 2.0), (19.0 * Math.PI / 12.0), (13.0 * Math.PI / 8.0), (5.0 * Math.PI / 3.0), (7.0 * Math.PI / 4.0),
				(11.0 * Math.PI / 6.0), (15.0 * Math.PI / 8.0), (23.0 * Math.PI / 12.0), (2 * Math.PI) };

		// Figure out the angle between the two points in the positive direction
		double resultAngle = angle(start.x, start.y, end.x, end.y);

		double angleDifference = Double.MAX_VALUE;
		int i = 0;

		/*
		 * Pick the angle that's closest to the calculated angle: advance while
		 * the next angle is closer than the current one.
		 */
		while ((i + 1) < angles.length && (Math.abs(resultAngle - angles[i]) < angleDifference && Math.abs(resultAngle - angles[i + 1]) < Math.abs(resultAngle - angles[i]))) {
			i++;
		}

		// Move the end point so it snaps to the new angle
		end.setLocation(start.x + (Math.cos(angles[i]) * start.distance(end)), start.y + (Math.sin(angles[i]) * start.distance(end)));
	}

	/**
	 * Updates the highlighted snap point as the mouse moves.
	 */
	public void onMouseMoved(MouseEvent e) {
		int page = notesBean.getPageByLocation(e.getX(), e.getY());

		if (page != currentPage) {
			currentPage = page;

			if (page != -1) {
				PDFPage pdfPage = (PDFPage) notesBean.getDocument().getIPage(page);
				// getPageView takes a one-based page number, while getPageByLocation and getIPage
				// use zero-based indexes.
				PageViewPanel pageView = (PageViewPanel) notesBean.getPageView(page + 1);
				collectSnapPoints(pdfPage, pageView);

				pageOriginX = pageView.getX();
				pageOriginY = pageView.getY();
			} else {
				if (snapPoint != null) {
					// The erase area is one pixel larger on every side than the drawn handle so no
					// XOR leftovers remain after repainting.
					pageContainer.repaint((int) snapPoint.x - HANDLE_RADIUS - 1, (int) snapPoint.y - HANDLE_RADIUS - 1, HANDLE_SIZE + 2, HANDLE_SIZE + 2);
				}
				snapPoints = null;
				snapPoint = null;
			}
		} else if (page != -1) {
			// Check if the page is still in the same location. If it is in a
			// different location we need to recollect the snap points
			PageViewPanel pageView = (PageViewPanel) notesBean.getPageView(page + 1);
			// Scrolling or zooming moves the page without changing the page number, so the cached
			// origin is compared to detect that the snap points are stale.
			if (pageOriginX != pageView.getX() || pageOriginY != pageView.getY()) {
				PDFPage pdfPage = (PDFPage) notesBean.getDocument().getIPage(page);
				collectSnapPoints(pdfPage, pageView);

				pageOriginX = pageView.getX();
				pageOriginY = pageView.getY();
			}
		}
		if (snapPoints != null || snapLines != null) {
			// Find the point closest to the mouse.
			SnapPoint sp = findSnapPoint(e.getX(), e.getY(), snapPoints, snapLines);

			// If the point changed then we need to update.
			if (snapPoint != sp) {
				// Erase the old point by redrawing the old area.
				if (snapPoint != null) {
					pageContainer.repaint((int) snapPoint.x - HANDLE_RADIUS - 1, (int) snapPoint.y - HANDLE_RADIUS - 1, HANDLE_SIZE + 2, HANDLE_SIZE + 2);
				}

				// Display the new point.
				snapPoint = sp;
				if (snapPoint != null) {
					// drawRect paints one pixel past its width and height, so the repaint area is
					// HANDLE_SIZE + 1.
					pageContainer.repaint((int) snapPoint.x - HANDLE_RADIUS, (int) snapPoint.y - HANDLE_RADIUS, HANDLE_SIZE + 1, HANDLE_SIZE + 1);
				}
			}
		}
	}// onMouseMoved()

	/**
	 * Find if any of the points in the specified vector of points is within
	 * SNAP_DISTANCE of specified point. Returns the point nearest the specified
	 * point if within SNAP_DISTANCE; otherwise, a point on the nearest line
	 * within SNAP_DISTANCE, or null.
	 */
	private SnapPoint findSnapPoint(int x, int y, Vector points, Vector lines) {
		// First find the nearest point to this point.
		if (points != null) {
			int[] indexes = new int[2];
			// SnapIndex.findRange fills indexes with the first and last position in the sorted
			// points that lie within SNAP_DISTANCE; -1 in indexes[0] means none. The range is
			// inclusive, hence the +1 on subList.
			SnapIndex.findRange(points, x, y, SNAP_DISTANCE, indexes);
			if (indexes[0] != -1) {
				// The point nearest the mouse.
				SnapPoint nearest = (SnapPoint) Collections.min(points.subList(indexes[0], indexes[1] + 1), new PointDistanceComparator(x, y));

				// Make sure that the snap point is within the snap distance
				if (Point2D.distance(x, y, nearest.x, nearest.y) <= SNAP_DISTANCE) {
					return nearest;
				}
			}

		}

		// Next check if the snap point can become a point on the closest line

		if (lines != null && lines.size() > 0) {

			// Find the line that's closest to the mouse
			Line2D closestLine = (Line2D) Collections.min(lines, new LineDistanceComparator(x, y));

			if (closestLine.ptSegDist(x, y) <= SNAP_DISTANCE) {
				// This will be the new snap point

				// Find the closest point on the line
				// Zero out the starting points for easier calculations
				double dx = closestLine.getX2() - closestLine.getX1();
				double dy = closestLine.getY2() - closestLine.getY1();
				// parameter that tells you how far along the segment the
				// nearest point is
				double t = ((x - closestLine.getX1()) * dx + (y - closestLine.getY1()) * dy) / (dx * dx + dy * dy);

				double nearestX = closestLine.getX1() + t * dx;
				double nearestY = closestLine.getY1() + t * dy;

				// false marks a point taken from a line rather than a vertex; drawHandle then
				// draws an outline instead of a filled square.
				return new SnapPoint(nearestX, nearestY, false);
			}
		}

		return null;

	}// findSnapPoint()

	/**
	 * Collects the snap points and snap lines of the shapes on the specified
	 * page, in viewport coordinates.
	 * 
	 * @param pdfPage
	 *            the page whose shapes are used
	 * @param pageView
	 *            the view that displays the page
	 */
	private void collectSnapPoints(PDFPage pdfPage, PageViewPanel pageView) {
		snapPoints = null;
		snapLines = null;

		try {
			Vector shapes = pdfPage.getShapes();

			if (shapes == null || shapes.size() == 0) {
				return;
			}

			Rectangle2D mbox = pdfPage.getMediaBox();
			// The flip maps y to pageHeight - y, using the top of the media box, so a media box
			// that does not start at y = 0 still lands on the page.
			double pageHeight = mbox.getHeight() + mbox.getY();

			// The transform is built outermost first: page view position, then its insets, then
			// the view's rotation and scale, then the page display offset, and last the flip from
			// PDF space (y up) to Java space (y down). Applied to a point, the flip happens first.
			// Changing this order moves every snap point.
			AffineTransform mat = AffineTransform.getTranslateInstance(pageView.getX(), pageView.getY());
			// calculate the insets
			pageView.getInsets(insets);
			mat.translate(insets.left, insets.top);

			// Add in the rotation and scaling transformations
			mat.concatenate(pageView.getPageTransform());

			// Now we translate to the correction offset of the PDF Page.
			mat.translate(-pdfPage.getDisplayX(), -pdfPage.getDisplayY());

			// Update for the flipping of the coordinate system between ours and
			// Java's.
			AffineTransform flipTx = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, pageHeight);
			mat.concatenate(flipTx);

			float[] segments = new float[6];
			float[] curPoint = new float[2];
			Vector pointsTmp = new Vector();
			Vector lineSegmentTmp = new Vector();

			for (int shapeIndex = 0; shapeIndex < shapes.size(); shapeIndex++) {
				Shape shape = (Shape) shapes.get(shapeIndex);

				PathIterator it = shape.getPathIterator(null);
				while (!it.isDone()) {
					// Change the segments to be in viewport coordinates.
					int segType = it.currentSegment(segments);
					// Only the first coordinate pair of each segment is taken, so for curves this
					// is the first control point, not the curve end; SEG_CLOSE has no coordinates
					// and is skipped.
					if (segType == PathIterator.SEG_MOVETO || segType == PathIterator.SEG_LINETO || segType == PathIterator.SEG_CUBICTO || segType == PathIterator.SEG_QUADTO) {
						mat.transform(segments, 0, curPoint, 0, 1);

						SnapPoint sp = new SnapPoint(curPoint[0], curPoint[1], true);
						pointsTmp.add(sp);

						// A line segment is recorded only for LINETO, from the previously stored
						// point, which may belong to the previous shape if the path has no MOVETO
						// between them.
						if (segType == PathIterator.SEG_LINETO && pointsTmp.size() > 1) {
							SnapPoint spLast = (SnapPoint) pointsTmp.get(pointsTmp.size() - 2);
							lineSegmentTmp.add(new Line2D.Double(spLast.x, spLast.y, sp.x, sp.y));
						}
					}

					it.next();
				}
			}

			if (pointsTmp != null && pointsTmp.size() > 0) {
				snapPoints = pointsTmp;
				// The points are sorted so SnapIndex.findRange can search them by range; SnapPoint
				// must stay Comparable in the same order the index expects.
				Collections.sort(snapPoints);

			}

			if (lineSegmentTmp != null) {
				snapLines = lineSegmentTmp;
			}

		} catch (Throwable t) {
			ErrorLogger.log(t);
		}

	}// collectSnapPoints()

	/**
	 * Detaches the tool from its page and drops all snap state.
	 */
	public void clear2() {
		removeResizeListener();
		registerListener();
		pageComponent = null;
		snapPoints = null;
		snapLines = null;
		snapPoint = null;
	}// clear()

	/**
	 * The component has been completely added to the display. Add it to the
	 * items being tracked by the viewer.
	 */
	protected void finish() {
		removeResizeListener();

		registerListener();

		AnnotationComponent2 acomp = (AnnotationComponent2) annotationSpec;

		Rectangle bounds = acomp.getBounds();

		// Make the minimum size of the component to be one that's still easy to
		// work with.
		if (bounds != null && Math.pow(bounds.getWidth(), 2) + Math.pow(bounds.getHeight(), 2) < 50.0) {
			Dimension defaultSize = annotationSpec.getMinimumAnnotSize();
			Dimension largerBounds = new Dimension((int) (defaultSize.getWidth() * ScaleProvider.getScale()), (int) (defaultSize.getHeight() * ScaleProvider.getScale()));
			bounds.setLocation(bounds.x - (int) (largerBounds.getWidth() / 2), bounds.y - (int) (largerBounds.getHeight() / 2));
			bounds.setSize((int) largerBounds.getWidth(), (int) largerBounds.getHeight());
			acomp.setCreationBounds(bounds.x, bounds.y, bounds.width, bounds.height, notesBean.getScale2D() / 100.0);
		}

		// add component
		try {

			// Show properties dialog, if needed.
			int result = 0;

			// After Apply, the dialog mode comes from the stored defaults of this annotation kind
			// rather than from the spec, so following annotations follow the applied settings.
			int dialogMode = applied ? getDialogMode() : annotationSpec.getShowOption();
			if (dialogMode == SquareTool.SHOW_PROPS_DIALOG && !(notesBean instanceof StampEditor)) {
				result = ((PropertiesTool) annotationSpec).showPropertiesDialog(SwingUtilities.windowForComponent(notesBean), false, applied);
			}

			// Any non-zero result from the properties dialog means the annotation is not added;
			// only the page is repainted when another one will be drawn.
			if (result == 0) {

				if (pageComponent != null) {

					annotationSpec.attachTo(pageComponent);

					IPDFPage page = (pageComponent.getPage());

					// move the annotation back to PDF File's perspective by
					// adjusting the position by the display offset of the page.
					Annotation2 annotation = acomp.getAnnotation();
					// The component works in display coordinates; the page display offset is added
					// back before the annotation is stored in the document.
					annotation.shiftRectangle(page.getDisplayX(), page.getDisplayY());

					Vector annotations = new Vector();
					annotations.add(annotation);
					AddAnnotationEdit edit = new AddAnnotationEdit(annotations, notesBean, page.getPageIndex(), true, !applied);

					edit.setPresentationName(MessageFormat.format(LocalizedStrings.getString("AddAnnotation"), annotation.getTypeName()));

					// Applied edits are committed at once and collected in pendingEdits; they are
					// reselected and tracked in commitEdits when the tool is dismissed. Other
					// edits go straight to the undo manager.
					if (applied) {
						edit.apply();
					} else {
						notesBean.getUndoManager().execute(edit);
					}

					if (applied) {
						pendingEdits.add(edit);

						SwingUtilities.invokeLater(() -> {
							if (annotation.getComponent() instanceof EditableComponent) {
								((EditableComponent) annotation.getComponent()).setCreating(applied);
							}
						});

					} else if (annotationSpec.getShowOption() == SquareTool.SHOW_POPUP ) {
						// if we have the show popup option, show the popup
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								Rectangle newBounds = annotation.getComponent().getBounds();
								((AnnotationComponent2) annotation.getAnnotationComponent()).showPopup((int) newBounds.getWidth(), (int) newBounds.getHeight());
							}
						});
					}
				}
			} else {
				if (creating) {
					pageContainer.repaint();
				}
			}
		} catch (PDFException ex) {
			ErrorDialog.showError(notesBean, MessageFormat.format(LocalizedStrings.getString("AddAnnotation"), acomp.getAnnotation().getTypeName()), ex.getMessage(), ex);
		} finally {

			// The next tool is created in finally so repeated drawing continues even when adding
			// this annotation failed. The applied flag, the shared pendingEdits list and
			// keepColors are handed over so the whole series of annotations is committed together.
			if (creating) {
				// continue with a new tool for the same type of annotation
				AnnotationTool nextAnnotationTool = annotationSpec.createCopy(notesBean, pageComponent);
				if (nextAnnotationTool != null) {
					CrosshairAnnotationTool nextEllipseTool = createTool(nextAnnotationTool);
					if (nextEllipseTool != null) {
						nextEllipseTool.applied = this.applied;
						nextEllipseTool.pendingEdits = this.pendingEdits;
						nextEllipseTool.keepColors = this.keepColors;
						nextEllipseTool.attachReset(notesBean, pageContainer, false);

						// apply() is called again on the new tool so its annotation takes the
						// stored defaults and its creating flag follows the repeat-create setting.
						if (nextEllipseTool.applied) {
							nextEllipseTool.prepareNewAnnotation();
						}
					}
				} else {
					hideEditor();
				}
			} else {
				hideEditor();
			}
		}
	}// finish()

	private int getDialogMode() {
		if (annotationSpec instanceof PolygonAnnotation && ((MarkupAnnotation) ((AnnotationComponent2) annotationSpec).getAnnotation()).isCloud()) {
			return AreaTool2.getDialogMode();
		} else if (annotationSpec instanceof PolygonAnnotation) {
			return PolygonDefaults.getDialogMode();
		} else if (annotationSpec instanceof PolylineAnnotation) {
			return ContentPolylineTools.getDialogMode();
		} else if (((LineComment) ((DistanceAnnotation) annotationSpec).getAnnotation()).isIntentArrow()) {
			return ContentLineArrowTools.getDialogMode();
		} else {
			return ContentLineTools.getDialogMode();
		}
	}// getDialogMode()

	/**
	 * Create the correct "line" tool based on the specified Annotation
	 * 
	 * @param annotation
	 *            The Annotation instance to create the tool for
	 * @return The Tool.
	 */
	protected abstract CrosshairAnnotationTool createTool(AnnotationTool annotation);

	/**
	 * Indicates to the user that drawing is done, by removing the rubber-band.
	 * Also, if there is a dimension tool present, clears it of all temporary
	 * marks.
	 */
	private void hideEditor() {

		pageContainer.setVisible(false);
		pageContainer.setDrawingTool((DrawingTool) null);

		// Make sure all dimensions are cleared
		ViewerUtils.clearMeasurements(notesBean);
		MeasurementController dimController = getDimensionController();
		if (dimController != null) {
			dimController.clearTool();
			dimController.setDialogVisible(false);
		}
	}

	/**
	 * Render the component on the display.
	 * 
	 * @param g
	 *            the graphics context.
	 */
	@Override
	public void paint(Graphics2D g) {
		if (anchorPoint != null) {

			AnnotationComponent2 comp = (AnnotationComponent2) annotationSpec;
			Rectangle bounds = comp.getBounds();

			Rectangle viewport = notesBean.getScrollPane().getViewport().getViewRect();
			// The clip keeps painting inside the visible part of the viewport horizontally and
			// below its top edge, then the origin moves to the component's bounds because
			// comp.paint draws in its own coordinates.
			g.setClip(Math.max(bounds.x, 0), Math.max(bounds.y, viewport.y), Math.min(bounds.width, (viewport.width + viewport.x) - bounds.x), bounds.height);
			g.translate(bounds.x, bounds.y);
			comp.paint(g);
		}
	}// paint()

	protected void drawHandle(Graphics2D g) {
		if (snapPoint != null) {
			// XOR drawing makes the handle show on both light and dark content, and painting it a
			// second time in the same place removes it.
			g.setXORMode(Color.white);
			g.setColor(Color.black);

			if (snapPoint.vertex) {
				g.fillRect((int) snapPoint.x - HANDLE_RADIUS, (int) snapPoint.y - HANDLE_RADIUS, HANDLE_SIZE, HANDLE_SIZE);
			} else {
				g.drawRect((int) snapPoint.x - HANDLE_RADIUS, (int) snapPoint.y - HANDLE_RADIUS, HANDLE_SIZE, HANDLE_SIZE);
			}
		}
	}// drawHandle()

	/**
	 * The operation was cancelled. Clear the component and remove all remnants
	 * from the display.
	 */
	@Override
	public void cancel() {
		dismiss(true);
	}// cancel()

	public void dismiss(boolean clearAll) {
		removeResizeListener();
		registerListener();
		pageContainer.setVisible(false);
		// The drawing tool is removed before measurements are cleared, so no more mouse input
		// reaches this tool.
		pageContainer.setDrawingTool((DrawingTool) null);
		if (clearAll)
			ViewerUtils.clearMeasurements(notesBean);
		MeasurementController measureController = getDimensionController();
		if (measureController != null) {
			measureController.clearLabels();
			measureController.clearTool();

			if (clearAll && measureController.isDialogShowing()) {
				measureController.setDialogVisible(false);
			}
		}
		// Edits are committed last, after the view and measurement state are reset, and only when
		// Apply was used.
		commitEdits();
	}// dismiss()

	/**
	 * If there are any edits waiting to be applied, commit them.
	 */
	private void commitEdits() {
		if (applied && pendingEdits != null && !pendingEdits.isEmpty()) {
			// Flush the pending undo to the queue so when we do another
			// operation we won't cause this
			// one to get lost
			notesBean.commitEdits();

			// Reconnect the annotation components to the edits
			AnnotationManager manager = (AnnotationManager) notesBean.getAnnotationManager();
			Iterator<AddAnnotationEdit> iter = pendingEdits.iterator();
			while (iter.hasNext()) {
				// reselect all the elements after restoring them
				AddAnnotationEdit edit = iter.next();
				// The selection is cleared before each edit so only that edit's annotation is
				// selected when it is tracked.
				manager.clearSelection();
				Collection pages = edit.getAnnotationGroups();
				Collection annots;

				// Only edits that added a single annotation on a single page are reselected and
				// tracked; others are committed without being tracked here.
				if (pages.size() == 1) {
					Iterator pageIter = pages.iterator();
					while (pageIter.hasNext()) {
						annots = (Collection) pageIter.next();
						if (annots.size() == 1) {
							Annotation annot = (Annotation) ((Vector) annots).get(0);
							AnnotationComponent comp = annot.getAnnotationComponent();
							if (comp != null) {
								manager.selectAnnotationComponent(comp);
								manager.trackEdit(edit);
							}
						}
					}
				}
			}
			// clear the selection
			notesBean.getAnnotationManager().clearSelection();

			// detach the dialog handler, if any
			DialogHandler dialogHandler = ViewerClientProperties.getDialogHandler(notesBean);
			if (dialogHandler != null) {
				dialogHandler.detach(notesBean);
			}

		}
	}

	protected MeasurementController getDimensionController() {
		return (MeasurementController) notesBean.getClientProperty("DimensionController");
	}

	/**
	 * Trap the key events. The important key is the ESC key for cancel as this
	 * removes the rubber-bands and clears the selection.
	 */
	@Override
	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancel();
		}
	}// keyPressed()

	@Override
	public void keyReleased(KeyEvent arg0) {
	}// keyReleased()

	/**
	 * Calculates the angle of the entire line between the two specified points,
	 * relative to the positive X-axis. The resulting angle is in radians, will
	 * be between [0, 2pi).
	 * 
	 * @param x1
	 *            The first point's x.
	 * @param y1
	 *            The first point's y.
	 * @param x2
	 *            The second point's x.
	 * @param y2
	 *            The second point's y.
	 * @return The angle between the two points, relative to the positive
	 *         X-axis, in radians, between [0, 2pi).
	 */
	protected double angle(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double resultAngle = 0;

		// Vertical and horizontal cases are handled first so atan is never called with dx equal to
		// zero. Example: dx = -1, dy = -1 gives atan(1) + PI = 5*PI/4.
		if (dx == 0) {
			if (dy == 0) {
				resultAngle = 0;
			} else if (dy > 0) {
				resultAngle = (Math.PI / 2);
			} else {
				resultAngle = (3.0 / 2.0 * Math.PI);
			}
		} else if (dy == 0) {
			if (dx > 0) {
				resultAngle = 0;
			} else {
				resultAngle = Math.PI;
			}
		} else {
			if (dx < 0) {
				resultAngle = Math.atan(dy / dx) + Math.PI;
			} else if (dy < 0) {
				// For dx > 0 and dy < 0, atan is negative; adding 2*PI keeps the result in [0,
				// 2*PI).
				resultAngle = Math.atan(dy / dx) + (2 * Math.PI);
			} else {
				resultAngle = Math.atan(dy / dx);
			}
		}

		return resultAngle;
	}// angle()

	public AnnotationTool getComponent2() {
		return annotationSpec;
	}

	protected abstract void bindPageView(PageViewPanel pageContainer);

	public PageViewPanel findComponentAt(int x, int y) {
		for (int i = 0; i < notesBean.getRootPane().getContentPane().getComponentCount(); i++) {
			// Every component of the content pane is cast to PageViewPanel, so only page view
			// panels may be placed there.
			PageViewPanel container = (PageViewPanel) notesBean.getRootPane().getContentPane().getComponent(i);
			if (container.isVisible() && container.getBounds().contains(x, y)) {
				return container;
			}
		}
		return null;
	}// findComponentAt()

	private void removeResizeListener() {
		if (pageComponent != null)
			pageComponent.removeComponentListener(resizeListener);
	}

	private void registerListener() {
		if (pageComponent != null) {
			pageComponent.unregisterListener(this);
		}
	}

	private MouseEvent createMouseEvent(Point2D.Double point) {
		// The synthetic drag event carries no buttons or modifiers and no click count.
		return new MouseEvent(pageContainer, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), 0, (int) point.x, (int) point.y, 0, false);
	}// createMouseEvent

	//
	// Page transform callbacks
	//
	@Override
	public void onRotate(double rotation, AffineTransform mat) {
		// Rotation only sets the flag; the redraw happens on the following onScale.
		pendingRefresh = true;
	}

	@Override
	public void onScale(double scale, AffineTransform mat) {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pendingRefresh = false;
				// The drag is replayed at the last point after the scale has changed so the rubber
				// band is recomputed for the new page transform. It runs later so the new
				// transform is in place first.
				dragTo(createMouseEvent(lastPoint));

			}
		});
	}

	@Override
	public boolean isEditing() {

		if (isHitTestingOnPage()) {
			return true;
		}

		// if we applied the changes also return that we are in edit mode
		if (applied) {
			return true;
		}

		// The tool counts as editing while hit testing on the page or after Apply; otherwise only
		// when overlapping annotations may not be drawn.
		return !AnnotationTools.isDrawOverlappingAnnotationsEnabled();
	}// isEditing()

	@Override
	public boolean hitTest(int x, int y) {
		// do not get cut-off crosshairs to cause hits in other pages.
		if (x < 0 || x >= pageContainer.getWidth() || y < 0 || y >= pageContainer.getHeight()) {
			return false;
		}

		if (isHitTestingOnPage()) {

			// determine if we are over an annotation component button
			if (getComponentAt(x, y) instanceof DialogHandler.DialogButton) {
				return false;
			}

			return pageContainer.isOverPage(x, y);
		}

		// determine if we are currently on an existing Annotation, if so we
		// should ignore the crosshair
		if (anchorPoint == null && isAnnotationComponent(getComponentAt(x, y))) {
			return false;
		}

		return pageContainer.isOverPage(x, y);
	}

	@Override
	public boolean hasStarted() {
		if (anchorPoint != null) {
			return true;
		}

		return false;
	}

	protected abstract boolean isHitTestingOnPage();

}
