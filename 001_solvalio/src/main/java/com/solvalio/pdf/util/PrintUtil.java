/*
 * Builds a java.awt.print PageFormat from javax.print request attributes and keeps display labels
 * for standard media size names. createPageFormat starts from the job's default page. It applies
 * paper size, printable area and orientation only where the job's print service reports the value
 * as supported, then lets the job validate the result. Two logging methods print a service's
 * attribute categories, or a request's attributes, to standard output. Both are gated by a system
 * property that is read once when the class loads.
 */
package com.solvalio.pdf.util;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Hashtable;

import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

public class PrintUtil {

	/**
	 * Read once at class load. Only the exact lowercase string "true" enables logging, so "TRUE",
	 * or a property set after loading, leaves both log methods silent.
	 */
	public static final boolean debugPrinting = "true".equals(System.getProperty("solvalio.debug.printing")); //$NON-NLS-1$ //$NON-NLS-2$ 

	/**
	 * A map from media size names to their printing dialog labels
	 */
	public static final Hashtable<MediaSizeName, String> mediaSizeLabels = new Hashtable<MediaSizeName, String>();

	/**
	 * Create a PageFormat from the specified settings
	 * 
	 * @param attributes
	 *            These settings should already have been validated and complete
	 *            to create a page format.
	 * @return A page format containing the specified paper size, printable
	 *         area, and orientation.
	 */
	public static PageFormat createPageFormat(PrintRequestAttributeSet attributes, PrinterJob job) {
		// Every support check below asks this service and passes the request attributes as
		// context. A value the service rejects in that combination is skipped, not applied.
		PrintService printerService = job.getPrintService();
		
		// Starting from the job's default page means any setting that is absent or unsupported
		// keeps the default paper and orientation.
		PageFormat pageFormat = job.defaultPage();
		Paper paper = pageFormat.getPaper();
		
		// Stays null unless the service supports the category and returns a non-empty array. When
		// several areas are offered, only the first is used.
		MediaPrintableArea printableArea = null;
		
		// Use the first printable area the service supports for these settings
		if (printerService.isAttributeCategorySupported(MediaPrintableArea.class)) {
			Object supportedAttributeValues = printerService.getSupportedAttributeValues(MediaPrintableArea.class, null, attributes);

			// The instanceof test also rejects a null result or a single non-array value, and
			// either case leaves the printable area unset.
			if (supportedAttributeValues instanceof MediaPrintableArea[] && ((MediaPrintableArea[]) supportedAttributeValues).length > 0){
				printableArea = ((MediaPrintableArea[]) supportedAttributeValues)[0];
			}
		}

		// Only a MediaSizeName sets the paper size. Any other Media value falls through and keeps
		// the default paper size.
		Attribute mediaAttribute = attributes.get(Media.class);
		if (mediaAttribute instanceof MediaSizeName && printerService.isAttributeValueSupported(mediaAttribute, null, attributes)) {
			// The lookup can return null for a name with no known dimensions, and then the size is
			// left alone. For example, NA_LETTER is 8.5 x 11 in, which gives a paper of 612 x 792.
			MediaSize mediaSize = MediaSize.getMediaSizeForName((MediaSizeName) mediaAttribute);
			
			if (mediaSize != null) {
				// PaperSize must be in points (72 units per inch)
				paper.setSize(mediaSize.getX(MediaSize.INCH) * 72f, mediaSize.getY(MediaSize.INCH) * 72f);
			}
		}

		// The area is applied after the paper size so that it lands on the new paper. Before use,
		// it is checked again against the full attribute set.
		if (printableArea != null && printerService.isAttributeValueSupported(printableArea, null, attributes)) {
			// The array holds x, y, width and height in inches, and the loop below scales each to
			// points. A 0.25 in margin on Letter gives x = 18, y = 18, width 576 and height 756.
			float imageableArea[] = printableArea.getPrintableArea(MediaPrintableArea.INCH);
			for (int i = 0; i < imageableArea.length; i++) {
				imageableArea[i] *= 72f;
			}
			
			paper.setImageableArea(imageableArea[0], imageableArea[1], imageableArea[2], imageableArea[3]);
		}
		
		Attribute orientationAttribute = attributes.get(OrientationRequested.class);
		// Any supported value other than the two landscape forms, REVERSE_PORTRAIT included,
		// becomes PORTRAIT. An absent or unsupported value keeps the default page's orientation.
		if (orientationAttribute != null && printerService.isAttributeValueSupported(orientationAttribute, null, attributes)) {
			if (orientationAttribute.equals(OrientationRequested.LANDSCAPE)) {
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
			} else if (orientationAttribute.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
				pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
			} else {
				pageFormat.setOrientation(PageFormat.PORTRAIT);
			}
		}

		// PageFormat.getPaper hands out a copy, so the edited Paper has to be set back or none of
		// the size and area changes would take effect.
		pageFormat.setPaper(paper);
		
		try {
			// validatePage returns an adjusted copy that fits the printer. If it throws, the stack
			// trace is printed and the unvalidated format is returned instead.
			pageFormat = job.validatePage(pageFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pageFormat;
	}

	static {
		// These labels are display text only; the sizes written in them are never used for layout,
		// because paper dimensions come from MediaSize. A media name with no entry here has no
		// label.
		mediaSizeLabels.put(MediaSizeName.ISO_A0, "A0 (841 x 1189mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A1, "A1 (594 x 841mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A2, "A2 (420 x 594mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A3, "A3 (297 x 420mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A4, "A4 (210 x 297mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A5, "A5 (148 x 210mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A6, "A6 (105 x 148mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A7, "A7 (74 x 105mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A8, "A8 (52 x 74mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A9, "A9 (37 x 52mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_A10, "A10 (26 x 37mm)"); //$NON-NLS-1$

		mediaSizeLabels.put(MediaSizeName.ISO_B0, "B0 (1000 x 1414mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B1, "B1 (707 x 1000mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B2, "B2 (500 x 707mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B3, "B3 (353 x 500mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B4, "B4 (250 x 353mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B5, "B5 (176 x 250mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B6, "B6 (125 x 176mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B7, "B7 (88 x 125mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B8, "B8 (62 x 88mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B9, "B9 (44 x 62mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_B10, "B10 (31 x 44mm)"); //$NON-NLS-1$

		// The JIS B sizes differ from the ISO B sizes above, so both series are kept under
		// separate keys and labels.
		mediaSizeLabels.put(MediaSizeName.JIS_B0, "Japanese B0 (1030 x 1456mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B1, "Japanese B1 (728 x 1030mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B2, "Japanese B2 (515 x 728mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B3, "Japanese B3 (364 x 515mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B4, "Japanese B4 (257 x 364mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B5, "Japanese B5 (182 x 257mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B6, "Japanese B6 (128 x 182mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B7, "Japanese B7 (91 x 128mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B8, "Japanese B8 (64 x 91mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B9, "Japanese B9 (45 x 64mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JIS_B10, "Japanese B10 (32 x 45mm)"); //$NON-NLS-1$

		mediaSizeLabels.put(MediaSizeName.ISO_C0, "C0 (917 x 1297mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_C1, "C1 (648 x 917mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_C2, "C2 (458 x 648mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_C3, "C3 (324 x 458mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_C4, "C4 (229 x 324mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_C5, "C5 (162 x 229mm)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ISO_C6, "C6 (114 x 162mm)"); //$NON-NLS-1$

		// Some of these entries, such as Invoice and the two postcards, carry no dimensions in
		// their label.
		mediaSizeLabels.put(MediaSizeName.NA_LETTER, "Letter (8.5 x 11in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_LEGAL, "Legal (8.5 x 14in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.EXECUTIVE, "Executive (7.25 x 10.5in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.LEDGER, "Ledger (17 x 11in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.TABLOID, "Tabloid (11 x 17in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.INVOICE, "Invoice"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.FOLIO, "Folio (8.5 x 13in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.QUARTO, "Quarto (9 x 11in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JAPANESE_POSTCARD, "Japanese Postcard"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.JAPANESE_DOUBLE_POSTCARD, "Japanese Double Postcard"); //$NON-NLS-1$

		// The A to E series repeat sizes already labelled under other keys. For example, A matches
		// Letter and B matches Tabloid.
		mediaSizeLabels.put(MediaSizeName.A, "A (8.5 x 11in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.B, "B (11 x 17in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.C, "C (17 x 22in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.D, "D (22 x 34in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.E, "E (34 x 44in)"); //$NON-NLS-1$

		// The named envelopes carry no sizes in their labels. The numbered and inch-sized
		// envelopes that follow do.
		mediaSizeLabels.put(MediaSizeName.ISO_DESIGNATED_LONG, "ISO Designated Long"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.ITALY_ENVELOPE, "Italy Envelope"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.MONARCH_ENVELOPE, "Monarch Envelope"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.PERSONAL_ENVELOPE, "Personal Envelope"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_NUMBER_9_ENVELOPE, "Envelope #9 (3.87 x 8.87in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_NUMBER_10_ENVELOPE, "Envelope #10 (4.12 x 9.5in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_NUMBER_11_ENVELOPE, "Envelope #11 (4.5 x 10.38in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_NUMBER_12_ENVELOPE, "Envelope #12 (4.75 x 11in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_NUMBER_14_ENVELOPE, "Envelope #14 (5 x 11.5in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_6X9_ENVELOPE, "6 x 9 (6 x 9in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_7X9_ENVELOPE, "7 x 9 (7 x 9in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_9X11_ENVELOPE, "9 x 11 (9 x 11in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_9X12_ENVELOPE, "9 x 12 (9 x 12in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_10X13_ENVELOPE, "10 x 13 (10 x 13in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_10X14_ENVELOPE, "10 x 14 (10 x 14in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_10X15_ENVELOPE, "10 x 15 (10 x 15in)"); //$NON-NLS-1$

		mediaSizeLabels.put(MediaSizeName.NA_5X7, "5 x 7 (5 x 7in)"); //$NON-NLS-1$
		mediaSizeLabels.put(MediaSizeName.NA_8X10, "8 x 10 (8 x 10in)"); //$NON-NLS-1$
	}

	/**
	 * Log the specific details of a print service to the console, if
	 * solvalio.debug.printing is true.
	 */
	public static void logServiceDetails(PrintService printService) {
		// Returns at once unless debugPrinting is set, so normal runs never query the service at
		// all.
		if (!debugPrinting) {
			return;
		}

		System.out.println("Print service: " + printService); //$NON-NLS-1$
		// For each category the service supports, prints the category name, its default value, and
		// its supported values together with their runtime classes.
		Class[] supportedAttrs = printService.getSupportedAttributeCategories();
		for (int i = 0; i < supportedAttrs.length; i++) {
			System.out.println("Attribute: " + supportedAttrs[i].getName()); //$NON-NLS-1$

			System.out.println("\tDefault: " + printService.getDefaultAttributeValue(supportedAttrs[i]) + " (" + supportedAttrs[i].getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Passing null for both flavor and attributes asks for the values supported in
			// general, not for any particular request.
			Object supportedAttVals = printService.getSupportedAttributeValues(supportedAttrs[i], null, null);

			// A null answer, or a null array entry, prints as null. An array prints one value per
			// line, and any other object prints on one line.
			if (supportedAttVals == null) {
				System.out.println("\tnull"); //$NON-NLS-1$
			} else if (supportedAttVals.getClass().isArray()) {
				Object o[] = (Object[]) supportedAttVals;
				for (int j = 0; j < o.length; j++) {
					if (o[j] == null) {
						System.out.println("\tnull"); //$NON-NLS-1$
					} else {
						System.out.println("\t" + o[j] + " (" + o[j].getClass().getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			} else {
				System.out.println("\t" + supportedAttVals + " (" + supportedAttVals.getClass().getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

	/**
	 * Log a set of print request attributes to the console, if
	 * solvalio.debug.printing is true.
	 */
	public static void logRequestAttributes(PrintService printService, PrintRequestAttributeSet attributes) {
		// Returns at once unless debugPrinting is set.
		if (!debugPrinting) {
			return;
		}

		System.out.println("Print request: " + printService); //$NON-NLS-1$
		// Loops over the service's supported categories, not over the set itself. A request
		// attribute in a category the service does not support is therefore never printed.
		Class[] supportedAttrs = printService.getSupportedAttributeCategories();
		for (int i = 0; i < supportedAttrs.length; i++) {
			if (attributes.containsKey(supportedAttrs[i])) {
				System.out.println("\t" + attributes.get(supportedAttrs[i]) + " (" + supportedAttrs[i].getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}
}
