package com.solvalio.pdf.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * find looks a key up through the /Parent chain, as fields and page tree nodes inherit entries.
 */
public class InheritedEntryTest {

	@Test
	public void findsTheNearestEntryUpTheParentChain() throws Exception {
		PdfDictionary root = new PdfDictionary();
		root.put("DA", new PdfString("/Helv 0 Tf 0 g"));
		root.put("Ff", new PdfInteger(1));
		PdfDictionary field = new PdfDictionary();
		field.put("Parent", root);
		field.put("Ff", new PdfInteger(2));
		PdfDictionary widget = new PdfDictionary();
		widget.put("Parent", field);

		// DA comes from the root two levels up. For Ff the field's own 2 shadows the root's 1.
		assertEquals("/Helv 0 Tf 0 g", widget.find("DA").asString());
		assertEquals(2, widget.find("Ff").intValue());
		assertNull(widget.find("AA"));
		// A dictionary that is its own parent does not loop
		root.put("Parent", root);
		assertNull(widget.find("AA"));
	}
}
