package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * One operator of a content stream, parsed into an object: it paints or changes state on a
 * RenderContext and writes itself back as content.
 */
public interface Operation
{
	public void apply(RenderContext g);

	public void write(ContentWriter contentWriter);

	/**
	 * Some copies share arrays or objects with the original.
	 */
	public Operation copy();

	/**
	 * The operator name as used in content.
	 */
	public String getOperator();
}
