/*
 * Builds and keeps the list of font references offered for a document, drawn either from the
 * document's own font resources or from the AcroForm default resources, as the constructor flag
 * chooses. The constructor fixes the source and the base-class dictKey, then fills the list.
 * findFont refreshes the list before handing the search to BaseFontList. A refresh is skipped when
 * a count matches cachedCount, so the list is rebuilt only when that count changes. On both paths,
 * fonts whose DebugUtil.getKey value is in compositeEncodings are left out.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.util.DebugUtil;
import com.solvalio.pdfViewer.document.PageUtils;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DocumentFontList extends BaseFontList {
	private boolean fromAcroForm = false;
	private ViewerGraphicsContext document = null;
	/**
	 * A size is never -1, so the first refreshFonts call always builds the list.
	 */
	private int cachedCount = -1;

	public DocumentFontList(ViewerGraphicsContext inDocument, boolean ileAcroFormDefaultResources) {
		fromAcroForm = ileAcroFormDefaultResources;
		document = inDocument;
		if (fromAcroForm) {
			dictKey = "DR"; //$NON-NLS-1$
		} else {
			dictKey = "Document"; //$NON-NLS-1$
		}
		refreshFonts();
	}
	
	/**
	 * Keys that keep a font out of the list; the set is shared by all instances and filled once
	 * when the class loads.
	 */
	private static Set<String> compositeEncodings = new HashSet<String>();
	static {
		compositeEncodings.add("UniKS-UTF16-H"); //$NON-NLS-1$
		compositeEncodings.add("UniKS-UTF16-V"); //$NON-NLS-1$
		compositeEncodings.add("UniJIS-UTF16-H"); //$NON-NLS-1$
		compositeEncodings.add("UniJIS-UTF16-V"); //$NON-NLS-1$
		compositeEncodings.add("Composite-custom"); //$NON-NLS-1$
	}
	
	private void refreshFonts() {
		if (!fromAcroForm){
			List<DocFontResource> fontList = ((DocumentResourceManager) document.getResourceManager()).getFontResources().getFonts();
			
			// On this path cachedCount holds the size of the resource manager's list, not of the
			// filtered list. With 5 fonts of which one is excluded, fonts gets 4 entries and
			// cachedCount becomes 5, so a later call that still sees 5 fonts returns at once.
			if (fontList.size() == cachedCount) {
				return;
			}
			cachedCount = fontList.size();
			fonts = new LinkedList<FontReference>();
			for (DocFontResource descriptor : fontList) {
				String encoding = DebugUtil.getKey(descriptor);
				if (!compositeEncodings.contains(encoding)) {
					FontReference fontReference = new FontReference(descriptor);
					fonts.add(fontReference);
				}
			}
			return;
		} else if (fonts.size() == cachedCount) {
			return;
		}
		fonts = new LinkedList<FontReference>();
		
		try {
			PdfResources resources = null;
			AcroForm form = document.getAcroForm();
			if (form != null) {
				resources = ((AcroFormImpl) form).getResources();
			} else {
				PdfDictionary acroForm = findAcroForm();
				if (acroForm != null){
					resources = AcroFormImpl.buildResources(acroForm);
				}
			}
	
			if (resources != null){
				DocumentResourceManager mgr = (DocumentResourceManager)document.getResourceManager();		
				
				// The set merges entries that DocFontResource treats as equal, and fonts then
				// follows the set's iteration order rather than the order of the resource entries.
				Set<DocFontResource> ar = new HashSet<DocFontResource>();
				for (PdfObject pdfObject : resources.getEntries()) {
					if (pdfObject instanceof PdfReference) {
						try {
							if (((PdfReference)pdfObject).resolve() != null) {
								ar.add(new DocFontResource(mgr, (PdfReference) pdfObject));
							}
						} catch (PDFException e) {
							// Skip references that cannot be resolved.
						}
					} else if (pdfObject instanceof PdfDictionary) {
						ar.add(new DocFontResource(mgr,(PdfDictionary)pdfObject));
					} else {
						System.out.println( "ERROR: Unexpected internal object for font dictionary." ); //$NON-NLS-1$
					}
				}
				
				for (DocFontResource descriptor : ar) {
					String encoding = DebugUtil.getKey(descriptor);
					if (!compositeEncodings.contains(encoding)) {
						FontReference fontReference = new FontReference(descriptor);
						fonts.add(fontReference);
					}
				}
			}
		} catch (PDFException e) {
			System.out.println( e.getClass().getSimpleName() + ": loading DR font list: " + e.getMessage() ); //$NON-NLS-1$
		}
		
		cachedCount = fonts.size();
	}
	
	private PdfDictionary findAcroForm() throws PDFException{
		PdfDictionary trailer = PageUtils.getDocument(document).getTrailer();
		PdfDictionary catalog = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$
		
		// Gives null when the catalog has no AcroForm entry or that entry is not a dictionary.
		PdfObject pdfObject = catalog.getObject("AcroForm"); //$NON-NLS-1$
		if (pdfObject != null && pdfObject instanceof PdfDictionary) {
			return (PdfDictionary) pdfObject;
		} else {
			return null;
		}
	}
        
    @Override
	public FontReference findFont(String fontName, boolean isSerif, boolean isBold, Set<Character> chars, boolean alterstyle) {
		refreshFonts();
		return super.findFont(fontName, isSerif, isBold, chars, alterstyle);
	}
}
