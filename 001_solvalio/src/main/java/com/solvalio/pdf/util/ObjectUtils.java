package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Static helpers: null-safe comparison, lenient conversion of values (Java objects, PDF objects or
 * text) to numbers, booleans and strings, ids and small string and geometry helpers.
 */
public class ObjectUtils {

	/**
	 * One generator is shared by all ids.
	 */
	private static final SecureRandom random = new SecureRandom();

	/** Colour of the hint text an empty list or tree paints. */
	public static final Color HINT_COLOR = Color.GRAY;

	private ObjectUtils() {
	}

	/**
	 * True for null, an empty string, collection, map or array, an empty PDF string.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		// A blank string such as " " is not empty. Primitive arrays such as int[] count as
		// non-empty.
		if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		if (o instanceof Object[]) {
			return ((Object[]) o).length == 0;
		}
		if (o instanceof PdfString) {
			return ((PdfString) o).getRawValue().length == 0;
		}
		return false;
	}

	/** Text as edited: null as "", line ends as "\n", characters in composed (NFC) form. */
	public static String normalizeText(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		// "\r\n" is replaced before a lone '\r'. Otherwise "\r\n" would become two line ends.
		return java.text.Normalizer.normalize(text.replace("\r\n", "\n").replace('\r', '\n'), java.text.Normalizer.Form.NFC); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isNullOrEmpty(Object o) {
		return isEmpty(o);
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	/**
	 * Null-safe equality. A PDF object compared with a String, or a String with a Boolean, is
	 * compared by its text.
	 */
	public static boolean areEqual(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		// Text comparison: "true" equals Boolean.TRUE. Two PDF objects are compared with equals,
		// not by text.
		if (a instanceof String && (b instanceof PdfObject || b instanceof Boolean)) {
			return a.equals(asString(b));
		}
		if (b instanceof String && (a instanceof PdfObject || a instanceof Boolean)) {
			return b.equals(asString(a));
		}
		// Numbers use equals, so Integer 1 and Double 1.0 are unequal.
		return a.equals(b);
	}

	public static boolean isEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean objectsEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean stringsEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean textEquals(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean equal(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean valuesEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean stringEquals(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean sameText(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean isSameText(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean matches(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean colorsEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean sameColor(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean isSameColor(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean equalStrings(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean equalsText(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean equalsSafe(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean isSameString(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean matchesString(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean objectEquals(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean isSameObject(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean valueEquals(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean sameString(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean pointsEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Null-safe comparison; null sorts first.
	 */
	public static int compare(String a, String b) {
		if (a == null || b == null) {
			// Two nulls are equal, and a null sorts before any string.
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return a.compareTo(b);
	}

	public static int compareIgnoreCase(String a, String b) {
		// Lower-casing follows the default locale.
		return compare(a == null ? null : a.toLowerCase(), b == null ? null : b.toLowerCase());
	}

	/**
	 * The value as a number: a Java number, a PDF number (references resolved) or text that
	 * parses as a number; otherwise the default.
	 */
	public static double toDouble(Object o, double dflt) {
		if (o instanceof PdfReference) {
			try {
				o = ((PdfReference) o).resolve();
			} catch (PDFException e) {
				// A reference that cannot be resolved gives the default.
				return dflt;
			}
		}
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		if (o instanceof PdfNumber) {
			return ((PdfNumber) o).doubleValue();
		}
		// Other types, a Boolean for instance, give the default. parseDouble also accepts text
		// such as "1e3", "NaN" and "Infinity".
		String s = o instanceof PdfObject || o instanceof CharSequence ? asString(o).trim() : null;
		if (s == null || s.isEmpty()) {
			return dflt;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	public static double toDouble(Object o) {
		return toDouble(o, 0);
	}

	public static double asDouble(Object o) {
		return toDouble(o);
	}

	public static double parseDouble(Object o) {
		return toDouble(o);
	}

	public static double toNumber(Object o) {
		return toDouble(o);
	}

	public static float toFloat(Object o) {
		return (float) toDouble(o);
	}

	public static float asFloat(Object o) {
		return toFloat(o);
	}

	/**
	 * The value as a number (0 when it is none), clamped to min..max.
	 */
	public static float toFloatInRange(Object o, int min, int max) {
		// Example: 150 with the range 0..100 gives 100, and text that is no number gives 0,
		// clamped.
		return (float) Math.max(min, Math.min(max, toDouble(o)));
	}

	/**
	 * The value as an int (truncated), or the default when it is no number.
	 */
	public static int toInt(Object o, int dflt) {
		// NaN as the default tells "no number" apart from 0. The cast truncates toward zero (-2.7
		// gives -2) and pins values beyond the int range to Integer.MAX_VALUE or MIN_VALUE.
		double d = toDouble(o, Double.NaN);
		return Double.isNaN(d) ? dflt : (int) d;
	}

	public static int toInt(Object o) {
		return toInt(o, 0);
	}

	public static int asInt(Object o) {
		return toInt(o);
	}

	public static int getInt(Object o) {
		return toInt(o);
	}

	public static int getInt(Object o, int dflt) {
		return toInt(o, dflt);
	}

	public static int getIntValue(Object o) {
		return toInt(o);
	}

	public static int parseInt(Object o, int dflt) {
		return toInt(o, dflt);
	}

	/**
	 * The value as an Integer, or null when it is no number.
	 */
	public static Integer toInteger(Object o) {
		double d = toDouble(o, Double.NaN);
		return Double.isNaN(d) ? null : Integer.valueOf((int) d);
	}

	/**
	 * The value as a boolean: a Boolean, a PDF boolean, or the text true/false (any case);
	 * otherwise the default.
	 */
	public static boolean toBoolean(Object o, boolean dflt) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof PdfBoolean) {
			return ((PdfBoolean) o).booleanValue();
		}
		// Null, or a type other than text or a PDF object, leaves s null, so the default is
		// returned.
		String s = o instanceof PdfObject || o instanceof CharSequence ? asString(o).trim() : null;
		if ("true".equalsIgnoreCase(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s)) {
			return false;
		}
		return dflt;
	}

	public static boolean booleanOrDefault(Object o, boolean dflt) {
		return toBoolean(o, dflt);
	}

	public static boolean getBoolean(Object o, boolean dflt) {
		return toBoolean(o, dflt);
	}

	public static boolean asBoolean(Object o, boolean dflt) {
		return toBoolean(o, dflt);
	}

	public static boolean isTrue(Object o) {
		return toBoolean(o, false);
	}

	/**
	 * The value as text: a PDF object's plain value (name without slash, string text), else
	 * toString(); null stays null.
	 */
	public static String asString(Object o) {
		if (o == null) {
			return null;
		}
		return o instanceof PdfObject ? ((PdfObject) o).asString() : o.toString();
	}

	public static String toStringValue(Object o) {
		return asString(o);
	}

	public static String toText(Object o) {
		return asString(o);
	}

	public static String toStringOrNull(Object o) {
		return asString(o);
	}

	public static String toDisplayString(Object o) {
		return asString(o);
	}

	/**
	 * As {@link #asString(Object)}, with "" for null.
	 */
	public static String toSafeString(Object o) {
		return o == null ? "" : asString(o);
	}

	public static String toNonNullString(Object o) {
		return toSafeString(o);
	}

	public static String safeString(Object o) {
		return toSafeString(o);
	}

	public static boolean isDigit(int c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * A rotation in degrees brought into 0..359.
	 */
	public static int normalizeRotation(int degrees) {
		// Java's % keeps the sign: -90 % 360 is -90, adding 360 gives 270, and the last % turns
		// 360 into 0.
		return ((degrees % 360) + 360) % 360;
	}

	public static int normalizeDegrees(int degrees) {
		return normalizeRotation(degrees);
	}

	public static int normalizeAngle(int degrees) {
		return normalizeRotation(degrees);
	}

	/**
	 * The area both shapes cover; a null shape means no limit.
	 */
	public static Shape intersect(Shape a, Shape b) {
		if (a == null || b == null) {
			// Both null gives null, meaning no limit at all.
			return a == null ? b : a;
		}
		Area area = new Area(a);
		area.intersect(new Area(b));
		return area;
	}

	public static Shape combineShapes(Shape a, Shape b) {
		return intersect(a, b);
	}

	/**
	 * A box of w by h, scaled and then rotated by the angle (radians, clockwise on a y-down
	 * device), moved back into the positive quadrant.
	 */
	public static RotatedBounds getRotationTransform(double radians, double scale, double w, double h) {
		// The scale is applied to the box before the rotation.
		AffineTransform rs = AffineTransform.getRotateInstance(radians);
		rs.scale(scale, scale);
		// At 90 degrees a w by h box spans x from -h to 0, so the translation below moves it right
		// by h.
		Rectangle2D r = rs.createTransformedShape(new Rectangle2D.Double(0, 0, w, h)).getBounds2D();
		AffineTransform t = AffineTransform.getTranslateInstance(-r.getX(), -r.getY());
		t.concatenate(rs);
		// The size is the turned far corner and may be negative: at 90 degrees (w, h) becomes (-h,
		// w). Callers take the absolute value.
		return new RotatedBounds(t, rs.deltaTransform(new Point2D.Double(w, h), null));
	}

	public static RotatedBounds getRotationTransform(double radians, double w, double h) {
		return getRotationTransform(radians, 1, w, h);
	}

	public static RotatedBounds getScaledRotationTransform(double radians, double scale, double w, double h) {
		return getRotationTransform(radians, scale, w, h);
	}

	public static RotatedBounds getDisplayTransform(double radians, double scale, double w, double h) {
		return getRotationTransform(radians, scale, w, h);
	}

	public static RotatedBounds createRotation(double radians, double w, double h) {
		return getRotationTransform(radians, w, h);
	}

	public static RotatedBounds getRotatedBounds(double radians, double w, double h) {
		return getRotationTransform(radians, w, h);
	}

	/**
	 * As {@link #getRotationTransform(double, double, double)} for the rectangle's width and height.
	 */
	public static RotatedBounds rotate(double radians, Rectangle2D rect) {
		return getRotationTransform(radians, rect.getWidth(), rect.getHeight());
	}

	public static RotatedBounds getRotatedBounds(double radians, Rectangle2D rect) {
		return rotate(radians, rect);
	}

	public static RotatedBounds rotatedBounds(double radians, Rectangle2D rect) {
		return rotate(radians, rect);
	}

	public static RotatedBounds createRotation(double radians, Rectangle2D rect) {
		return rotate(radians, rect);
	}

	/**
	 * Inserts the items into the list at the index.
	 */
	public static <T> void insertAll(List<T> list, List<? extends T> items, int index) {
		// The index must be within 0..size, or addAll throws IndexOutOfBoundsException.
		list.addAll(index, items);
	}

	/**
	 * A file name without its last extension ("a.b.pdf" gives "a.b").
	 */
	public static String removeExtension(String name) {
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot whole: ".pdf" stays ".pdf".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * The extension after the last dot, or "" when there is none.
	 */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		// Unlike FileUtil.getExtension, the case is kept and "" is returned instead of null. "a."
		// also gives "".
		return dot > 0 ? name.substring(dot + 1) : "";
	}

	/**
	 * An RGB value from hex text such as "FF8000" (a leading # is allowed).
	 */
	public static int toRgb(String hex) {
		// Text that is not hex throws NumberFormatException, and so do eight digits above
		// 7FFFFFFF, such as "FF000000".
		return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
	}

	/**
	 * A byte count as text: "512 bytes", "1.5 KB", "2.3 MB", "1.1 GB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " bytes";
		}
		// The loop stops at TB: 2^51 bytes shows as "2048.0 TB". For example, 1536 gives "1.5 KB".
		// The decimal separator follows the default locale.
		String[] units = { "KB", "MB", "GB", "TB" };
		double v = bytes;
		int u = -1;
		while (v >= 1024 && u < units.length - 1) {
			v /= 1024;
			u++;
		}
		return String.format("%.1f %s", v, units[u]);
	}

	public static String formatBytes(long bytes) {
		return formatSize(bytes);
	}

	/**
	 * 16 random bytes for a document ID.
	 */
	public static byte[] newId() {
		// 32 random bytes and the clock are hashed with MD5 into 16 bytes. Without an MD5
		// provider, the first 16 random bytes are used.
		byte[] seed = new byte[32];
		random.nextBytes(seed);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(seed);
			md5.update(Long.toString(System.nanoTime()).getBytes(StandardCharsets.US_ASCII));
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			return java.util.Arrays.copyOf(seed, 16);
		}
	}

	public static byte[] newDocumentId() {
		return newId();
	}

	/**
	 * A new id as 32 hex digits.
	 */
	public static String createId() {
		StringBuilder sb = new StringBuilder(32);
		for (byte b : newId()) {
			// Two lower-case hex digits per byte, high nibble first: 0x0A gives "0a".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	/**
	 * A new id as the ASCII bytes of 32 hex digits.
	 */
	public static byte[] createUniqueId() {
		return createId().getBytes(StandardCharsets.US_ASCII);
	}

	public static String toUniqueName(byte[] id) {
		return new String(id, StandardCharsets.US_ASCII);
	}

	/**
	 * The text with the XML special characters (&amp; &lt; &gt; " ') and control characters written
	 * as entities, for an attribute value or element text; characters in keep are left as they are.
	 */
	public static String escapeXml(String text, Vector keep) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// keep must hold Character objects; contains compares them with equals.
			if (keep != null && keep.contains(Character.valueOf(c))) {
				sb.append(c);
			} else if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else if (c == '\'') {
				sb.append("&apos;");
			} else if (c < 0x20 || c == 0x7F) {
				// Control characters below space, and DEL, become numeric references: a tab gives
				// "&#9;".
				sb.append("&#").append((int) c).append(';');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The text in Unicode composed form (NFC), so names typed or stored in decomposed form match;
	 * null stays null.
	 */
	public static String normalize(String text) {
		return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
	}

	/**
	 * Width of the page as shown: its crop box turned by the page rotation.
	 */
	public static double getPageWidth(IPDFPage page) {
		// The absolute value is needed because the turned size can be negative.
		return Math.abs(displayBounds(page).size.getX());
	}

	/**
	 * Height of the page as shown: its crop box turned by the page rotation.
	 */
	public static double getPageHeight(IPDFPage page) {
		return Math.abs(displayBounds(page).size.getY());
	}

	/**
	 * Maps the page's user space (as the page content is drawn, crop box turned by the page
	 * rotation) back to the upright shown page, where a watermark of the watermark width and height
	 * is drawn from the top left.
	 */
	public static AffineTransform getWatermarkTransform(IPDFPage page) {
		AffineTransform t = displayBounds(page).transform;
		// The display origin is taken off first, so the rotation acts on a box starting at 0,0.
		t.translate(-page.getDisplayX(), -page.getDisplayY());
		try {
			return t.createInverse();
		} catch (NoninvertibleTransformException e) {
			return new AffineTransform();
		}
	}

	public static double getWatermarkWidth(IPDFPage page) {
		return getPageWidth(page);
	}

	public static double getWatermarkHeight(IPDFPage page) {
		return getPageHeight(page);
	}

	private static RotatedBounds displayBounds(IPDFPage page) {
		return getRotationTransform(Math.toRadians(page.getPageRotation()), page.getDisplayWidth(),
				page.getDisplayHeight());
	}

	/**
	 * A path the library names from its install folder (such as "/fonts/qutil.ttf"): the folder that
	 * holds the library's jar or classes, with the path below it.
	 */
	public static String resolvePath(String path) {
		File base;
		try {
			// A missing code source throws inside the try, and the path is then resolved against
			// the working directory.
			base = new File(ObjectUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (Exception e) {
			return new File(path).getAbsolutePath();
		}
		// A jar location is a file, so its folder is used; a classes location is already a folder.
		if (base.isFile()) {
			base = base.getParentFile();
		}
		return new File(base, path).getPath();
	}

	/**
	 * The name of a name object in lower case; null for anything else (null, an array, ...).
	 */
	public static String getLowerCaseName(PdfObject obj) {
		// Lower-casing follows the default locale.
		return obj instanceof PdfName ? ((PdfName) obj).getName().toLowerCase() : null;
	}

	public static boolean isSameValue(Object a, Object b) {
		return areEqual(a, b);
	}
}
