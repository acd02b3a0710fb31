/*
 * Writes a 300 x 300 one-page form holding three text fields (a, b and total), a check box named
 * agree and a combo box named color. It then opens the form through PDFDocument to fill,
 * calculate, save, reset and export the fields. total carries a calculate action whose script sums
 * a and b, and the form's calculation order lists total, so the tests expect it to read 5.5 once a
 * and b are set. The @Before method enables scripts and turns off message boxes for every test,
 * because the sum depends on the script running. Other tests cover clearing a choice with null,
 * auto-sized combo text, a changed font family and style, and a CSV export that holds only filled
 * fields.
 */
package com.solvalio.pdfProcess;

import static com.solvalio.pdfProcess.PDFDocumentFormTest.numbers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.JavaScriptEnabler;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.ChoiceField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * A check box, a combo box and a total that a calculate script (AFSimple_Calculate) keeps, filled,
 * saved and reset through PDFDocument.
 */
public class PDFDocumentFieldKindsTest {

	/**
	 * Builds a widget field dictionary of the given field type and name, 100 x 20 with its bottom
	 * edge at y, and registers it with the writer. The returned reference is appended to annots.
	 * The dictionary itself is returned, and formDocument adds further entries to it (AA, AP, Opt)
	 * before saveIncremental.
	 */
	private static PdfDictionary widget(IncrementalPdfWriter writer, PdfReference pageRef, PdfArray annots, String type,
			String name, double y) {
		PdfDictionary field = new PdfDictionary();
		field.set("Type", new PdfName("Annot"));
		field.set("Subtype", new PdfName("Widget"));
		field.set("FT", new PdfName(type));
		field.set("T", new PdfString(name));
		field.set("Rect", numbers(20, y, 120, y + 20));
		field.set("P", pageRef);
		// F 4 sets the Print flag of the PDF annotation flags.
		field.set("F", new PdfNumber(4));
		// Every widget uses Helv at 10 points, which must match the Helv key in the form's DR
		// fonts set further down.
		field.set("DA", new PdfString("/Helv 10 Tf 0 g"));
		annots.add(writer.addObject(field));
		return field;
	}

	static byte[] formDocument() throws Exception {
		PdfArray id = new PdfArray();
		// The same four bytes are used for both parts of the file identifier.
		id.add(new PdfString(new byte[] { 5, 6, 7, 8 }, 1));
		id.add(new PdfString(new byte[] { 5, 6, 7, 8 }, 1));
		IncrementalPdfWriter writer = new IncrementalPdfWriter(id);
		// The writer's trailer already carries a Root catalog, so it is filled in here rather than
		// created.
		PdfDictionary catalog = (PdfDictionary) writer.getTrailer().get("Root");
		PdfDictionary pages = new PdfDictionary();
		pages.set("Type", new PdfName("Pages"));
		PdfReference pagesRef = writer.addObject(pages);
		PdfDictionary page = new PdfDictionary();
		page.set("Type", new PdfName("Page"));
		page.set("Parent", pagesRef);
		page.set("MediaBox", numbers(0, 0, 300, 300));
		PdfReference pageRef = writer.addObject(page);
		PdfArray kids = new PdfArray();
		kids.add(pageRef);
		pages.set("Kids", kids);
		pages.set("Count", new PdfNumber(1));
		catalog.set("Pages", pagesRef);

		PdfArray annots = new PdfArray();
		widget(writer, pageRef, annots, "Tx", "a", 250);
		widget(writer, pageRef, annots, "Tx", "b", 220);
		// Widgets are stacked 30 points apart, from y 250 down to 130, so no two of them overlap.
		PdfDictionary total = widget(writer, pageRef, annots, "Tx", "total", 190);
		PdfDictionary calc = new PdfDictionary();
		calc.set("S", new PdfName("JavaScript"));
		// The script asks for the sum of a and b, and total holds it through its calculate (C)
		// additional action.
		calc.set("JS", new PdfString("AFSimple_Calculate(\"SUM\", new Array (\"a\", \"b\"));"));
		PdfDictionary aa = new PdfDictionary();
		aa.set("C", calc);
		total.set("AA", aa);

		// The check box's normal appearance has two states: Yes, which draws a line, and Off,
		// which is empty. Its value and appearance state both start at Off.
		PdfDictionary agree = widget(writer, pageRef, annots, "Btn", "agree", 160);
		PdfStream on = new PdfStream();
		on.setData("0 0 m 10 10 l S".getBytes("ISO-8859-1"));
		PdfDictionary normal = new PdfDictionary();
		normal.set("Yes", writer.addObject(on));
		normal.set("Off", writer.addObject(new PdfStream()));
		PdfDictionary ap = new PdfDictionary();
		ap.set("N", normal);
		agree.set("AP", ap);
		agree.set("V", new PdfName("Off"));
		agree.set("AS", new PdfName("Off"));

		PdfDictionary color = widget(writer, pageRef, annots, "Ch", "color", 130);
		// Bit 18 of Ff (1 << 17 = 131072) marks a choice field as a combo box in the PDF field
		// flags.
		color.set("Ff", new PdfNumber(1 << 17));
		PdfArray opt = new PdfArray();
		for (String o : new String[] { "Red", "Green", "Blue" }) {
			opt.add(new PdfString(o));
		}
		color.set("Opt", opt);
		page.set("Annots", annots);

		PdfDictionary helvetica = new PdfDictionary();
		helvetica.set("Type", new PdfName("Font"));
		helvetica.set("Subtype", new PdfName("Type1"));
		helvetica.set("BaseFont", new PdfName("Helvetica"));
		PdfDictionary fonts = new PdfDictionary();
		fonts.set("Helv", writer.addObject(helvetica));
		PdfDictionary resources = new PdfDictionary();
		resources.set("Font", fonts);
		PdfDictionary form = new PdfDictionary();
		form.set("Fields", annots.copy());
		// CO is the calculation order. It gets the third stored entry of annots, which is the
		// reference to total.
		form.set("CO", numbers());
		((PdfArray) form.get("CO")).add(annots.getRaw(2));
		form.set("DR", resources);
		// The form-level DA uses size 0, the PDF convention for auto-sized text.
		form.set("DA", new PdfString("/Helv 0 Tf 0 g"));
		catalog.set("AcroForm", writer.addObject(form));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.saveIncremental(out);
		return out.toByteArray();
	}

	/** Outside the viewer scripts run without asking and show no message boxes (a viewer test in the same run may have set otherwise). */
	@Before
	public void libraryScriptSettings() {
		// Scripts are enabled so the calculate action on total runs when a and b are set.
		JavaScriptSettings.setJSEnabler(new JavaScriptEnabler(true));
		JavaScriptSettings.setAllowPopups(false);
	}

	@Test
	public void fieldsOfEachKindAreFilledCalculatedSavedAndReset() throws Exception {
		PDFDocument doc = PDFDocumentTest.open(formDocument(), null);
		AcroForm form = doc.getAcroForm();
		// With a = 2 and b = 3.5 the sum is 5.5. The field holds text, so it is parsed and
		// compared within 1e-9.
		form.getField("a").setValue("2");
		form.getField("b").setValue("3.5");
		// Yes matches the check box's on-state name in its AP N dictionary.
		form.getField("agree").setValue("Yes");
		((ChoiceField) form.getField("color")).setValues(new Vector<String>(Arrays.asList("Green")));
		assertEquals(5.5, Double.parseDouble(form.getField("total").getValue()), 1e-9);

		AcroForm saved = PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getAcroForm();
		assertEquals("Yes", saved.getField("agree").getValue());
		assertEquals(Arrays.asList("Green"), ((ChoiceField) saved.getField("color")).getValues());
		assertEquals(5.5, Double.parseDouble(saved.getField("total").getValue()), 1e-9);

		// After the reset, the check box must read Off and the combo must have no selected values.
		saved.resetFields();
		assertEquals("Off", saved.getField("agree").getValue());
		assertEquals(0, ((ChoiceField) saved.getField("color")).getValues().size());
		// A reset text field may report null or an empty string, and both count as empty.
		assertEquals("", saved.getField("a").getValue() == null ? "" : saved.getField("a").getValue());
	}

	@Test
	public void aChoiceClearedWithNullTakesANewValue() throws Exception {
		ChoiceField color = (ChoiceField) PDFDocumentTest.open(formDocument(), null).getAcroForm().getField("color");
		// After clearing with null, the field must still accept a plain setValue.
		color.setValues(null);
		color.setValue("Blue");
		assertEquals("Blue", color.getValue());
	}

	@Test
	public void anAutoSizedComboFitsEachNewValue() throws Exception {
		FormFieldBase color = (FormFieldBase) PDFDocumentTest.open(formDocument(), null).getAcroForm().getField("color");
		FormAnnotation widget = (FormAnnotation) color.getWidgets().get(0);
		// The widget's own DA is switched to size 0, auto size, before the two values are set.
		widget.getDictionary().set("DA", new PdfString("/Helv 0 Tf 0 g"));
		color.setValue("Red");
		color.setValue("A much longer colour name");
		// After the long value, DA must still say size 0, so later values are fitted again. The
		// font size actually used must drop below 12.
		assertTrue(widget.getDefaultAppearanceString(), widget.getDefaultAppearanceString().contains(" 0 Tf"));
		assertTrue("" + widget.getFont().getSize(), widget.getFont().getSize() < 12);
	}

	@Test
	public void aNewFontFamilyAndStyleReadBackAndAreSaved() throws Exception {
		PDFDocument doc = PDFDocumentTest.open(formDocument(), null);
		FormAnnotation widget = (FormAnnotation) ((FormFieldBase) doc.getAcroForm().getField("a")).getWidgets().get(0);
		// A serif family with bold set (as isBold confirms) at 14 points. After saving, the
		// widget's font must have the base name Times-Bold.
		widget.setFontSpec(new FontSpec(Font.SERIF, true, false, 14));
		assertEquals(Font.SERIF, widget.getDefaultAppearance().getFontSpec().getFamily());
		assertTrue(widget.getDefaultAppearance().getFontSpec().isBold());
		// The field gets a value before saving, and the saved widget's font is then checked.
		doc.getAcroForm().getField("a").setValue("x");
		FormAnnotation saved = (FormAnnotation) ((FormFieldBase) PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getAcroForm()
				.getField("a")).getWidgets().get(0);
		assertEquals("Times-Bold", saved.getFont().getBaseName());
		assertEquals(14, saved.getFont().getSize(), 0);
	}

	@Test
	public void theExportHoldsTheFilledFieldsOnly() throws Exception {
		AcroForm form = PDFDocumentTest.open(formDocument(), null).getAcroForm();
		form.getField("a").setValue("2");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		form.exportAsCSV(out, false);
		// Only the first line of the CSV, the header, is split. The byte order mark is stripped
		// first so the first name compares plainly.
		List<String> names = Arrays.asList(out.toString("UTF-8").replace("\uFEFF", "").split("\n")[0].split(","));
		// Only a was filled, so b must not appear in the header.
		assertTrue(names.toString(), names.contains("a") && !names.contains("b"));
	}
}
