package com.solvalio.pdf.form.acroform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.xml.XmlElement;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The XFA form of an AcroForm: read from its /XFA parts, fields bound to their template and data elements,
 * data sets imported and written back.
 */
public class XFAFormTest {

	/**
	 * TEMPLATE opens the xdp:xdp element and DATA closes it. Only the two parts read in order make
	 * one document.
	 */
	private static final String TEMPLATE = "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\">"
			+ "<template><subform name=\"form1\"><field name=\"name\"/><field name=\"total\"/></subform></template>";
	private static final String DATA = "<xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"><xfa:data>"
			+ "<form1><name>Ann</name><total>12</total></form1></xfa:data></xfa:datasets></xdp:xdp>";

	private static PdfStream stream(String s) {
		PdfStream st = new PdfStream();
		st.setData(s.getBytes(StandardCharsets.UTF_8));
		return st;
	}

	private static FormField field(final String fullName) {
		// Every other method returns null. The proxy therefore serves only getFullFieldName and
		// methods that return objects; a primitive return would throw.
		return (FormField) Proxy.newProxyInstance(FormField.class.getClassLoader(), new Class<?>[] { FormField.class },
				(proxy, method, args) -> "getFullFieldName".equals(method.getName()) ? fullName : null);
	}

	@Test
	public void bindsFieldsAndImportsDatasets() throws Exception {
		// /XFA as name/stream pairs that make one XDP document together
		PdfArray parts = new PdfArray();
		parts.add(new PdfString("template"));
		parts.add(stream(TEMPLATE));
		parts.add(new PdfString("datasets"));
		parts.add(stream(DATA));
		PdfDictionary acro = new PdfDictionary();
		acro.put("XFA", parts);

		XFAForm xfa = XFAForm.fromAcroForm(acro);
		// The full name, with its [0] indices, is matched against the subform and field names of
		// the template.
		ScriptEntry total = xfa.findByField(field("form1[0].total[0]"));
		assertEquals("total", total.getFieldElement().getAttribute("name"));
		assertEquals("12", total.getScriptElement().getText());
		assertEquals("Ann", xfa.findByName("name").getScriptElement().getText());
		assertNull(xfa.findByField(field("form1[0].missing[0]")));

		XmlElement imported = new XmlElement();
		// The imported datasets must be a document of their own, so the xdp closing tag that DATA
		// carries is cut off.
		imported.readString(DATA.replace("Ann", "Bob").replace("</xdp:xdp>", ""));
		xfa.importDatasets(imported);
		xfa.refresh();
		// Written back as one stream, then read again
		XFAForm again = XFAForm.fromAcroForm(acro);
		assertEquals("Bob", again.findByName("name").getScriptElement().getText());
		// An AcroForm without /XFA gives no form.
		assertNull(XFAForm.fromAcroForm(new PdfDictionary()));
	}
}
