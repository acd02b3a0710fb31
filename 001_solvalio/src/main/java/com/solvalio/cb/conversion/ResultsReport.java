/*
 * Collects preflight result records, keeping one copy of each equal record, and presents them
 * three ways: as plain text grouped by header, as annotations on the checked document's pages, and
 * as report pages drawn with Graphics2D into that document or into a new document that is then
 * saved. The annotation and report paths both read the page grouping from getPageResults, which
 * caps each repeated detail on a page at 20 records and adds a "more not displayed" record for the
 * rest. Report drawing passes a ReportCursor through drawPageResults and startNewPage, which
 * insert further pages when text reaches the bottom margin. setPFInfo must be called before a
 * report is built, since the summary header reads the version and date from it.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.IAnnotationFactory;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.ReportDocumentFactory;
import com.solvalio.pdfPreflight.profiles.ConversionProfile;
import com.solvalio.pdfPreflight.profiles.PDFA_Profile;
import com.solvalio.pdfPreflight.profiles.Profile;
import com.solvalio.pdfPreflight.profiles.ProfileUtil;
import com.solvalio.pdfPreflight.results.PreflightInfo;
import com.solvalio.pdfPreflight.results.PreflightReportOptions;
import com.solvalio.pdfPreflight.results.PreflightResults;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.PreflightInfoImpl;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class ResultsReport implements PreflightResults {
	private PDFDocument document;
	/**
	 * Distinct records in the order they were first added; package-visible.
	 */
	Vector<ResultRecord> results;
	private PreflightInfoImpl preflightInfo;

	private Profile profile;

	private ProgressListener listener;

	/**
	 * Built lazily on first use and rebuilt only after clearResults, so results added after the first report or
	 * annotation pass are not shown by later ones.
	 */
	private Hashtable<Integer, Vector<ResultRecord>> pageResults = null;

	private static final int MAX_DETAILS_PER_PAGE = 20;

	/**
	 * When true, isSuccessful reports success even if results exist.
	 */
	private boolean allowFailures = false;
	private static final int MARGIN = 36;
	private static final Font SMALL_FONT = new Font("Helvetica", Font.PLAIN, 10); //$NON-NLS-1$
	private static final Font BOLD_FONT = new Font("Helvetica", Font.BOLD, 10); //$NON-NLS-1$
	private static final Font HEADING_FONT = new Font("Helvetica", Font.PLAIN, 14); //$NON-NLS-1$
	private static final Font TITLE_FONT = new Font("Helvetica", Font.PLAIN, 18); //$NON-NLS-1$
	/**
	 * Static, so it is shared by every instance. buildReport resets it to 1, and each continuation
	 * page increments it so that the page goes after the previous one when afterPage is set.
	 */
	private static int extraPageCount = 1;
	/**
	 * Scale factor in pageTransform; with 1, the transform only translates and rotates.
	 */
	private static final double UNIT_SCALE = 1;

	/**
	 * Maps each record to the first equal record stored, so duplicate detection relies on
	 * ResultRecord's equals and hashCode.
	 */
	private Map<ResultRecord, ResultRecord> recordIndex = new HashMap<ResultRecord, ResultRecord>();
	

	public ResultsReport(PDFDocument doc, Profile profile, ProgressListener listener) {
		this.document = doc;
		this.profile = profile;
		this.results = new Vector<ResultRecord>();
		this.listener = listener;
	}

	/**
	 * A record equal to one already held is not added again and does not notify the listener; the
	 * held record must be a BasicResultRecord for the occurrence count to be raised.
	 */
	public void addResult(ResultRecord result) {
		// Check for duplicate
		ResultRecord rr = recordIndex.get(result);
		
		if (rr != null) {
			((BasicResultRecord) rr).addOccurrence();
		} else {
			// Only a new record enters the index and the list and notifies the listener; a
			// duplicate raises the count on the stored record instead.
			recordIndex.put(result, result);
			results.add(result);
			if (listener != null) {
				listener.resultAdded(result);
			}
		}		
	}

	public void add(ResultRecord result) {
		addResult(result);
	}

	public void addDetailResult(String header, String detail, int pageNumber) {
		addResult(new BasicResultRecord(header, detail, pageNumber));
	}
	
	public void addBoundedResult(String header, String detail, int pageNumber, Rectangle2D bounds)	{
		addResult(new BasicResultRecord(header, detail, pageNumber, bounds));
	}

	@Override
	public List<ResultRecord> getResults() {
		return results;
	}

	@Override
	public void echoResults() {
		echoResults(System.out);
	}

	@Override
	public void echoResults(PrintStream stream) {
		Hashtable<String, Vector<ResultRecord>> pageGroups = new Hashtable<String, Vector<ResultRecord>>();
		Hashtable<String, Vector<ResultRecord>> docGroups = new Hashtable<String, Vector<ResultRecord>>();

		// Group page results and document results by header
		for (int i = 0; i < results.size(); i++) {
			ResultRecord rr = results.get(i);

			// Page number -1 marks a document-level result; every other value, including 0, is
			// placed with the page groups.
			if (rr.getPageNumber() != -1) {
				groupByHeader(rr, pageGroups);
			} else {
				groupByHeader(rr, docGroups);
			}
		}

		// Document groups are printed before page groups, but within each, Hashtable enumeration
		// gives the headers in no defined order.
		printGroups(docGroups, stream);
		printGroups(pageGroups, stream);
	}

	private void groupByHeader(ResultRecord rr, Hashtable<String, Vector<ResultRecord>> docGroups) {
		Vector<ResultRecord> v = docGroups.get(rr.getHeader());
		if (v == null) {
			v = new Vector<ResultRecord>();
			docGroups.put(rr.getHeader(), v);
		}
		v.add(rr);
	}

	private void printGroups(Hashtable<String, Vector<ResultRecord>> pageGroups, PrintStream stream) {
		Enumeration<String> keys = pageGroups.keys();
		while (keys.hasMoreElements()) {
			String header = keys.nextElement();
			stream.println(header);

			Vector<ResultRecord> v = pageGroups.get(header);
			for (int i = 0; i < v.size(); i++) {
				stream.print("\t"); //$NON-NLS-1$
				// Each record is printed with its toString, one tab in under its header.
				stream.println(v.get(i));
			}
		}
	}

	@Override
	public PreflightInfo getPFInfo() {
		return preflightInfo;
	}

	public void setPFInfo(PreflightInfoImpl pfInfo) {
		preflightInfo = pfInfo;
	}

	@Override
	public DocumentInfo getDocumentInfo() {
		return document.getDocumentInfo();
	}

	@Override
	public void addResultAnnotations() throws PDFException {
		// now draw annots
		if ((results.size() > 0) && document.getPageCount() > 0) {
			// Skipped when there are no results or no pages, because results with page 0 or -1 are
			// placed on the page at index 0.
			addResultMarkers(document);
		}
	}

	private void addResultMarkers(PDFDocument docToAnnotate) throws PDFException {
		Hashtable<Integer, Vector<ResultRecord>> resultsByPage = getPageResults();

		IAnnotationFactory annotationFactory = docToAnnotate.getAnnotationFactory();

		// Add page markers to document
		for (Integer pageKey : resultsByPage.keySet()) {
			int pageNumber = pageKey;

			// page numbers are 1-based; document results (0) go on the first page
			if (pageNumber > 0) {
				// Key 0 stays at index 0 and key n becomes index n-1, so key 3 goes on the page at
				// index 2; key 0 and key 1 therefore share the first page.
				pageNumber--;
			}
			Vector<ResultRecord> records = resultsByPage.get(pageKey);
			addPageResultAnnotations(docToAnnotate.getPage(pageNumber), annotationFactory, records);
		}
	}

	public IPDFDocument getDocument() {
		return document;
	}

	public void setDocument(PDFDocument document) {
		this.document = document;
	}

	@Override
	public void appendPreflightReport(int width, int height) throws PDFException, IOException {
		// Passes -1 as afterPage, and startNewPage passes -1 unchanged for every continuation
		// page.
		buildReport(document, width, height, -1, new PreflightReportOptions());
	}

	public void appendReport(int width, int height, PreflightReportOptions rep) throws PDFException, IOException {
		buildReport(document, width, height, -1, rep);
	}

	public void appendReportPages(int width, int height, int afterPage, PreflightReportOptions rep) throws PDFException, IOException {
		buildReport(document, width, height, afterPage, rep);
	}

	@Override
	public void savePreflightReport(OutputStream stream, int width, int height, PreflightReportOptions options) throws IOException, PDFException {
		// The new document holds only the report, but the summary header still reads the title,
		// source name and metadata of the checked document.
		PDFDocument repDoc = ReportDocumentFactory.createDocument();
		buildReport(repDoc, width, height, -1, options);

		repDoc.saveDocument(stream);
	}

	@Override
	public void savePreflightReport(String fileName, int width, int height, PreflightReportOptions options) throws IOException, PDFException {
		PDFDocument repDoc = ReportDocumentFactory.createDocument();
		
		buildReport(repDoc, width, height, -1, options);

		repDoc.saveDocument(fileName);
	}

	@Override
	public void savePreflightReport(OutputStream stream, int width, int height) throws IOException, PDFException {
		PreflightReportOptions defaultOptions = new PreflightReportOptions();
		savePreflightReport(stream, width, height, defaultOptions);
	}

	@Override
	public void savePreflightReport(String fileName, int width, int height) throws IOException, PDFException {
		PreflightReportOptions defaultOptions = new PreflightReportOptions();
		savePreflightReport(fileName, width, height, defaultOptions);
	}

	private PDFDocument buildReport(PDFDocument d, int width, int height, int afterPage, PreflightReportOptions options) throws PDFException, IOException {

		if (options == null)
			options = new PreflightReportOptions();
		// Create first page - for building results summary
		PDFPage currPage = d.insertNewPage(width, height, afterPage);

		// Reset for each report so that the first continuation page is inserted at afterPage + 1,
		// the next at afterPage + 2, and so on.
		extraPageCount = 1;

		Graphics2D g2d = currPage.createGraphics();

		int y = drawSummaryHeader(g2d, width, options);

		// drawing state shared with the page-drawing helpers
		ReportCursor rc = new ReportCursor();
		rc.g2d = g2d;
		rc.document = d;
		rc.y = y;

		// Report Results
		Hashtable<Integer, Vector<ResultRecord>> resultsByPage = getPageResults();

		// Add page markers to report document
		if (!resultsByPage.isEmpty()) {

			// sort the page numbers
			List lsPages = new ArrayList(resultsByPage.keySet());

			// Sorting the Integer keys puts document results (key 0) first, then pages in
			// ascending order.
			Collections.sort(lsPages);

			Iterator ipagekeys = lsPages.iterator();

			// Add page markers to report document
			while (ipagekeys.hasNext()) {
				Integer count = (Integer) ipagekeys.next();
				rc = drawPageResults(rc, resultsByPage.get(count), count.intValue(), width, height, afterPage, options);

				// stop once no cursor is returned
				if (rc == null) {
					break;
				}
			}
		} else {
			// Drawn only when there are no grouped results at all; if records exist but
			// drawPageResults hides every one, nothing is drawn in their place.
			g2d.setFont(BOLD_FONT);
			g2d.drawString("No problems found", MARGIN, y); //$NON-NLS-1$
		}
		return d;
	}

	private ReportCursor drawPageResults(ReportCursor rc, Vector<ResultRecord> pageResults, int count, int width, int height, int afterPage, PreflightReportOptions options) throws PDFException {
		String string;
		ResultRecord rr = null;

		// Adds 10 points of space above each page header, and is dropped after a page break
		// because startNewPage already places y just below the top margin.
		int page_start_offset = 10;

		boolean headerFound = false;

		// make certain that we have room
		rc.g2d.setFont(BOLD_FONT);

		// test whether room to start writing page, else new page
		if ((rc.y + (2 * rc.g2d.getFontMetrics().getHeight())) >= height - MARGIN) {
			rc = startNewPage(rc, null, count, width, height, afterPage);
			if (rc == null) {
				return null;
			}
			// drop extra offset since a page break happened.
			page_start_offset = 0;
		}

		String header;
		if (count == 0)
			header = "Document Results"; //$NON-NLS-1$
		else
			header = "Page " + count + " Results"; //$NON-NLS-1$ //$NON-NLS-2$

		// draw individual page header
		String indent = "    "; //$NON-NLS-1$
		// Detail lines are indented by the width of four spaces in BOLD_FONT, which is still the
		// current font when this is measured.
		int x = MARGIN
				+ (int) rc.g2d.getFontMetrics().getStringBounds(indent, rc.g2d).getWidth();

		// Draw results annotations for page
		for (int j = 0; j < pageResults.size(); j++) {
			rr = pageResults.get(j);
			string = rr.getDetail();

			// Under a profile that supports fixes, the detail depends on fix status. Fixable
			// records that will be fixed are hidden under a conversion profile; otherwise the
			// matching include option adds "(!X) ", "(!) " or "(X) " when symbols are on. If no
			// option matches, the plain detail is still drawn.
			if (ProfileUtil.supportsFixes(profile)) {
				// the detail text depends on whether the result can be fixed and will be fixed
				rr = pageResults.get(j);

				// if conversion profile and fixable then don't show in report
				if (profile instanceof ConversionProfile && rr.isFixable() && rr.willFix()) {
					string = null;
				}

				// if it is fixable then check for the special options
				else if (rr.isFixable() && !rr.willFix() && options.isIncludeFixableWontFix()) {
					String prefix = options.isShowSymbols() ? "(!X) " : "";
					string = prefix + string; //$NON-NLS-1$ //$NON-NLS-2$
				} else if (rr.isFixable() && rr.willFix() && options.isIncludeFixableWillFix()) {
					String prefix = options.isShowSymbols() ? "(!) " : "";
					string = prefix + string; //$NON-NLS-1$ //$NON-NLS-2$
				} else if (!rr.isFixable() && options.isIncludeNotFixable()) {
					String prefix = options.isShowSymbols() ? "(X) " : "";
					string = prefix + string; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// skip empty details, e.g. results the conversion will fix
			if (ObjectUtils.isNullOrEmpty((Object) string)) {
				continue;
			}

			// The header is drawn only just before the first visible detail, so a page whose
			// details are all hidden gets no header; after that, the font switches to SMALL_FONT
			// for the details.
			if (!headerFound) {
				rc.y += page_start_offset;
				// print header - draw individual page header
				rc.g2d.drawString(header, MARGIN, rc.y);

				// increment position
				rc.y += rc.g2d.getFontMetrics().getHeight();

				// update size
				rc.g2d.setFont(SMALL_FONT);
			}
			headerFound = true;

			// test whether new page needed, else keep drawing
			if ((rc.y + rc.g2d.getFontMetrics().getHeight()) >= height - MARGIN) {
				rc = startNewPage(rc, header + "  (contd.)", count, width, height, //$NON-NLS-1$
						afterPage);
				if (rc == null) {
					return null;
				}
			}

			// logic for handling wrapped lines
			// while the string exceeds the max width, draw the part that fits and continue on the next line
			while ((rc.g2d.getFontMetrics().getStringBounds(string, rc.g2d).getWidth() + x > width)) {

				StringTokenizer st = new StringTokenizer(string, " "); //$NON-NLS-1$
				String tok = st.nextToken();

				while (st.hasMoreTokens()) {
					String newtok = st.nextToken();
					if ((rc.g2d.getFontMetrics().getStringBounds(tok + " " + newtok, rc.g2d)//$NON-NLS-1$
							.getWidth() + x) < width) {
						tok += " " + newtok; //$NON-NLS-1$
					} else
						break;
				}
				rc.g2d.drawString(tok, x, rc.y);

				// update string to not include this part
				string = string.substring(string.indexOf(tok) + tok.length());

				// increment position
				rc.y += rc.g2d.getFontMetrics().getHeight();

			}
			// draw the last segment
			rc.g2d.drawString(string, x, rc.y);

			// increment position
			rc.y += rc.g2d.getFontMetrics().getHeight();

		}

		return rc;
	}

	private ReportCursor startNewPage(ReportCursor rc, String header, int count,
			int width, int height, int afterPage) throws PDFException {


		// With afterPage -1, every continuation page is inserted with -1. Otherwise it is inserted
		// at afterPage + extraPageCount, which is then incremented.
		rc.g2d = rc.document.insertNewPage(width, height,
				(afterPage == -1) ? -1 : afterPage + extraPageCount++).createGraphics();

		// reset the fonts
		rc.g2d.setFont(BOLD_FONT);
		rc.g2d.setColor(Color.black);

		// Starts at the top margin plus the bold font's maximum ascent, so the first baseline's
		// text clears the margin.
		rc.y = MARGIN + rc.g2d.getFontMetrics().getMaxAscent();

		// optionally start the REDRAWN header here
		if (header != null) {

			// print header - draw individual page header
			rc.g2d.drawString(header, MARGIN, rc.y);

			// update size
			rc.g2d.setFont(SMALL_FONT);

			// increment position
			rc.y += rc.g2d.getFontMetrics().getHeight();
		}
		return rc;
	}

	/**
	 * Returns the baseline y at which the per-page results begin, below the title, the document
	 * and preflight information, and the optional legend.
	 */
	private int drawSummaryHeader(Graphics2D g2d, int width, PreflightReportOptions options) {
		// Main heading
		String string;
		Rectangle2D stringRect;
		int y = MARGIN;

		// First page header - Details
		string = "Preflight Results"; //$NON-NLS-1$

		// draw title -
		g2d.setFont(TITLE_FONT);
		g2d.setColor(Color.black);
		stringRect = g2d.getFontMetrics().getStringBounds(string, g2d);
		y += g2d.getFontMetrics().getMaxAscent();
		g2d.drawString(string, (width - (int) stringRect.getWidth()) / 2, y);

		// Under the title go a 2-point rule and then a 1-point rule 3 points lower.
		y += g2d.getFontMetrics().getMaxDescent() + 2;

		// draw line
		g2d.setStroke(new BasicStroke(2));
		g2d.drawLine(MARGIN, y, width - MARGIN, y);
		y += 3;
		g2d.setStroke(new BasicStroke());
		g2d.drawLine(MARGIN, y, width - MARGIN, y);

		y += 15;

		// draw first heading
		g2d.setFont(HEADING_FONT);

		string = "Document Information"; //$NON-NLS-1$

		stringRect = g2d.getFontMetrics().getStringBounds(string, g2d);
		y += g2d.getFontMetrics().getMaxAscent();
		// The two column headings are centred at one quarter and three quarters of the width
		// between margins; with width 612, the usable width is 540 and the centres fall at 171 and
		// 441.
		g2d.drawString(string, (int) (MARGIN + (width - 2 * MARGIN) / 4 - stringRect.getWidth() / 2d), y);

		// draw second header
		string = "Preflight Information"; //$NON-NLS-1$

		stringRect = g2d.getFontMetrics().getStringBounds(string, g2d);
		g2d.drawString(string, (int) (MARGIN + 3 * (width - 2 * MARGIN) / 4 - stringRect.getWidth() / 2d), y);

		y += 15;

		// print individual headings
		g2d.setFont(SMALL_FONT);

		// Column width from the producer label, also used for colon spacing.
		string = "Producer:   "; //$NON-NLS-1$
		// The values in both columns start at this width past their label's x, and the right
		// column's labels start at (width + MARGIN) / 2, which is 324 for width 612.
		int secondCol = (int) g2d.getFontMetrics().getStringBounds(string, g2d).getWidth();

		y += g2d.getFontMetrics().getMaxAscent();
		g2d.drawString("Title:", MARGIN, y); //$NON-NLS-1$

		// fall back to the source name when there is no title
		if (ObjectUtils.isNullOrEmpty((Object) this.getDocumentInfo().getTitle())) {
			// Uses the PDF source name when the document info has no title.
			g2d.drawString(this.document.getPDFSource().getName(), MARGIN + secondCol, y);
		} else {
			g2d.drawString(this.getDocumentInfo().getTitle(), MARGIN + secondCol, y);
		}

		g2d.drawString("Profile:", (width + MARGIN) / 2, y); //$NON-NLS-1$
		g2d.drawString(profile.getName(), (width + MARGIN) / 2 + secondCol, y);

		y += g2d.getFontMetrics().getHeight();
		g2d.drawString("Author:", MARGIN, y); //$NON-NLS-1$
		g2d.drawString(this.getDocumentInfo().getAuthor(), MARGIN + secondCol, y);

		g2d.drawString("Version:", (width + MARGIN) / 2, y); //$NON-NLS-1$
		// preflightInfo must already be set through setPFInfo, because both the version and the
		// date are read from it.
		g2d.drawString(preflightInfo.getVersion(), (width + MARGIN) / 2 + secondCol, y);

		y += g2d.getFontMetrics().getHeight();
		g2d.drawString("Creator:", MARGIN, y); //$NON-NLS-1$
		g2d.drawString(this.getDocumentInfo().getCreator(), MARGIN + secondCol, y);

		g2d.drawString("Date:", (width + MARGIN) / 2, y); //$NON-NLS-1$
		g2d.drawString(DateFormat.getDateTimeInstance().format(preflightInfo.getDateTime()), (width + MARGIN) / 2 + secondCol, y);

		y += g2d.getFontMetrics().getHeight();
		g2d.drawString("Producer:", MARGIN, y); //$NON-NLS-1$
		g2d.drawString(this.getDocumentInfo().getProducer(), MARGIN + secondCol, y);

		y += g2d.getFontMetrics().getHeight();

		// The legend appears only for profiles that support fixes and when the options ask for it;
		// the profile's PDF/A name is used when it is a PDFA_Profile.
		if (ProfileUtil.supportsFixes(profile) && options.isShowLegend()) {
			y += g2d.getFontMetrics().getHeight();
			g2d.drawString("Legend:", MARGIN, y); //$NON-NLS-1$

			g2d.drawString(
					"(X) - Can NOT be fixed by " + (profile instanceof PDFA_Profile ? ((PDFA_Profile) profile).getPDFAName() : "PDF/A") + " conversion.",	MARGIN + secondCol, y); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			y += g2d.getFontMetrics().getHeight();
			g2d.drawString("(!X) - Could be fixed by " + (profile instanceof PDFA_Profile ? ((PDFA_Profile) profile).getPDFAName() : "PDF/A") + " conversion. User chose to be warned in PDF/A settings.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					MARGIN + secondCol, y);

			y += g2d.getFontMetrics().getHeight();

			// not shown for conversion profiles
			if (!(profile instanceof ConversionProfile)) {
				g2d.drawString("(!) - Can be fixed by " + (profile instanceof PDFA_Profile ? ((PDFA_Profile) profile).getPDFAName() : "PDF/A") + " conversion.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						MARGIN + secondCol, y);
				y += g2d.getFontMetrics().getHeight();
			}

		}

		y += g2d.getFontMetrics().getHeight();
		return y;
	}

	private Hashtable<Integer, Vector<ResultRecord>> getPageResults() {
		if (pageResults == null) {
			// Index i holds the Integer i. A page number of -1 is clamped to 0 below, so document
			// results are grouped under key 0. Each record's page number must not exceed the page
			// count at the time of the first call.
			Integer[] pageNumbers = new Integer[document.getPageCount() + 1];
			for (int i = 0; i <= document.getPageCount(); i++) {
				pageNumbers[i] = i;
			}

			pageResults = new Hashtable<Integer, Vector<ResultRecord>>();
			Hashtable<Integer, Map<String, Vector<ResultRecord>>> tempGroups = new Hashtable<Integer, Map<String, Vector<ResultRecord>>>();

			for (ResultRecord rr : results) {
				// Group results by page number
				Integer pageNumber = pageNumbers[Math.max(rr.getPageNumber(), 0)];

				Vector<ResultRecord> vResults = pageResults.get(pageNumber);
				if (vResults == null) {
					vResults = new Vector<ResultRecord>();
					pageResults.put(pageNumber, vResults);
				}

				// also group results by detail
				Map<String, Vector<ResultRecord>> headers = tempGroups.get(pageNumber);
				if (headers == null) {
					headers = new HashMap<String, Vector<ResultRecord>>();
					tempGroups.put(pageNumber, headers);
				}

				Vector<ResultRecord> temps = headers.get(rr.getDetail());
				if (temps == null) {
					temps = new Vector<ResultRecord>();
					headers.put(rr.getDetail(), temps);
				}

				// Limit the number of results per detail
				if (temps.size() < MAX_DETAILS_PER_PAGE) {
					vResults.add(rr);
				}

				temps.add(rr);
			}

			// Add symbolic detail for detail results over the max
			for (Integer pnum : tempGroups.keySet()) {
				Map<String, Vector<ResultRecord>> headers = tempGroups.get(pnum);

				for (String detail : headers.keySet()) {
					Vector<ResultRecord> temps = headers.get(detail);

					// For example, 25 equal details on page 3 show 20 records plus one record
					// reading "<detail> - 5 more not displayed". That record is appended after the
					// page's other records and takes its header and fixability from the first
					// record.
					if (temps.size() > MAX_DETAILS_PER_PAGE) {
						ResultRecord rr = temps.get(0);
						int extra = temps.size() - MAX_DETAILS_PER_PAGE;
						String extraDetail = rr.getDetail() + " - " + extra + " more not displayed"; //$NON-NLS-1$ //$NON-NLS-2$
						BasicResultRecord rrSymb = new BasicResultRecord(rr.getHeader(), extraDetail, pnum
								.intValue(), rr.isFixable());

						pageResults.get(pnum).add(rrSymb);
					}
				}
			}
		}

		return pageResults;
	}

	private void addPageResultAnnotations(PDFPage currPage, IAnnotationFactory annotationFactory, List<ResultRecord> records) throws PDFException {
		// These are the running vertical offsets that stack text notes: red notes go down the
		// right edge and blue ones down the left.
		double brRedY = 0;
		double brBlueY = 0;
		for (ResultRecord rr : records) {
			if (rr.getBounds() != null) {
				Square sq = annotationFactory.createSquare(rr.getDetail());
				sq.setColor(Color.red);
				sq.setBorderWidth(1);
				Rectangle2D rect = new Rectangle2D.Double();

				rect.setFrame(rr.getBounds());
				// Grows the bounds by half a point on each side to fit the 1-point border, so
				// (10,20,100,50) becomes (9.5,19.5,101,51); square bounds are used without
				// pageTransform.
				rect.setFrame(rect.getX() - (1 * 0.5), rect.getY() - (1 * 0.5), rect.getWidth() + (1), rect.getHeight() + (1));
				sq.setRectangle(rect);
				currPage.addAnnotation(sq);
			} else {
				Text text = annotationFactory.createText(rr.getDetail(), false, "Note"); //$NON-NLS-1$
				// Page results (number > 0) are red and stacked at the right; document results (0
				// or -1) are blue and stacked at the left of the first page.
				if (rr.getPageNumber() > 0) {
					text.setColor(Color.red);

					// stack right aligned on the page
					Rectangle2D rect = text.getRectangle();

					double pageWidth = currPage.getDisplayWidth();
					// At 90 or 270 degrees, the displayed width is the page's display height.
					if ((currPage.getPageRotation() % 180) != 0) {
						pageWidth = currPage.getDisplayHeight();
					}
					Rectangle2D.Double rect2 = new Rectangle2D.Double(pageWidth - rect.getWidth(), brRedY, rect.getWidth(), rect.getHeight());
					brRedY += rect2.getHeight();

					// The stacked rectangle is built in display coordinates and mapped through
					// pageTransform before being set on the note.
					text.setRectangle(pageTransform(currPage).createTransformedShape(rect2).getBounds2D());
				} else {
					text.setColor(Color.blue);

					// stack left aligned on the page
					Rectangle2D rect = text.getRectangle();
					Rectangle2D.Double rect2 = new Rectangle2D.Double(0, brBlueY, rect.getWidth(), rect.getHeight());
					brBlueY += rect2.getHeight();

					text.setRectangle(pageTransform(currPage).createTransformedShape(rect2).getBounds2D());
				}
				currPage.addAnnotation(text);
			}
		}
	}

	private static AffineTransform pageTransform(PDFPage currPage) {
		Rectangle2D crop = currPage.getCropBox();
		Rectangle2D media = currPage.getMediaBox();

		// Scale 1 with no axis flip, translating x by the crop x and y by the distance from the
		// media box top down to the crop box top; when the crop box equals the media box at the
		// origin, this is the identity.
		AffineTransform pageTransform = new AffineTransform(UNIT_SCALE, 0, 0, UNIT_SCALE, crop.getX(), media.getY() + media.getHeight() - (crop.getY() + crop.getHeight()));

		// account for page rotation
		if (currPage.getPageRotation() != 0) {
			// Rotating by the negative page rotation can move the crop corner to negative
			// coordinates, and the translations below shift it back. At 90 degrees, (w,h) rotates
			// to (-h,w), so the transform is translated by -h in x.
			pageTransform.rotate(Math.toRadians(-currPage.getPageRotation()));

			Point2D p1 = new Point2D.Double(crop.getWidth(), crop.getHeight());
			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(currPage.getPageRotation()));
			at.transform(p1, p1);

			if (p1.getX() < 0) {
				pageTransform.translate(p1.getX(), 0);
			}

			if (p1.getY() < 0) {
				pageTransform.translate(0, p1.getY());
			}

		}
		return pageTransform;
	}

	@Override
	public boolean isSuccessful() {
		// Succeeds when nothing was recorded or when failures are allowed.
		if (results.size() == 0 || allowFailures) {
			return true;
		}
		return false;
	}

	public void setAllowFailures(boolean allow) {
		allowFailures = allow;
	}

	/**
	 * Also discards any cached page grouping.
	 */
	public void clearResults() {
		results.clear();
		// Clearing the index as well means records seen before are treated as new and notify the
		// listener again.
		recordIndex.clear();
		pageResults = null;
	}

	public Profile getProfile() {
		return profile;
	}

	public ProgressListener getListener() {
		return listener;
	}

	/**
	 * Mutable drawing state. startNewPage replaces its graphics and y in place and returns the
	 * same instance.
	 */
	private class ReportCursor {
		int y;
		Graphics2D g2d;
		PDFDocument document;
	}
}
