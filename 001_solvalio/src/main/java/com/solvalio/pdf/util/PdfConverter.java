package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Converts standard pdf syntax entries not supported by the PDF object classes into
 * convenient classes/objects/values for easy programmatic manipulation/reading
 */
public class PdfConverter {

	public static final int FLAG_CLEAR = 0;
	public static final int FLAG_SET = 1;

	/**
	 * Converts the given PdfArray into a java.awt.Rectangle2D.Double object
	 * 
	 * @param rect The array to convert into a Rectangle
	 * @return The converted Rectangle2D
	 */
	public static Rectangle2D.Double toRectangle(PdfArray rect) throws PDFException {

		// A null array yields null; otherwise the first four entries are read, in [left bottom
		// right top] order.
		if (rect != null) {
			double left = ObjectUtils.toDouble(rect.get(0));
			double bottom = ObjectUtils.toDouble(rect.get(1));
			double right = ObjectUtils.toDouble(rect.get(2));
			double top = ObjectUtils.toDouble(rect.get(3));

			double width = right - left;
			double height = top - bottom;

			// Corners may come in either order, so the rectangle is normalized to a non-negative
			// size. Example: [10 20 4 8] gives x 4, y 8, width 6, height 12.
			if (width < 0) {
				left += width;
				width = Math.abs(width);
			}

			if (height < 0) {
				bottom += height;
				height = Math.abs(height);
			}
			return new Rectangle2D.Double(left, bottom, width, height);
		}
		return null;
	}

	/** True when the array describes a dash pattern: not empty, no negative length and not all zero. */
	public static boolean isValidDashArray(float[] dash) {
		if (dash == null || dash.length == 0)
			return false;
		float sum = 0;
		for (float d : dash) {
			if (d < 0)
				return false;
			sum += d;
		}
		return sum > 0;
	}

	/**
	 * Converts the given PdfArray into a Rectangle2D object, and place
	 * the rectangle not in PDF coordinatess, but in flipped Y coordinates, like
	 * in the top-left corner is 0,0.
	 * 
	 * @param rect The array to convert into a Rectangle
	 * @param Yflip - the amount of flipping to apply.
	 * @return The converted Rectangle2D
	 */
	public static Rectangle2D.Double toFlippedRectangle(PdfArray rect, double Yflip) throws PDFException {

		if (rect != null) {
			double left = ObjectUtils.toDouble(rect.get(0));
			double bottom = ObjectUtils.toDouble(rect.get(1));
			double right = ObjectUtils.toDouble(rect.get(2));
			double top = ObjectUtils.toDouble(rect.get(3));

			double width = right - left;
			double height = top - bottom;

			if (width < 0) {
				left += width;
				width = Math.abs(width);
			}

			if (height < 0) {
				bottom += height;
				height = Math.abs(height);
			}
			// The top edge becomes the new y. Example: with Yflip 792, bottom 100 and height 50, y
			// is 642.
			return new Rectangle2D.Double(left, Yflip - (bottom + height), width, height);
		}
		return null;
	}

	/**
	 * Converts the given rectangle coordinates into a PdfArray
	 * 
	 * @return The converted PdfArray
	 */
	public static PdfArray toPdfArray(double left, double bottom, double right, double top) {
		PdfArray rectAry = new PdfArray();
		rectAry.add(new PdfNumber(left));
		rectAry.add(new PdfNumber(bottom));
		rectAry.add(new PdfNumber(right));
		rectAry.add(new PdfNumber(top));
		return rectAry;
	}

	/**
	 * Converts the given java.awt.Rectangle2D into a PdfArray
	 * 
	 * @param rect The rectangle to convert into an array
	 * @return The converted PdfArray
	 */
	public static PdfArray toRectArray(Rectangle2D rect) {
		return rectangleToPdfArray(rect);
	}

	public static PdfArray rectangleToPdfArray(Rectangle2D rect) {
		PdfArray rectAry = new PdfArray();
		// Written as [x y maxX maxY], the inverse of toRectangle for a rectangle of non-negative
		// size.
		rectAry.add(new PdfNumber(rect.getX()));
		rectAry.add(new PdfNumber(rect.getY()));
		rectAry.add(new PdfNumber(rect.getX() + rect.getWidth()));
		rectAry.add(new PdfNumber(rect.getY() + rect.getHeight()));
		return rectAry;
	}

	/**
	 * The closed polygon through the points (e.g. the four corners of a quadrilateral).
	 */
	public static Shape toPolygon(Point2D[] points) {
		Path2D.Double path = new Path2D.Double();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				path.moveTo(points[i].getX(), points[i].getY());
			} else {
				path.lineTo(points[i].getX(), points[i].getY());
			}
		}
		if (points.length > 0) {
			path.closePath();
		}
		return path;
	}

	/**
	 * The shape moved by dx, dy.
	 */
	public static Shape offsetShape(Shape shape, double dx, double dy) {
		return AffineTransform.getTranslateInstance(dx, dy).createTransformedShape(shape);
	}

	/**
	 * Converts the given rectangle in flipped Y coordinates to a pdf array.
	 */
	public static PdfArray flippedRectangleToPdfArray(Rectangle2D rect, double Yflip) {
		PdfArray rectAry = new PdfArray();
		rectAry.add(new PdfNumber(rect.getX()));
		// Inverse of toFlippedRectangle: with Yflip 792, y 642 and height 50, the array holds
		// bottom 100 and top 692.
		rectAry.add(new PdfNumber(Yflip - rect.getY() - rect.getHeight()));
		rectAry.add(new PdfNumber(rect.getMaxX()));
		rectAry.add(new PdfNumber(Yflip - rect.getY()));
		return rectAry;
	}

	/**
	 * Builds a "D:" date string to the second in the default time zone, ending with the offset,
	 * e.g. +05'30' for five and a half hours ahead.
	 */
	public static PdfString toPdfDate(Date d) {
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String DStr = "D:" + sdFormat.format(d);

		// append the time zone offset
		int iGMTOffset = TimeZone.getDefault().getOffset(d.getTime()) / 1000;
		// A zero offset is written as Z followed by 00'00'. A negative offset is made positive
		// after its sign is written, so the division below works on a non-negative value.
		if (iGMTOffset > 0) {
			DStr += '+';
		} else if (iGMTOffset < 0) {
			DStr += '-';
			iGMTOffset *= -1;
		} else {
			DStr += 'Z';
		}

		DecimalFormat edf = new DecimalFormat("00");

		// Example: 19800 seconds gives 5 hours and 30 minutes.
		int iGMTHours = iGMTOffset / 3600;
		DStr += edf.format(iGMTHours) + "'";

		int iGMTMins = (iGMTOffset % 3600) / 60;
		DStr += edf.format(iGMTMins) + "'";

		return new PdfString(DStr);
	}

	/**
	 * A missing "D:" prefix is added, and a null string throws. Strings too short to hold the year
	 * return null. Fields that are absent default to January, day 1 and midnight, and the zone
	 * defaults to GMT.
	 */
	public static Date parsePdfDate(String pdfDate) {
		if (!pdfDate.startsWith("D:")) {
			pdfDate = "D:" + pdfDate;
		}

		//After the D:, at minimum, the year, 4 digits, must be present
		//pdfDate in the format D:YYYYMMDDHHmmSSOHH'mm'
		//where
		//YYYY is the year
		//MM is the month
		//DD is the day (01–31)
		//HH is the hour (00–23)
		//mm is the minute (00–59)
		//SS is the second (00–59)
		//O is the relationship of local time to Universal Time (UT), denoted by one of the characters +, -, or Z (see below)
		//HH followed by ' is the absolute value of the offset from UT in hours (00–23)
		//mm followed by ' is the absolute value of the offset from UT in minutes (00–59)

		if (pdfDate.length() < 6) {
			return null;
		}

		int year = ObjectUtils.toInt((Object) pdfDate.substring(2, 6));
		int month = 1;
		int day = 1;
		int hour = 0;
		int minute = 0;
		int second = 0;

		if (pdfDate.length() >= 8) {
			month = ObjectUtils.toInt((Object) pdfDate.substring(6, 8));
		}
		if (pdfDate.length() >= 10) {
			day = ObjectUtils.toInt((Object) pdfDate.substring(8, 10));
		}

		if (pdfDate.length() >= 12) {
			hour = ObjectUtils.toInt((Object) pdfDate.substring(10, 12));
		}

		if (pdfDate.length() >= 14) {
			minute = ObjectUtils.toInt((Object) pdfDate.substring(12, 14));
		}

		if (pdfDate.length() >= 16) {
			second = ObjectUtils.toInt((Object) pdfDate.substring(14, 16));
		}

		TimeZone tz = TimeZone.getTimeZone("GMT");

		if (pdfDate.length() >= 19) {
			// Only + and - set an offset; Z or any other character leaves GMT. The minutes may
			// follow an apostrophe, as in +05'30', or come right after the hours, as in +0530.
			// Either form becomes "GMT+05:30".
			char zone = pdfDate.charAt(16);

			if (zone == '+' || zone == '-') {
				String GMTTimeZoneString = "GMT" + zone + pdfDate.substring(17, 19);
				
				if (pdfDate.length() >= 21) {
					if (pdfDate.charAt(19) == '\'') {
						// the offset minutes follow an apostrophe
						GMTTimeZoneString += ":" + pdfDate.substring(20, 22);
					} else {
						GMTTimeZoneString += ":" + pdfDate.substring(19, 21);
					}
				}

				tz = TimeZone.getTimeZone(GMTTimeZoneString);
			}
		}

		// milliseconds are omitted, matching the date string generated in toPdfDate()
		GregorianCalendar calendar = new GregorianCalendar(tz);
		
		// Calendar months are zero-based.
		calendar.set(year, month - 1, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, 0);

		return new Date(calendar.getTime().getTime());
	}

	public static int toInt(PdfObject obj, int defaultVal) throws PDFException {
		// Null falls back to the default.
		return obj == null ? defaultVal : obj.intValue();
	}

	/**
	 * Converts an AffineTransform to a PdfArray containing a matrix
	 * 
	 * @param transform contains the matrix representation based
	 * @return The array matrix representation
	 */
	public static PdfArray toMatrixArray(AffineTransform transform) {
		return matrixToPdfArray(transform);
	}

	public static PdfArray matrixToPdfArray(AffineTransform transform) {
		PdfArray matrix = new PdfArray();
		// PDF matrix order is [a b c d e f], so shearY comes before shearX.
		matrix.add(new PdfNumber(transform.getScaleX()));
		matrix.add(new PdfNumber(transform.getShearY()));
		matrix.add(new PdfNumber(transform.getShearX()));
		matrix.add(new PdfNumber(transform.getScaleY()));
		matrix.add(new PdfNumber(transform.getTranslateX()));
		matrix.add(new PdfNumber(transform.getTranslateY()));
		return matrix;
	}

	/**
	 * Returns true if no value is negative and at least one value is positive.
	 */
	public static boolean hasOnlyNonNegative(float[] arr) {
		// Empty and all-zero arrays both return false.
		for (float val : arr) {
			if (val < 0) {
				return false;
			}
		}
		for (float val : arr) {
			if (val > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Converts a Quad in to a Path2D but offsets the quad by the amounts in both x and y.
	 */
	public static Path2D quadToPath(Point2D[] quad, double xOffset, double yOffset) {
		// The quad needs at least four points. It is traced 0, 1, 2, 3 and then closed back to 0.
		Path2D p = new Path2D.Double();
		
		p.moveTo(quad[0].getX() - xOffset, quad[0].getY() - yOffset);
		for (int i = 0; i < 4; ++i) {
			p.lineTo(quad[i].getX() - xOffset, quad[i].getY() - yOffset);
		}
		p.closePath();

		return  p;
	}
	
	/**
	 * Orders the points by descending angle around the centre of the first four, with angles taken
	 * in [0, 2π). The result has the same length as the input, and the input array is left
	 * unchanged.
	 */
	public static Point2D[] sortCornersByAngle(Point2D[] points) {	
		Point2D.Double centralPoint = new Point2D.Double((points[0].getX() + points[1].getX() + points[2].getX() + points[3].getX())/4.0, (points[0].getY() + points[1].getY() + points[2].getY() + points[3].getY())/4.0);

		Point2D[] sorted = new Point2D[points.length];
		List<Point2D> list = new ArrayList<Point2D>(Arrays.asList(points));

		int sortedCount = 0;
		while (list.size() > 0) {
			int maxAngleIndex = indexOfMaxAngle(centralPoint, list);
			sorted[sortedCount++] = list.get(maxAngleIndex);
			list.remove(maxAngleIndex);
			
		}

		return sorted;
	}

	// find the index of the point that has the maximum angle with the central point of the given Point2D array.
	private static int indexOfMaxAngle(Point2D centralPoint, List<Point2D> c) {
		int index = 0;
		// The list must not be empty; on ties the earliest index wins.
		double maxAngle = angleFrom(centralPoint, c.get(0));
		for (int i = 1; i < c.size(); i++) {
			double angle = angleFrom(centralPoint, c.get(i));
			if (angle > maxAngle) {
				maxAngle = angle;
				index = i;
			}
		}
		return index;
	}
	
	private static double angleFrom(Point2D centralPoint, Point2D p2) {
		double angle = Math.atan2(p2.getY() - centralPoint.getY(), p2.getX() - centralPoint.getX());
		// atan2 returns values in (-π, π], so one addition brings the angle into [0, 2π).
		while (angle < 0) {
			angle += 2 * Math.PI;
		}
		
		return angle;
	}
	
	/**
	 * Merges consecutive aligned segments.
	 */
	public static Collection<Point2D[]> mergeAlignedSegments(Collection<Point2D[]> segments) {
		// Null or empty input gives an empty collection. Orientation is taken from the first
		// segment alone and applies to all of them.
		Collection<Point2D[]> mergedSegments = new Vector<Point2D[]>();
		if (segments == null || segments.isEmpty()) {
			return mergedSegments;
		}

		Boolean horiz = null;
		Point2D endPoints[] = null;
		double epRangeStart = Double.MAX_VALUE;
		double epRangeEnd = Double.MIN_VALUE;

		for (Point2D[] segPts : segments) {
			if (horiz == null) {
				horiz = segPts[0].getY() == segPts[1].getY();
			}

			// Only consecutive segments on the same line as the current run are merged; any other
			// segment starts a new run.
			if (endPoints != null
					&& (horiz ? endPoints[0].getY() == segPts[0].getY() : endPoints[0].getX() == segPts[0].getX())) {
				double segRangeStart = Double.MAX_VALUE;
				double segRangeEnd = Double.MIN_VALUE;

				for (int i = 0; i < segPts.length; i++) {
					segRangeStart = Math.min(segRangeStart, (horiz ? segPts[i].getX() : segPts[i].getY()));
					segRangeEnd = Math.max(segRangeEnd, (horiz ? segPts[i].getX() : segPts[i].getY()));
				}

				// Chooses which end to grow. Example: run 0..10, segment 8..15: 15 - 0 exceeds 10
				// - 8, so the run's end moves to 15.
				boolean mergeAtSegEnd = segRangeEnd - epRangeStart > epRangeEnd - segRangeStart;

				for (int i = 0; i < endPoints.length; i++) {
					double pointVal = horiz ? endPoints[i].getX() : endPoints[i].getY();
					if (pointVal == (mergeAtSegEnd ? epRangeEnd : epRangeStart)) {
						// The points of the first segment in each run are moved in place, so the
						// caller's arrays change.
						endPoints[i].setLocation(horiz ? (mergeAtSegEnd ? segRangeEnd : segRangeStart) : endPoints[i]
								.getX(), (!horiz ? (mergeAtSegEnd ? segRangeEnd : segRangeStart) : endPoints[i].getY()));
					}
				}

				if (mergeAtSegEnd) {
					epRangeEnd = segRangeEnd;
				} else {
					epRangeStart = segRangeStart;
				}

				continue;
			}

			if (endPoints != null) {
				mergedSegments.add(endPoints);
			}
			endPoints = segPts;
			epRangeStart = Double.MAX_VALUE;
			epRangeEnd = Double.MIN_VALUE;
			for (int i = 0; i < endPoints.length; i++) {
				epRangeStart = Math.min(epRangeStart, (horiz ? endPoints[i].getX() : endPoints[i].getY()));
				epRangeEnd = Math.max(epRangeEnd, (horiz ? endPoints[i].getX() : endPoints[i].getY()));
			}
		}

		// Add the last merged segment
		mergedSegments.add(endPoints);

		return mergedSegments;
	}
}
