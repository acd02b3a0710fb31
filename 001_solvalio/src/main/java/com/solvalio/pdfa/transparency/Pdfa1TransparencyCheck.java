/*
 * Finds PDF/A-1 transparency features (soft masks, transparency groups, blend modes other than
 * Normal or Compatible, and constant alpha that rounds to less than 1) and can remove them.
 * visitDictionary receives dictionaries from the visitor: it checks XObject and Page dictionaries
 * itself and hands ExtGState dictionaries to checkExtGState. checkPageAnnotations reaches the
 * ExtGState entries in each page's resources. Entries are removed only when the node is enabled
 * and the conversion options' transparency setting equals 2. Otherwise the issue is still
 * reported, with that setting passed as the last flag. accept registers the one object under both
 * visitor roles.
 */
package com.solvalio.pdfa.transparency;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.pdfa.visit.visitable.AnnotationPageVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;

import java.util.Enumeration;

public class Pdfa1TransparencyCheck extends PreflightCheck implements DictionaryVisitable, AnnotationPageVisitor {
	public final static Pdfa1TransparencyCheck instance = new Pdfa1TransparencyCheck();
	
	@Override
	public String getDescription() {
		return "Transparency"; //$NON-NLS-1$
	}

	@Override
	public String getName() {
		return "PDF/A-1 6.4, Transparency";
	}

	/**
	 * Returns false when SMask is absent or is the name None, and true for any other name or any
	 * non-name value; for example, /SMask /None gives false and /SMask 12 0 R gives true.
	 */
	private boolean hasSoftMask(PdfDictionary dict) throws PDFException {

		PdfObject sMask = dict.get("SMask"); //$NON-NLS-1$
		if (sMask instanceof PdfName) {
			return !sMask.equalsName("None"); //$NON-NLS-1$
		} else if (sMask != null) {
			return true;
		}

		return false;// not set.
	}

	@Override
	public void visitDictionary(DictionaryVisit dd) throws PDFException {
		try {
			PdfDictionary dict = dd.getDictionary();
			PdfName type = dict.getAs("Type", PdfName.class); //$NON-NLS-1$

			if (type != null && (type.equalsName("XObject") || type.equalsName("Page"))) { //$NON-NLS-1$ //$NON-NLS-2$

				// Only a transparency setting of exactly 2 allows entries to be removed; any other
				// value leaves the dictionary unchanged but still reports.
				boolean bBreakLinks = 2 == ((PDFAConversionOptions)dd.getProfile().getConversionOptions()).getTransparency();
				if (hasSoftMask(dict)) {
					if (dd.isEnabled() && bBreakLinks) {
						dict.remove("SMask"); //$NON-NLS-1$
					}
					dd.reportIssueWithFlags(this, "Soft mask used", true, bBreakLinks);
				}

				// The group test below is the same for XObjects and Pages; only the reported
				// message differs.
				if (type.equalsName("XObject")) { //$NON-NLS-1$
					PdfDictionary group = dict.getAs("Group", PdfDictionary.class); //$NON-NLS-1$

					if (group != null) {
						PdfName subtype = group.getAs("S", PdfName.class); //$NON-NLS-1$
						if (subtype != null && subtype.equalsName("Transparency")) { //$NON-NLS-1$
							if (dd.isEnabled() && bBreakLinks) {
								dict.remove("Group"); //$NON-NLS-1$
							}
							dd.reportIssueWithFlags(this, "Form XObject uses transparency group", true, bBreakLinks);
						}
					}
				} else if (type.equalsName("Page")) { //$NON-NLS-1$
					PdfDictionary group = dict.getAs("Group", PdfDictionary.class); //$NON-NLS-1$
					if (group != null) {
						PdfName subtype = group.getAs("S", PdfName.class); //$NON-NLS-1$
						if (subtype != null && subtype.equalsName("Transparency")) { //$NON-NLS-1$
							if (dd.isEnabled() && bBreakLinks) {
								dict.remove("Group"); //$NON-NLS-1$
							}
							dd.reportIssueWithFlags(this, "Page uses transparency group", true, bBreakLinks);
						}
					}
				}
			} else if (type != null && type.equalsName("ExtGState")) { //$NON-NLS-1$
				
				boolean bBreakLinks = 2 == ((PDFAConversionOptions)dd.getProfile().getConversionOptions()).getTransparency();
				checkExtGState(dd, dict, bBreakLinks);
			}
		} catch (InvalidObjectTypeException obex) {
			// An InvalidObjectTypeException raised while reading this dictionary ends its checks
			// with one issue flagged false, so later tests on it are skipped.
			dd.reportIssue(this, "References to invalid object types.", false);
		}
	}
	
	/**
	 * Scales both values by 10 to the power of precision and compares the rounded longs; with
	 * precision 5, 0.999996 becomes 99999.6 and rounds to 100000, the same as 1.0, so it counts as
	 * equal.
	 */
	private boolean equalsRounded(double d1, double d2, int precision) {
		if (Math.round(d1 * Math.pow(10, precision)) == Math.round(d2 * Math.pow(10, precision))) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Opaque means equal to 1.0 at five decimal places; 0.99999 rounds to 99999 and is not opaque.
	 */
	private boolean isOpaque(double d) {
		return equalsRounded(d, 1.0, 5);
	}
	
	/**
	 * Same logic as the DictionaryVisit overload below, differing only in the node type used for
	 * isEnabled and reporting; a change to one must be made to both.
	 */
	private void checkExtGState(AnnotationPageNode dd, PdfDictionary dict, boolean bBreakLinks) throws PDFException {
		if (hasSoftMask(dict)) {
			if (dd.isEnabled() && bBreakLinks) {
				dict.remove("SMask"); //$NON-NLS-1$
			}
			dd.reportIssueWithFlags(this, "Soft mask used", true, bBreakLinks);
		}
		PdfObject blendModeObj = dict.lookup("BM"); //$NON-NLS-1$
		if (blendModeObj != null) {
			// Only BM values that equal the name Normal or Compatible pass; anything else is
			// reported and, if allowed, removed.
			if (!blendModeObj.equalsName("Normal") && !blendModeObj.equalsName("Compatible")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (dd.isEnabled() && bBreakLinks) {
					dict.removeEntry("BM"); //$NON-NLS-1$
				}
				dd.reportIssueWithFlags(this, "ExtGState uses invalid blend mode", true, bBreakLinks);
			}
		}

		PdfObject obj = dict.lookup("CA"); //$NON-NLS-1$
		if (obj != null) {
			// Only numeric alpha values are tested; a non-numeric CA is left alone and not
			// reported. For example, CA 0.5 is reported, while an integer 1 is opaque.
			if (obj instanceof PdfInteger || obj instanceof PdfNumber) {
				if (!isOpaque(obj.getDouble())) {
					if (dd.isEnabled() && bBreakLinks) {
						dict.removeEntry("CA"); //$NON-NLS-1$
					}
					dd.reportIssueWithFlags(this, "ExtGState uses CA not equal to 1.0", true, bBreakLinks);
				}
			
			}
		}

		obj = dict.lookup("ca"); //$NON-NLS-1$
		if (obj != null) {
			if (obj instanceof PdfInteger || obj instanceof PdfNumber) {
				if (!isOpaque(obj.getDouble())) {
					if (dd.isEnabled() && bBreakLinks) {
						dict.removeEntry("ca"); //$NON-NLS-1$
					}
					dd.reportIssueWithFlags(this, "ExtGState uses ca not equal to 1.0", true, bBreakLinks);
				}
			}
		}
	}

	
	private void checkExtGState(DictionaryVisit dd, PdfDictionary dict, boolean bBreakLinks) throws PDFException {
		if (hasSoftMask(dict)) {
			if (dd.isEnabled() && bBreakLinks) {
				dict.remove("SMask"); //$NON-NLS-1$
			}
			dd.reportIssueWithFlags(this, "Soft mask used", true, bBreakLinks);
		}
		PdfObject blendModeObj = dict.lookup("BM"); //$NON-NLS-1$
		if (blendModeObj != null) {
			if (!blendModeObj.equalsName("Normal") && !blendModeObj.equalsName("Compatible")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (dd.isEnabled() && bBreakLinks) {
					dict.removeEntry("BM"); //$NON-NLS-1$
				}
				dd.reportIssueWithFlags(this, "ExtGState uses invalid blend mode", true, bBreakLinks);
			}
		}

		PdfObject obj = dict.lookup("CA"); //$NON-NLS-1$
		if (obj != null) {
			if (obj instanceof PdfInteger || obj instanceof PdfNumber) {
				if (!isOpaque(obj.getDouble())) {
					if (dd.isEnabled() && bBreakLinks) {
						dict.removeEntry("CA"); //$NON-NLS-1$
					}
					dd.reportIssueWithFlags(this, "ExtGState uses CA not equal to 1.0", true, bBreakLinks);
				}
			
			}
		}

		obj = dict.lookup("ca"); //$NON-NLS-1$
		if (obj != null) {
			if (obj instanceof PdfInteger || obj instanceof PdfNumber) {
				if (!isOpaque(obj.getDouble())) {
					if (dd.isEnabled() && bBreakLinks) {
						dict.removeEntry("ca"); //$NON-NLS-1$
					}
					dd.reportIssueWithFlags(this, "ExtGState uses ca not equal to 1.0", true, bBreakLinks);
				}
			}
		}
	}

	@Override
	public void checkPageAnnotations(AnnotationPageNode apn) throws PDFException, PreflightException {
		// Pages with no resources, or with resources but no ExtGState dictionary, return without
		// any check.
		PdfDictionary resources = apn.getPageInfo().resources.getResources(false);
		if (resources == null)
			return;
				
		PdfDictionary extGStates = (PdfDictionary)resources.get("ExtGState");
		if (extGStates == null)
			return;
		
		boolean bBreakLinks = 2 == ((PDFAConversionOptions)apn.getProfile().getConversionOptions()).getTransparency();
		PdfObject obj;
		PdfDictionary extG;
		Enumeration e = extGStates.elements();
		while (e.hasMoreElements()) {
			obj = (PdfObject)e.nextElement();
			
			// Each ExtGState entry may be a direct dictionary or a reference that is resolved
			// here; entries of any other type are skipped.
			if (obj instanceof PdfDictionary)
				extG = (PdfDictionary)obj;
			else if (obj instanceof PdfReference)
				extG = (PdfDictionary)((PdfReference)obj).getObject();
			else
				extG = null;
				
			if (extG == null)
				continue;
			checkExtGState(apn, extG, bBreakLinks);
		}
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		// The casts choose the register overload, so this object is called for both dictionary
		// visits and page-annotation visits.
		visitor.register((DictionaryVisitable)this);
		visitor.register((AnnotationPageVisitor)this);
	}
}
