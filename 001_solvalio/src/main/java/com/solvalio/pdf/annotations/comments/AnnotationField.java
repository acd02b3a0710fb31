package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfString;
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
		dictionary.put("Subtype", new PdfName("Text"));
	}

	/** A new note with the given contents, open state and icon name (/Name). */
	public AnnotationField(DocumentResourceManager resourceManager, String contents, boolean open, String iconName) {
		super("Text", resourceManager);
		setContents(contents);
		dictionary.put("Open", new PdfBoolean(open));
		// Without an icon name, /Name stays unset.
		if (iconName != null)
			dictionary.put("Name", new PdfName(iconName));
		// The icon rectangle is 20 by 20 at the origin.
		setRectangle(new Rectangle2D.Double(0, 0, ICON_SIZE, ICON_SIZE));
	}

	@Override
	protected Annotation2 newCopy() {
		// The copy starts as a bare Text note with this note's page height and resource manager.
		return new AnnotationField(pageHeight, resourceManager);
	}

	/** The annotation this note answers (/IRT), or null. */
	public Annotation2 getInReplyTo() {
		// Null unless isReply holds.
		return isReply() ? getIRTAnnotation() : null;
	}

	/** The annotation a reply note is linked to (its /IRT), or null for a note of its own. */
	public Annotation2 getLinkedField() {
		return getInReplyTo();
	}

	/** The last review state set on the note ("Accepted", "Rejected", ...), or null. */
	public String getReviewState() {
		// A note whose /StateModel is Review holds the state itself; otherwise the state comes
		// from getState for the Review model.
		if ("Review".equals(getText("StateModel")))
			return getText("State");
		return getState("Review");
	}

	public boolean isInitialOpen() {
		try {
			PdfObject open = dictionary.get("Open");
			// A missing or non-boolean /Open counts as closed, and so does a PDFException while
			// reading it.
			return open instanceof PdfBoolean && ((PdfBoolean) open).booleanValue();
		} catch (PDFException e) {
			return false;
		}
	}

	public void setInitialOpen(boolean open) {
		dictionary.put("Open", new PdfBoolean(open));
		markModified();
	}

	/** The name of the note's icon (/Name), or null. */
	public String getIconName() {
		return getText("Name");
	}

	/** Makes the note a state reply under the state model (property) given (/StateModel). */
	public void setFieldName(String stateModel) {
		dictionary.put("StateModel", new PdfString(stateModel));
		markModified();
	}

	/** Sets the state (/State) the note gives its property. */
	public void setValue(String state) {
		dictionary.put("State", new PdfString(state));
		markModified();
	}

	/** The state (/State) the note gives its property, or null. */
	public String getValue() {
		return getState();
	}

	/** Takes the state (/State) off the note. */
	public void clearValue() {
		dictionary.removeKey("State");
		markModified();
	}

	/** The note's text; the same as getContents. */
	public String getComment() {
		return getContents();
	}

	/** Sets the note's text; the same as setContents. */
	public void setComment(String comment) {
		setContents(comment);
	}

	/**
	 * Takes over the common attributes (colours, author, subject, flags) of the note that held the property
	 * before, and with withStateModel its state model too; nothing when there was none.
	 */
	public void initFrom(Annotation2 previous, boolean withStateModel) {
		if (previous == null)
			return;
		previous.copyAttributesTo(this);
		String model = previous.getText("StateModel");
		// The model is taken only when asked for and when the previous note has one; otherwise
		// this note's own /StateModel stays.
		if (withStateModel && model != null)
			setFieldName(model);
	}

	/** Sets the name of the icon (/Name). */
	public void setIconName(String name) {
		dictionary.put("Name", new com.solvalio.pdf.objects.PdfName(name));
		markModified();
	}
}
