package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.Rectangle2D;

/**
 * A note (Text) annotation: an icon on the page whose contents open in a popup. Replies are notes too.
 */
public class AnnotationField extends Annotation2 implements Text {

	/** The size of the note icon. */
	public static final double ICON_SIZE = 20;

	public AnnotationField(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	/** A new note with the given contents, open state and icon name (/Name). */
	public AnnotationField(DocumentResourceManager resourceManager, String contents, boolean open, String iconName) {
		super("Text", resourceManager);
		setContents(contents);
		dictionary.put("Open", new PdfBoolean(open));
		if (iconName != null)
			dictionary.put("Name", new PdfName(iconName));
		setRectangle(new Rectangle2D.Double(0, 0, ICON_SIZE, ICON_SIZE));
	}

	@Override
	protected Annotation2 newCopy() {
		return new AnnotationField(pageHeight, resourceManager);
	}

	/** The annotation this note answers (/IRT), or null. */
	public Annotation2 getInReplyTo() {
		return isReply() ? getIRTAnnotation() : null;
	}

	/** The annotation a reply note is linked to (its /IRT), or null for a note of its own. */
	public Annotation2 getLinkedField() {
		return getInReplyTo();
	}

	/** The last review state set on the note ("Accepted", "Rejected", ...), or null. */
	public String getReviewState() {
		if ("Review".equals(getText("StateModel")))
			return getText("State");
		return getState("Review");
	}

	public boolean isInitialOpen() {
		try {
			PdfObject open = dictionary.get("Open");
			return open instanceof PdfBoolean && ((PdfBoolean) open).booleanValue();
		} catch (PDFException e) {
			return false;
		}
	}
}
