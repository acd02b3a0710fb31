package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Line;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A line annotation (/Subtype /Line) from (x1, y1) to (x2, y2) in page space (y down); with the
 * intent "LineArrow" an arrow, with "LineDimension" a distance measurement.
 */
public class LineComment extends AbstractAnnotation implements Line {
	/** The line ending names (/LE) in the order of their indexes. */
	public static final String[] LINE_ENDINGS = { "None", "Square", "Circle", "Diamond", "OpenArrow", "ClosedArrow", "Butt",
			"ROpenArrow", "RClosedArrow", "Slash" };

	/**
	 * In page space, with y measured down from the page top.
	 */
	private double x1, y1, x2, y2;
	private String intent;
	/** False for a new line until it is put on a page: till then the page-space end points are the ones to keep. */
	private boolean placed;

	public LineComment(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		dictionary.put("Subtype", new PdfName("Line"));
	}

	/** A new line with the given intent (or none) and colour (or none). */
	public LineComment(String intent, double x1, double y1, double x2, double y2, Color color, DocumentResourceManager resourceManager) {
		super("Line", resourceManager);
		if (intent != null && intent.length() > 0) {
			this.intent = intent;
			dictionary.put("IT", new PdfName(intent));
		}
		if (color != null)
			setColor(color);
		// The arguments go in the order x1, x2, y1, y2 to match setCoordinates.
		setCoordinates(x1, x2, y1, y2);
	}

	@Override
	protected void load(PdfDictionary dict, Destinations names) throws PDFException {
		super.load(dict, names);
		PdfObject it = dict.get("IT");
		intent = it instanceof PdfName ? ((PdfName) it).getName() : null;
		readLine();
		// From now on setPageTop reads the end points from /L instead of writing them.
		placed = true;
	}

	/** Reads the end points from /L (PDF space, y up) into page space. */
	private void readLine() throws PDFException {
		PdfObject l = dictionary.get("L");
		// A shorter or missing /L keeps the current end points.
		if (l instanceof PdfArray && ((PdfArray) l).size() >= 4) {
			PdfArray a = (PdfArray) l;
			x1 = a.get(0).doubleValue();
			y1 = pageHeight - a.get(1).doubleValue();
			x2 = a.get(2).doubleValue();
			y2 = pageHeight - a.get(3).doubleValue();
		}
		// The shape is relative to the rectangle, so it is built after the rectangle is set.
		shape = createLine();
	}

	/** A new line writes its end points for the page top; a read one takes them again from /L. */
	@Override
	public void setPageTop(double top) throws PDFException {
		super.setPageTop(top);
		if (placed)
			readLine();
		else
			setCoordinates(x1, x2, y1, y2);
		placed = true;
	}

	@Override
	public void initPageTop(double top) throws PDFException {
		super.initPageTop(top);
		readLine();
		placed = true;
	}

	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public double getX2() {
		return x2;
	}

	public double getY2() {
		return y2;
	}

	public void setX1(double x) {
		setCoordinates(x, x2, y1, y2);
	}

	public void setY1(double y) {
		setCoordinates(x1, x2, y, y2);
	}

	/** Sets both end points; note the order (x1, x2, y1, y2). */
	public void setCoordinates(double x1, double x2, double y1, double y2) {
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		PdfArray l = new PdfArray();
		l.add(new PdfReal(x1));
		l.add(new PdfReal(pageHeight - y1));
		l.add(new PdfReal(x2));
		l.add(new PdfReal(pageHeight - y2));
		dictionary.put("L", l);
		// the rectangle holds the line with room for the leader, the line endings (an arrow's arms reach sqrt(5) times an
		// ending's half size from its point) and half the border
		double m = Math.sqrt(5) * Math.max(borderWidth, 1) * 3 + borderWidth / 2 + Math.abs(getLeaderLength());
		// With border width 1 and no leader, m = 6.708 + 0.5 = 7.21. A line from (100,100) to
		// (200,100) then gets the rectangle (92.79, 92.79, 114.42, 14.42).
		setRectangle(new Rectangle2D.Double(Math.min(x1, x2) - m, Math.min(y1, y2) - m, Math.abs(x2 - x1) + 2 * m, Math.abs(y2 - y1) + 2 * m));
		// This comes after setRectangle because createLine is relative to bounds.
		shape = createLine();
	}

	/** The rectangle follows the width, the line endings being drawn in proportion to it. */
	@Override
	public void setBorderWidth(double width) {
		super.setBorderWidth(width);
		setCoordinates(x1, x2, y1, y2);
	}

	/** Moves the end points with the rectangle. */
	@Override
	public void shiftRectangle(double dx, double dy) {
		x1 += dx;
		x2 += dx;
		y1 += dy;
		y2 += dy;
		// The end points and the rectangle move by the same amount, so the line keeps its place
		// within the rectangle.
		dictionary.put("L", PdfConverter.toPdfArray(x1, pageHeight - y1, x2, pageHeight - y2));
		super.shiftRectangle(dx, dy);
	}

	private Line2D createLine() {
		// The line is relative to the rectangle's top left corner, with y down.
		return new Line2D.Double(x1 - bounds.x, y1 - bounds.y, x2 - bounds.x, y2 - bounds.y);
	}

	@Override
	public String getIntent() {
		return intent;
	}

	@Override
	public boolean isIntentArrow() {
		return "LineArrow".equals(intent);
	}

	@Override
	public boolean isIntentDimension() {
		return "LineDimension".equals(intent);
	}

	@Override
	public void setLineStartStyle(String style) {
		setLineEnding(0, style);
	}

	@Override
	public void setLineEndStyle(String style) {
		setLineEnding(1, style);
	}

	/** The index in {@link #LINE_ENDINGS} of the start's line ending. */
	public int getLineStartStyle() {
		// An unknown or missing name gives 0, the index of "None".
		return indexOf(lineEnding(dictionary, 0));
	}

	public int getLineEndStyle() {
		return indexOf(lineEnding(dictionary, 1));
	}

	/** Sets the start's line ending by its index in {@link #LINE_ENDINGS}. */
	public void applyStartStyle(int index) {
		// An index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		setLineEnding(0, LINE_ENDINGS[index]);
	}

	public void applyEndStyle(int index) {
		setLineEnding(1, LINE_ENDINGS[index]);
	}

	/** The leader line length (/LL) of a dimension line. */
	public double getLeaderLength() {
		try {
			PdfObject ll = dictionary.get("LL");
			// A missing or non-number /LL counts as 0.
			return ll instanceof PdfNumber ? ll.doubleValue() : 0;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return 0;
		}
	}

	/** The start of the dimension line: the start point moved by the leader length, clockwise across the line (PDF /LL). */
	public double getLeaderStartX() {
		return x1 + leaderOffset()[0];
	}

	public double getLeaderStartY() {
		return y1 + leaderOffset()[1];
	}

	public double getLeaderEndX() {
		return x2 + leaderOffset()[0];
	}

	public double getLeaderEndY() {
		return y2 + leaderOffset()[1];
	}

	/** The leader vector in page space (y down): the unit normal clockwise from the line (as seen in PDF space) times /LL. */
	private double[] leaderOffset() {
		double dx = x2 - x1, dy = y2 - y1, len = Math.hypot(dx, dy), ll = getLeaderLength();
		if (len == 0)
			return new double[] { 0, 0 };
		// Example: from (0,0) to (10,0) with /LL 5 this gives (0, 5), which is 5 below the line on
		// the page. A zero-length line has no direction, so it gets no offset.
		return new double[] { -dy / len * ll, dx / len * ll };
	}

	public void setLeaderLength(double length) {
		dictionary.put("LL", new PdfReal(length));
		setCoordinates(x1, x2, y1, y2);
		markModified();
	}

	/** Shows the contents (the measured distance) as a caption on the line (/Cap). */
	public void setShowMeasurement(boolean show) {
		dictionary.put("Cap", new PdfBoolean(show));
		markModified();
	}

	/** The text shown for the line: for a dimension line the last line of the contents (the measured "length unit"), else the contents. */
	public String getDisplayContents() {
		String c = getContents() == null ? "" : getContents();
		// Without a line feed, lastIndexOf gives -1, so the whole text is kept. For "Width\n12.00
		// mm" this gives "12.00 mm".
		return isIntentDimension() ? c.substring(c.lastIndexOf('\n') + 1) : c;
	}

	/** The caption of a dimension line: its contents before the measurement line. */
	public String getCaptionContents() {
		String c = getContents() == null ? "" : getContents();
		int i = c.lastIndexOf('\n');
		// Without a line feed the caption is empty.
		return i < 0 ? "" : c.substring(0, i);
	}

	/** The length of the line in display units, each axis scaled. */
	public double getMeasuredLength() {
		// Each coordinate is scaled along its own axis before the distance is taken, so unequal
		// scales change the ratio between the axes.
		return Point2D.distance(x1 * getXScale(), y1 * getYScale(), x2 * getXScale(), y2 * getYScale());
	}

	/** The measured length as the line shows it: the length with the unit of /Measure /X, or without one its contents' measurement line. */
	public String getMeasurementText() {
		String shown = getDisplayContents();
		String unit = formatUnit("X");
		// The contents are shown only when there is no unit. Otherwise the length is formatted to
		// two decimals, using the default locale's decimal separator.
		if (!shown.isEmpty() && (unit == null || unit.isEmpty()))
			return shown;
		String value = String.format("%.2f", getMeasuredLength()); //$NON-NLS-1$
		return unit == null || unit.isEmpty() ? value : value + " " + unit; //$NON-NLS-1$
	}

	/**
	 * The line with its endings (/LE), in the appearance's space (origin at the rectangle's lower left, y up); a
	 * distance is drawn at its leader's offset (/LL), with the leader lines from its end points and its measured
	 * length along it.
	 */
	@Override
	protected String buildAppearance() {
		// Without a colour no appearance is built.
		if (color == null)
			return null;
		// ox and oy move page points into appearance space (x minus left, maxY minus y). s is the
		// ending's half size, never below 3.
		double ox = bounds.getX(), oy = bounds.getMaxY(), s = Math.max(borderWidth, 1) * 3;
		double[] p = { getLeaderStartX() - ox, oy - getLeaderStartY() }, q = { getLeaderEndX() - ox, oy - getLeaderEndY() };
		double[] a = { x1 - ox, oy - y1 }, b = { x2 - ox, oy - y2 };
		StringBuilder sb = new StringBuilder().append(n(borderWidth)).append(" w ").append(rgb(color)).append(" RG 1 J 1 j ");
		if (internalColor != null)
			sb.append(rgb(internalColor)).append(" rg ");
		// The leader lines join the measured points to the offset dimension line, and are drawn
		// only when /LL is not zero.
		if (getLeaderLength() != 0)
			sb.append(pt(a)).append(" m ").append(pt(p)).append(" l ").append(pt(b)).append(" m ").append(pt(q)).append(" l ");
		sb.append(pt(p)).append(" m ").append(pt(q)).append(" l S ");
		// Each ending is drawn at its own point, facing away from the other end.
		ending(sb, lineEnding(dictionary, 0), p, q, s);
		ending(sb, lineEnding(dictionary, 1), q, p, s);
		if (isIntentDimension()) {
			double angle = Math.atan2(q[1] - p[1], q[0] - p[0]);
			// Turning the angle by 180 degrees keeps the label from reading upside down. A
			// vertical line, with cos near 0, is not turned.
			if (Math.cos(angle) < -1e-9)
				angle += Math.PI;
			// between the line and the points it measures
			sb.append(label(getMeasurementText(), (p[0] + q[0] + a[0] - p[0]) / 2, (p[1] + q[1] + a[1] - p[1]) / 2, angle));
		}
		return sb.toString();
	}

	@Override
	protected PdfDictionary appearanceResources() {
		// Only a dimension line draws a label, so only it needs the label's resources.
		return isIntentDimension() ? labelResources() : null;
	}

	private static String pt(double[] p) {
		return n(p[0]) + " " + n(p[1]);
	}

	/**
	 * Draws line ending name at point p of the line that comes from o, s its half size: arrows, butt and slash are
	 * stroked; closed arrows, squares, circles and diamonds are closed, and filled when the line has an interior colour.
	 */
	private void ending(StringBuilder sb, String name, double[] p, double[] o, double s) {
		double len = Math.hypot(p[0] - o[0], p[1] - o[1]);
		// A zero-length line has no direction to orient an ending.
		if (len == 0 || "None".equals(name))
			return;
		// u points along the line toward p, and v is u turned 90 degrees.
		double ux = (p[0] - o[0]) / len, uy = (p[1] - o[1]) / len, vx = -uy, vy = ux;
		// "b" fills and strokes the closed shape, while "s" only strokes it.
		String close = internalColor != null ? "b " : "s ";
		if (name.endsWith("Arrow")) {
			// the arrow's back lies on the line behind the point, or beyond it for the reversed ones
			double back = name.startsWith("R") ? 2 * s : -2 * s;
			sb.append(pt(new double[] { p[0] + back * ux + s * vx, p[1] + back * uy + s * vy })).append(" m ").append(pt(p)).append(" l ")
					.append(pt(new double[] { p[0] + back * ux - s * vx, p[1] + back * uy - s * vy })).append(" l ").append(name.endsWith("ClosedArrow") ? close : "S ");
		} else if ("Butt".equals(name) || "Slash".equals(name)) {
			// a slash is turned 30 degrees clockwise from the perpendicular
			double wx = "Slash".equals(name) ? vx * 0.866 + ux * 0.5 : vx, wy = "Slash".equals(name) ? vy * 0.866 + uy * 0.5 : vy;
			sb.append(pt(new double[] { p[0] + s * wx, p[1] + s * wy })).append(" m ").append(pt(new double[] { p[0] - s * wx, p[1] - s * wy })).append(" l S ");
		} else if ("Square".equals(name)) {
			// Squares, circles and diamonds stay aligned to the axes and do not turn with the
			// line.
			sb.append(n(p[0] - s)).append(' ').append(n(p[1] - s)).append(' ').append(n(2 * s)).append(' ').append(n(2 * s)).append(" re ").append(close);
		} else if ("Circle".equals(name)) {
			ellipse(sb, p[0] - s, p[1] - s, 2 * s, 2 * s);
			sb.append(close);
		} else if ("Diamond".equals(name)) {
			sb.append(n(p[0] + s)).append(' ').append(n(p[1])).append(" m ").append(n(p[0])).append(' ').append(n(p[1] + s)).append(" l ").append(n(p[0] - s))
					.append(' ').append(n(p[1])).append(" l ").append(n(p[0])).append(' ').append(n(p[1] - s)).append(" l ").append(close);
		}
	}

	private void setLineEnding(int index, String style) {
		PdfArray le = new PdfArray();
		// The other ending is kept. Without /LE it becomes "None".
		le.add(new PdfName(index == 0 ? style : lineEnding(dictionary, 0)));
		le.add(new PdfName(index == 1 ? style : lineEnding(dictionary, 1)));
		dictionary.put("LE", le);
		markModified();
	}

	private static int indexOf(String name) {
		for (int i = 0; i < LINE_ENDINGS.length; i++)
			if (LINE_ENDINGS[i].equals(name))
				return i;
		return 0;
	}

	/** The name of line ending i (0 start, 1 end) in the /LE entry of dict, "None" without one. */
	static String lineEnding(PdfDictionary dict, int i) {
		try {
			PdfObject le = dict.get("LE");
			// A short /LE or a non-name entry gives "None".
			if (le instanceof PdfArray && ((PdfArray) le).size() > i && ((PdfArray) le).get(i) instanceof PdfName)
				return ((PdfName) ((PdfArray) le).get(i)).getName();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return "None";
	}

	/** The length of the line in display units, as the properties dialog shows and takes it. */
	public double getLength() {
		return getMeasuredLength();
	}

	/** Makes the line the given length in display units, keeping its start and its direction. */
	public void setLength(double length) {
		double l = getLength();
		// A zero-length line has no direction, so it is left unchanged.
		if (l <= 0)
			return;
		// Example: (0,0) to (3,4), of length 5 at scale 1, set to 10 becomes (0,0) to (6,8).
		setCoordinates(x1, x1 + (x2 - x1) * length / l, y1, y1 + (y2 - y1) * length / l);
	}
}
