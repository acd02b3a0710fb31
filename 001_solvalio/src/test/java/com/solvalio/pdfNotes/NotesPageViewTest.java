package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.InkAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.util.MeasurementValue;
import com.solvalio.pdfNotes.dialogs.ConstrainedTool;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The notes bean's page view gives annotations the notes components that select, move and edit
 * them (needs a display: run under xvfb-run).
 */
public class NotesPageViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JFrame frame;
	private PDFNotesBean bean;

	/**
	 * The extra annotations are added before the square, so the square comes after them on page 0.
	 * The file is saved and read back, so the bean gets the annotations as read from a file.
	 */
	private void open(boolean withSquare, Annotation2... more) throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(300, 300);
		for (Annotation2 a : more)
			source.getPage(0).addAnnotation(a);
		if (withSquare) {
			Annotation2 box = (Annotation2) source.getAnnotationFactory().createSquare("Box");
			box.setRectangle(new Rectangle2D.Double(50, 60, 100, 80));
			source.getPage(0).addAnnotation(box);
		}
		File file = tmp.newFile("page.pdf");
		source.saveDocument(file.getPath());
		SwingUtilities.invokeAndWait(() -> {
			bean = new PDFNotesBean();
			frame = new JFrame();
			frame.getContentPane().add(bean);
			frame.setSize(1000, 800);
			frame.setVisible(true);
			try {
				bean.loadDocument(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Waits up to 50 times 100 ms for the page view to get a width, that is, to be laid out.
		// It goes on without failing if that never happens.
		Rectangle[] page = new Rectangle[1];
		for (int i = 0; i < 50 && (page[0] == null || page[0].width == 0); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> page[0] = bean.getPageView(1).getBounds());
		}
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Sends a synthetic event straight to c, in c's coordinates, without the robot. Button 1 is
	 * held for press and drag and no longer held on release. A drag names no button, as real drag
	 * events do.
	 */
	private static void mouse(Component c, int id, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	@Test
	public void aSquareReadFromTheFileIsSelectedAndDraggedAndTheMoveIsUndone() throws Exception {
		open(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				Annotation2 box = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				AnnotationComponent2 comp = (AnnotationComponent2) box.getComponent();
				assertTrue(comp instanceof com.solvalio.pdfNotes.dialogs.AnnotationTool);
				double scale = bean.getScale2D() / 100;
				// on the square's left border, away from its handles
				mouse(comp, MouseEvent.MOUSE_PRESSED, 1, comp.getHeight() / 4);
				assertEquals(1, bean.getAnnotationManager().getSelectedComponents().size());
				// The move is 20 and 10 pt. Scaled into pixels it is truncated, hence the
				// tolerance of 1 on (70, 70).
				mouse(comp, MouseEvent.MOUSE_DRAGGED, 1 + (int) (20 * scale), comp.getHeight() / 4 + (int) (10 * scale));
				mouse(comp, MouseEvent.MOUSE_RELEASED, 1 + (int) (20 * scale), comp.getHeight() / 4 + (int) (10 * scale));
				assertEquals(70, box.getRectangle().getX(), 1);
				assertEquals(70, box.getRectangle().getY(), 1);

				// Undo puts the rectangle back exactly, not by the pixel delta.
				bean.undo();
				assertEquals(50, box.getRectangle().getX(), 1e-6);
				assertEquals(60, box.getRectangle().getY(), 1e-6);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aHighlightIsNotMovedByADragNorByTheUndoOfADragThatMovedASquareSelectedWithIt() throws Exception {
		// The highlight comes first on the page and the square second.
		open(true, new AnnotationTreeItem(null, java.util.Collections.singletonList(new Point2D[] { new Point2D.Double(50, 250),
				new Point2D.Double(150, 250), new Point2D.Double(50, 235), new Point2D.Double(150, 235) }), "Highlight", null, null));
		SwingUtilities.invokeAndWait(() -> {
			try {
				Annotation2 mark = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				Annotation2 box = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(1);
				Rectangle2D place = mark.getRectangle().getBounds2D();
				AnnotationComponent2 comp = (AnnotationComponent2) mark.getComponent(), square = (AnnotationComponent2) box.getComponent();
				mouse(comp, MouseEvent.MOUSE_PRESSED, comp.getWidth() / 2, comp.getHeight() / 2);
				mouse(comp, MouseEvent.MOUSE_DRAGGED, comp.getWidth() / 2 + 30, comp.getHeight() / 2 + 40);
				mouse(comp, MouseEvent.MOUSE_RELEASED, comp.getWidth() / 2 + 30, comp.getHeight() / 2 + 40);
				assertEquals(place, mark.getRectangle());
				// the square dragged with the highlight selected too: the square goes and comes back
				mouse(square, MouseEvent.MOUSE_PRESSED, 1, square.getHeight() / 4);
				// The highlight joins the selection after the press on the square, so the drag and
				// its undo cover both.
				bean.getAnnotationManager().addComponentToSelection(comp);
				mouse(square, MouseEvent.MOUSE_DRAGGED, 31, square.getHeight() / 4 + 40);
				mouse(square, MouseEvent.MOUSE_RELEASED, 31, square.getHeight() / 4 + 40);
				bean.undo();
				assertEquals(50, box.getRectangle().getX(), 1e-6);
				assertEquals(place, mark.getRectangle());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void anInkDrawingIsDraggedByTheMouseAndOneUndoBringsItBack() throws Exception {
		InkAnnotation drawn = new InkAnnotation(300, null);
		drawn.getVertices().addVertex(50, 100);
		drawn.getVertices().addVertex(150, 160);
		drawn.revalidateRectangle();
		open(false, drawn);
		SwingUtilities.invokeAndWait(() -> {
			try {
				InkAnnotation ink = (InkAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				AnnotationComponent2 comp = (AnnotationComponent2) ink.getComponent();
				double scale = bean.getScale2D() / 100;
				// on the stroke, half way along it
				mouse(comp, MouseEvent.MOUSE_PRESSED, comp.getWidth() / 2, comp.getHeight() / 2);
				mouse(comp, MouseEvent.MOUSE_DRAGGED, comp.getWidth() / 2 + (int) (20 * scale), comp.getHeight() / 2 + (int) (10 * scale));
				mouse(comp, MouseEvent.MOUSE_RELEASED, comp.getWidth() / 2 + (int) (20 * scale), comp.getHeight() / 2 + (int) (10 * scale));
				// The expected values are 50 + 20 and 100 + 10.
				assertEquals(70, ink.getVertices().getVertex(0).getX(), 1);
				assertEquals(110, ink.getVertices().getVertex(0).getY(), 1);

				bean.undo();
				assertEquals(new Point2D.Double(50, 100), ink.getVertices().getVertex(0));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aSquareWithAOnePointBorderShowsItsRightAndBottomEdgesAt100Percent() throws Exception {
		SquareAnnotation square = new SquareAnnotation("Box", null);
		square.setRectangle(new Rectangle2D.Double(50, 60, 100, 80));
		square.setColor(Color.red);
		open(false, square);
		SwingUtilities.invokeAndWait(() -> bean.setScale2D(100));
		Annotation2 box = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
		SwingUtilities.invokeAndWait(() -> {
			AnnotationComponent2 comp = (AnnotationComponent2) box.getComponent();
			BufferedImage img = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
			comp.paint(img.createGraphics());
			// the 1 pt border at 100% lies in the outermost pixels of the component, all four of them
			int w = comp.getWidth(), h = comp.getHeight();
			// At 100% one point is one pixel, and the component's bounds are the square's
			// rectangle.
			assertEquals(new Rectangle(50, 60, 100, 80), comp.getBounds());
			// These are the midpoints of the right, bottom, left and top edges: the border must be
			// drawn inside the component, not half outside it.
			for (int[] p : new int[][] { { w - 1, h / 2 }, { w / 2, h - 1 }, { 0, h / 2 }, { w / 2, 0 } })
				assertEquals("edge at " + p[0] + "," + p[1], Color.red.getRGB(), img.getRGB(p[0], p[1]));
		});
	}

	@Test
	public void aSquareRotatedAgainToTheSameAngleKeepsItsTurnedRectangle() throws Exception {
		open(true);
		SquareAnnotation box = (SquareAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
		SwingUtilities.invokeAndWait(() -> {
			box.setRotation(90);
			// The square turns about its centre (100, 100). Width 80 and height 100 give x = 100 -
			// 40 and y = 100 - 50. The second call with the same angle must not turn it again.
			assertEquals(new Rectangle2D.Double(60, 50, 80, 100), box.getRectangle());
			box.setRotation(90);
			assertEquals(new Rectangle2D.Double(60, 50, 80, 100), box.getRectangle());
		});
	}

	@Test
	public void aLineDraggedByTheMouseTakesItsEndPointsIntoTheSavedFileAndOneUndoBringsItBack() throws Exception {
		open(false, new LineComment(null, 50, 100, 200, 150, Color.red, null));
		File saved = new File(tmp.getRoot(), "saved.pdf");
		SwingUtilities.invokeAndWait(() -> {
			try {
				LineComment line = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				AnnotationComponent2 comp = (AnnotationComponent2) line.getComponent();
				double scale = bean.getScale2D() / 100;
				// on the line, a quarter of the way from its start (away from its handles)
				Point2D p = comp.getPageToComponentTransform().transform(new Point2D.Double(87.5 - line.getRectangle().getMinX(),
						112.5 - line.getRectangle().getMinY()), null);
				int x = comp.getX() + (int) p.getX(), y = comp.getY() + (int) p.getY();
				mouse(comp, MouseEvent.MOUSE_PRESSED, x - comp.getX(), y - comp.getY());
				// the mouse goes 20 right and 10 down in two steps, the line going with it
				for (int i = 1; i <= 2; i++)
					mouse(comp, MouseEvent.MOUSE_DRAGGED, x + i * (int) (10 * scale) - comp.getX(), y + i * (int) (5 * scale) - comp.getY());
				mouse(comp, MouseEvent.MOUSE_RELEASED, x + 2 * (int) (10 * scale) - comp.getX(), y + 2 * (int) (5 * scale) - comp.getY());
				assertEquals(70, line.getX1(), 1);
				assertEquals(110, line.getY1(), 1);
				// The file is saved before the undo, so it holds the moved line.
				bean.getMutableDocument().saveDocument(saved.getPath());

				bean.undo();
				assertEquals(50, line.getX1(), 1e-6);
				assertEquals(100, line.getY1(), 1e-6);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// read from the saved /L
		LineComment read = (LineComment) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(0);
		assertEquals(70, read.getX1(), 1);
		assertEquals(110, read.getY1(), 1);
		assertEquals(220, read.getX2(), 1);
	}

	@Test
	public void aLineIsReshapedByDraggingTheHandleOnItsEndAndOneUndoBringsTheEndBack() throws Exception {
		open(false, new LineComment(null, 50, 100, 200, 150, Color.red, null));
		SwingUtilities.invokeAndWait(() -> {
			try {
				LineComment line = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				AnnotationComponent2 comp = (AnnotationComponent2) line.getComponent();
				double scale = bean.getScale2D() / 100;
				// a press on the line's end is a press on its end handle
				Component handle = endHandle(line, 87.5, 112.5, 200, 150);
				assertTrue(handle != comp);
				// and it is drawn (in XOR: not twice)
				BufferedImage image = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
				comp.paint(g);
				// Drawn once in XOR over white, the handle darkens this pixel; drawn twice, the
				// pixel would be white again.
				assertTrue((image.getRGB(handle.getX() + 4, handle.getY() + 4) & 0xffffff) != 0xffffff);
				mouse(handle, MouseEvent.MOUSE_PRESSED, 1, 1);
				mouse(handle, MouseEvent.MOUSE_DRAGGED, 1 + (int) (20 * scale), 1 + (int) (10 * scale));
				mouse(handle, MouseEvent.MOUSE_RELEASED, 1 + (int) (20 * scale), 1 + (int) (10 * scale));
				assertEquals(220, line.getX2(), 1);
				assertEquals(160, line.getY2(), 1);
				// Only the dragged end moves, so the start is untouched.
				assertEquals(50, line.getX1(), 1e-6);

				bean.undo();
				assertEquals(200, line.getX2(), 1e-6);
				assertEquals(150, line.getY2(), 1e-6);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aDistanceWhoseContentsHoldItsMeasurementShowsItsNewLengthAfterAnEndHandleDragOnThePageAndSaved() throws Exception {
		LineComment distance = new LineComment("LineDimension", 50, 100, 250, 100, Color.red, null);
		Vector<Object> inches = new Vector<Object>();
		// At 1/72 inch per point, the 200 pt line is 200 / 72 = 2.78 in, the text its contents
		// already hold.
		inches.add(new MeasurementValue("in", 1 / 72.0, "D", 100, " ", ""));
		distance.setXScale(inches);
		distance.setContents("2.78 in");
		open(false, distance);
		File saved = new File(tmp.getRoot(), "saved.pdf");
		String[] length = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				LineComment line = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				dragTheEndAt250(line);
				// A 31 pt drag gives about 281 - 50 = 231 pt, so "3.21 in". The check above 270
				// allows for pixel truncation. The label is formatted the same way so it can be
				// found in the appearance.
				length[0] = String.format("%.2f in", (line.getX2() - 50) / 72);
				assertTrue(length[0], line.getX2() > 270);
				// on the page: the label of the appearance the bean draws
				String ap = new String(line.getAppearanceStream().getDecodedData(), "ISO-8859-1");
				assertTrue(ap, ap.contains("(" + length[0] + ") Tj"));
				bean.getMutableDocument().saveDocument(saved.getPath());

				bean.undo();
				assertEquals("2.78 in", line.getMeasurementText());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Annotation2 read = (Annotation2) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(0);
		// The file was saved before the undo, so it keeps the new label.
		assertTrue(new String(read.getAppearanceStream().getDecodedData(), "ISO-8859-1").contains("(" + length[0] + ") Tj"));
	}

	/** Selects the annotation by a click on it at (x, y) and gives what lies at its end (ex, ey), in page points. */
	private Component endHandle(Annotation2 annot, double x, double y, double ex, double ey) {
		AnnotationComponent2 comp = (AnnotationComponent2) annot.getComponent();
		Point2D p = comp.getPageToComponentTransform().transform(new Point2D.Double(x - annot.getRectangle().getMinX(),
				y - annot.getRectangle().getMinY()), null);
		mouse(comp, MouseEvent.MOUSE_PRESSED, (int) p.getX(), (int) p.getY());
		mouse(comp, MouseEvent.MOUSE_RELEASED, (int) p.getX(), (int) p.getY());
		Point2D end = comp.getPageToComponentTransform().transform(new Point2D.Double(ex - annot.getRectangle().getMinX(),
				ey - annot.getRectangle().getMinY()), null);
		// Once the annotation is selected, the deepest component at its end is the handle, not the
		// annotation's own component.
		return SwingUtilities.getDeepestComponentAt(comp, (int) end.getX(), (int) end.getY());
	}

	/** Selects the annotation by a click on its line at (100, 100) and drags the handle on its end at (250, 100) 31 pt right. */
	private void dragTheEndAt250(Annotation2 annot) {
		double scale = bean.getScale2D() / 100;
		Component handle = endHandle(annot, 100, 100, 250, 100);
		// (1, 1) is in the handle's own coordinates, just inside it.
		mouse(handle, MouseEvent.MOUSE_PRESSED, 1, 1);
		mouse(handle, MouseEvent.MOUSE_DRAGGED, 1 + (int) (31 * scale), 1);
		mouse(handle, MouseEvent.MOUSE_RELEASED, 1 + (int) (31 * scale), 1);
	}

	@Test
	public void aPerimeterWhoseContentsHoldItsMeasurementShowsItsNewLengthAfterAVertexDrag() throws Exception {
		PolylineComment perimeter = new PolylineComment(0, null);
		perimeter.setIntentName("PolyLineDimension");
		perimeter.setColor(Color.red);
		perimeter.getVertices().addVertex(50, 100);
		perimeter.getVertices().addVertex(250, 100);
		perimeter.revalidateRectangle();
		Vector<Object> inches = new Vector<Object>();
		inches.add(new MeasurementValue("in", 1 / 72.0, "D", 100, " ", ""));
		perimeter.setXScale(inches);
		// This is the measurement with a second line after it.
		perimeter.setContents("2.78 in\nWall");
		open(false, perimeter);
		SwingUtilities.invokeAndWait(() -> {
			try {
				PolylineComment read = (PolylineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				dragTheEndAt250(read);
				// Vertex 1 is the end at (250, 100).
				String length = String.format("%.2f in", (read.getVertices().getVertex(1).getX() - 50) / 72);
				assertTrue(length, read.getVertices().getVertex(1).getX() > 270);
				// the label of the appearance the bean draws
				String ap = new String(read.getAppearanceStream().getDecodedData(), "ISO-8859-1");
				assertTrue(ap, ap.contains("(" + length + ") Tj"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aSelectedLineDraggedByTheMoveHandleInItsMiddleMovesWholeAndOneUndoBringsItBack() throws Exception {
		open(false, new LineComment(null, 50, 100, 200, 150, Color.red, null));
		SwingUtilities.invokeAndWait(() -> {
			try {
				LineComment line = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				AnnotationComponent2 comp = (AnnotationComponent2) line.getComponent();
				double scale = bean.getScale2D() / 100;
				bean.getAnnotationManager().addComponentToSelection(comp);
				// (125, 125) is the middle of the line from (50, 100) to (200, 150), where the
				// selected line shows its move handle.
				Point2D p = comp.getPageToComponentTransform().transform(new Point2D.Double(125 - line.getRectangle().getMinX(),
						125 - line.getRectangle().getMinY()), null);
				assertTrue(SwingUtilities.getDeepestComponentAt(comp, (int) p.getX(), (int) p.getY()) != comp);
				// through the window, as the mouse does: the move handle hands the drag to the line
				Point f = SwingUtilities.convertPoint(comp, (int) p.getX(), (int) p.getY(), frame);
				// Events on the frame at the converted point reach the deepest component under it,
				// as real mouse events do.
				mouse(frame, MouseEvent.MOUSE_PRESSED, f.x, f.y);
				mouse(frame, MouseEvent.MOUSE_DRAGGED, f.x + (int) (20 * scale), f.y + (int) (10 * scale));
				mouse(frame, MouseEvent.MOUSE_RELEASED, f.x + (int) (20 * scale), f.y + (int) (10 * scale));
				assertEquals(70, line.getX1(), 1);
				assertEquals(220, line.getX2(), 1);

				bean.undo();
				assertEquals(50, line.getX1(), 1e-6);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aLineClickedIsMovedByTheArrowKeysSentToTheFocusOwnerAndOneUndoBringsItBack() throws Exception {
		open(false, new LineComment(null, 50, 100, 200, 150, Color.red, null));
		LineComment line = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
		SwingUtilities.invokeAndWait(() -> {
			AnnotationComponent2 comp = (AnnotationComponent2) line.getComponent();
			Point2D p = comp.getPageToComponentTransform().transform(new Point2D.Double(87.5 - line.getRectangle().getMinX(),
					112.5 - line.getRectangle().getMinY()), null);
			Point f = SwingUtilities.convertPoint(comp, (int) p.getX(), (int) p.getY(), frame);
			mouse(frame, MouseEvent.MOUSE_PRESSED, f.x, f.y);
			mouse(frame, MouseEvent.MOUSE_RELEASED, f.x, f.y);
		});
		// Focus moves after the click asynchronously; the pause lets it settle before the focus
		// owner is read.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {
			// as the keyboard does: to the component that holds the focus
			Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			for (int i = 0; i < 10; i++)
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
			// Each press moves one screen pixel, so at scale 200 ten presses are 5 pt and x1 is
			// near 55.
			assertEquals(50 + 10 / (bean.getScale2D() / 100), line.getX1(), 1);
		});
		// the keys' timer records the run of presses as one step
		Thread.sleep(800);
		SwingUtilities.invokeAndWait(() -> bean.undo());
		assertEquals(50, line.getX1(), 1e-6);
	}

	@Test
	public void aFreeTextPlacedFromTheToolbarStartsItsTextEditorAndADoubleClickChangesItsTextUndoably() throws Exception {
		open(false);
		SwingUtilities.invokeAndWait(() -> {
			ViewerPanel glass = (ViewerPanel) bean.getRootPane().getGlassPane();
			Rectangle page = bean.getPageView(1).getBounds();
			// With the FreeText tool chosen, the glass pane takes the press and drag that place
			// the box, 160 by 60 pixels from 40, 40 into the page's bounds.
			bean.getAnnotToolbar().getToolButton("FreeText").doClick();
			mouse(glass, MouseEvent.MOUSE_PRESSED, page.x + 40, page.y + 40);
			mouse(glass, MouseEvent.MOUSE_DRAGGED, page.x + 200, page.y + 100);
			mouse(glass, MouseEvent.MOUSE_RELEASED, page.x + 200, page.y + 100);
		});
		// the editor starts once the placed component is laid out
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			try {
				Annotation2 text = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				assertEquals("FreeText", text.getSubtype());
				ConstrainedTool comp = (ConstrainedTool) text.getComponent();
				assertTrue(comp.getEditor().isVisible() && comp.getEditor().getParent() == comp);
				comp.getEditor().replaceSelection("Typed");
				comp.getEditor().stopEditing();
				// A double click (click count 2) on the placed text starts its editor again.
				comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 20, 20, 2, false, MouseEvent.BUTTON1));
				assertTrue(comp.getEditor().isVisible() && comp.getEditor().isEditing());
				comp.getEditor().selectAll();
				comp.getEditor().replaceSelection("Changed");
				comp.getEditor().stopEditing();
				assertEquals("Changed", text.getContents());
				// The change made through the editor is one undoable step: Undo gives back "Typed"
				// and Redo gives back "Changed".
				bean.undo();
				assertEquals("Typed", text.getContents());
				bean.redo();
				assertEquals("Changed", text.getContents());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
