/*
 * Extends a marked-content start with a properties object. It writes the tag and properties
 * together through writeMarkedContent and reports BDC as its operator; rendering is inherited and
 * draws nothing.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfObject;

public class MarkedContentWithPropertiesOperator extends BeginMarkedContentOperator implements com.solvalio.pdf.content.items.MarkedContentItem
{
	protected PdfObject properties;

	public MarkedContentWithPropertiesOperator(String s, PdfObject prop)
	{
		super(s);
		properties = prop;
	}

	public PdfObject getProperties()
	{
		return properties;
	}

	public void write(ContentWriter contentWriter)
	{
		try {
			// A PDFException while writing the properties is logged and not rethrown.
			contentWriter.writeMarkedContent(tag, properties);
		} catch (PDFException e) {		
			ErrorLogger.log(e);
		}
	}

	public Operation copy()
	{
		return new MarkedContentWithPropertiesOperator(tag, properties);
	}

	public String getOperator()
	{
		return "BDC";
	}
}
