/*
 * Represents the start of a marked-content sequence that carries only a tag. Applying it draws
 * nothing, and writing it emits BMC with the tag turned into a PDF name.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfName;

public class BeginMarkedContentOperator implements Operation, com.solvalio.pdf.content.items.ContentItem
{
	protected String tag;

	public BeginMarkedContentOperator(String s)
	{
		tag = s;
	}

	public String getTag()
	{
		return tag;
	}

	/**
	 * Marked content has no visual effect, so rendering leaves the context untouched.
	 */
	public void apply(RenderContext g)
	{
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeName("BMC", new PdfName(tag));
	}

	public Operation copy()
	{
		return new BeginMarkedContentOperator(tag);
	}

	public String getOperator()
	{
		return "BMC";
	}
}
