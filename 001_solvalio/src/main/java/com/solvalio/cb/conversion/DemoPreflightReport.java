/*
 * Extends ResultsReport so that its results are sorted and some record details are replaced by a
 * demo notice before any getter, echo, annotation or save method runs. Each overridden public
 * method first calls ensureBuilt, which sorts the inherited results list once and rewrites it in
 * place through limitRecord. A counter for the whole report and one for each page and header pair
 * decide which records are masked.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.profiles.Profile;
import com.solvalio.pdfPreflight.results.PreflightReportOptions;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DemoPreflightReport extends ResultsReport {

    private static class DemoCounter {

        int total;

        int shown;

        /**
         * True while masked records times limit stay below the records seen, e.g. limit 10 with
         * shown 1 is true at total 11 and false at total 10.
         */
        public boolean withinLimit(int limit) {

            return limit * shown < total;
        }
    }

    /**
     * Set after the first build; records added to results later are neither sorted nor limited.
     */
    private boolean resultsBuilt = false;

    private DemoCounter demoCounter = new DemoCounter();

    /**
     * Page number to header to counter, created on demand by getCounter.
     */
    private Map<Integer, Map<String, DemoCounter>> pageCounters = new HashMap<>();

    public DemoPreflightReport(PDFDocument document, Profile profile, ProgressListener listener) {

        super(document, profile, listener);

    }

    @Override
    public List<ResultRecord> getResults() {

        ensureBuilt();

        return super.getResults();
    }

    private void ensureBuilt() {

        if (!resultsBuilt) {

            buildSortedResults();

            resultsBuilt = true;
        }
    }

    private void buildSortedResults() {

        // Sorting comes before limiting so that masking depends on a fixed order: page, then
        // header, then detail, then bounds.
        Collections.sort(results, new Comparator<ResultRecord>() {

            @Override
            public int compare(ResultRecord o1, ResultRecord o2) {

                if (o1.getPageNumber() < o2.getPageNumber()) {

                    return -1;
                } else if (o1.getPageNumber() > o2.getPageNumber()) {

                    return 1;
                }

                int result = o1.getHeader().compareTo(o2.getHeader());

                if (result != 0) {

                    return result;
                }

                result = o1.getDetail().compareTo(o2.getDetail());

                if (result != 0) {

                    return result;
                }

                Rectangle2D b1 = o1.getBounds();
                Rectangle2D b2 = o2.getBounds();

                // Records without bounds sort after those with bounds.
                if (b1 == null) {
                    
                    if (b2 == null) {
                        
                        return 0;
                    }
                    
                    return 1;
                }

                if (b2 == null) {

                    return -1;
                }

                // Bounds are compared as text, so a box at x=10.0 sorts before one at x=9.0.
                String s1 = b1.toString();
                String s2 = b2.toString();

                return s1.compareTo(s2);

            }
        });

        ListIterator<ResultRecord> iterator = results.listIterator();

        while (iterator.hasNext()) {

            ResultRecord record = iterator.next();

            iterator.set(limitRecord(record));
        }
    }

    private ResultRecord limitRecord(ResultRecord record) {

        DemoCounter counter = getCounter(record.getPageNumber(), record.getHeader());

        ResultRecord result = record;

        // Counters are read before they are incremented, so the first 11 records of the report and
        // the first record of each page and header pair are never masked. Trace for one group
        // after that: its second record is masked when 0 < 1 (shown becomes 1), its third and
        // fourth are kept since 3 is not below 2 or 3, and its fifth is masked since 3 < 4.
        if (demoCounter.withinLimit(10) && demoCounter.total > 10 && counter.withinLimit(3) && counter.total > 0) {

            // Only the detail is replaced; header, page, bounds and fix flags are kept.
            result = new BasicResultRecord(record.getHeader(), "Details not available in DEMO MODE", record.getPageNumber(), record.getBounds(), record.isFixable(), record.willFix());

            demoCounter.shown++;
            counter.shown++;
        }
        demoCounter.total++;
        counter.total++;

        return result;
    }

    /**
     * Creates the page map and the header counter on first use, so every call returns a counter.
     */
    private DemoCounter getCounter(int pageNumber, String header) {

        Integer key = Integer.valueOf(pageNumber);
        if (!pageCounters.containsKey(key)) {

            pageCounters.put(key, new HashMap<String, DemoCounter>());
        }

        Map<String, DemoCounter> counterMap = pageCounters.get(key);

        DemoCounter result = counterMap.get(header);

        if (result == null) {

            result = new DemoCounter();

            counterMap.put(header, result);
        }

        return result;
    }

    @Override
    public void echoResults() {

        ensureBuilt();

        super.echoResults();
    }

    @Override
    public void echoResults(PrintStream stream) {

        ensureBuilt();

        super.echoResults(stream);
    }

    @Override
    public void addResultAnnotations() throws PDFException {

        ensureBuilt();

        super.addResultAnnotations();
    }

    @Override
    public void appendReport(int pageIndex, int offset, PreflightReportOptions options) throws PDFException, IOException {

        ensureBuilt();

        super.appendReport(pageIndex, offset, options);
    }

    @Override
    public void savePreflightReport(OutputStream output, int pageIndex, int offset, PreflightReportOptions options) throws PDFException, IOException {

        ensureBuilt();

        super.savePreflightReport(output, pageIndex, offset, options);
    }

    @Override
    public void savePreflightReport(String fileName, int pageIndex, int offset, PreflightReportOptions options) throws PDFException, IOException {

        ensureBuilt();

        super.savePreflightReport(fileName, pageIndex, offset, options);
    }
}
