package com.solvalio.pdfNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfNotes.actions.VertexAnnotationTool;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.dialogs.AnnotationPropertiesDialog2;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.ArrowSizes;
import com.solvalio.pdfNotes.dialogs.CalloutView;
import com.solvalio.pdfNotes.dialogs.ConstrainedTool;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.FileAttachmentTool;
import com.solvalio.pdfNotes.settings.StickyNoteTool;
import com.solvalio.pdfNotes.settings.ToolSettings;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The annotation toolbar's tools place annotations with the mouse on the page (needs a display:
 * run under xvfb-run).
 */
public class NotesToolbarToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JFrame frame;
	private PDFNotesBean bean;
	private ViewerPanel glass;
	private Rectangle page;

	/**
	 * Loads a 300 by 300 page into a 1000 by 800 frame. It then polls the page view's bounds up to
	 * 50 times, 100 ms apart, until they have a width, since mouse takes its offsets from them.
	 */
	private void open() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(300, 300);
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
		for (int i = 0; i < 50 && (page == null || page.width == 0); i++) {
			Thread.sleep(100);
			// Page views count from 1, document pages from 0.
			SwingUtilities.invokeAndWait(() -> page = bean.getPageView(1).getBounds());
		}
		glass = (ViewerPanel) bean.getRootPane().getGlassPane();
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * dx and dy are offsets from the page view's origin. Drags carry the button-1-down mask and no
	 * button; presses and releases name button 1; moves carry neither.
	 */
	private void mouse(int id, int dx, int dy, int clicks) {
		glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0,
				page.x + dx, page.y + dy, clicks, false, id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	private void click(int dx, int dy, int clicks) {
		mouse(MouseEvent.MOUSE_PRESSED, dx, dy, clicks);
		mouse(MouseEvent.MOUSE_RELEASED, dx, dy, clicks);
	}

	@Test
	public void aSquareDraggedAndAPolygonClickedArePlacedUndoneAndSaved() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		SwingUtilities.invokeAndWait(() -> {
			// getScale2D is a percentage, so scale is view pixels per point. A drag of 100 * scale
			// by 50 * scale pixels makes a square of 100 by 50 points, within 2 for the int
			// truncation.
			double scale = bean.getScale2D() / 100;
			bean.getAnnotToolbar().getToolButton("Square").doClick();
			mouse(MouseEvent.MOUSE_PRESSED, 20, 30, 1);
			mouse(MouseEvent.MOUSE_DRAGGED, 60, 70, 0);
			mouse(MouseEvent.MOUSE_DRAGGED, (int) (20 + 100 * scale), (int) (30 + 50 * scale), 0);
			mouse(MouseEvent.MOUSE_RELEASED, (int) (20 + 100 * scale), (int) (30 + 50 * scale), 1);
			assertTrue(bean.getUndoManager().canUndo());

			bean.getAnnotToolbar().getToolButton("Polygon").doClick();
			// Three clicks with moves between them, then a second click on the last point ends the
			// polygon.
			click(20, 200, 1);
			mouse(MouseEvent.MOUSE_MOVED, 200, 200, 0);
			click(200, 200, 1);
			mouse(MouseEvent.MOUSE_MOVED, 100, 300, 0);
			click(100, 300, 1);
			click(100, 300, 2);
			try {
				List<?> annots = bean.getMutableDocument().getPage(0).getAnnotations();
				assertEquals(2, annots.size());
				// Undo takes back only the polygon, and redo puts it back before the save.
				bean.undo();
				assertEquals(1, bean.getMutableDocument().getPage(0).getAnnotations().size());
				bean.redo();
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		List<?> annots = new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations();
		assertEquals(2, annots.size());
		Annotation2 square = (Annotation2) annots.get(0);
		assertEquals("Square", square.getSubtype());
		assertEquals(100, square.getRectangle().getWidth(), 2);
		assertEquals(50, square.getRectangle().getHeight(), 2);
		Annotation2 polygon = (Annotation2) annots.get(1);
		assertEquals("Polygon", polygon.getSubtype());
		// The polygon spans 20 to 200 view pixels, which is 180 / scale points, within 4.
		assertEquals(180 / (bean.getScale2D() / 100), polygon.getRectangle().getWidth(), 4);
	}

	/**
	 * Presses at x1, y1, drags through the midpoint to x2, y2 and releases there.
	 */
	private void drag(String tool, int x1, int y1, int x2, int y2) {
		bean.getAnnotToolbar().getToolButton(tool).doClick();
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 1);
	}

	/** Presses at x, y of c and drags by dx, dy in two steps, the events following c as it moves (as the mouse's would). */
	private static void dragOn(Component c, int x, int y, int dx, int dy) {
		// ax and ay are in c's parent, so each event is placed from c's current location. With dx
		// 30 the pointer goes ax, ax + 15, ax + 30, and the release stays at ax + 30.
		int ax = c.getX() + x, ay = c.getY() + y;
		for (int i = 0; i <= 3; i++) {
			int id = i == 0 ? MouseEvent.MOUSE_PRESSED : i == 3 ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_DRAGGED;
			// Step 2 serves both the last drag and the release, so the release adds no further
			// move.
			int step = Math.min(i, 2);
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0,
					ax + step * dx / 2 - c.getX(), ay + step * dy / 2 - c.getY(), 1, false, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
		}
	}

	private static String appearance(Object annot) throws Exception {
		// ISO-8859-1 maps each byte of the stream to one char.
		return new String(((Annotation2) annot).getAppearanceStream().getDecodedData(), "ISO-8859-1");
	}

	@Test
	public void anArrowShowsItsHeadAndTheMeasuresShowTheirValuesOnThePageAndSaved() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		SwingUtilities.invokeAndWait(() -> {
			drag("Arrow", 20, 20, 220, 20);
			drag("Distance", 20, 150, 220, 150);
			bean.getAnnotToolbar().getToolButton("Perimeter").doClick();
			click(20, 300, 1);
			click(220, 300, 1);
			click(220, 300, 2);
			bean.getAnnotToolbar().getToolButton("Area").doClick();
			click(20, 350, 1);
			click(220, 350, 1);
			click(220, 450, 1);
			click(220, 450, 2);
			try {
				// on the page: the arrow's head spreads across the line near its end
				Annotation2 arrow = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				BufferedImage image = new BufferedImage((int) arrow.getRectangle().getWidth(), (int) arrow.getRectangle().getHeight(), BufferedImage.TYPE_INT_RGB);
				arrow.paint(image.createGraphics());
				// A new TYPE_INT_RGB image is black, so a non-zero pixel has been painted. Three
				// or more painted rows in the column 11 px in from the right mean something wider
				// than the line crosses it.
				int x = image.getWidth() - 11, red = 0;
				for (int y = 0; y < image.getHeight(); y++)
					red += (image.getRGB(x, y) & 0xffffff) != 0 ? 1 : 0;
				assertTrue(red >= 3);
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		List<?> annots = new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations();
		// the arrow's head, closed at its end (the line is stroked first)
		assertTrue(appearance(annots.get(0)).matches("(?s).* l S .* m .* l .* l s $"));
		// 200 view pixels are 200 / scale points, at 72 points to the inch. At 100% that is 2.78
		// in.
		String inches = String.format("%.2f in", 200 / (bean.getScale2D() / 100) / 72);
		assertTrue(appearance(annots.get(1)).contains("(" + inches + ") Tj"));
		assertTrue(appearance(annots.get(2)).contains("(" + inches + ") Tj"));
		// The area's label is given in square inches.
		assertTrue(appearance(annots.get(3)).contains(" sq in) Tj"));
	}

	@Test
	public void theDistanceToolsDistanceOpensItsPropertiesWithItsLengthAndUnit() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> drag("Distance", 20, 150, 220, 150));
		String[] shown = new String[2];
		Timer read = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof AnnotationPropertiesDialog2 && w.isShowing()) {
					((Timer) e.getSource()).stop();
					shown[0] = ((AnnotationPropertiesDialog2) w).getLengthField().getText();
					shown[1] = ((AnnotationPropertiesDialog2) w).getUnitField().getText();
					w.dispose();
				}
			}
		});
		read.start();
		// the tool's distance has no /Contents: the dialog shows the length and unit its appearance shows
		LineComment distance = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
		SwingUtilities.invokeAndWait(() -> ((AnnotationTool) distance.getComponent()).showProperties(frame, true));
		// Stopped here as well, in case the dialog never showed.
		read.stop();
		// The measured length with two decimals, as the field shows it.
		assertEquals(String.format("%.2f", distance.getMeasuredLength()), shown[0]);
		assertEquals("in", shown[1]);
	}

	@Test
	public void aLineGivenAWideOpenArrowInItsPropertiesIsDrawnWhole() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		SwingUtilities.invokeAndWait(() -> {
			drag("Line", 20, 100, 220, 130);
			try {
				// as the line's dialog applies a width of 5 and an open arrow at its end
				Map<String, Object> values = new HashMap<String, Object>();
				values.put(AnnotationPropertiesEdit.KEY_STROKE, new BasicStroke(5));
				values.put(AnnotationPropertiesEdit.KEY_LINE_END, 4);
				new AnnotationPropertiesEdit((Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0), bean, 0, true, values).apply();
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// every point of the line and its head lies in the saved appearance, the stroke's half width inside its edges
		Annotation2 line = (Annotation2) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(0);
		String ap = appearance(line);
		// Captures the x and y before each m or l operator.
		Matcher point = Pattern.compile("(-?[0-9.]+) (-?[0-9.]+) [ml] ").matcher(ap);
		int points = 0;
		for (; point.find(); points++) {
			double x = Double.parseDouble(point.group(1)), y = Double.parseDouble(point.group(2));
			// 2.5 is half the stroke width of 5.
			assertTrue(ap, x >= 2.5 && x <= line.getRectangle().getWidth() - 2.5 && y >= 2.5 && y <= line.getRectangle().getHeight() - 2.5);
		}
		assertEquals(5, points);
	}

	@Test
	public void aDistanceStaysWhereItWasPlacedWhenTheZoomChangesAfterIt() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			double scale = bean.getScale2D() / 100;
			// 100 * scale to 260 * scale view pixels are page x 100 to 260. The zoom is halved
			// right after the drag.
			drag("Distance", (int) (100 * scale), 150, (int) (260 * scale), 150);
			bean.setScale2D(bean.getScale2D() / 2);
		});
		// what waits on the new zoom runs
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			try {
				LineComment distance = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				// Still at page x 100 and 260, within 1, after the zoom change.
				assertEquals(100, distance.getX1(), 1);
				assertEquals(260, distance.getX2(), 1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void freeTextTypewriterAndCalloutAreSavedWithTheAppearanceTheBeanDraws() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		String[] tools = { "FreeText", "Typewriter", "Callout" };
		for (int i = 0; i < 3; i++) {
			int n = i;
			// Each box lies 100 pixels below the one before, so they do not overlap and annotation
			// n is the n-th placed.
			SwingUtilities.invokeAndWait(() -> drag(tools[n], 20, 20 + 100 * n, 200, 80 + 100 * n));
			// the text is typed in the editor that opens on the placed box
			SwingUtilities.invokeAndWait(() -> {
				try {
					JComponent comp = ((Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(n)).getComponent();
					// The three tools' components are of different classes, so getEditor is called
					// by reflection.
					AnnotationOverlay editor = (AnnotationOverlay) comp.getClass().getMethod("getEditor").invoke(comp);
					editor.replaceSelection("Typed");
					editor.stopEditing();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		bean.getMutableDocument().saveDocument(saved.getPath());

		List<?> annots = new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations();
		assertEquals(3, annots.size());
		for (Object annot : annots) {
			assertTrue(appearance(annot).contains("(Typed) Tj"));
			// The subtype is the message, naming the tool whose annotation is not printable.
			assertTrue(((Annotation2) annot).getSubtype() + " is printable", ((Annotation2) annot).isPrintable());
		}
	}

	@Test
	public void aCalloutDraggedByItsTextBoxKeepsItsSizeAndItsLineAndOneUndoPutsItBack() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> drag("Callout", 20, 20, 200, 80));
		SwingUtilities.invokeAndWait(() -> {
			try {
				FreeTextCalloutAnnotation callout = (FreeTextCalloutAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				CalloutView comp = (CalloutView) callout.getComponent();
				// The editor opened by the placement is closed before the drag.
				comp.getEditor().stopEditing();
				// A copy, so that before keeps its values whatever the drag does to the rectangle.
				Rectangle2D before = (Rectangle2D) callout.getRectangle().clone();
				// The line's coordinates are relative to the rectangle. If they are unchanged
				// after the drag, the line moved with the box.
				double[] line = callout.getArrow();
				double scale = bean.getScale2D() / 100;
				Rectangle box = comp.getModelToViewTransform().createTransformedShape(callout.getInnerRect()).getBounds();
				// A drag of 30 * scale by 40 * scale pixels from the box's centre is 30 points
				// right, so x grows by 30 and the size stays.
				dragOn(comp, (int) box.getCenterX(), (int) box.getCenterY(), (int) (30 * scale), (int) (40 * scale));
				assertEquals(before.getX() + 30, callout.getRectangle().getX(), 1);
				assertEquals(before.getWidth(), callout.getRectangle().getWidth(), 1e-6);
				assertEquals(before.getHeight(), callout.getRectangle().getHeight(), 1e-6);
				// the line went with the box
				assertEquals(line[0], callout.getArrow()[0], 1e-6);
				assertEquals(line[1], callout.getArrow()[1], 1e-6);

				bean.undo();
				// One undo puts the box back.
				assertEquals(before.getY(), callout.getRectangle().getY(), 1);
				assertEquals(before.getWidth(), callout.getRectangle().getWidth(), 1e-6);
				assertEquals(before.getHeight(), callout.getRectangle().getHeight(), 1e-6);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aCalloutsTextBoxHandleAndCornerHandleReshapeItWhereTheyAreDrawnWithOneUndoEach() throws Exception {
		open();
		// away from the page's corner, so that the component's location counts
		SwingUtilities.invokeAndWait(() -> drag("Callout", 150, 300, 250, 320));
		SwingUtilities.invokeAndWait(() -> {
			try {
				FreeTextCalloutAnnotation callout = (FreeTextCalloutAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				CalloutView comp = (CalloutView) callout.getComponent();
				comp.getEditor().stopEditing();
				Component handle = null;
				for (Component c : comp.getComponents())
					if (c.getCursor().getType() == Cursor.MOVE_CURSOR) handle = c;
				Rectangle box = comp.getModelToViewTransform().createTransformedShape(callout.getInnerRect()).getBounds();
				// The handle covers the box's centre and lies inside the component.
				assertTrue(handle.getBounds().toString(), handle.getBounds().contains(box.getCenterX(), box.getCenterY()));
				assertTrue(new Rectangle(comp.getSize()).contains(handle.getBounds()));
				// the text box's handle dragged 30 right and 20 down: the box goes with it, and one Undo brings it back
				Rectangle2D before = (Rectangle2D) callout.getRectangle().clone();
				double x = before.getX() + callout.getInnerRect().getX(), scale = bean.getScale2D() / 100;
				dragOn(handle, handle.getWidth() / 2, handle.getHeight() / 2, 30, 20);
				// 30 pixels are 30 / scale points. The box's left edge on the page is the
				// rectangle's x plus the inner rect's x.
				assertEquals(x + 30 / scale, callout.getRectangle().getX() + callout.getInnerRect().getX(), 1);
				bean.undo();
				// Undo restores the rectangle exactly.
				assertEquals(before, callout.getRectangle());
				// the upper-left corner's handle grows the box past the rectangle's top left: the line still ends at
				// the middle of the box's left side
				for (Component c : comp.getComponents())
					if (c.getCursor().getType() == Cursor.NW_RESIZE_CURSOR) dragOn(c, 2, 2, -150, -100);
				assertTrue(callout.getRectangle().getY() < before.getY());
				double[] line = callout.getArrow();
				// The line's last two values are its end point.
				assertEquals(callout.getInnerRect().getX(), line[line.length - 2], 1e-6);
				assertEquals(callout.getInnerRect().getCenterY(), line[line.length - 1], 1e-6);
				bean.undo();
				assertEquals(before, callout.getRectangle());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aCalloutShowsItsTextInItsFramedBoxWhileTypedAndSaved() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		SwingUtilities.invokeAndWait(() -> drag("Callout", 20, 20, 200, 80));
		SwingUtilities.invokeAndWait(() -> {
			try {
				FreeTextCalloutAnnotation callout = (FreeTextCalloutAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				CalloutView comp = (CalloutView) callout.getComponent();
				// the text is typed in the text box, not at the top left of the whole callout
				assertTrue(comp.getModelToViewTransform().createTransformedShape(callout.getInnerRect()).getBounds().contains(comp.getEditor().getBounds()));
				comp.getEditor().replaceSelection("Call");
				comp.getEditor().stopEditing();
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		// saved: the frame is drawn around the box from /RD and the (red) text lies in it, none above it
		FreeTextCalloutAnnotation callout = (FreeTextCalloutAnnotation) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(0);
		// Drawn at 4 times the size; box is the text box in image pixels.
		Rectangle box = AffineTransform.getScaleInstance(4, 4).createTransformedShape(callout.getInnerRect()).getBounds();
		BufferedImage image = new BufferedImage(4 * (int) callout.getRectangle().getWidth(), 4 * (int) callout.getRectangle().getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// TYPE_INT_RGB starts black, so a white background makes the dark frame and the red text
		// stand out.
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.scale(4, 4);
		callout.paint(g);
		// 2 pixels inside the box's left edge at its middle height, the frame is dark.
		assertTrue(new Color(image.getRGB(box.x + 2, (int) box.getCenterY())).getRed() < 100);
		int inside = 0, outside = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				Color c = new Color(image.getRGB(x, y));
				// A red text pixel has strong red and little green.
				if (c.getRed() > 200 && c.getGreen() < 100)
					if (box.contains(x, y))
						inside++;
					else
						outside++;
			}
		assertTrue(inside > 0);
		assertEquals(0, outside);
	}

	@Test
	public void aNewTextBoxShowsItsFrameAfterItsTextIsTyped() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> drag("FreeText", 20, 20, 200, 80));
		SwingUtilities.invokeAndWait(() -> {
			try {
				Annotation2 box = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
				AnnotationOverlay editor = ((ConstrainedTool) box.getComponent()).getEditor();
				editor.replaceSelection("Box");
				editor.stopEditing();
				// drawn as its component draws it: the (red) frame runs down its left edge
				BufferedImage image = new BufferedImage(4 * (int) box.getRectangle().getWidth(), 4 * (int) box.getRectangle().getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.scale(4, 4);
				box.paint(g);
				// 2 pixels in from the left edge at half height, in the 4-times image, the red
				// frame keeps green low.
				assertTrue(new Color(image.getRGB(2, image.getHeight() / 2)).getGreen() < 100);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aPolygonIsDraggedByAnEdge() throws Exception {
		MarkupAnnotation polygon = place("Polygon", 20, 20, 200, 20, 100, 200);
		SwingUtilities.invokeAndWait(() -> {
			double x = polygon.getRectangle().getX(), scale = bean.getScale2D() / 100;
			// the top edge, halfway between its vertices, hits the polygon, not the page under it
			Component hit = SwingUtilities.getDeepestComponentAt(bean.getPageView(1), 110, 20);
			assertTrue(hit == polygon.getComponent());
			dragOn(hit, 110 - hit.getX(), 20 - hit.getY(), (int) (30 * scale), (int) (40 * scale));
			// 30 * scale pixels move the polygon 30 points.
			assertEquals(x + 30, polygon.getRectangle().getX(), 1);
		});
	}

	@Test
	public void aSelectedPolygonShowsItsVertexHandlesAndAVertexDragRedrawsTheThumbnail() throws Exception {
		MarkupAnnotation polygon = place("Polygon", 20, 20, 200, 20, 100, 200);
		SwingUtilities.invokeAndWait(() -> {
			JComponent comp = polygon.getComponent();
			((AnnotationComponent2) comp).setActive(false);
			BufferedImage plain = paint(comp);
			((AnnotationComponent2) comp).setActive(true);
			BufferedImage selected = paint(comp);
			ArrowSizes handle = null;
			for (Component c : comp.getComponents())
				if (c instanceof ArrowSizes && handle == null) handle = (ArrowSizes) c;
			// the handle's square is drawn over the page where the vertex is
			boolean drawn = false;
			for (int x = handle.getX(); x < handle.getX() + handle.getWidth(); x++)
				for (int y = handle.getY(); y < handle.getY() + handle.getHeight(); y++)
					drawn |= plain.getRGB(x, y) != selected.getRGB(x, y);
			assertTrue(drawn);

			boolean[] thumbnailRedrawn = { false };
			// A contentsChanged on the thumbnail list's model counts as the thumbnail being
			// redrawn.
			bean.getThumbnailPanel().getThumbList().getModel().addListDataListener(new ListDataListener() {
				public void contentsChanged(ListDataEvent e) { thumbnailRedrawn[0] = true; }
				public void intervalAdded(ListDataEvent e) {}
				public void intervalRemoved(ListDataEvent e) {}
			});
			dragOn(handle, 2, 2, 28, 38);
			assertTrue(thumbnailRedrawn[0]);
		});
	}

	private static BufferedImage paint(JComponent comp) {
		BufferedImage image = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		comp.paint(g);
		g.dispose();
		return image;
	}

	@Test
	public void aNoteWithItsTextAndAStampAreClickedOnThePageAndSaved() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		// The show option is static. It is set to SHOW_POPUP here and restored in finally, so
		// other tests see the old value.
		int showOption = StickyNoteTool.getShowOption();
		StickyNoteTool.setShowOption(StickyNoteTool.SHOW_POPUP);
		try {
			SwingUtilities.invokeAndWait(() -> {
				bean.getAnnotToolbar().getToolButton("StickyNote").doClick();
				click(40, 40, 1);
			});
			// the note's popup opens once the note is on the page
			SwingUtilities.invokeAndWait(() -> {
				// The open popup heads the menu selection path, and its text area holds the note's
				// text.
				JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				JTextArea text = (JTextArea) ((JScrollPane) popup.getComponent(0)).getViewport().getView();
				text.setText("Checked");
				popup.setVisible(false);

				bean.getAnnotToolbar().getToolButton("RubberStamp").doClick();
				click(100, 150, 1);
				try {
					// the stamp stays on its page (it is no stamp made from a page)
					assertEquals(0, ((Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(1)).getPageIndex());
					bean.getMutableDocument().saveDocument(saved.getPath());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			StickyNoteTool.setShowOption(showOption);
		}

		List<?> annots = new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations();
		assertEquals(2, annots.size());
		Annotation2 note = (Annotation2) annots.get(0);
		assertEquals("Text", note.getSubtype());
		assertEquals("Checked", note.getContents());
		// A clicked note takes the icon's size.
		assertEquals(AnnotationField.ICON_SIZE, note.getRectangle().getWidth(), 1);
		Annotation2 stamp = (Annotation2) annots.get(1);
		assertEquals("Stamp", stamp.getSubtype());
		assertTrue(stamp.getAppearanceStream() != null);
	}

	@Test
	public void anAreaMeasureWithOnePointIsNotAddedAndTheToolStaysOn() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			bean.getAnnotToolbar().getToolButton("Area").doClick();
			// A click and a double click on the same point give only one point.
			click(50, 50, 1);
			click(50, 50, 2);
			assertTrue(glass.getDrawingTool() instanceof VertexAnnotationTool);
			// Nothing was added, so there is nothing to undo.
			assertFalse(bean.getUndoManager().canUndo());
		});
		// Read after the event thread has finished, as the count must still be 0.
		assertEquals(0, bean.getMutableDocument().getPage(0).getAnnotations().size());
	}

	@Test
	public void aCalloutDraggedAndAnAttachmentClickedAreSavedOnThePage() throws Exception {
		open();
		File saved = new File(tmp.getRoot(), "saved.pdf");
		int showOption = FileAttachmentTool.getShowOption();
		// With SHOW_NOTHING, placing the attachment opens no dialog. The option is restored in
		// finally.
		FileAttachmentTool.setShowOption(ToolSettings.SHOW_NOTHING);
		try {
			// zoomed out, the page stands in the middle of the pane, away from its left edge
			SwingUtilities.invokeAndWait(() -> bean.setScale2D(50));
			// The page bounds are read again, since mouse takes its offsets from them.
			SwingUtilities.invokeAndWait(() -> page = bean.getPageView(1).getBounds());
			SwingUtilities.invokeAndWait(() -> {
				bean.getAnnotToolbar().getToolButton("Callout").doClick();
				mouse(MouseEvent.MOUSE_PRESSED, 20, 30, 1);
				mouse(MouseEvent.MOUSE_DRAGGED, 60, 50, 0);
				mouse(MouseEvent.MOUSE_RELEASED, 60, 50, 1);
				bean.getAnnotToolbar().getToolButton("FileAttachment").doClick();
				click(30, 120, 1);
				try {
					bean.getMutableDocument().saveDocument(saved.getPath());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			FileAttachmentTool.setShowOption(showOption);
		}

		List<?> annots = new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations();
		assertEquals(2, annots.size());
		FreeTextCalloutAnnotation callout = (FreeTextCalloutAnnotation) annots.get(0);
		// the line starts where the drag started, on the page
		assertEquals(40, callout.getRectangle().getX() + callout.getArrow()[0], 1);
		assertEquals(60, callout.getRectangle().getY() + callout.getArrow()[1], 1);
		Annotation2 clip = (Annotation2) annots.get(1);
		assertEquals("FileAttachment", clip.getSubtype());
		assertEquals(AnnotationField.ICON_SIZE, clip.getRectangle().getWidth(), 1);
	}

	@Test
	public void theCornerHandlesOfAPlacedStampAndPolygonSitOnTheirCornersAndTheStampsResizesFromItsCorner() throws Exception {
		place("Polygon", 20, 300, 200, 300, 100, 400);
		SwingUtilities.invokeAndWait(() -> {
			bean.getAnnotToolbar().getToolButton("RubberStamp").doClick();
			click(200, 150, 1);
		});
		// the handles are made while the components have no size, and take their places once they have one
		SwingUtilities.invokeAndWait(() -> {
			List<?> annots;
			try {
				annots = bean.getMutableDocument().getPage(0).getAnnotations();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Component corner = null;
			for (Object annot : annots) {
				JComponent comp = ((Annotation2) annot).getComponent();
				for (Component c : comp.getComponents())
					if (c.getCursor().getType() == Cursor.SE_RESIZE_CURSOR) corner = c;
				// Each component's lower-right handle sits at its lower-right corner. After the
				// loop, corner is the stamp's handle.
				assertEquals(new Point(comp.getWidth() - corner.getWidth(), comp.getHeight() - corner.getHeight()), corner.getLocation());
			}
			// the stamp, placed last, is selected: its lower-right handle dragged 30 right and 20 down
			Rectangle2D before = ((Annotation2) annots.get(1)).getRectangle().getBounds2D();
			dragOn(corner, 2, 2, 30, 20);
			Rectangle2D after = ((Annotation2) annots.get(1)).getRectangle();
			double scale = bean.getScale2D() / 100;
			assertEquals(before.getX(), after.getX(), 1);
			assertEquals(before.getY(), after.getY(), 1);
			// The top left stays put, and the width grows by 30 / scale points.
			assertEquals(before.getWidth() + 30 / scale, after.getWidth(), 1);
		});
	}

	@Test
	public void aPolygonsCornerHandleStretchesItsOutline() throws Exception {
		MarkupAnnotation polygon = place("Polygon", 20, 300, 200, 300, 100, 400);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Vertex 1, placed at 200, 300, is the rightmost.
				double right = polygon.getVertices().getVertex(1).getX(), scale = bean.getScale2D() / 100;
				// the save gives it an appearance; the placed polygon is selected: its lower-right handle dragged 30 right and 20 down
				bean.getMutableDocument().saveDocument(new File(tmp.getRoot(), "saved.pdf").getPath());
				for (Component c : polygon.getComponent().getComponents())
					if (c.getCursor().getType() == Cursor.SE_RESIZE_CURSOR)
						dragOn(c, 2, 2, 30, 20);
				assertEquals(right + 30 / scale, polygon.getVertices().getVertex(1).getX(), 1);
				// drawn as an appearance built anew through its stretched vertices
				int[] stretched = drawn(polygon);
				// Building the appearance anew draws the same pixels, so the stretched drawing
				// already followed the vertices.
				polygon.invalidateAppearance();
				assertArrayEquals(drawn(polygon), stretched);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aVertexDragOfAHorizontalPerimeterIsUndoneWithItsOutlineAndItsLabelDrawnWhole() throws Exception {
		MarkupAnnotation perimeter = place("Perimeter", 20, 300, 220, 300);
		SwingUtilities.invokeAndWait(() -> {
			// the label's 9 pt digits, 6.5 pt high, are drawn whole: 6 rows or more hold ink
			int[] before = drawn(perimeter);
			assertTrue(perimeter.getRectangle().toString(), inkRows(perimeter) >= 6);
			// the placed perimeter is selected: its right vertex's handle dragged 30 right and 40 down, then undone
			Component handle = null;
			for (Component c : perimeter.getComponent().getComponents())
				if (c instanceof ArrowSizes && (handle == null || c.getX() > handle.getX())) handle = c;
			dragOn(handle, 2, 2, 30, 40);
			assertFalse(Arrays.equals(before, drawn(perimeter)));
			bean.undo();
			// Undo must bring back the drawing pixel for pixel.
			assertArrayEquals(before, drawn(perimeter));
		});
	}

	@Test
	public void aDragOfAPolygonsFirstVertexIsUndoneAndRedoneWithItsClosingCopy() throws Exception {
		MarkupAnnotation polygon = place("Polygon", 100, 300, 200, 400, 20, 400);
		SwingUtilities.invokeAndWait(() -> {
			// The last vertex is the closing copy of vertex 0. It moves with vertex 0, comes back
			// on undo and moves again on redo.
			int last = polygon.getVertices().getVertexCount() - 1;
			Point2D first = (Point2D) polygon.getVertices().getVertex(0).clone();
			// the placed polygon is selected: the handle of its top vertex, vertex 0, dragged 30 right and 20 down
			Component handle = null;
			for (Component c : polygon.getComponent().getComponents())
				if (c instanceof ArrowSizes && (handle == null || c.getY() < handle.getY())) handle = c;
			dragOn(handle, 2, 2, 30, 20);
			Point2D moved = (Point2D) polygon.getVertices().getVertex(last).clone();
			assertFalse(first.equals(moved));
			bean.undo();
			assertEquals(first, polygon.getVertices().getVertex(last));
			bean.redo();
			assertEquals(moved, polygon.getVertices().getVertex(last));
		});
	}

	/** Places an outline with the tool through the points (page offsets), the last clicked twice; the events it leaves are run. */
	private MarkupAnnotation place(String tool, int... xy) throws Exception {
		// Each call opens its own document and frame.
		open();
		SwingUtilities.invokeAndWait(() -> {
			bean.getAnnotToolbar().getToolButton(tool).doClick();
			for (int i = 0; i < xy.length; i += 2)
				click(xy[i], xy[i + 1], 1);
			// Clicking the last point a second time ends the outline.
			click(xy[xy.length - 2], xy[xy.length - 1], 2);
		});
		// Ten empty turns let the events posted by the placement run before the annotation is
		// read.
		for (int i = 0; i < 10; i++)
			SwingUtilities.invokeAndWait(() -> {});
		return (MarkupAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
	}

	/** The rows of the annotation drawn on white (one a point) that hold ink. */
	private static int inkRows(Annotation2 annot) {
		int[] pixels = drawn(annot);
		int w = (int) annot.getRectangle().getWidth(), rows = 0;
		// The pixels are row-major with w per row. A row counts once it holds a pixel other than
		// white.
		for (int y = 0; y < pixels.length / w; y++)
			for (int x = 0; x < w; x++)
				if ((pixels[y * w + x] & 0xffffff) != 0xffffff) {
					rows++;
					break;
				}
		return rows;
	}

	/** The pixels of the annotation drawn on white, the size of its rectangle. */
	private static int[] drawn(Annotation2 annot) {
		// One pixel per point, with no scaling.
		BufferedImage image = new BufferedImage((int) annot.getRectangle().getWidth(), (int) annot.getRectangle().getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		annot.paint(g);
		g.dispose();
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	@Test
	public void aPressOnAPolygonsVertexOnACornerOfItsBoundsMovesThatVertexAlone() throws Exception {
		MarkupAnnotation polygon = place("Polygon", 20, 300, 200, 300, 100, 400);
		SwingUtilities.invokeAndWait(() -> {
			Point2D bottom = (Point2D) polygon.getVertices().getVertex(2).clone();
			double right = polygon.getVertices().getVertex(1).getX(), scale = bean.getScale2D() / 100;
			// the placed polygon is selected: its top-right vertex's handle and the upper-right corner handle overlap
			JComponent comp = polygon.getComponent();
			Component corner = null;
			for (Component c : comp.getComponents())
				if (c.getCursor().getType() == Cursor.NE_RESIZE_CURSOR) corner = c;
			Rectangle both = null;
			for (Component c : comp.getComponents())
				if (c instanceof ArrowSizes && c.getBounds().intersects(corner.getBounds())) both = c.getBounds().intersection(corner.getBounds());
			// the mouse pressed there reaches what lies on top, and is dragged 30 right and 40 down
			Component hit = SwingUtilities.getDeepestComponentAt(comp, (int) both.getCenterX(), (int) both.getCenterY());
			Point in = SwingUtilities.convertPoint(comp, (int) both.getCenterX(), (int) both.getCenterY(), hit);
			// Press at the point, then drag and release 30 right and 40 down.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED })
				hit.dispatchEvent(new MouseEvent(hit, id, 0, id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0,
						in.x + (id == MouseEvent.MOUSE_PRESSED ? 0 : 30), in.y + (id == MouseEvent.MOUSE_PRESSED ? 0 : 40), 1, false, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
			// that vertex follows the mouse; the others stay where they were
			assertEquals(right + 30 / scale, polygon.getVertices().getVertex(1).getX(), 1);
			// Vertex 2 does not move at all.
			assertEquals(bottom, polygon.getVertices().getVertex(2));
		});
	}
}
