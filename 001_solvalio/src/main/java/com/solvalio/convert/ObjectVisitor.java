/*
 * Declares a visitor with one visit overload per document object kind: fonts, transparency groups,
 * images, content streams, pages and annotations. The overload runs is picked by the argument's
 * static type.
 */
package com.solvalio.convert;

import com.solvalio.document.objects.items.ImageObject;

public interface ObjectVisitor {
	public void visit(com.solvalio.document.fonts.FontDictionary fontDictionary);

	public void visit(com.solvalio.document.objects.items.TransparencyGroup transparencyGroup);

	public void visit(ImageObject imageObject);
	
	public void visit(com.solvalio.document.objects.items.ContentStream contentStream);

	public void visit(com.solvalio.document.objects.items.PageDictionary pageDictionary);

	public void visit(com.solvalio.document.objects.Annotation annotation);
}
