/*
 * Checks the catalog's XMP metadata with an XmpReader built for the PDF/X profile. Reader errors
 * are reported and end the check, while warnings are reported and the check goes on. After that,
 * each string and date entry of the Info dictionary is compared with its XMP counterpart. The
 * check then requires GTS_PDFXVersion to equal the configured version, GTS_PDFXConformance to be
 * absent, and a set of xmpMM, xmp and dc entries to be non-blank. Finally it flags a filtered
 * metadata stream. The public static parseXmpDate turns XMP date strings into instants so they can
 * be compared with Info dates.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.c.XmpProfile;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XMP metadata should not go through a filter (such as Flate), should have a
 * PDF/X version tag in it and should match the document information dictionary.
 */
public class XmpMetadataCheck implements PdfxCheck
{
	/**
	 * This is the exact string GTS_PDFXVersion must equal. The comparison is case-sensitive and
	 * ignores no whitespace.
	 */
	private String pdfxVersion;
	
	/**
	 * These namespace URIs serve as keys for XmpReader.getXmpValue. The prefix passed alongside
	 * them in checkXmpEntry only appears in the message text.
	 */
	public final static String dcNamespace = "http://purl.org/dc/elements/1.1/"; //$NON-NLS-1$
	public final static String xapRightsNamespace = "http://ns.adobe.com/xap/1.0/rights/"; //$NON-NLS-1$
	public final static String xapPgNamespace = "http://ns.adobe.com/xap/1.0/t/pg/"; //$NON-NLS-1$
	public final static String xapMmNamespace = "http://ns.adobe.com/xap/1.0/mm/"; //$NON-NLS-1$
	public final static String xapNamespace =  "http://ns.adobe.com/xap/1.0/"; //$NON-NLS-1$
	public final static String xapBjNamespace = "http://ns.adobe.com/xap/1.0/bj/"; //$NON-NLS-1$
	public final static String photoshopNamespace = "http://ns.adobe.com/photoshop/1.0/"; //$NON-NLS-1$
	public final static String tiffNamespace = "http://ns.adobe.com/tiff/1.0/"; //$NON-NLS-1$
	public final static String exifNamespace = "http://ns.adobe.com/exif/1.0/"; //$NON-NLS-1$
	public final static String pdfNamespace = "http://ns.adobe.com/pdf/1.3/"; //$NON-NLS-1$

	/**
	 * Construct an instance of this check.
	 * @param pdfxVersion the PDF/X version (such as "PDF/X-4").
	 */
	public XmpMetadataCheck(String pdfxVersion)
	{
		this.pdfxVersion = pdfxVersion;
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}

	/**
	 * This name is the rule name for every record here except those raised by the date comparison
	 * in checkInfoDate, which use "PDF/A Metadata".
	 */
	public String getName() 
	{
		return "XMP Metadata"; //$NON-NLS-1$
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException
	{
		XmpReader xmpReader = new XmpReader(context.catalog, XmpProfile.PDFX);
		
		// Errors stop the check at this point, so no Info, version, required-entry or filter
		// checks run for metadata the reader could not process.
		if (!xmpReader.getErrors().isEmpty()){
			for (String err : xmpReader.getErrors()){
				report.addResult(new BasicResultRecord(getName(), err, -1));
			}
			return;
		}
		
		if (!xmpReader.getWarnings().isEmpty())
		{
			for (String w : xmpReader.getWarnings())
			{
				report.addResult(new BasicResultRecord(getName(), w, -1));			
			}
		}

		// Passing false means Info entries are only compared here, and nothing in the document is
		// rewritten.
		checkDocumentInfo(context, xmpReader, report, false);
		checkPdfxVersion(context, report, xmpReader);
		checkRequiredXmp(report, xmpReader);
		
		if (xmpReader.hasStreamFilter())
		{
			report.addResult(new BasicResultRecord(getName(), "Metadata dictionary uses stream filter.", -1));		 //$NON-NLS-1$
		}
	}
	
	private void checkXmpEntry(ResultsReport report,  XmpReader xmpReader, String namespace, String namespacePrefix, String entryName){
		String entryValue = xmpReader.getXmpValue(namespace, entryName);
		// A value that is absent, empty or only whitespace counts as missing. The message reads,
		// for example, "xmpMM:DocumentID is missing."
		if (entryValue == null || entryValue.trim().length() == 0){
			report.addResult(new BasicResultRecord(getName(), namespacePrefix + ":" + entryName + " is missing."));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}
		
	private void checkRequiredXmp(ResultsReport report,  XmpReader xmpReader){
			
		checkXmpEntry(report, xmpReader, xapMmNamespace, "xmpMM", "DocumentID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		checkXmpEntry(report, xmpReader, xapMmNamespace, "xmpMM", "VersionID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		checkXmpEntry(report, xmpReader, xapMmNamespace, "xmpMM", "RenditionClass");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		checkXmpEntry(report, xmpReader, xapNamespace, "xmp", "CreateDate"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		checkXmpEntry(report, xmpReader, xapNamespace, "xmp", "ModifyDate");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		checkXmpEntry(report, xmpReader, xapNamespace, "xmp", "MetadataDate");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// The title is read through getTitle rather than getXmpValue, but the same blank rule
		// applies.
		String title = xmpReader.getTitle();
		if (title == null || title.trim().length() == 0){
			report.addResult(new BasicResultRecord(getName(), "dc:title is missing."));
		}
	}
	
	private void checkPdfxVersion(PdfaContext context, ResultsReport report, XmpReader xmpReader) throws PDFException {
	    String value = xmpReader.getXmpValue("http://www.npes.org/pdfx/ns/id/", "GTS_PDFXVersion"); //$NON-NLS-1$ //$NON-NLS-2$
	    String conformanceValue = xmpReader.getXmpValue("http://www.npes.org/pdfx/ns/id/", "GTS_PDFXConformance"); //$NON-NLS-1$ //$NON-NLS-2$
	    
	    // An absent GTS_PDFXVersion gives null, which never equals pdfxVersion, so it is reported
	    // as a version mismatch.
	    if (!pdfxVersion.equals(value)) {
	        report.addResult(new BasicResultRecord(getName(), "PDF/X version is not " + pdfxVersion)); //$NON-NLS-1$
	    }
	    
	    // Any value here is reported, even an empty one. Only a missing entry passes.
	    if(conformanceValue != null){
	    	// the GTS_PDFXConformance entry is expected to be absent
	    	report.addResult(new BasicResultRecord(getName(), "PDF/X conformance level should not be set in PDF/X-4, but set to: " + conformanceValue)); //$NON-NLS-1$
	    }
	}
	
	private static String trimOrNull(String s){
		return s!=null?s.trim():null;
	}
	
	private void checkDocumentInfo(PdfaContext context, XmpReader xmpReader, ResultsReport report, boolean preserve) throws PDFException{
		PdfDictionary docInfoDict = (PdfDictionary)context.trailer.get("Info"); //$NON-NLS-1$
		
		// With no Info dictionary there is nothing to compare, and no record is added.
		if (docInfoDict != null){
		
			DocumentInfo docInfo = context.document.getDocumentInfo();
			// On a mismatch with preserve set, the Info value is rewritten trimmed. A null value
			// stays null.
			if(!checkInfoEntry("Title", docInfoDict, xmpReader.getTitle(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setTitle(trimOrNull(docInfo.getTitle()));
				}
			}
				
			if(!checkInfoEntry("Author", docInfoDict, xmpReader.getAuthor(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setAuthor(trimOrNull(docInfo.getAuthor()));
				}
			} else {
				// Even when the Info Author equals XMP, the entry is still reported as a mismatch
				// if XMP lists more than one author.
				if(xmpReader.getAuthorCount() > 1) {
					report.addResult(new BasicResultRecord(getName(), "Document information entry Author doesn't match XMP data.")); //$NON-NLS-1$	
					
					if(preserve) {
						docInfo.setAuthor(trimOrNull(docInfo.getAuthor()));
					}
				}
			}
			
			if(!checkInfoEntry("Subject", docInfoDict, xmpReader.getSubject(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setSubject(trimOrNull(docInfo.getSubject()));
				}
			}
			
			if(!checkInfoEntry("Keywords", docInfoDict, xmpReader.getKeywords(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setKeywords(trimOrNull(docInfo.getKeywords()));
				}
			}
			
			if(!checkInfoEntry("Creator", docInfoDict, xmpReader.getCreator(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setCreator(trimOrNull(docInfo.getCreator()));
				}
			}
			
			if(!checkInfoEntry("Producer", docInfoDict, xmpReader.getProducer(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setProducer(trimOrNull(docInfo.getProducer()));
				}
			}
			
			// Date entries are compared as instants through checkInfoDate rather than as text.
			if(!checkInfoDate("CreationDate", docInfoDict, xmpReader.getCreateDate(), report)) {  //$NON-NLS-1$
				if(preserve) {
					docInfo.setCreationDate(docInfo.getCreationDate());
				}
			}
			
			if(!checkInfoDate("ModDate", docInfoDict, xmpReader.getModifyDate(), report)) { //$NON-NLS-1$
				if(preserve) {
					docInfo.setModifiedDate(docInfo.getModDate());
				}
			}
		}
	}
	
	private boolean checkInfoEntry(String key, PdfDictionary docInfo, String xmpValue, ResultsReport report) throws PDFException{
		PdfObject infoDictValue = docInfo.get(key);
		// A missing Info entry counts as matching, whatever the XMP holds.
		if (infoDictValue != null){
			if (!(infoDictValue instanceof PdfString)){
				report.addResult(new BasicResultRecord(getName(), "Document information entry " + key + " doesn't match XMP data."));	 //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			
			// The comparison is exact, so a difference only in case or surrounding whitespace is a
			// mismatch. A present Info string against a null XMP value is also a mismatch.
			if (!((PdfString)docInfo.get(key)).getText().equals(xmpValue)){
				report.addResult(new BasicResultRecord(getName(), "Document information entry " + key + " doesn't match XMP data."));	 //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Compare the document info dictionary date value to the XMP date.
	 * @return true if the dates are the same.
	 */
	private boolean checkInfoDate(String key, PdfDictionary docInfo, String xmpValue, ResultsReport report) throws PDFException {
		PdfObject infoDictValue = docInfo.get(key);
		if (infoDictValue != null){
			// This check and the two other date records below carry the "PDF/A Metadata" rule name
			// and are marked fixable.
			if (!(infoDictValue instanceof PdfString)){
				report.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key + " doesn't match XMP data.", -1, true)); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			
			// the info dictionary and XMP use different date formats, so both are parsed before comparing
			Date pdfDate = PdfConverter.parsePdfDate(((PdfString)docInfo.get(key)).getText());
			// If the Info text does not parse as a PDF date, the check falls back to a plain text
			// comparison in checkInfoEntry.
			if(pdfDate == null){
				return checkInfoEntry(key, docInfo, xmpValue, report);
			} else {
				// A parseable Info date with no XMP date to compare against is reported as a
				// mismatch.
				if(xmpValue == null) {
					report.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key + " doesn't match XMP data.", -1, true)); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
				Date xmpDate;
				try {
					xmpDate = XmpMetadataCheck.parseXmpDate(xmpValue);
				} catch (XmpReader.XmpFormatException e) {
					// An XMP date that does not fit the expected pattern returns false without
					// adding a record of its own.
					return false;
				}
				// The two dates are compared as instants, so the same moment written with
				// different time zone offsets still matches.
				if(pdfDate.compareTo(xmpDate) != 0) {
					report.addResult(new BasicResultRecord("PDF/A Metadata", "Document information entry " + key + " doesn't match XMP data.", -1, true)); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * Helper function to set a {@link Calendar} field, replacing a missing value with a default.
	 */
	private static void setCalendarField(Calendar c, int field, String s, int def)
	{
		int i = def;
		if (s != null)
		{
			// The regular expression only captures digits, so parseInt receives digit strings
			// only. A null capture gets the default instead.
			i = Integer.parseInt(s);
		}
		c.set(field, i);
	}
	
	
	/**
	 * Parse an XMP date field.
	 * @param s the XMP string date field to parse.
	 * @return a date representing the XMP date field.
	 * @throws XmpReader.XmpFormatException if the string is not a valid XMP date.
	 */
	// Pattern   dateFormat = "yyyy-MM-dd"
	//               | "yyyy-MM-dd'T'HH:mm"
	//               | "yyyy-MM-dd'T'HH:mmXXX"
	//               | "yyyy-MM-dd'T'HH:mm:ss"
	//               | "yyyy-MM-dd'T'HH:mm:ssXXX"
	//               | "yyyy-MM-dd'T'HH:mm:ss.SSS"
	//               | "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
	private static final String xmpDateExp = "([0-9]{4})(-([0-9]{2})(-([0-9]{2})(T([0-9]{2}):([0-9]{2})(:([0-9]{2})(.[0-9]+)?)?((Z)|([-+][0-9]{2}:[0-9]{2})))?)?)?"; //$NON-NLS-1$
	public static Date parseXmpDate(String s) throws XmpReader.XmpFormatException
	{
		Pattern valuePattern = Pattern.compile(xmpDateExp);
		Matcher match = valuePattern.matcher(s);

		// matches() requires the whole string to fit the expression. Any extra text makes the
		// method throw XmpFormatException.
		if (!match.matches())
		{			
			throw new XmpReader.XmpFormatException("date not in correct format");
		}
		
		// Group numbers follow the opening parentheses: 1 is year, 3 month, 5 day, 7 hour, 8
		// minute, 10 second, 11 the fractional part with its leading separator, 13 a literal Z and
		// 14 a signed hh:mm offset. The other groups only wrap optional parts.
		String year = match.group(1);
		String month = match.group(3);
		String day = match.group(5);
		String hour = match.group(7);
		String minute = match.group(8);
		String second = match.group(10);
		String millisecond = match.group(11);
		String utc = match.group(13);
		String timezone = match.group(14);
		
		// Every field from year down to millisecond is set below, so the current time held by the
		// new Calendar does not leak into the result.
		Calendar cal = Calendar.getInstance();
		setCalendarField(cal, Calendar.YEAR, year, 1900);
		// Calendar months start at zero, so "03" becomes 2, and a missing month gives January.
		cal.set(Calendar.MONTH, month != null ? Integer.parseInt(month) - 1 : 0);
		setCalendarField(cal, Calendar.DATE, day, 1);
		setCalendarField(cal, Calendar.HOUR_OF_DAY, hour, 0);
		setCalendarField(cal, Calendar.MINUTE, minute, 0);
		setCalendarField(cal, Calendar.SECOND, second, 0);
		// Group 11 still has its leading separator, so ".5" parses as 0.5 and becomes 500 ms, and
		// ".123" becomes 123 ms.
		cal.set(Calendar.MILLISECOND, millisecond != null? (int)Math.round(Double.parseDouble(millisecond) * 1000) : 0);
		if (utc != null)
		{
			cal.setTimeZone(TimeZone.getTimeZone("GMT+0")); //$NON-NLS-1$
		}
		else
		{
			// A signed offset such as +02:00 gives the zone ID "GMT+02:00".
			cal.setTimeZone(TimeZone.getTimeZone("GMT" + timezone)); //$NON-NLS-1$			
		}
		// getTime reads the fields set above in the zone set last. For example, 10:00 with +02:00
		// gives the instant of 08:00 UTC.
		return cal.getTime();		
	}
}
