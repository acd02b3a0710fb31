/*
 * Validates a document's XMP metadata against the active PDF/A profile and reports each problem
 * through the ValidationContext; when shouldFix is true, it also changes the output document's
 * info object. check drives the flow. Unreadable XMP leads to syncDocumentInfo, which clears the
 * XMP and re-sets every info entry. Otherwise, repairable errors, packet errors, the PDF/A-1
 * info-dictionary comparison, the version tags and the stream filter are checked in turn.
 * checkStringEntry and checkDateEntry compare single info entries with XMP values, parseDate turns
 * XMP date strings into Date objects, and checkExtraMetadata lets subclasses add checks.
 */
package com.solvalio.pdfa.metadata;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.c.XmpProfile;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfPreflight.profiles.PDFA_1_Profile;
import com.solvalio.pdfPreflight.profiles.PDFA_Profile;
import com.solvalio.pdfPreflight.profiles.PDFA_VerificationProfile;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.support.PdfOutputInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validates any existing XMP metadata.
 */
public class XmpMetadataCheck extends PreflightCheck implements Visitable {
	/**
	 * Shared instance; the class has no instance fields, so all per-run state comes from the
	 * ValidationContext passed to check.
	 */
	public static final XmpMetadataCheck INSTANCE = new XmpMetadataCheck();

	/**
	 * The year is required and each later part is optional, nested so that a part can only follow
	 * the one before it. Groups 1, 3, 5, 7, 8, 10, 11, 13 and 14 hold the year, month, day, hour,
	 * minute, second, fraction, Z and numeric offset that parseDate reads.
	 */
	private static final String DATE_PATTERN = "([0-9]{4})(-([0-9]{2})(-([0-9]{2})(T([0-9]{2}):([0-9]{2})(:([0-9]{2})(.[0-9]+)?)?((Z)|([-+][0-9]{2}:[0-9]{2})))?)?)?"; //$NON-NLS-1$

	/**
	 * Validate the XMP metadata and, for PDF/A-1, verify that the document info
	 * dictionary and XMP match. Repairs the metadata when fixing.
	 * 
	 * @param preflight The data about this check run.
	 * @throws PDFException
	 * @throws PreflightException 
	 */
	@Override
	public void check(ValidationContext preflight) throws PDFException, PreflightException {
		XmpReader xmp = new XmpReader(preflight.getPdfContext().sourceDocument, XmpProfile.PDFA);

		List<String> msgs = xmp.getReadErrors();
		// When there are read errors, all the other XMP checks below are skipped; only
		// checkExtraMetadata still runs.
		if (!msgs.isEmpty()) {
			for (String msg : msgs) {
				preflight.report(this, msg, true);
			}
			if (preflight.shouldFix()) {
				syncDocumentInfo(preflight); // Will update XMP
			}
		} else {
			msgs = xmp.getRepairableErrors();
			if (msgs.size() > 0) {
				for (String msg : msgs) {
					preflight.report(this, msg, true);
				}
				if (preflight.shouldFix()) {
					byte [] bytes = xmp.getRepairedMetadata();
					PdfOutputInfo output = (PdfOutputInfo) preflight.getPdfContext().outputDocument.getDocumentInfo();
					output.setXMPMetadata(bytes);
				}
			}

			msgs = xmp.getPacketErrors();
			if (!msgs.isEmpty()) {
				for (String msg : msgs) {
					preflight.report(this, msg, true);
				}
				if (preflight.shouldFix()) {
					((PdfOutputInfo) preflight.getPdfContext().outputDocument.getDocumentInfo()).rewriteXmpPacket();
				}
			}

			// The info-dictionary comparison runs only for PDF/A-1 profiles; other profiles go
			// straight to the tag check.
			if (preflight.getProfile() instanceof PDFA_1_Profile) {
				checkDocumentInfo(preflight.getPdfContext(), xmp, preflight.getResults(), preflight.shouldFix());
			}

			checkVersionTags(preflight, xmp);
			
			if (xmp.isFiltered()) {
				preflight.report(this, "Metadata dictionary uses stream filter.", true); //$NON-NLS-1$
				if (preflight.shouldFix()) {
					((PdfOutputInfo) preflight.getPdfContext().outputDocument.getDocumentInfo()).removeMetadataFilter();
				}
			}
		}
		
		checkExtraMetadata(xmp, preflight);
	}
	
	/**
	 * Derived classes can verify their metadata. 
	 * 
	 * @param xmp
	 * @param preflight
	 */
	protected void checkExtraMetadata(XmpReader xmp, ValidationContext preflight) {
		
	}


	private void checkVersionTags(ValidationContext preflight, XmpReader xmp) throws PDFException {
		// The cast requires the profile to be a PDFA_Profile; any other profile type throws
		// ClassCastException here.
		PDFA_Profile profile = (PDFA_Profile) preflight.getProfile();
		String version = profile.getVersionIdentifier();
		String level = profile.getConformanceLevel();
		
		String crtlevel = xmp.getConformanceTag();
		String crtvers = xmp.getVersionTag();
		
		// Profiles that accept any tags only need both tags present: their values are not compared
		// and nothing is fixed.
		if (profile instanceof PDFA_VerificationProfile && ((PDFA_VerificationProfile) profile).acceptsAnyVersionAndConformanceTags()) {
			if (crtvers == null) {
				preflight.report(this, "PDFA version tag is missing", true);
			}
			
			if (crtlevel == null) {
				preflight.report(this, "PDFA conformance level tag is missing", true);
			}
			return;
		}
		
		// equals(null) is false, so a missing tag counts as a mismatch. For example, a profile
		// with version 1 and level B against XMP without tags yields the message "PDFA version is
		// not 1B".
		boolean equal = version.equals(crtvers) && level.equals(crtlevel);
		if (!equal) {
			if (preflight.shouldFix()) {
				PdfOutputInfo info = (PdfOutputInfo) preflight.getPdfContext().outputDocument.getDocumentInfo();
				info.setPdfaVersion(version);
				info.setPdfaConformance(level);
			} else {
				preflight.report(this, new StringBuilder()
					.append("PDFA version is not ").append(version).append(level).toString(), true); //$NON-NLS-1$
			}
		}
	}
	
	private static String trimOrNull(String s) {
		if (s != null)
			return s.trim();
		return null;
	}

	/**
	 * Get the document information dictionary and compare to XMP (where items
	 * overlap).
	 * 
	 * @param pdfProfData
	 * @param xmp
	 * @param results
	 * @param fix
	 * @throws PDFException
	 */
	private void checkDocumentInfo(PdfaContext pdfProfData, XmpReader xmp, ResultsReport results, boolean fix)
			throws PDFException {
		// Without an Info dictionary in the source trailer, no entry is compared.
		PdfDictionary info = (PdfDictionary) pdfProfData.trailer.get("Info"); //$NON-NLS-1$
		if (info == null)
			return;

		DocumentInfo outInfo = pdfProfData.outputDocument.getDocumentInfo();
		// Each fix re-sets the output entry from its own trimmed value; the XMP value is not
		// copied.
		if (!checkStringEntry("Title", info, xmp.getTitle(), results) && fix) { //$NON-NLS-1$
			outInfo.setTitle(trimOrNull(outInfo.getTitle()));
		}
		
		if (!checkStringEntry("Author", info, xmp.getAuthor(), results)) { //$NON-NLS-1$
			if (fix) {
				outInfo.setAuthor(trimOrNull(outInfo.getAuthor()));
			}
		} else if (xmp.getAuthorCount() > 1) {
			results.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry Author doesn't match XMP data.", -1, true));
			if (fix) {
				outInfo.setAuthor(trimOrNull(outInfo.getAuthor()));
			}
		}

		if (!checkStringEntry("Subject", info, xmp.getSubject(), results) && fix) { //$NON-NLS-1$
			outInfo.setSubject(trimOrNull(outInfo.getSubject()));
		}
		
		if (!checkStringEntry("Keywords", info, xmp.getKeywords(), results) && fix) { //$NON-NLS-1$
			outInfo.setKeywords(trimOrNull(outInfo.getKeywords()));
		}
		
		if (!checkStringEntry("Creator", info, xmp.getCreator(), results) && fix) { //$NON-NLS-1$
			outInfo.setCreator(trimOrNull(outInfo.getCreator()));
		}
		
		if (!checkStringEntry("Producer", info, xmp.getProducer(), results) && fix) { //$NON-NLS-1$
			outInfo.setProducer(trimOrNull(outInfo.getProducer()));
		}
		
		if (!checkDateEntry("CreationDate", info, xmp.getCreationDate(), results) && fix) { //$NON-NLS-1$
			outInfo.setCreationDate(outInfo.getCreationDate());
		}
		
		if (!checkDateEntry("ModDate", info, xmp.getModDate(), results) && fix) { //$NON-NLS-1$
			outInfo.setModifiedDate(outInfo.getModDate());
		}
	}

	private boolean checkStringEntry(String key, PdfDictionary info, String xmpElement, ResultsReport results)
			throws PDFException {
		// An absent entry passes whatever the XMP value is; only a present entry is compared.
		PdfObject strValue = info.get(key);
		if (strValue != null) {
			// this is wrong no matter what, no need to check the value
			if (!(strValue instanceof PdfString)) {
				results.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key //$NON-NLS-1$ //$NON-NLS-2$
						+ " doesn't match XMP data.", -1, true)); //$NON-NLS-1$
				return false;
			}

			// Comparing against a null XMP value is false, so an entry present only in the info
			// dictionary is reported.
			if (!((PdfString) info.get(key)).getText().equals(xmpElement)) {
				results.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key //$NON-NLS-1$ //$NON-NLS-2$
						+ " doesn't match XMP data.", -1, true)); //$NON-NLS-1$
				return false;
			}
		}

		return true;
	}

	private boolean checkDateEntry(String key, PdfDictionary info, String xmpElement, ResultsReport results) throws PDFException {
		PdfObject strValue = info.get(key);
		if (strValue != null) {
			if (!(strValue instanceof PdfString)) {
				results.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key //$NON-NLS-1$ //$NON-NLS-2$
						+ " doesn't match XMP data.", -1, true)); //$NON-NLS-1$ 
				return false;
			}

			Date date = PdfConverter.parsePdfDate(((PdfString) info.get(key)).getText());
			// A PDF date string that does not parse falls back to a plain string comparison with
			// the XMP value.
			if (date == null) {
				return checkStringEntry(key, info, xmpElement, results);
			}
			
			if (xmpElement == null) {
				results.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key //$NON-NLS-1$ //$NON-NLS-2$
						+ " doesn't match XMP data.", -1, true)); //$NON-NLS-1$ 
				return false;
			}

			Date date2;
			try {
				date2 = parseDate(xmpElement);
			} catch (XmpReader.XmpFormatException e) {
				// An XMP date that does not match DATE_PATTERN returns false without adding a
				// result.
				return false;
			}
			// The comparison is by instant, so the same moment written with different offsets
			// matches.
			if (date.compareTo(date2) != 0) {
				results.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key //$NON-NLS-1$ //$NON-NLS-2$
						+ " doesn't match XMP data.", -1, true)); //$NON-NLS-1$ 
				return false;
			}
		}
		return true;
	}

	private static void setCalendarField(Calendar calendar, int field, String value, int defValue) {
		// An absent group takes defValue. Present groups are all digits, so parseInt cannot fail
		// here.
		calendar.set(field, value != null ? Integer.parseInt(value) : defValue);
	}

	public static Date parseDate(String dateStr) throws XmpReader.XmpFormatException {
		Pattern datePattern = Pattern.compile(DATE_PATTERN);
		Matcher m = datePattern.matcher(dateStr);
		if (!m.matches())
			throw new XmpReader.XmpFormatException("date not in correct format"); //$NON-NLS-1$

		String year = m.group(1);
		String month = m.group(3);
		String day = m.group(5);
		String hour = m.group(7);
		String minutes = m.group(8);
		String seconds = m.group(10);
		String milisec = m.group(11);
		String z = m.group(13);
		String tz = m.group(14);

		Calendar date = Calendar.getInstance();
		
		setCalendarField(date, Calendar.YEAR, year, 1900);
		// Calendar months are zero-based, so month 03 becomes 2 and a missing month becomes
		// January.
		date.set(Calendar.MONTH, month != null ? Integer.parseInt(month) - 1 : 0);
		setCalendarField(date, Calendar.DAY_OF_MONTH, day, 1);
		setCalendarField(date, Calendar.HOUR_OF_DAY, hour, 0);
		setCalendarField(date, Calendar.MINUTE, minutes, 0);
		setCalendarField(date, Calendar.SECOND, seconds, 0);
		// Group 11 keeps its leading separator, so ".5" parses to 0.5 and becomes 500 ms, and
		// ".123" gives 123.
		date.set(Calendar.MILLISECOND, milisec != null ? (int) Math.round(Double.parseDouble(milisec) * 1000) : 0);
		if (z != null) {
			date.setTimeZone(TimeZone.getTimeZone("GMT+0")); //$NON-NLS-1$
		} else {
			// With neither Z nor an offset, tz is null and the ID becomes GMTnull, which
			// TimeZone.getTimeZone resolves to GMT. An offset such as +02:00 gives GMT+02:00.
			date.setTimeZone(TimeZone.getTimeZone("GMT" + tz)); //$NON-NLS-1$
		}

		return date.getTime();
	}

	private void syncDocumentInfo(ValidationContext preflight) throws PDFException {
		PdfOutputInfo info = (PdfOutputInfo) preflight.getPdfContext().outputDocument.getDocumentInfo();
		// Clears the unreadable XMP, then re-sets each info entry from its own value and writes
		// the current profile's version and conformance.
		info.setXMPMetadata(null);
		info.setTitle(info.getTitle());
		info.setAuthor(info.getAuthor());
		info.setSubject(info.getSubject());
		info.setKeywords(info.getKeywords());
		info.setCreator(info.getCreator());
		info.setProducer(info.getProducer());
		info.setCreationDate(info.getCreationDate());
		info.setModifiedDate(info.getModDate());
		
		PDFA_Profile profile = (PDFA_Profile) preflight.getProfile();
		String version = profile.getVersionIdentifier();
		info.setPdfaConformance(profile.getConformanceLevel());
		info.setPdfaVersion(version);
	}
	
	@Override
	public String getDescription() {
		return "XMP Metadata"; //$NON-NLS-1$
	}

	@Override
	public String getName() {
		return "PDFA_6_7"; //$NON-NLS-1$
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

}
