package com.solvalio.pdf.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.solvalio.pdf.JavaScriptEnabler;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;

/**
 * Form scripts run through the handler, Rhino and the built-in AF functions of QJavaScript.
 */
public class QJavaScriptHandlerTest {

	/**
	 * The field proxies read and write their values here, so a test sees what a script wrote
	 * without a real form.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final Map<String, FormField> fields = new LinkedHashMap<String, FormField>();

	/** Scripts run outside the viewer here: app.alert reports instead of opening a message box. */
	@Before
	public void noPopups() {
		JavaScriptSettings.setAllowPopups(false);
	}

	@After
	public void restoreSettings() {
		// The settings are static and one test refuses JavaScript, so the enabler is reset after
		// each test.
		JavaScriptSettings.setJSEnabler(new JavaScriptEnabler(true));
	}

	/** A form with text fields holding the given values; fields are answered from the value map. */
	private IPDFDocument documentWith(String... nameValuePairs) {
		// Arguments come as name, value pairs. An odd count fails with
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValuePairs.length; i += 2) {
			final String name = nameValuePairs[i];
			values.put(name, nameValuePairs[i + 1]);
			fields.put(name, (FormField) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { FormField.class }, (p, m, a) -> {
						switch (m.getName()) {
						case "getValue":
							return values.get(name);
						case "setValue":
							values.put(name, (String) a[0]);
							return null;
						case "getFullFieldName":
							return name;
						case "getKids":
							return new Vector<FormField>();
						// hashCode and equals go by identity so fields can sit in hash-based
						// collections. Any method not listed throws, naming the FormField call a
						// script path needed.
						case "hashCode":
							return System.identityHashCode(p);
						case "equals":
							return p == a[0];
						default:
							throw new UnsupportedOperationException(m.getName());
						}
					}));
		}
		final AcroForm form = (AcroForm) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AcroForm.class }, (p, m, a) -> {
					if (m.getName().equals("getField")) {
						return fields.get(a[0]);
					}
					if (m.getName().equals("getFieldList")) {
						return new Vector<FormField>(fields.values());
					}
					throw new UnsupportedOperationException(m.getName());
				});
		return (IPDFDocument) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPDFDocument.class }, (p, m, a) -> {
					if (m.getName().equals("getAcroForm")) {
						return form;
					}
					throw new UnsupportedOperationException(m.getName());
				});
	}

	@Test
	public void calculateScriptSumsFieldsIntoTotal() throws PDFException {
		QJavaScriptHandler handler = new QJavaScriptHandler(documentWith("a", "10", "b", "20.5", "total", ""));
		FormField total = fields.get("total");

		Event evt = handler.runCalculate(new JSAction("AFSimple_Calculate(\"SUM\", new Array (\"a\", \"b\"));"),
				handler.getField(total), null, "total");

		assertTrue(evt.jsGet_rc());
		assertTrue(evt.isValueModified());
		// 10 + 20.5 = 30.5, and the string form keeps the fraction.
		assertEquals("30.5", QJSUtil.toString(evt.jsGet_value()));
		assertEquals(QJavaScriptHandler.State.ACTIVE, handler.getState());
	}

	@Test
	public void scriptSetsFieldValueThroughGetField() throws PDFException {
		QJavaScriptHandler handler = new QJavaScriptHandler(documentWith("price", "4", "qty", "3", "sum", ""));
		handler.runAction(new JSAction("getField('sum').value = this.getField('price').value * getField('qty').value;"));
		// JavaScript multiplication turns the string values into numbers: 4 * 3 = 12, which comes
		// back through setValue as "12".
		assertEquals("12", values.get("sum"));
	}

	@Test
	public void printfWritesNotANumberInsteadOfFailing() throws PDFException {
		QJavaScriptHandler handler = new QJavaScriptHandler(documentWith("out", ""));
		// 0 / 0 is NaN in JavaScript, and printf writes it as "NaN" instead of throwing.
		handler.runAction(new JSAction("getField('out').value = util.printf('%.2f', 0 / 0);"));
		assertEquals("NaN", values.get("out"));
	}

	@Test
	public void rangeValidationRejectsValueAndReportsMessage() {
		QJavaScriptHandler handler = new QJavaScriptHandler(documentWith("age", ""));
		try {
			// 150 exceeds the upper bound 120. The rejection surfaces as a PDFException whose
			// message names the bound.
			handler.runValidate(new JSAction("AFRange_Validate(true, 0, true, 120);"),
					handler.getField(fields.get("age")), "150", "", false, false, false, "age", "150");
			fail("an out-of-range value must be rejected");
		} catch (PDFException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("120"));
		}
	}

	@Test
	public void dateWithoutSeparatorsKeepsItsCentury() {
		Calendar c = Calendar.getInstance(Locale.ENGLISH);
		// With no separators the two-digit year 03 must be read as 2003.
		c.setTime((Date) QJavaScript.AFParseDateEx("030415", "yymmdd"));
		assertEquals(2003, c.get(Calendar.YEAR));
		assertEquals(Calendar.APRIL, c.get(Calendar.MONTH));
		assertEquals(15, c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void scriptsDoNotRunWhenJavaScriptIsRefused() throws PDFException {
		JavaScriptSettings.setJSEnabler(new JavaScriptEnabler(false));
		QJavaScriptHandler handler = new QJavaScriptHandler(documentWith("x", "1"));
		// When JavaScript is refused, runCalculate returns null, the handler stays INACTIVE and
		// nothing is queued.
		assertNull(handler.runCalculate(new JSAction("event.value = 5;"), handler.getField(fields.get("x")), null, "x"));
		assertEquals(QJavaScriptHandler.State.INACTIVE, handler.getState());
		assertFalse(handler.hasPendingScripts());
	}
}
