package com.solvalio.preflight.context.usage;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;

import java.util.Vector;

/**
 * An XObject resource, and the changes a conversion makes to it.
 */
public class XObjectContent {
	private final PdfStream xObject;

	public XObjectContent(PdfStream xObject) {
		this.xObject = xObject;
	}

	public PdfDictionary getDictionary() {
		return xObject;
	}

	/**
	 * Removes what the XObject draws: it becomes an empty form XObject, so the content that names
	 * it stays valid and draws nothing there.
	 */
	public void delete(Vector<?> undoables) {
		for (String key : new String[] { "Subtype2", "PS", "Ref", "OPI", "Group", "SMask", "Resources", "Matrix" }) {
			xObject.remove(key);
		}
		xObject.put("Subtype", new PdfName("Form"));
		PdfArray box = new PdfArray();
		for (int i = 0; i < 4; i++) {
			box.add(new PdfNumber(0));
		}
		xObject.put("BBox", box);
		xObject.setData(new byte[0]);
	}
}
