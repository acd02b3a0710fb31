/*
 * Checks a stream's Filter entry against a fixed set of allowed names and reports any stream or
 * image that uses a name outside it, or a Crypt filter the code treats as not allowed. accept
 * registers two paths. visit handles each stream visit and, when enabled, writes the decoded data
 * back. check handles image usages whose image has no soft mask and, when enabled, asks the image
 * content to recompress. Both paths share the static FilterNameSet and build the same "<Subtype>
 * uses <filter> compression" message.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.visitor.visitable.StreamVisitable;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.visit.StreamVisit;
import com.solvalio.preflight.context.usage.ImageContent;

import java.util.HashSet;
import java.util.Set;

public class FilterRule extends PreflightCheck implements StreamVisitable, ImageCheckable {
    public static final FilterRule INSTANCE = new FilterRule();

    // Allowed filter names, compared case-insensitively
    protected static FilterNameSet filterNames = new FilterNameSet();

    static {
        filterNames.add("ASCII85Decode");
        filterNames.add("A85"); // alternate
        filterNames.add("ASCIIHexDecode");
        filterNames.add("AHx"); // alternate
        filterNames.add("ccittfaxdecode");
        filterNames.add("CCF"); // alternate
        filterNames.add("DCTDecode");
        filterNames.add("DCT"); // alternate
        filterNames.add("FlateDecode");
        filterNames.add("Fl"); // alternate
        filterNames.add("JBIG2Decode");
        filterNames.add("RunLengthDecode");
        filterNames.add("RL"); // alternate
        // Crypt passes the name lookup because it is in the set; each path then tests it
        // separately.
        filterNames.add("Crypt");
        filterNames.add("JPXDecode");
    }

    @Override
    public String getName() {
        return "PDFA-2 Filters";
    }

    @Override
    public String getDescription() {
        return "Filters";
    }

    @Override
    public void visit(StreamVisit ctx) throws PDFException {
        PdfStream stream = ctx.getStream();
        PdfObject filterObj = stream.get("Filter");
        if (filterObj != null) {
            boolean invalidFilter = false;
            String filterName = null;
            // The array is scanned in order and the scan stops at the first name not in the set,
            // so filterName reports that first offender. For example, [/FlateDecode /LZWDecode]
            // stops at index 1 with "LZWDecode".
            if (filterObj instanceof PdfArray) {
                PdfArray filterArray = (PdfArray) filterObj;
                for (int i = 0; i < filterArray.size(); ++i) {
                    // Each array entry is cast directly to PdfName, so an entry of any other type
                    // throws ClassCastException here.
                    PdfName filter = (PdfName) filterArray.get(i);
                    filterName = filter.getValue();
                    invalidFilter = !filterNames.contains(filterName);
                    if (invalidFilter) {
                        break;
                    } else if (filter.isName("Crypt")) {
                        // DecodeParms, or DP when DecodeParms is absent, is read as an array that
                        // runs parallel to Filter, so entry i holds the parameters of the Crypt at
                        // position i.
                        PdfObject dpObj = stream.get("DecodeParms");
                        if (dpObj == null) {
                            dpObj = stream.get("DP");
                        }
                        if (dpObj instanceof PdfArray) {
                            dpObj = ((PdfArray) dpObj).get(i);
                            if (dpObj instanceof PdfDictionary) {
                                dpObj = ((PdfDictionary) dpObj).get("Name");
                                // A Crypt is left valid when its parameter Name is Identity, or
                                // when there is no Name, no parameter dictionary or no DecodeParms
                                // array.
                                if (dpObj instanceof PdfName && !dpObj.isName("Identity")) {
                                    invalidFilter = true;
                                    filterName = "Crypt with " + dpObj.getText();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (filterObj instanceof PdfName) {
                PdfName filter = (PdfName) filterObj;
                filterName = filter.getValue();
                invalidFilter = !filterNames.contains(filterName);
                // With a single Filter name, Crypt is marked invalid whatever the DecodeParms
                // hold.
                if (filter.isName("Crypt")) {
                    invalidFilter = true;
                    filterName = "Crypt";
                }
            }
            if (invalidFilter) {
                // When the context is enabled, the stream's data is replaced by its decoded data;
                // the issue is reported either way.
                if (ctx.isEnabled()) {
                    // The decoded data is written back Flate-compressed.
                    stream.setData(stream.getDecodedData());
                }
                // The label defaults to "Object" when the stream has no Subtype, giving for
                // example "Object uses LZWDecode compression"; when there is a Subtype, its
                // toString() is used.
                String subtype = "Object";
                PdfObject subtypeObj = stream.get("Subtype");
                if (subtypeObj != null) {
                    subtype = subtypeObj.toString();
                }
                ctx.reportIssue(this, subtype + " uses " + filterName + " compression", true);
            }
        }
    }

    @Override
    public void check(ImageUsage ctx) throws PreflightException, PDFException {
        ImageContent imgRedact = ctx.getRedaction();
        PdfImage imgObject = imgRedact.getObject();
        // On this path, images that have a soft mask are skipped entirely.
        if (imgObject.getSoftMask() == null) {
            PdfStream stream = imgObject.getStream();
            PdfObject filterObj = stream.get("Filter");
            if (filterObj != null) {
                boolean invalidFilter = false;
                String filterName = null;
                if (filterObj instanceof PdfArray) {
                    PdfArray filterArray = (PdfArray) filterObj;
                    for (int i = 0; i < filterArray.size(); ++i) {
                        PdfName filter = (PdfName) filterArray.get(i);
                        String name = filter.getValue();
                        if (!filterNames.contains(name)) {
                            invalidFilter = true;
                            filterName = name;
                            break;
                        } else if (filter.isName("Crypt")) {
                            invalidFilter = true;
                            filterName = "Crypt";
                        }
                    }
                } else if (filterObj instanceof PdfName) {
                    PdfName filter = (PdfName) filterObj;
                    filterName = filter.getValue();
                    invalidFilter = !filterNames.contains(filterName);
                    if (filter.isName("Crypt")) {
                        // For a single Crypt name, DecodeParms (or DP) must be a dictionary. A
                        // Name entry in it that is a name other than Identity makes the filter
                        // invalid.
                        PdfObject dpObj = stream.get("DecodeParms");
                        if (dpObj == null) {
                            dpObj = stream.get("DP");
                        }
                        if (dpObj instanceof PdfDictionary) {
                            dpObj = ((PdfDictionary) dpObj).get("Name");
                            if (dpObj instanceof PdfName && !dpObj.isName("Identity")) {
                                invalidFilter = true;
                                filterName = "Crypt with " + dpObj.getText();
                            }
                        }
                    }
                }
                if (invalidFilter) {
                    if (ctx.isEnabled()) {
                        imgRedact.recompressImage();
                    }
                    String subtype = "Object";
                    PdfObject subtypeObj = stream.get("Subtype");
                    if (subtypeObj != null) {
                        subtype = subtypeObj.toString();
                    }
                    ctx.reportIssue(this, subtype + " uses " + filterName + " compression", true);
                }
            }
        }
    }

    @Override
    public void accept(PreflightVisitor ctx) {
        // The casts choose which visitor overload receives the rule, so it is registered once
        // under each interface.
        ctx.visit((StreamVisitable) this);
        ctx.visit((ImageCheckable) this);
    }

    /**
     * Both add and contains lower-case their argument, which gives case-insensitive membership. A
     * null argument throws NullPointerException from toLowerCase.
     */
    protected static class FilterNameSet {
        private Set<String> names = new HashSet<String>();

        public void add(String str) {
            names.add(str.toLowerCase());
        }

        public boolean contains(String str) {
            return names.contains(str.toLowerCase());
        }
    }
}
