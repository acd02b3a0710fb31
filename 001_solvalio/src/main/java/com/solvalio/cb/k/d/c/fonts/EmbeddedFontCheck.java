/*
 * Collects font usages that need embedding, then embeds them all in one pass. Each embed call
 * looks for an embeddable font through findEmbeddableFont. A failure is logged, reported as a
 * result and recorded in the queue, while a success is queued with its EmbedResult. execute, run
 * after every usage has gone through embed, walks the queue. For each font it strips any FontFile,
 * FontFile2 or FontFile3 from the descriptor, then hands the queued font data to the target's
 * embed together with strictMode.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.FontEmbedder.EmbedResult;
import com.solvalio.pdf.resources.cache.TextStyle;
import com.solvalio.pdfPreflight.convert.fonts.FontEmbeddingQueue;
import com.solvalio.pdfPreflight.convert.fonts.PendingEmbed;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.Task;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.Iterator;
import java.util.Map;

public class EmbeddedFontCheck extends FontEmbeddingSupport implements Task {

    /**
     * Pending embeds, keyed by font dictionary; filled by embed and drained by embedAll.
     */
    private FontEmbeddingQueue embedder = new FontEmbeddingQueue();
    private FontEmbedder resourceCache;
    private boolean strictMode = false;
    private PDFAConversionOptions conversionOptions;

    public EmbeddedFontCheck(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /**
     * Process fonts by embedding or strategizing for later batch embedding.
     */
    @Override
    public void embed(FontUsage fontUsage) throws PreflightException {

        // Set up lazily from the first usage seen: the embedder comes from that usage's page and
        // the options from its profile, and both are kept for every later usage.
        if (resourceCache == null) {
            resourceCache = PdfGraphicsFactory.createFontEmbedder((PDFPage) fontUsage.getContext().getPage());

            conversionOptions = (PDFAConversionOptions) fontUsage.getProfile().getConversionOptions();
        }

        // findEmbeddableFont may append a reason here; it is added to the warning only when
        // non-empty.
        StringBuilder failMessage = new StringBuilder();

        EmbedResult result = findEmbeddableFont(fontUsage, failMessage, conversionOptions);

        if (result == null) {
            PdfFont font = fontUsage.getFontEntry().getFont();

            String message = "Font " + font.getFontName() + " can not be embedded.";

            if (failMessage.length() > 0) {
                message += " " + failMessage.toString(); // append fail message
            }

            ErrorLogger.warn(message);

            fontUsage.addResult("Embedded Fonts", message, false);

            try {
                embedder.recordFailure(fontUsage);
            } catch (PDFException e) {
                ErrorLogger.log(new RuntimeException(e));
            }
        } else {
            try {
                // A PDFException while queuing is reported as a result for this usage only and is
                // not recorded as a failure.
                embedder.add(fontUsage, result);
            } catch (PDFException e) {
                PdfFont fontObj = fontUsage.getFontEntry().getFont();
                fontUsage.addResult("Embedded Fonts", "Font " + fontObj.getFontName() + " can not be embedded: " + e.getMessage(), false);
            }
        }
    }

    private void embedAll() throws PDFException {
        for (Iterator<?> it = embedder.entries(); it
                .hasNext();) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();

            // Every queued font is embedded with the same style: small size, not bold, not italic.
            TextStyle style = new TextStyle();
            style.setSize(TextStyle.SIZE_SMALL);
            style.setBold(false);
            style.setItalic(false);

            // Old font files are removed before embedding, and the embed call is told whether any
            // were there.
            boolean removedFonts = stripEmbeddedFontFiles((PdfDictionary) entry.getKey());

            ((PendingEmbed) entry.getValue()).getTarget().embed(((PendingEmbed) entry.getValue()).getFontData(), style,
                    removedFonts, strictMode);
        }
    }

    private static boolean stripEmbeddedFontFiles(PdfDictionary dict) throws PDFException {

        PdfObject subtype = dict.get("Subtype");

        PdfDictionary fontDescriptor = null;

        // For a Type0 font the descriptor sits on the first descendant font, so the font files are
        // stripped there.
        if (subtype != null && subtype.equalsName("Type0")) {
            PdfArray descendants = (PdfArray) dict.get("DescendantFonts");
            PdfDictionary descendant = (PdfDictionary) descendants.get(0);
            fontDescriptor = (PdfDictionary) descendant.get("FontDescriptor");
        } else {
            fontDescriptor = (PdfDictionary) dict.get("FontDescriptor");
        }

        boolean removedFonts = false;

        // Each of the three font file keys is removed on its own. The result is true if at least
        // one was present, and false when none was or there is no descriptor.
        if (fontDescriptor != null) {
            if (fontDescriptor.get("FontFile") != null) {
                fontDescriptor.remove("FontFile");
                removedFonts = true;
            }
            if (fontDescriptor.get("FontFile2") != null) {
                fontDescriptor.remove("FontFile2");
                removedFonts = true;
            }
            if (fontDescriptor.get("FontFile3") != null) {
                fontDescriptor.remove("FontFile3");
                removedFonts = true;
            }
        }
        return removedFonts;
    }

    @Override
    public void execute() throws PreflightException {
        try {
            embedAll();
        } catch (PDFException e) {
            // Only the message of the PDFException is carried over.
            throw new PreflightException(e.getMessage());
        }
    }
}
