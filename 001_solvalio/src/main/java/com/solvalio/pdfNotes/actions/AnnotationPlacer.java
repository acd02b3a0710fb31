/*
 * Lets the user draw or drop a new annotation on a page with the mouse. attachReset installs the
 * placer as the panel's drawing tool, mousePressed records the page and start point, dragTo
 * reshapes the tool's annotation, and mouseReleased calls placeAnnotation to add it through an
 * AddAnnotationEdit. In creating mode edits are applied at once and queued in pendingEdits, and
 * cancel commits them all through commitPending. When persistent, each placement hands over to a
 * fresh placer that shares the same queue; otherwise the viewer returns to its default mode.
 * Stamps show a floating preview image instead of being dragged out.
 */
package com.solvalio.pdfNotes.actions;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.Circle;
import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.Ink;
import com.solvalio.pdf.annotations.RubberStamp;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationActions;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.ThreeDAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.pageview.AbstractAnnotationTool;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ToolListener;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.DialogHandler;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.CircleDefaults;
import com.solvalio.pdfNotes.dialogs.ConstrainedTool;
import com.solvalio.pdfNotes.dialogs.ContentFreeTextTools;
import com.solvalio.pdfNotes.dialogs.ContentPencilTools;
import com.solvalio.pdfNotes.dialogs.ContentRubberStampTools;
import com.solvalio.pdfNotes.dialogs.CursorTool;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfNotes.dialogs.EditableComponent;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfNotes.dialogs.PolylineTool2;
import com.solvalio.pdfNotes.dialogs.PressAwareTool;
import com.solvalio.pdfNotes.dialogs.PropertiesTool;
import com.solvalio.pdfNotes.dialogs.RubberStampView;
import com.solvalio.pdfNotes.dialogs.SquareDefaults;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.settings.LinkTool;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.stamps.StampEditor;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.icons.CursorImage;
import com.solvalio.pdfViewer.page.PageReferenceUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AnnotationPlacer extends AbstractAnnotationTool implements ToolListener {
	/**
	 * Set by attachReset from the viewer it is given, so the viewer must be a PDFNotesBean; most
	 * handlers need attachReset to have run first.
	 */
	protected PDFNotesBean viewer2;
	/**
	 * Also cast to AnnotationComponent2 throughout, so the tool must implement that type too.
	 */
	protected AnnotationTool tool;
	/**
	 * Panel point of the last primary-button press, or null before one; dragTo, mouseReleased,
	 * paintOverlay and hasStarted treat null as not started.
	 */
	protected Point pressPoint;
	/**
	 * Previous drag position; passed to handleDrag and overwritten in place after each drag step.
	 */
	protected Point lastPoint;
	/**
	 * Zero-based page index from getPageByLocation; getPageView expects it plus one, and -1 turns
	 * off clamping.
	 */
	protected int pageIndex;
	/**
	 * When true, placeAnnotation chains to a new placer instead of restoring the default mode;
	 * prepareNewAnnotation and lockTool overwrite it.
	 */
	protected boolean persistent;
	protected boolean locked = false;
	/**
	 * In creating mode edits are applied directly and queued rather than pushed onto the undo
	 * manager.
	 */
	protected boolean creating = false;
	/**
	 * When true, the colour already on the annotation survives the per-type defaults.
	 */
	private boolean keepColors = false;
	/**
	 * Created lazily and handed by reference to each successor placer, so one commitPending covers
	 * every annotation placed in a run.
	 */
	private ArrayList<AddAnnotationEdit> pendingEdits;
	/**
	 * Preview label used only for RubberStampView tools; removed on press, placement and cancel.
	 */
	protected JLabel dragImage;
	/**
	 * Made on demand by getScratchDocument and dropped by cancel.
	 */
	private PDFDocument scratchDocument = null;

	public AnnotationPlacer(AnnotationTool tool, boolean persist) {
		this.persistent = persist;
		this.tool = tool;
	}
	
	public AnnotationPlacer(AnnotationTool tool, boolean persist, boolean keepColors) {
		this.persistent = persist;
		this.tool = tool;
		this.keepColors = keepColors;
	}
	
	@Override
	public void prepareNewAnnotation() {
		// Set first so the setCreating call at the end passes true.
		creating = true;
		if (pendingEdits == null) {
			pendingEdits = new ArrayList<AddAnnotationEdit>();
		}
		
		Annotation2 a = ((AnnotationComponent2)tool).getAnnotation();
		// The colour is read before any defaults overwrite it.
		Color c = keepColors ? a.getColor() : null;
		// Each branch applies that type's defaults and takes persistence from that type's enabled
		// flag; stamps are always persistent. The chain is else-if, so only the first matching
		// type applies.
		if (a instanceof Circle) {
			CircleDefaults.applyTo((Circle) a);
			persistent = CircleDefaults.isEnabled();
		} else if (a instanceof Square) {
			SquareDefaults.applyDefaults((Square) a);
			persistent = SquareDefaults.isEnabled();
		} else if (a instanceof Ink) {
			ContentPencilTools.applyDefaults((Ink)a);
			persistent = ContentPencilTools.isEnabled();
		} else if (a instanceof RubberStamp) {
			ContentRubberStampTools.applyDefaults((RubberStamp)a);
			((EditableAnnotation)a).setImageCompression(ContentRubberStampTools.getCompression());
			persistent = true;
		}
		// Free text keeps its text colour rather than its main colour; with keepColors off tc is
		// null and the text colour read back from a is written.
		if (a instanceof FreeText) {
			Color tc = keepColors ? ((AnnotationComponent2)tool).getAnnotation().getTextColor() : null;
			ContentFreeTextTools.applyDefaults((FreeText)((AnnotationComponent2)tool).getAnnotation());
			persistent = ContentFreeTextTools.isEnabled();
			((AnnotationComponent2)tool).getAnnotation().setTextColor(tc == null ? a.getTextColor() : tc);
		} else {
			// With keepColors off c is null and the colour left by the defaults stays; otherwise
			// the captured colour is put back.
			a.setColor(c == null ? a.getColor() : c);
		}
		if (tool instanceof EditableComponent)
			((EditableComponent)tool).setCreating(creating);
	}

	@Override
	public boolean isCreating() {
		return creating;
	}

	@Override
	public void attachReset(PDFViewerBean pdfViewer, ViewerPanel contentPanel, boolean wasKept) {
		// Base setup runs before viewer2 is cast; any page selection is cleared so it doesn't
		// interfere with drawing.
		super.attachReset(pdfViewer, contentPanel, wasKept);
		viewer2 = (PDFNotesBean)pdfViewer;
		viewer2.getPageViewPanel().getPageContextMenu().clearSelection();

		// Stamps get a floating preview that follows the mouse instead of a drawing cursor.
		if (tool instanceof RubberStampView) {
			RubberStampView sv = (RubberStampView)tool;
			EditableAnnotation a = (EditableAnnotation)sv.getAnnotation();

			
			double scale = sv.getScaleFactor();

			// The stamp is shrunk to fit the current page before its preview is rendered.
			a.setScale(computeFitScale(a));

			Image img = null;
			// A stamp without its own image is previewed at 0.6 opacity, and the old opacity is
			// put back so the placed stamp keeps it.
			if (a.getStampImage() == null) {
				float opacity = a.getOpacity();
				a.setOpacity(0.6f);
				// Rendered at view scale times fit scale, e.g. 1.5 and 0.5 give 0.75.
				img = a.createImage(scale * a.getScale(), 0, 0);
				a.setOpacity(opacity);
			} else {
				img = a.createImage(scale * a.getScale() , 0, 0); 
			}
			
			// Without a preview image the tool can't be used, so it cancels at once.
			if (img == null) {
				cancel();
				return;
			}
			
			// The label starts hidden; onMouseMoved and mouseEntered position and show it.
			dragImage = new JLabel(new ImageIcon(img));
			dragImage.setSize(img.getWidth(null), img.getHeight(null));
			dragImage.setVisible(false);
			contentPanel.add(dragImage);
			// A null layout keeps the label where centerDragImage puts it instead of letting a
			// layout manager move it.
			contentPanel.setLayout(null);
			// Hide the cursor; the stamp preview follows the mouse instead
			Toolkit tk = Toolkit.getDefaultToolkit();
			contentPanel.setCursor(tk.createCustomCursor(tk.createImage(""), new Point(0,  0), ""));
		} else if (tool instanceof CursorTool) {
			// Cursor tools get a cursor tinted with the annotation colour, sized by scaleSize(16,
			// viewer), with the hotspot from cursorHotspot.
			contentPanel.setCursor(CursorFactory.createCursor(new CursorImage(CursorFactory.scaleSize(16, viewer), ((CursorTool) tool).getAnnotation().getColor(), false), cursorHotspot()));
		} else {
			contentPanel.setCursor(ViewerPanel.DRAWING_CURSOR);
		}

		// From here the panel routes its mouse and key events to this placer.
		contentPanel.setDrawingTool(this);
		contentPanel.setVisible(true);
		contentPanel.grabFocus();

	}

	protected Point cursorHotspot() {
		// The hotspot y is 15/16 of the scaled size, so a scaled size of 32 gives (0, 30).
		return new Point(0, (int) (15 * CursorFactory.scaleSize(16, viewer) / 16.0));			//bottom left corner
	}

	@Override
	public void dragTo(MouseEvent e) {
		// Stamps are not dragged out; they are placed where the button is released.
		if (tool instanceof RubberStampView)
			return;

		// No press was recorded, e.g. it fell off every page, so the drag is ignored.
		if (pressPoint == null)
			return;
		
		Point point = e.getPoint();
		// Shift constrains only these tool types.
		if (e.isShiftDown() && (tool instanceof DistanceAnnotation || tool instanceof PolylineTool2 || tool instanceof ConstrainedTool || tool instanceof PressAwareTool)) {
			constrainToAxis(point);
		}

		// Record bounds, so we can repaint a union of the old and new
		// ones
		Rectangle oldBounds = ((AnnotationComponent2)tool).getBounds();

		// The unclamped point is kept so the view still scrolls toward the real mouse position
		// while the shape stops at the page edge.
		Point clone = new Point(point); 
		clampToPage(point);
		// Draw the annotation
		tool.handleDrag(1, pressPoint, lastPoint, point);
		// Updated in place after handleDrag so the next step sees this point as the previous one.
		lastPoint.x = point.x;
		lastPoint.y = point.y;

		// Determine the total area that we need to repaint
		Rectangle paintArea = oldBounds.union(((AnnotationComponent2)tool).getBounds());
		// Widened by one pixel so the right and bottom edge pixels are repainted as well.
		paintArea.width += 1;
		paintArea.height += 1;

		// Make sure the paint area is within the viewport
		paintArea = paintArea.intersection(viewer2.getScrollPane().getViewport().getViewRect());

		// Repaint the affected areas
		pageContainer.paintImmediately(paintArea);
		
		pageContainer.scrollRectToVisible(new Rectangle (clone.x, clone.y, 1, 1));
	}

	private void clampToPage(Point point) {
		// With -1 there is no page to clamp to.
		if (pageIndex == -1) {
			return;
		}
		// Each axis is clamped on its own; with page bounds x 100..700, x 50 becomes 100 and an
		// in-range y stays.
		Rectangle pageBounds = viewer2.getPageView(pageIndex + 1).getBounds();
		if (!pageBounds.contains(point)) {
			if (point.x < pageBounds.getMinX()) {
				point.x = (int) pageBounds.getMinX();
			} else if (point.x > pageBounds.getMaxX()) {
				point.x = (int) pageBounds.getMaxX();
			}
			
			if (point.y < pageBounds.getMinY()) {
				point.y = (int) pageBounds.getMinY();
			} else if (point.y > pageBounds.getMaxY()) {
				point.y = (int) pageBounds.getMaxY();
			}
		}
	}

	/**
	 * Adjust the specified point so that shift drag makes lines or rectangles
	 * draw constrained to 45 degree diagonals
	 * 
	 * @param point The specified point to constrain
	 */
	private void constrainToAxis(Point point) {
		// E.g. press (10,10), point (40,25): dx 30, dy 15, the smaller is 15, so the point becomes
		// (25,25).
		int dx = point.x - pressPoint.x;
		int dy = point.y - pressPoint.y;

		if (dx >= 0) {
			if (dy >= 0) {
				// Down and to the right
				point.setLocation(pressPoint.x + Math.min(dx, dy), pressPoint.y + Math.min(dx, dy));
			} else {
				// Up and to the right
				point.setLocation(pressPoint.x + Math.min(dx, -dy), pressPoint.y - Math.min(dx, -dy));
			}
		} else {
			if (dy >= 0) {
				// Down and to the left
				point.setLocation(pressPoint.x - Math.min(-dx, dy), pressPoint.y + Math.min(-dx, dy));
			} else {
				// Up and to the left
				point.setLocation(pressPoint.x - Math.min(-dx, -dy), pressPoint.y - Math.min(-dx, -dy));
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A popup trigger over an annotation selects it and shows the annotation menu, elsewhere
		// the page menu; release repeats the check since platforms signal popups on press or on
		// release.
		if (e.isPopupTrigger()) {
			
			if (getComponentAt(e.getX(), e.getY()) instanceof AnnotationComponent2) {
				viewer2.getAnnotationManager().selectAnnotationComponent((AnnotationComponent)getComponentAt(e.getX(), e.getY()));
				viewer2.getCommentPanel().getAnnotContextMenu().getPopupMenu().show(pageContainer, e.getX(), e.getY());
			} else {
				viewer2.getPageViewPanel().getPageContextMenu().getPopupMenu().show(pageContainer, e.getX(), e.getY());
			}
		} else if (e.getButton() == MouseEvent.BUTTON1) {
			// A press off every page returns before pressPoint is set, so the release that follows
			// does nothing.
			pageIndex = viewer2.getPageByLocation(e.getX(), e.getY());
			if (pageIndex < 0) {
				return;
			}

			if (tool instanceof PressAwareTool) {
				((PressAwareTool) tool).setPressed(true);
			}

			// Record the mouse location, so we can do some tricks with dragging
			// and constraints.
			pressPoint = new Point(e.getPoint());
			lastPoint = new Point(pressPoint);

			if (tool instanceof RubberStampView && dragImage != null) {
				// The stamp preview is centred on the mouse, so the press point moves to its
				// top-left: an 80x40 image clicked at (200,100) gives (160,80).
				pressPoint = new Point((int) pressPoint.getX() - dragImage.getWidth() / 2, (int) pressPoint.getY() - dragImage.getHeight() / 2);
			}

			// Once pressed, the annotation itself is drawn, so the preview goes away.
			if (dragImage != null) {
				pageContainer.remove(dragImage);
				dragImage = null;
			}

			((AnnotationComponent2)tool).setZoom(viewer2.getScale2D() / 100.0d);
			
			// Make a reference mark at the location of the press
			tool.handleDrag(0, pressPoint, null,  pressPoint);
			// The mark from handleDrag stage 0 is painted right away, before any drag.
			pageContainer.paintImmediately(((AnnotationComponent2)tool).getBounds());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			if (getComponentAt(e.getX(), e.getY()) instanceof AnnotationComponent2) {
				viewer2.getAnnotationManager().selectAnnotationComponent((AnnotationComponent)getComponentAt(e.getX(), e.getY()));
				viewer2.getCommentPanel().getAnnotContextMenu().getPopupMenu().show(pageContainer, e.getX(), e.getY());
			} else {
				viewer2.getPageViewPanel().getPageContextMenu().getPopupMenu().show(pageContainer, e.getX(), e.getY());
			}
		} else if (e.getButton() == MouseEvent.BUTTON1) {
			// A release that closes the page menu must not place an annotation.
			if (viewer2.getPageViewPanel().getPageContextMenu().getPopupMenu().isShowing())
				return;

			if (pressPoint == null) {
				return;
			}

			if (tool instanceof PressAwareTool) {
				((PressAwareTool) tool).setPressed(false);
			}

			// Placement happens on release; the successor placer, if any, is already attached.
			placeAnnotation();
		}
	}

	// Adds the drawn annotation to the page and returns the tool that takes over, if any
	protected DrawingTool placeAnnotation() {
		// The tool's current bounds decide whether the minimum-size correction applies.
		AnnotationComponent2 a2 = (AnnotationComponent2) tool;
		Rectangle bounds = a2.getBounds();
		double minDim = a2.getMinimumExtent();
		
		//honor minimum size on the annotation
		if (bounds != null && (bounds.getWidth() < minDim || bounds.getHeight() < minDim)) {
			// A shape narrower or shorter than the minimum extent, such as a plain click, is
			// replaced by the minimum size times ScaleProvider's scale, e.g. 20x20 at scale 2
			// gives 40x40.
			Dimension d = (tool).getMinimumAnnotSize();
			d = new Dimension((int)(d.getWidth() * ScaleProvider.getScale()), (int)(d.getHeight() * ScaleProvider.getScale()));
			// ConstrainedTool in creating mode places the box above the point at the same x; other
			// tools centre it on the point; both keep it from going left of or above the page
			// view.
			if (creating && tool instanceof ConstrainedTool) {
				JComponent pv = viewer2.getPageView(pageIndex + 1);
				bounds.setLocation(Math.max(pv.getX(), bounds.x), Math.max(pv.getY(), bounds.y - (int)d.getHeight()));
			} else {
				JComponent pv = viewer2.getPageView(pageIndex + 1);
				bounds.setLocation(Math.max(pv.getX(), bounds.x - (int)(d.getWidth() / 2)), Math.max(pv.getY(), bounds.y - (int)(d.getHeight() / 2)));
			}
			bounds.setSize((int)d.getWidth(), (int)d.getHeight());
			// The corrected box is pushed back to the tool with the viewer's percentage zoom as a
			// factor, e.g. 150 gives 1.5.
			a2.setCreationBounds(bounds.x, bounds.y, bounds.width, bounds.height, viewer2.getScale2D() / 100.0d);
		}
		
		try {
			// OK by default, so tools that show no dialog go straight on to placement.
			int ret = JOptionPane.OK_OPTION;
			// In creating mode the show option comes from the per-type defaults, otherwise from
			// the tool itself.
			int toolMode = creating ? currentToolMode() : tool.getShowOption();
			// Cancelling the properties dialog skips placement; the dialog is never shown inside a
			// StampEditor.
			if (toolMode == SquareTool.SHOW_PROPS_DIALOG && !(viewer2 instanceof StampEditor)) {
				ret = ((PropertiesTool) tool).showPropertiesDialog(SwingUtilities.windowForComponent(viewer2), false, creating);
			}

			if (ret == JOptionPane.OK_OPTION) {
				final JComponent pv = viewer2.getPageView(pageIndex + 1);
				if (pv != null) {
					// The tool is attached to the page view before its annotation is read and
					// offset.
					tool.attachTo((PageViewComponent)pv);
					
					//offset for media box
					IPDFPage page = viewer2.getDocument().getIPage(pageIndex);
					final Annotation2 annotation = a2.getAnnotation();

					annotation.shiftRectangle(page.getDisplayX(), page.getDisplayY());
					Vector<Annotation> annots = new Vector<Annotation>();
					annots.add(annotation);
					// One edit per annotation. Creating mode applies it directly and queues it for
					// commitPending; otherwise it goes through the undo manager so it can be
					// undone.
					AddAnnotationEdit edit = new AddAnnotationEdit(annots, viewer2, pageIndex, true, !creating);
					edit.setPresentationName(MessageFormat.format(LocalizedStrings.getString("AddAnnotation"), annotation.getDisplayName()));

					if (creating)
						edit.apply();
					else
						viewer2.getUndoManager().execute(edit);
					
					// Editable annotations are flattened against their source page, then repainted
					// to show the new appearance.
					if (annotation instanceof EditableAnnotation) {
						flattenIntoPage((EditableAnnotation)annotation);
						annotation.getComponent().repaint();
					}

					// 3D annotations get handleDrag stage 3 at the press point once placed.
					if (annotation instanceof ThreeDAnnotation) {
						((AnnotationTool) annotation.getComponent()).handleDrag(3, pressPoint, null, pressPoint);
					}

					if (annotation instanceof FileAttachmentAnnotation) {
						// For attachments shown with a properties dialog, the actions are marked
						// modified and the page reference is taken from the dictionary's P entry.
						if (tool.getShowOption() == LinkTool.SHOW_PROPS_DIALOG) {
							((AnnotationActions) annotation.getActions()).setModified(true);
							annotation.setPageReference(PageReferenceUtil.toPageReference((PdfDictionary) annotation.getDictionary().getValue("P")));
						}
					}

					if (annotation instanceof FreeTextAnnotation) {
						try {
							// Deferred to a later event so the component is in place before stage
							// 3 runs.
							SwingUtilities.invokeLater(new Runnable() {
									
								@Override
								public void run() {							
									if (annotation != null && annotation.getComponent() != null) {
										((AnnotationTool) annotation.getComponent()).handleDrag(3, pressPoint, null, pressPoint);
									}
								}
							});
						} catch (Throwable t) {
							ErrorLogger.log(t);
						}
					}

					if (creating) {
						// The edit is queued, and the new component is told later whether it is
						// being created.
						pendingEdits.add(edit);
						SwingUtilities.invokeLater(() -> {
							if (annotation.getComponent() instanceof EditableComponent) {
								((EditableComponent) annotation.getComponent()).setCreating(creating);
							}
						});						
						
					} else if (tool.getShowOption() == SquareTool.SHOW_POPUP) {
						// With the popup option, the annotation's popup opens sized to its
						// component bounds once the component has been laid out.
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								Rectangle bounds = annotation.getComponent().getBounds();
								((AnnotationComponent2) annotation.getAnnotationComponent()).showPopup((int)bounds.getWidth(), (int) bounds.getHeight());
							}
						});
					}
				}
			} else if (persistent) {
				// keep repeating the edit
				pageContainer.repaint();
			}
		} catch (PDFException e) {
			// PDF errors are shown in a dialog headed by the localized add-annotation label.
			ErrorDialog.showError(viewer2, MessageFormat.format(LocalizedStrings.getString("AddAnnotation"), a2.getAnnotation().getDisplayName()), e.getMessage(), e);
		} finally {
			// Runs after placement, a cancelled dialog or an error alike, and decides whether a
			// successor placer takes over.
			if (persistent) {
				// A stamp in creating mode does not chain; the preview is removed and the panel's
				// tool state reset instead.
				if (creating && tool instanceof RubberStampView) {
					if (dragImage != null) {
						pageContainer.remove(dragImage);
						dragImage = null;
					}
					pageContainer.resetToolState(false, tool instanceof NoteAnnotation);

					return null;
				} else {
					// A copy of the tool becomes the next placer; lock, creating flag, shared
					// pendingEdits and keepColors are copied before attachReset, and
					// prepareNewAnnotation reapplies the defaults. A null copy ends placement.
					AnnotationTool newTool = tool.createCopy(viewer2, (PageViewPanel) viewer2.getPageView(pageIndex + 1));
					if (newTool != null) {
						AnnotationPlacer placer = newToolFor(newTool);
						if (placer != null) {
							if (locked) {
								placer.lockTool();
							}
							
							placer.creating = creating;
							placer.pendingEdits = pendingEdits;
							placer.keepColors = keepColors;
							placer.attachReset(viewer2, pageContainer, false);
							if (placer.creating) {
								placer.prepareNewAnnotation();
							}
							return placer;
						}
					} else  {
						cancelPlacement();
					}
				}

			} else {
				// A non-persistent placer returns to the default mode after one annotation.
				cancelPlacement();
			}
		}

		return null;
	}

	/**
	 * The tool type picks which defaults class supplies the show option; any other type falls
	 * through to ContentRubberStampTools.
	 */
	private int currentToolMode() {
		return tool instanceof DistanceAnnotation
			? CircleDefaults.getShowOption()
			: tool instanceof PolylineTool2
				? SquareDefaults.getShowOption()
				: tool instanceof CursorTool
					? ContentPencilTools.getShowOption()
					: ContentRubberStampTools.getShowOption();
	}

	/**
	 * Overridable hook, so subclasses can chain their own placer type.
	 */
	protected AnnotationPlacer newToolFor(AnnotationTool newTool) {
		return new AnnotationPlacer(newTool, persistent);
	}

	/**
	 * Unlike cancel, this keeps the panel visible and does not commit pending edits.
	 */
	private void cancelPlacement() {
		if (dragImage != null) {
			pageContainer.remove(dragImage);
			dragImage = null;
		}
		pageContainer.resetToolState(false, tool instanceof NoteAnnotation);
		pageContainer.setDrawingTool((DrawingTool)null);
		ViewerUtils.restoreDefaultMode(viewer2);
	}

	@Override
	public void paintOverlay(Graphics2D g2d) {
		// Nothing is drawn until a press has been recorded.
		if (pressPoint != null) {
			AnnotationComponent2 ac = (AnnotationComponent2) tool;

			// Constrain rendering to the visible region of the page viewer
			Rectangle bounds = ac.getBounds();
			// The overlay is clipped to the visible viewport and translated so the tool paints in
			// its own coordinates.
			Rectangle area = bounds.intersection(viewer2.getScrollPane().getViewport().getViewRect());
			g2d.setClip(area);

			g2d.translate(ac.getX(), ac.getY());
			ac.paint(g2d);
		}
	}

	@Override
	public void cancel() {
		if (dragImage != null) {
			pageContainer.remove(dragImage);
			dragImage = null;
		}
		// The panel is hidden and default mode restored before pending edits are committed.
		pageContainer.setVisible(false);
		pageContainer.setDrawingTool((DrawingTool)null);
		ViewerUtils.restoreDefaultMode(viewer2);
		scratchDocument = null;
		commitPending();
	}
	
	private  void commitPending() {
		// Only creating mode queues edits.
		if (!creating)
			return;
		
		if (pendingEdits == null || pendingEdits.isEmpty())
			return;
		
		// Edits are committed first; then each edit holding exactly one group of one annotation
		// has that component selected alone and the edit registered with the manager.
		viewer2.commitEdits();
		AnnotationManager aManager = (AnnotationManager) viewer2.getAnnotationManager();
		
		for (AddAnnotationEdit e: pendingEdits) {
			aManager.clearSelection();
			Collection pageAnnots = e.getAnnotationGroups();
			if (pageAnnots.size() == 1) {
				for (Iterator iter = pageAnnots.iterator(); iter.hasNext();) {
					Vector pageAnnot = (Vector)iter.next();
					if (pageAnnot.size() == 1) {
						AnnotationComponent ac = ((Annotation)pageAnnot.get(0)).getAnnotationComponent();
						if (ac != null) {
							aManager.selectAnnotationComponent(ac);
							aManager.registerEdit(e);
						}
					}
				}
			}
		}
		
		viewer2.getAnnotationManager().clearSelection();
		// A dialog handler, if the viewer has one, is detached once the edits are registered.
		DialogHandler ih = ViewerClientProperties.getDialogHandler(viewer2);
		if (ih != null)
			ih.detach(viewer2);
	}

	@Override
	public void onKeyPressed(KeyEvent e) {
		// A locked tool ignores Escape.
		if (!locked && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Cancel the annotation creation when the escape key is struck.
			cancel();
			e.consume();
		}
	}
	
	@Override
	public void onKeyReleased(KeyEvent e) {
	}

	/**
	 * Locking also forces persistence, so the tool keeps repeating until unlocked.
	 */
	public void lockTool() {
		locked = true;
		persistent = true;
	}

	@Override
	public void onMouseMoved(MouseEvent e) {
		// The hidden preview is shown on the first move and then follows the mouse, centred.
		if (dragImage != null) {
			centerDragImage(e);
			dragImage.setVisible(true);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (dragImage != null) {
			centerDragImage(e);
			dragImage.setVisible(true);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (dragImage != null) {
			// The preview hides whenever the pointer leaves the panel.
			dragImage.setVisible(false);
		}
	}
	
	public AnnotationTool getAnnotationComponent2() {
		return tool;
	}

	private void centerDragImage(MouseEvent e) {
		// An 80x40 image at mouse (200,100) is placed at (160,80).
		dragImage.setLocation(e.getX() - dragImage.getWidth() / 2, e.getY() - dragImage.getHeight() / 2);
	}

	private double computeFitScale(EditableAnnotation a) {
		// Uses the viewer's current page number, minus one, since pageIndex is not set before the
		// first press; no page means scale 1.0.
		IPDFPage page = viewer2.getDocument().getIPage(viewer2.getPageNumber() - 1);
		if (page == null)
			return 1.0;

		// Determine the drawable area for the annotation; the display size
		// of the current page
		double maxWidth = page.getDisplayWidth();
		double maxHeight = page.getDisplayHeight();
		// At 90 or 270 degrees the page shows turned, so width and height swap.
		if ((page.getPageRotation() % 180) != 0) {
			maxWidth = page.getDisplayHeight();
			maxHeight = page.getDisplayWidth();
		}
		// Leave a margin of a tenth of the page
		maxWidth = maxWidth - maxWidth / 10;
		maxHeight = maxHeight - maxHeight / 10;

		// Determine the annotation area at its current scale
		double annotWidth = a.getRectangle().getWidth() * a.getScale();
		double annotHeight = a.getRectangle().getHeight() * a.getScale();

		// Scale down to fit the page when the annotation is larger than the
		// available area.
		if (annotWidth > maxWidth || annotHeight > maxHeight) {
			// E.g. a 1000x200 stamp at scale 1 on a 540x720 area: 0.54 and 3.6, the smaller wins,
			// giving 0.54; a stamp that fits keeps its scale.
			double scale = Math.min(maxWidth / annotWidth, maxHeight / annotHeight);
			return scale * a.getScale();
		}

		return a.getScale();
	}

	@Override
	public boolean isEditing() {
		// A fixed stamp never counts as editing; creating always does; otherwise it depends on the
		// overlapping-annotations setting.
		if (tool instanceof RubberStampView && ((EditableAnnotation) ((RubberStampView) tool).getAnnotation()).isFixed())
			return false;

		if (creating)
			return true;
		
		return !AnnotationTools.isDrawOverlappingAnnotationsEnabled();
	}

	@Override
	public boolean hitTest (int x, int y) {
		// Points outside the panel or over an existing annotation are not taken, leaving those to
		// the annotation; otherwise only points on a page count.
		if (x < 0 || x >= pageContainer.getWidth() || y < 0 || y >= pageContainer.getHeight()) {
			return false;
		}
		
		if (isAnnotationComponent(getComponentAt(x, y))) {
			return false;
		}
		
		return pageContainer.isOnPage(x, y);
	}

	public String getUndoLabel() {
		return LocalizedStrings.getString("AddAnnotation");
	}
	
	/**
	 * @return true if the tool has started after a mouse press
	 */
	@Override
	public boolean hasStarted() {
		// A locked tool counts as started even before any press.
		if (!locked && pressPoint == null) {
			return false;
		}
		
		return true;
	}

	private PDFDocument getScratchDocument() throws PDFException {
		// Built once with change tracking off and reused by later flattens until cancel drops it.
		if (scratchDocument == null) {
			scratchDocument = new PDFDocument();
			PDFDocumentAccess.setTrackChanges(scratchDocument, false);
		}
		return scratchDocument;
	}

	private void flattenIntoPage(EditableAnnotation c) throws PDFException {
		// Only annotations with a source page are flattened. When persistent, the page is first
		// copied into the scratch document, with JavaScript inactive during the copy, and that
		// copy becomes the new source page; otherwise the source page becomes null.
		if (c.getSourcePage() != null) {
			PDFPage newPage = null;
			if (persistent) {
				if (c.getSourcePage() != null) {
					// JavaScript stays inactive while the page is copied
					getScratchDocument().getJSHandler().setState(QJavaScriptHandler.State.INACTIVE);
					newPage = getScratchDocument().appendPage(((PDFPage) c.getSourcePage()));
					getScratchDocument().getJSHandler().setState(QJavaScriptHandler.State.ACTIVE);
				}
			}

			((PDFPage) c.getSourcePage()).getDocument().getJSHandler().setState(QJavaScriptHandler.State.ACTIVE);
			((PDFPage) c.getSourcePage()).flattenAnnotations(false);
			c.resetAppearance();
			c.setSourcePage((IPDFPage) newPage);
		}
	}
}
