/*
 * Builds the in-memory tree of one AcroForm field from its PDF dictionary and keeps that
 * dictionary in step with later edits. The constructor reads names, flags, alignment and trigger
 * actions, layers any /DR resources over the inherited ones, creates widgets, and builds child
 * fields recursively through createField. It then binds XFA script data, but only when the
 * document allows form filling. Setters write each change straight back into fieldDictionary.
 * attachWidget, detachWidget, moveWidget and replaceDictionary reshape /Kids, /Parent and the
 * form's /Fields array, so that a field with a single widget shares one dictionary with it.
 * JavaScript calculate, keystroke and validate actions run through the document's handler, and
 * listeners and tab order are gathered over the kids.
 */
package com.solvalio.pdf.form.acroform;

import com.solvalio.xml.XmlElement;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.TooltipComponent;
import com.solvalio.pdf.form.FieldListener;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.javascript.Event;
import com.solvalio.pdf.javascript.Field;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Base class for form fields in an AcroForm.
 * 
 */
public abstract class FormFieldBase implements FormField {
	/**
	 * The owning form, replaced through setForm; it supplies resources and handles registering and
	 * removing this field.
	 */
	protected AcroFormImpl form;
	/**
	 * Field name
	 */
	private String fieldName, userName, mapFieldName, altFieldName;

	/**
	 * Field flags determine the kind of field.
	 */
	private int fieldFlags;

	/**
	 * Text alignment
	 */
	private int horzTextAlign = -1;

	/**
	 * Mirrors the /DV entry once set through setDefaultValue; null means that entry has been
	 * removed.
	 */
	protected String defaultValue = null;

	/**
	 * Dictionary for the field such as we want to update the original
	 * definition.
	 */
	protected PdfDictionary fieldDictionary;

	/**
	 * Null for a top-level field; attachWidget and setParentByName may swap it for the form's
	 * field of the same full name.
	 */
	private FormFieldBase parent;
	private FormField calculatedBy;
	/**
	 * Built in the constructor after loadFromDictionary, so it is still null while a subclass's
	 * initFromDictionary runs.
	 */
	protected FieldAppearance appearance;

	/**
	 * Child fields in /Kids order; nameless widget kids never land here but are attached to the
	 * nearest named ancestor instead.
	 */
	protected Vector<FormField> kids;
	protected Vector<Widget> widgets;
	/**
	 * Rotation and max length are held in memory only; their setters do not touch the dictionary.
	 */
	private int rotation;
	private int maxLength;

	/**
	 * Holds only Format, Calculate, Validate and Keystroke actions read from /AA; null when the
	 * dictionary has no /AA.
	 */
	private TriggerActions triggerActions;
	/**
	 * XFA nodes bound by applyScripts; while fieldElement is null, tab order falls back to plain
	 * /Kids order.
	 */
	protected XmlElement fieldElement;
	protected XmlElement scriptElement;
	protected String scriptName = null;
	
	protected abstract void populateElement(XmlElement field);

	protected abstract void writeContent(PdfWriter writer)
			throws PDFException, IOException;

	protected final void printDebug(PrintWriter pw) throws PDFException {
	}

	protected abstract void loadXml(XmlElement field) throws PDFException;

	protected abstract void applyXml(XmlElement node, boolean structural);

	protected abstract String getTypeName();
	
	protected abstract void appendValue(StringBuffer sbBuffer, boolean merge) throws UnsupportedEncodingException;

	public abstract String getFieldType();

	protected abstract boolean hasValue();

	/**
	 * A field is exported when NoExport is clear and it either has a value (hasValue() is true
	 * for an empty one) or includeEmpty is true.
	 */
	protected boolean shouldExport(boolean includeEmpty) {
		// Exports only when the NoExport bit (4) is clear and either hasValue() is false or
		// includeEmpty is true. For example, NoExport clear, hasValue() true and includeEmpty
		// false give false.
		if (!isNoExport() && (!hasValue() || includeEmpty)) {
			return true;
		}
		return false;
	}

	protected abstract void applyEmptyAction() throws PDFException;
	protected abstract void setScriptText(XmlElement node, String value);
	protected abstract void applyScriptElements(XmlElement node, XmlElement fieldElement) throws PDFException;
	protected abstract void runScript(XmlElement fieldNode, XmlElement node, String scriptName) throws PDFException;

	protected boolean isGlobalBinding() {
		// Needs fieldElement already set by applyScripts; true only when the bind node's match
		// attribute is global, ignoring case.
		XmlElement binding = fieldElement.getChild("bind");
		if (binding != null && "global".equalsIgnoreCase(binding.getAttribute("match")))
			return true;
		return false;
	}

	/**
	 * Constructor that takes the dictionary representing the field. This
	 * unifies the operation for building the root and the sub-fields.
	 * 
	 * @param form
	 *            Parent form
	 * @param parent
	 *            null for top-level fields, otherwise the parent field
	 * @param dictionary
	 *            The field definition dictionary in the PDF document
	 * @param resources
	 *            The resources of the parent field; extended with the
	 *            field's own DR entry if present.
	 */
	protected FormFieldBase(AcroFormImpl form, FormFieldBase parent,
			PdfDictionary dictionary, PdfResources resources, int pageid, int fieldid, Destinations viewerContext) throws PDFException {
		this.form = form;
		this.parent = parent;
		// Both vectors exist before anything below can add kids or widgets to them.
		kids = new Vector<FormField>();
		widgets = new Vector<Widget>();

		fieldFlags = 0;

		DocumentResourceManager drm = form.getResourceManager2();
		
		// Runs before fieldDictionary is assigned, so setters called from initFromDictionary see a
		// null dictionary and change only in-memory state.
		loadFromDictionary(parent, dictionary, viewerContext, drm);

		fieldDictionary = dictionary;

		// A /DR dictionary on the field is layered over the inherited resources under the same
		// owner. A /DR that is not a dictionary is deleted from the field.
		PdfResources resourcesToUse = resources;
		PdfObject fieldsObj = dictionary.get("DR");
		if (fieldsObj != null) {
			if (fieldsObj instanceof PdfDictionary) {
				PdfResources widgetResources = new PdfResources(dictionary);
				if (resources != null) {
					resourcesToUse = new PdfResources(
							resources.getOwner(), "DR", widgetResources);
				} else {
					resourcesToUse = widgetResources;
				}
			} else {
				dictionary.remove("DR");
			}
		}

		// The appearance and every widget and kid created below use the combined resources, so
		// this field's /DR reaches its whole subtree.
		appearance = new FieldAppearance(dictionary, resourcesToUse, drm, form.getAppearanceContext());
		initDefaults(form.getXfaForm());

		PdfArray kidsArray = (PdfArray) dictionary.get("Kids");

		// A Widget-subtype dictionary with fewer than two kids is a field merged with its widget,
		// so it gets a widget of its own. With one kid, that kid is still processed by the loop
		// below.
		if (ObjectUtils.matches(dictionary.get("Subtype"), "Widget")
				&& (kidsArray == null || kidsArray.size() < 2)) {
			FormAnnotation widget = FormAnnotation.create(this,
					dictionary, drm, viewerContext, resourcesToUse, pageid, fieldid);
			addWidget(widget);
		}

		if (kidsArray != null) {
			// Only indirect kids are handled; direct dictionaries in /Kids are skipped. A kid's
			// object number and generation are passed where a top-level call passes page and field
			// ids, and findWidget later matches on these.
			for (int i = 0; i < kidsArray.size(); i++) {
				if (!(kidsArray.getRaw(i) instanceof PdfReference))
					continue;
				PdfReference ref = (PdfReference) kidsArray.getRaw(i);
				PdfObject obj = kidsArray.get(i);
				if (!(obj instanceof PdfDictionary))
					continue;
				PdfDictionary asobj = (PdfDictionary) obj;

				// An element of the kids array without T and Kids keys is a
				// widget
				if (asobj.get("T") == null && asobj.get("Kids") == null) {
					// silently ignore error if we can't find a field to attach
					// the widget to
					FormFieldBase field2 = this.findNamedAncestor();
					// Nameless widget kids go to the nearest same-type ancestor that has a name;
					// if none exists, the widget is dropped.
					if (field2 != null) {
						FormAnnotation widget = FormAnnotation.create(
								field2, asobj, drm, viewerContext, resourcesToUse,
								ref.getObjectNumber(), ref.getGeneration());
						if (widget != null) {
							field2.addWidget(widget);
						}
					}
				} else {
					// Named kids and nested groups become fields recursively with this field as
					// parent; a null result is skipped.
					FormField field = createField(form, this, asobj, resourcesToUse,
							ref.getObjectNumber(), ref.getGeneration(), viewerContext);
					if (field != null) {
						kids.add(field);
					} else if (ErrorLogger.isDebugEnabled()) {
						System.out.println("Null Kid Field");
					}
				}
			}
		}
		// Scripts are bound last, after all kids exist, and only when the document's permissions
		// allow filling form fields.
		if (getForm().getDocument().getPDFPermissions().isFillFormFieldsAllowed(true)) {
			applyScripts(form.getXfaForm());
		}
	}

	protected void initDefaults(ScriptSource script) {
	}

	/**
	 * Keeps the kids vector, the /Kids array and the form's index in step. The kid's dictionary is
	 * stored inline when it has no reference, otherwise by reference, and the kid is registered
	 * unless the form already maps its full name to it.
	 */
	public void addKid(FormFieldBase formField) throws PDFException {
		kids.add(formField);

		PdfArray kids = (PdfArray) getFieldDictionary().get("Kids");
		if (kids == null) {
			kids = new PdfArray();
			getFieldDictionary().put("Kids", kids);
		}
		if (formField.getFieldDictionary().getReference() == null) {
			kids.add(formField.getFieldDictionary());
		} else {
			kids.add(formField.getFieldDictionary().getReference());
		}

		if (getForm().getField(formField.getFullFieldName()) != formField) {
			getForm().registerField(formField);
		}
	}

	/**
	 * Walks up from this field while the type equals this field's type and returns the first field
	 * with a partial name. For example, a nameless Tx under a named Tx field returns that parent;
	 * a change of type or passing the root gives null.
	 */
	private FormFieldBase findNamedAncestor() {
		FormFieldBase field = this;
		while (field != null && field.getFieldType() == getFieldType()) {
			if (field.getFieldName() != null) {
				return field;
			}
			field = field.getParent();
		}

		if (ErrorLogger.isDebugEnabled())
			System.out.println(
					"Trying to add a widget to an 'empty field' and parent 'real field' could not be found");
		return null;
	}

	public void addWidget(FormAnnotation widget) {
		// Duplicates are ignored, so repeated attaches leave one entry.
		if (!widgets.contains(widget))
			widgets.add(widget);
	}

	/** Takes a widget off the field: out of its widget list and out of /Kids. */
	public void removeWidget(FormAnnotation widget) throws PDFException {
		widgets.remove(widget);
		PdfObject kidsObj = fieldDictionary == null ? null : fieldDictionary.get("Kids");
		if (kidsObj instanceof PdfArray) {
			PdfArray kidsArr = (PdfArray) kidsObj;
			// Walks backward so a removal never shifts an index still to be visited. Matching is
			// by identity against the widget's dictionary, so every occurrence is removed.
			for (int i = kidsArr.size() - 1; i >= 0; i--)
				if (kidsArr.get(i) == widget.getDictionary())
					kidsArr.remove(i);
		}
	}

	/**
	 * Create proper field class depending on the type of the field received.
	 */
	static public FormFieldBase createField(AcroFormImpl form,
			FormFieldBase parent, PdfDictionary field, PdfResources res,
			int pageid, int fieldid, Destinations viewerContext) throws PDFException {
		// These are the dictionary's own /FT and /Ff; inherited values come from the parent field
		// object, not from /Parent.
		PdfName type = (PdfName) field.get("FT");
		int flags = ObjectUtils.toInt(field.get("Ff"));

		// With no /FT, a field under a typed parent takes the parent's type and flags, overriding
		// its own /Ff. For example, a child of a Ch field with the 131072 bit becomes a
		// ComboBoxFormField.
		if (type == null) {
			if (parent != null && parent.getFieldType() != null) {
				type = new PdfName(parent.getFieldType());
				flags = parent.getFieldFlags();
			} else if (field.get("Kids") != null) {
				// Kids for Group Field
				return new FormFieldGroup(form, parent, field, res, pageid, fieldid, viewerContext);
			} else {
				if (ErrorLogger.isDebugEnabled())
					System.out.println(
							"Invalid AcroForm field - field type missing");
				// silently ignore
				return null;
			}
		}

		if (type.is("Btn")) {
			// Ff bit 16 (32768) marks a radio button and is checked before bit 17 (65536, push
			// button). Bit 18 (131072) on a choice field marks a combo box.
			if ((flags & RadioButtonField.RADIO) > 0) {
				return new RadioButtonField(form, parent, field, res, pageid, fieldid, viewerContext);
			} else if ((flags & 65536) > 0) {
				return new PushButtonField(form, parent, field, res, pageid, fieldid, viewerContext);
			} else {
				return new CheckBoxFormField(form, parent, field,
						res, pageid, fieldid, viewerContext);
			}
		} else if (type.is("Tx")) {
			return new TextFormField(form, parent, field, res, pageid, fieldid, viewerContext);
		} else if (type.is("Ch")) {
			// The 131072 bit set gives a combo box; without it the choice field is a list box.
			if ((flags & 131072) > 0) {
				return new ComboBoxFormField(form,
						parent, field, res, pageid, fieldid, viewerContext);
			} else {
				return new ListBoxFormField(form, parent, field, res, pageid, fieldid, viewerContext);
			}
		} else if (type.is("Sig")) {
			return new SignatureFormField(form, parent, field, res, pageid, fieldid, viewerContext);
		} else {
			// Unrecognised /FT values are logged and still wrapped, so the tree keeps every typed
			// node.
			ErrorLogger
					.log("Creating unknown field type: " + type.getName());
			return new UnknownField(form, parent, field, res, pageid,
					fieldid, viewerContext);
		}
	}

	public static FormFieldBase create(AcroFormImpl form, FormFieldBase parent, PdfDictionary field, PdfResources res,
			int pageid, int fieldid, Destinations viewerContext) throws PDFException {
		return createField(form, parent, field, res, pageid, fieldid, viewerContext);
	}

	/**
	 * The full name of the field dictionary: the /T entries of it and its parents, joined by dots.
	 */
	public static String getFieldName(PdfDictionary field) throws PDFException {
		// Climbs /Parent and prepends each /T found, so c under b under a yields a.b.c. Levels
		// without /T are skipped, a /Parent pointing to itself ends the walk, and no /T anywhere
		// gives null.
		String name = null;
		for (PdfDictionary d = field; d != null;) {
			PdfObject t = d.get("T");
			if (t instanceof PdfString) {
				name = name == null ? ((PdfString) t).getText() : ((PdfString) t).getText() + "." + name;
			}
			PdfObject p = d.get("Parent");
			d = p instanceof PdfDictionary && p != d ? (PdfDictionary) p : null;
		}
		return name;
	}

	/**
	 * What the field's signatures are verified with: its form.
	 */
	public AcroFormImpl getSignatureHandler() {
		return form;
	}

	/**
	 * The suffix a clashing name of this field gets on a merge: its field type (e.g. "Tx").
	 */
	public String getNameSuffix() {
		return getFieldType();
	}

	/**
	 * Records the field whose calculation sets this field's value (null for none).
	 */
	public void setCalculatedBy(FormField field) {
		calculatedBy = field;
	}

	public FormFieldBase getParent() {
		return parent;
	}

	@Override
	public Vector<FormField> getKids() {
		return kids;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getRotation() {
		return rotation;
	}

	@Override
	public Vector<Widget> getWidgets() {
		return widgets;
	}

	public AcroFormImpl getForm() {
		return form;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Set the default value of this form field
	 * 
	 * @param val
	 *            Default value
	 */
	public void setDefaultValue(String val) {
		// Stored as a PdfString under /DV; a null value removes /DV instead.
		defaultValue = val;
		if (fieldDictionary != null) {
			if (defaultValue != null) {
				fieldDictionary.put("DV", new PdfString(defaultValue));
			} else {
				fieldDictionary.remove("DV");
			}
		}
	}

	/**
	 * Retrieves the name of the field without its parents.
	 * 
	 */
	@Override
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Returns a field name that is safe to use as a name in JavaScript and XML.
	 */
	protected final String getSafeName() {
		// Cuts everything from the first [ when a ] follows it, then keeps only letters, digits,
		// _, - and dots. It prefixes _ when the result starts with a non-letter and falls back to
		// InvalidName when nothing is left. For example, 1st field[0] becomes 1st field, then
		// 1stfield, then _1stfield.
		if (this.fieldName == null)
			return "NullName";
		// remove bracket suffix if present
		String orig = this.fieldName;
		int start = orig.indexOf('[');
		int end = orig.indexOf(']');
		if (start != -1 && end != -1 && start < end)
			orig = orig.substring(0, start);
		char[] fnbuffer = new char[orig.length()];
		int len = 0;
		for (int i = 0; i < orig.length(); i++) {
			char c = orig.charAt(i);
			if (Character.isDigit(c) || Character.isLetter(c) || c == '_' || c == '-' || c == '.')
				fnbuffer[len++] = c;
		}
		String name = new String(fnbuffer, 0, len);
		if (name.length() > 0) {
			char c0 = name.charAt(0);
			if (!Character.isLetter(c0) && c0 != '_')
				// prepend non-letter
				name = "_" + name;
		}
		if (name.length() == 0)
			name = "InvalidName";
		
		return name;
	}

	/**
	 * Retrieves the name of the field and all its parents, in parent order,
	 * separated by dots.
	 * 
	 */
	@Override
	public String getFullFieldName() {
		// Built from the in-memory parent chain rather than /Parent, so it follows reparenting
		// done by setParentByName.
		if (parent == null) {
			return getFieldName();
		}
		return parent.getFullFieldName() + "." + getFieldName();
	}

	/**
	 * Retrieve a sub field by its full name. The requested field can be
	 * somewhere in a tree of field names.
	 * 
	 * For example, if there are fields with names { a.b1.c1, a.b1.c2, a.b2 }
	 * then a call to the root field a.findField("b1.c1") will return the field
	 * with name "c1".
	 * 
	 */
	public FormField findField(String name) {
		return findFieldIn(name, kids);
	}

	private FormFieldBase findFieldIn(String name, Vector<FormField> subfields) {
		// A kid matches when its name equals the whole name, ignoring case. For a dotted name, the
		// search descends when the part before the first dot equals a kid's name exactly. The
		// recursive result is returned even when null, so later siblings with the same name are
		// not searched. For example, b1.c1 fails the whole match on kid b1, matches its prefix,
		// and c1 is then looked up among b1's kids.
		int dot = name.indexOf('.');
		for (int i = 0; i < subfields.size(); i++) {
			FormFieldBase field = (FormFieldBase) subfields.get(i);
			if (name.equalsIgnoreCase(field.getFieldName())) {
				return field;
			}
			// A dotted name descends into the first kid whose name equals the part before the
			// first dot.
			if (dot != -1 && name.substring(0, dot).equals(field.getFieldName())
					&& field.getKids() != null) {
				return findFieldIn(name.substring(dot + 1),
						field.getKids());
			}
		}
		return null;
	}

	public Hashtable<String, FormFieldBase> getFieldMap() {
		// Collects this field and every descendant keyed by full name; a later duplicate full name
		// overwrites an earlier one, and a null full name is left out.
		Hashtable<String, FormFieldBase> map = new Hashtable<String, FormFieldBase>();
		if (getFullFieldName() != null) {
			map.put(getFullFieldName(), this);
		}
		for (int i = 0; i < kids.size(); i++) {
			FormFieldBase field = (FormFieldBase) kids.get(i);
			map.putAll(field.getFieldMap());
		}
		return map;
	}

	/**
	 * Returns the descriptive text for the field.
	 */
	@Override
	public String getAltFieldName() {
		return altFieldName;
	}

	/**
	 * Set the descriptive text for the field
	 * 
	 * @param fieldName
	 *            Text to set
	 */
	@Override
	public void setAltFieldName(String fieldName) {
		// Writes /TU, the same key setUserName writes, so whichever of the two runs last decides
		// the stored text.
		altFieldName = fieldName;
		if (fieldDictionary != null) {
			fieldDictionary.put("TU", new PdfString(altFieldName));
		}
		for (int i = 0; i < getWidgets().size(); i++) {
			FormAnnotation widget = (FormAnnotation) getWidgets()
					.get(i);
			// Tooltip-aware components rebuild their own tooltip; others get the text directly, or
			// an empty tooltip when the text is empty or null.
			if (widget.getComponent() != null) {
				if (widget.getComponent() instanceof TooltipComponent) {
					((TooltipComponent) widget.getComponent()).updateToolTip();
				} else {
					if (!ObjectUtils.isEmpty((Object) altFieldName)) {					
						widget.getComponent().setToolTipText(altFieldName);						
					} else {
						widget.getComponent().setToolTipText("");	
					}
				}
			}
		}
	}

	/**
	 * Set the partial qualified field name for the field.
	 */
	@Override
	public void setFieldName(String name) {
		// Changes only the partial name and /T; the form's index is updated by renameField, not
		// here.
		fieldName = name;
		if (fieldDictionary != null) {
			fieldDictionary.put("T", new PdfString(fieldName));
		}
	}

	public void renameField(String name) {
		// The old full name is captured before renaming so the form can find and reindex the entry
		// stored under it.
		String oldName = getFullFieldName();
		setFieldName(name);
		form.reindexField(oldName);
	}

	protected void refreshWidgets() throws PDFException {
		// Each widget is told the value changed, and its component is repainted when one has been
		// built; flag, alignment and value changes rely on this.
		for (int i = 0; i < widgets.size(); i++) {
			Widget widget = widgets.get(i);
			widget.fieldValueChanged();
			if (widget.getComponent() != null) {
				widget.getComponent().repaint();
			}
		}
	}

	@Override
	public String getMapFieldName() {
		return mapFieldName;
	}

	/**
	 * Return true if the field should not be exported when the AcroForm is
	 * exported to an FDF file.
	 * 
	 */
	@Override
	public boolean isNoExport() {
		// Flag bit values used here: 1 is read-only, 2 is required and 4 is NoExport.
		return ((getFieldFlags() & 4) != 0);
	}

	/**
	 * Set the flag stating that this field should not be exported when the
	 * AcroForm is exported to an external file.
	 * 
	 */
	@Override
	public void setNoExport(boolean flag) {
		if (flag) {
			setFieldFlags(getFieldFlags() | 4);
		} else {
			setFieldFlags(getFieldFlags() & (~4));
		}
	}

	/**
	 * Return true if the field is read-only. The user cannot edit the field.
	 */
	@Override
	public boolean isReadOnly() {
		return ((getFieldFlags() & 1) != 0);
	}

	/**
	 * Sets whether or not the field is read-only. The widgets are refreshed
	 * and the flag is applied to all kids.
	 * 
	 * @param flag
	 *            Tells if field is read-only or not.
	 */
	@Override
	public void setReadOnly(boolean flag) {
		// Returns early when unchanged, so kids are updated only when this field's own bit flips.
		// A kid that differs from a parent already in the requested state keeps its own setting.
		if (flag == isReadOnly())
			return;
		if (flag) {
			setFieldFlags(getFieldFlags() | 1);
		} else {
			setFieldFlags(getFieldFlags() & (~1));
		}
		// A failed widget refresh is printed and does not stop the change from reaching the kids.
		try {
			refreshWidgets();
		} catch (PDFException pdfe) {
			pdfe.printStackTrace();
		}
		if (kids != null) {
			for (FormField field : kids) {
				field.setReadOnly(flag);
			}
		}
	}

	/**
	 * Return true if a value is required for this field. The user has to
	 * input some data.
	 * 
	 */
	@Override
	public boolean isRequired() {
		return ((getFieldFlags() & 2) != 0);
	}

	/**
	 * Set the flag on this field to state that a value is required.
	 */
	@Override
	public void setRequired(boolean flag) {
		if (flag) {
			setFieldFlags(getFieldFlags() | 2);
		} else {
			setFieldFlags(getFieldFlags() & (~2));
		}
	}

	/**
	 * Return the raw field flags for this field
	 */
	@Override
	public int getFieldFlags() {
		return fieldFlags;
	}

	/**
	 * Set the flags for the field
	 */
	@Override
	public void setFieldFlags(int fieldFlags) {
		// Every flag setter goes through here, writing /Ff as a number whenever a dictionary is
		// attached.
		this.fieldFlags = fieldFlags;
		if (fieldDictionary != null) {
			fieldDictionary.put("Ff", new PdfNumber(fieldFlags));
		}
	}

	protected void writeXml(XmlElement parent) {
		// Adds a field node under parent, names it when a partial name exists, then lets the
		// subclass fill it.
		XmlElement fieldNode = new XmlElement("field");
		parent.addChild(fieldNode);
		if (getFieldName() != null) {
			fieldNode.setAttribute("name", getFieldName());
		}
		populateElement(fieldNode);
	}

	protected final void writeField(PdfWriter pw)
			throws PDFException, IOException {
		// Writes /T with the encoded partial name in parentheses, then the subclass content; /T is
		// skipped when the name is null.
		if (getFieldName() != null) {
			pw.writeString("/T(");
			pw.write(PdfString
					.encode(new PdfString(getFieldName()).getBytes(), false, false));
			pw.writeString(")");
		}
		writeContent(pw);
	}

	/**
	 * Merge an alternate dictionary into the existing fields. This will merge
	 * values from the dictionary that are defined.
	 * 
	 */
	protected void mergeFromDictionary(PdfDictionary dict) throws PDFException {
		// Every key of dict except /Kids overwrites the field's entry. The in-memory state is then
		// reloaded from the merged dictionary with a null viewer context.
		if (dict != null) {
			if (fieldDictionary != null) {
				Enumeration<?> enumeration = dict.keys();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					if (!ObjectUtils.areEqual((Object) key, (Object) "Kids")) {
						fieldDictionary.put(key, dict.get(key));
					}
				}
			}

			DocumentResourceManager drm = form.getResourceManager2();
			if (fieldDictionary != null) {
				loadFromDictionary(getParent(), fieldDictionary, null, drm);
			} else {
				loadFromDictionary(getParent(), dict, null, drm);
			}

			// Kids are matched by /T against this field's kids through findField and merged
			// recursively; unmatched names are ignored. Each /Kids entry must resolve to a
			// dictionary.
			PdfArray kids = (PdfArray) dict.get("Kids");
			if (kids != null && kids.size() > 0) {
				for (int i = 0; i < kids.size(); i++) {
					PdfDictionary kidDict = (PdfDictionary) kids.get(i);
					if (kidDict != null) {
						PdfString name = (PdfString) kidDict.get("T");
						if (name != null && name.getText() != null) {
							FormFieldBase field = (FormFieldBase) findField(
									name.getText());
							if (field != null) {
								field.mergeFromDictionary(kidDict);
							}
						}
					}
				}
			}
			// Script text is reapplied from the saved scriptElement and scriptName, then widgets
			// are repainted with the merged values.
			setScriptText(scriptElement, scriptName);
			refreshWidgets();

		}
	}

	public void readXml(XmlElement fieldElement) throws PDFException {
		// Loading comes first so the refresh shows the loaded values.
		loadXml(fieldElement);
		refreshWidgets();
	}

	protected void writeAttribute(PrintWriter pw, String name, String value) {
		// Empty or null values write nothing; others become a line with a leading space and the
		// XML-escaped value in quotes.
		if (!ObjectUtils.isEmpty((Object) value)) {
			pw.println(" " + name + "=\"" + ObjectUtils.escapeXml(value, (Vector) null)
					+ "\"");
		}
	}

	@Override
	public void reset() throws PDFException {
		// The base version only resets the kids, depth first; any value held by this field itself
		// is left to subclasses.
		for (int i = 0; i < kids.size(); i++) {
			FormFieldBase field = (FormFieldBase) kids.get(i);
			field.reset();
		}
	}

	@Override
	public String toString() {
		return "[Field FullName=" + getFullFieldName() + " Type="
				+ getFieldType() + "]";
	}

	@Override
	public void setComponentVisible(boolean visible) {
		// This and the two setters below act on this field's own widgets only, not on its kids.
		for (int i = 0; i < widgets.size(); i++) {
			widgets.get(i).setComponentVisible(visible);
		}
	}

	@Override
	public void setPrintable(boolean printable) {
		for (int i = 0; i < widgets.size(); i++) {
			widgets.get(i).setPrintable(printable);
		}
	}

	@Override
	public void setHidden(boolean hidden) {
		for (int i = 0; i < widgets.size(); i++) {
			widgets.get(i).setHidden(hidden);
		}
	}

	/** The path prefix of the document a field merged from another document came from. */
	private String sourcePath;

	/** Records the path prefix of the document the field was merged from. */
	public void setSourcePath(String path) {
		sourcePath = path;
	}

	@Override
	public void setMapFieldName(String text) {
		// /TM mirrors mapFieldName, which findScript also uses as its last lookup key.
		mapFieldName = text;
		if (fieldDictionary != null) {
			fieldDictionary.put("TM", new PdfString(mapFieldName));
		}
	}

	@Override
	public void setUserName(String text) {
		// Shares /TU with setAltFieldName; only userName changes in memory.
		userName = text;
		if (fieldDictionary != null) {
			fieldDictionary.put("TU", new PdfString(userName));
		}
	}

	public void setRotation(int r) {
		this.rotation = r;
	}

	/**
	 * This is a helper function to search for a field widget recursively. Even
	 * if a field is considered as a single entity, it may actually be a
	 * complete set or sub-set for inheritance. This function should hide those
	 * details.
	 */
	static public FormAnnotation findWidget(FormField field,
			int pageIndex, int fieldIndex) {
		// Depth first: this field's widgets are checked before any kid, and the first widget whose
		// page id and field id both match wins. A null field or no match gives null.
		if (field != null) {
			Vector<?> widgets = field.getWidgets();
			for (int i = 0; i < widgets.size(); i++) {
				FormAnnotation widget = (FormAnnotation) widgets.get(i);
				if (widget.getPageId() == pageIndex
						&& widget.getFieldId() == fieldIndex) {
					return widget;
				}
			}

			Vector<?> kids = field.getKids();
			for (int i = 0; i < kids.size(); i++) {
				FormAnnotation widget = findWidget((FormField) kids.get(i),
						pageIndex, fieldIndex);
				if (widget != null) {
					return widget;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Refresh the values of this form field from the values found in the
	 * dictionary.
	 */
	abstract protected void initFromDictionary(FormFieldBase parent2, PdfDictionary dict) throws PDFException ;

	protected void loadFromDictionary(FormFieldBase parent,
			PdfDictionary dict, Destinations viewerContext, DocumentResourceManager resManager) throws PDFException {
		// /T wins over /TM for the partial name; with neither present, the previous name stays,
		// which matters when mergeFromDictionary reloads.
		if (dict.get("T") != null) {
			fieldName = dict.get("T").asString(); // text string
		} else if (dict.get("TM") != null) {
			fieldName = dict.get("TM").asString();
		}
		// Flags come from /Ff. Otherwise they are copied from the parent field object only while
		// still zero, so a reload after flags were set keeps them.
		if (dict.get("Ff") != null) {
			fieldFlags = ObjectUtils.toInt(dict.get("Ff"));
		} else if (fieldFlags == 0 && this.parent != null) {
			fieldFlags = this.parent.getFieldFlags();
		}

		// /TU fills both userName and altFieldName.
		PdfObject obj = dict.get("TU");
		if (obj != null) {
			userName = obj.asString();
		}

		obj = dict.get("TM");
		if (obj != null) {
			mapFieldName = obj.asString();
		}

		obj = dict.get("TU");
		if (obj != null) {
			altFieldName = obj.asString();
		}
		
		// An out-of-range /Q becomes -1, which makes getHorzTextAlign fall back to the parent or
		// the form.
		horzTextAlign = readAlignment(dict);

		PdfDictionary aaobj = (PdfDictionary) dict.find("AA");

		// Only Format, Calculate, Validate and Keystroke keys are read, and other /AA keys are
		// dropped. A listed key whose value is null still gets an empty list.
		if (aaobj != null) {
			TriggerActions ta = new TriggerActions();
			Enumeration<?> e = aaobj.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				if (ObjectUtils.matches(key, TriggerActions.FORMAT)|| ObjectUtils.matches(key, TriggerActions.CALCULATE)
						|| ObjectUtils.matches(key, TriggerActions.VALIDATE) || ObjectUtils.matches(key, TriggerActions.KEYSTROKE)) {
					PdfDictionary actionsObj = (PdfDictionary) aaobj.get(key);
					Vector<Action> actions = new Vector<Action>();
					if (actionsObj != null) {
						ActionUtils.readActions(actionsObj, actions,
								viewerContext, resManager.getDocument());
					}
					ta.put(key, actions);
				}
			}

			// Marked unmodified so the freshly read set does not count as an edit.
			triggerActions = ta;
			triggerActions.setModified(false);
		}
		
		// Runs last so subclasses see the names, flags, alignment and actions set above.
		initFromDictionary(parent, dict);
	}

	public void onLoad() {
	}

	/**
	 * Returns true if there is javascript code associated the field.
	 * 
	 */
	public boolean hasJavaScript() {
		// True as soon as any of the four action lists holds a JSAction; null or empty
		// triggerActions gives false.
		if (triggerActions == null || triggerActions.isEmpty()) {
			return false;
		}
		if (triggerActions.getFormatActions() != null
				&& triggerActions.getFormatActions().size() > 0) {
			Vector<?> actions = triggerActions.getFormatActions();
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i) instanceof JSAction) {
					return true;
				}
			}
		}
		if (triggerActions.getValidateActions() != null
				&& triggerActions.getValidateActions().size() > 0) {
			Vector<?> actions = triggerActions.getValidateActions();
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i) instanceof JSAction) {
					return true;
				}
			}
		}
		if (triggerActions.getCalculateActions() != null
				&& triggerActions.getCalculateActions().size() > 0) {
			Vector<?> actions = triggerActions.getCalculateActions();
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i) instanceof JSAction) {
					return true;
				}
			}
		}
		if (triggerActions.getKeystrokeActions() != null
				&& triggerActions.getKeystrokeActions().size() > 0) {
			Vector<?> actions = triggerActions
					.getKeystrokeActions();
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i) instanceof JSAction) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Reads the horizontal text alignment from a dictionary.
	 * 
	 */
	static public int readAlignment(PdfDictionary dict) throws PDFException {
		// Only 0, 1 and 2 are accepted, so a missing /Q or a /Q of 3 yields -1.
		if (dict.get("Q") != null) {
			int just = ObjectUtils.toInt(dict.get("Q"));
			if (just >= 0 && just <= 2) {
				return just;
			}
		}
		return -1;
	}

	/**
	 * Builds the full field name of a field dictionary from its own name and
	 * the names of its parents, separated by dots.
	 */
	static public String readFullFieldName(PdfDictionary dict) throws PDFException {
		// Resolves the parent part first and adds a dot only when that part is non-empty. Unlike
		// getFieldName(PdfDictionary), it returns an empty string rather than null when no /T
		// exists.
		String name = null;
		String parentName = null;
		if (dict.get("T") != null) {
			name = ((PdfString) dict.get("T")).asString();
		}
		if (dict.get("Parent") != null) {
			parentName = readFullFieldName((PdfDictionary) dict.get("Parent"));
		}
		StringBuffer buffer = new StringBuffer();
		boolean hasParent = false;
		if (!ObjectUtils.isEmpty((Object) parentName)) {
			buffer.append(parentName);
			hasParent = true;
		}
		if (name != null) {
			if (hasParent) {
				buffer.append(".");
			}
			buffer.append(name);
		}
		return buffer.toString();
	}

	/**
	 * return the appearance settings associated with the field
	 */
	public FieldAppearance getAppearance() {
		return appearance;
	}

	/**
	 * Set the maximum number of character supported by this field
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Return the horizontal text alignment for this field. Falls back to the
	 * parent's alignment and then to the form's alignment.
	 */
	public int getHorzTextAlign() {
		// The parent's call climbs in turn, so the first set value up the chain wins, and the
		// form's alignment is used when none is set. For example, own -1 with parent 2 gives 2.
		if (horzTextAlign != -1) {
			return horzTextAlign;
		}
		if (parent != null && parent.getHorzTextAlign() != -1) {
			return parent.getHorzTextAlign();
		}
		return form.getAlignment();
	}

	/**
	 * Set the horizontal text alignment for this field.
	 */
	public void setHorzTextAlign(int horzTextAlign) throws PDFException {
		// An unchanged value returns early and skips the refresh; otherwise /Q is written and the
		// widgets are repainted.
		if (this.horzTextAlign == horzTextAlign)
			return;
		this.horzTextAlign = horzTextAlign;
		if (fieldDictionary != null) {
			fieldDictionary.put("Q", new PdfNumber(horzTextAlign));
		}
		refreshWidgets();
	}
	
	/**
	 * Binds the three script members from the matching entry, then applies it. A missing script
	 * element runs the empty action, a script name runs that script, and otherwise the script
	 * elements are applied. No match leaves the members untouched.
	 */
	public void applyScripts(ScriptSource scriptSource) throws PDFException {
		if (scriptSource == null)
			return;
		ScriptEntry se = findScript(this, scriptSource);
		if (se != null) {
			this.fieldElement = se.getFieldElement();
			this.scriptElement = se.getScriptElement();
			this.scriptName = se.getScriptName();
			if (scriptElement == null)
				applyEmptyAction();
			else if (scriptName != null)
				runScript(scriptElement, fieldElement, scriptName);
			else
				applyScriptElements(scriptElement, fieldElement);
		}
	}
	
	/**
	 * Lookups go from most to least specific and the first non-null entry wins; a field with
	 * neither a name nor a mapped name gets null.
	 */
	protected static ScriptEntry findScript(FormFieldBase field, ScriptSource scriptSource) {
		ScriptEntry se = null;
		if (field.fieldName != null)
			// look up by the field first
			se = scriptSource.findByField(field);
		if (se == null && field.fieldName != null)
			// then short name
			se = scriptSource.findByName(field.fieldName);
		if (se == null && field.mapFieldName != null)
			// then mapped name
			se = scriptSource.findByName(field.mapFieldName);
		return se;
	}
	
	public boolean hasTraversal() {
		// True if this field or any descendant has a traversal node containing a traverse child.
		if (fieldElement != null) {
			XmlElement traversal = fieldElement.getChild("traversal");
			if (traversal != null && traversal.getChild("traverse") != null)
				return true;
		}
		if (kids != null)
			for (int i = 0; i < kids.size(); i++)
				if (((FormFieldBase) kids.get(i)).hasTraversal())
					return true;
		return false;
	}
	
	/**
	 * Returns the ref of the first traverse whose operation equals op, ignoring case. With
	 * missingOp true, a traverse without an operation also matches, as the next lookups use.
	 */
	private static String findTraversalRef(XmlElement fieldElement, String op, boolean missingOp) {
		if (fieldElement == null)
			return null;
		XmlElement traversal = fieldElement.getChild("traversal");
		if (traversal != null) {
			Vector traverses = traversal.getChildrenNamed("traverse");
			for (int i = 0; i < traverses.size(); i++) {
				XmlElement traverse = (XmlElement) traverses.get(i);
				String opAttrib = traverse.getAttribute("operation");
				if (op.equalsIgnoreCase(opAttrib) || (opAttrib == null && missingOp))
					return traverse.getAttribute("ref");
			}
		}
		return null;
	}

	/**
	 * Appends kids depth first, each kid followed by its whole subtree before the next kid.
	 */
	public void collectTabOrder(Vector<FormField> out) {
		if (!hasKids())
			return;
		if (fieldElement != null) {
			// With XFA data, kids are sorted top to bottom, then left to right, and a first
			// traverse picks the start; an unknown ref starts at 0.
			Vector sortedKids = new Vector();
			sortedKids.addAll(kids);
			Collections.sort(sortedKids, new FieldOrderComparator());
			int index = 0;
			XmlElement traversal = fieldElement.getChild("traversal");
			if (traversal != null) {
				String ref = findTraversalRef(fieldElement, "first", false);
				if (ref != null) {
					index = indexOfField(ref, sortedKids);
					if (index == -1)
						index = 0;
				}
			}
			int nextIndex = index;
			// Each pass removes the kid at nextIndex, which then already points at the following
			// kid and wraps to 0 at the end, unless a next ref overrides it. For example, sorted
			// A,B,C with first B gives B, then C at index 1, then index 1 equals the size 1 and
			// wraps to A.
			while (sortedKids.size() > 0) {
				FormFieldBase kid = (FormFieldBase) sortedKids.remove(nextIndex);
				out.add(kid);
				kid.collectTabOrder(out);
				if (nextIndex == sortedKids.size())
					nextIndex = 0;
				// A next ref naming a remaining kid wins. If it names none, this field's own next
				// ref from its script entry is tried, and otherwise the sorted order continues.
				String nextRef = findTraversalRef(kid.fieldElement, "next", true);
				if (nextRef != null) {
					int i = indexOfField(nextRef, sortedKids);
					if (i != -1) {
						nextIndex = i;
					} else {
						ScriptEntry pse = findScript(this, form.getXfaForm());
						if (pse != null) {
							String pnextRef = findTraversalRef(pse.getFieldElement(), "next", true);
							if (pnextRef != null) {
								int pi = indexOfField(pnextRef, sortedKids);
								if (pi != -1)
									nextIndex = pi;
							}
						}
					}
				}
			}
		} else {
			// Without XFA data the /Kids order is kept unchanged.
			for (int i = 0; i < kids.size(); i++) {
				FormFieldBase kid = (FormFieldBase) kids.get(i);
				out.add(kid);
				kid.collectTabOrder(out);
			}
		}
	}

	public boolean hasKids() {
		if (kids != null && kids.size() > 0)
			return true;
		return false;
	}

	public boolean hasWidgets() {
		if (widgets != null && widgets.size() > 0)
			return true;
		return false;
	}

	/**
	 * Matches partial names ignoring case; the first match wins, and -1 means none.
	 */
	private int indexOfField(String fieldName, Vector<FormField> fields) {
		for (int i = 0; i < fields.size(); i++)
			if (fieldName.equalsIgnoreCase(((FormFieldBase) fields.get(i)).getFieldName()))
				return i;
		return -1;
	}

	public PdfDictionary getFieldDictionary() {
		return fieldDictionary;
	}

	/**
	 * Same object as getFieldDictionary; after moveWidget or replaceDictionary both return the new
	 * dictionary.
	 */
	public PdfDictionary getDictionary() {
		return fieldDictionary;
	}

	public void setAcroForm(AcroFormImpl form) {
		setForm(form);
	}

	public void setForm(AcroFormImpl form) {
		this.form = form;
	}

	private Vector<FieldListener> fieldListeners;

	@Override
	public void addFieldListener(FieldListener listener) {
		// The vector is created on first use; a listener added twice is notified twice.
		if (fieldListeners == null) {
			fieldListeners = new Vector<FieldListener>();
		}
		fieldListeners.add(listener);
	}

	@Override
	public void addMouseListener(MouseListener l) {
		if (widgets != null) {
			// One wrapper is shared by the components of the widgets present now; widgets added
			// later or without a component don't get the listener.
			MouseListenerWrapper wrapper = new MouseListenerWrapper(l);
			for (int i = 0; i < widgets.size(); i++) {
				JComponent wid = widgets.get(i)
						.getComponent();
				if (wid != null) {
					wid.addMouseListener(wrapper);
				}
			}
		}
	}

	@Override
	public void addKeyListener(KeyListener listener) {
		if (widgets != null) {
			KeyListenerWrapper wrapper = new KeyListenerWrapper(listener);
			for (int i = 0; i < widgets.size(); i++) {
				if (widgets.get(i).getComponent() != null) {
					widgets.get(i).getComponent()
							.addKeyListener(wrapper);
				}
			}
		}
	}

	/**
	 * Sets each event's source to the field before forwarding, so the listener receives the field
	 * rather than the Swing component.
	 */
	private class MouseListenerWrapper implements MouseListener {
		private MouseListener indirect;

		public MouseListenerWrapper(MouseListener l) {
			indirect = l;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.mouseClicked(e);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.mouseEntered(e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.mouseExited(e);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.mousePressed(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.mouseReleased(e);
		}
	}

	/**
	 * Applies the same source rewriting as the mouse wrapper, for key events.
	 */
	private class KeyListenerWrapper implements KeyListener {
		private KeyListener indirect;

		public KeyListenerWrapper(KeyListener l) {
			indirect = l;
		}

		@Override
		public void keyPressed(KeyEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.keyPressed(e);
		}

		@Override
		public void keyReleased(KeyEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.keyReleased(e);
		}

		@Override
		public void keyTyped(KeyEvent e) {
			e.setSource(FormFieldBase.this);
			indirect.keyTyped(e);
		}
	}

	@Override
	public void removeFieldListener(FieldListener listener) {
		// Removes one occurrence, so a listener added twice stays registered once.
		if (fieldListeners != null && fieldListeners.contains(listener)) {
			fieldListeners.remove(listener);
		}
	}

	/**
	 * Fires a focus event: 0 for focus gained, 1 for focus lost.
	 */
	public void fireFocusEvent(int type) {
		// Listeners are called in the order added; type values other than 0 and 1 notify nobody.
		if (fieldListeners != null) {
			for (int i = 0; i < fieldListeners.size(); i++) {
				if (type == 0) {
					fieldListeners.get(i)
							.focusGained(this);
				} else if (type == 1) {
					fieldListeners.get(i)
							.focusLost(this);
				}
			}
		}
	}

	/**
	 * Fires event that the value has been changed
	 * 
	 */
	public void fireValueChanged(Object oldValue, Object newValue) {
		// Does nothing until a listener has been added, since the vector is created lazily.
		if (fieldListeners != null) {
			for (int i = 0; i < fieldListeners.size(); i++) {
				fieldListeners.get(i)
						.valueChanged(this, oldValue, newValue);
			}
		}
	}

	@Override
	public void flattenField() throws PDFException {
		// Widgets are flattened first, then each kid recursively, and finally this field leaves
		// the form, so kids leave before their parent.
		for (int i = 0; i < widgets.size(); i++) {
			((FormAnnotation) widgets.get(i)).flatten();
		}
		for (int i = 0; i < kids.size(); i++) {
			FormFieldBase field = (FormFieldBase) kids.get(i);
			field.flattenField();
		}			
		form.removeFormField(this);
	}

	/**
	 * Searches depth first; removing a direct kid that leaves no kids also removes this field from
	 * the form. Only the kids vector changes here, not /Kids.
	 */
	public boolean removeField(FormField field) throws PDFException {
		if (!hasKids())
			return false;
		if (kids.contains(field)) {
			kids.remove(field);
			if (kids.size() == 0)
				form.removeFormField(this);
			return true;
		}
		boolean removed = false;
		for (int i = 0; i < kids.size() && !removed; i++)
			removed = ((FormFieldBase) kids.get(i)).removeField(field);
		return removed;
	}

	/**
	 * Matches entries by identity and descends into nested /Kids, stopping at the first removal;
	 * every entry visited must be a dictionary.
	 */
	public static boolean removeFromKids(PdfArray kids,
			PdfDictionary fieldDict) throws PDFException {
		boolean removed = false;
		for (int i = 0; i < kids.size() && !removed; i++) {
			if (kids.get(i) == fieldDict) {
				kids.remove(i);
				removed = true;
			} else if (((PdfDictionary) kids.get(i)).get("Kids") != null) {
				removed = removeFromKids((PdfArray) (((PdfDictionary) kids
						.get(i)).get("Kids")), fieldDict);
			}
		}
		return removed;
	}

	@Override
	public TriggerActions getTriggerActions() {
		return triggerActions;
	}

	@Override
	public void setTriggerActions(TriggerActions triggerActions) {
		this.triggerActions = triggerActions;
	}

	protected QJavaScriptHandler getJsHandler() {
		// The document must be a ViewerGraphicsContext for this cast to succeed.
		return ((ViewerGraphicsContext) getForm().getDocument()).getJSHandler();
	}

	/**
	 * Each calculate JSAction runs only while a handler exists and is not INACTIVE, with the
	 * sender as the event target when given. When rc is true, a modified non-null value is stored
	 * through setValue; otherwise the widgets are only repainted. rc false changes nothing.
	 */
	public void runCalculate(FormField sender) throws PDFException {
		if (getTriggerActions() == null) {
			return;
		}
		Vector<Action> calculateActions = getTriggerActions()
				.getCalculateActions();
		if (calculateActions == null) {
			return;
		}
		for (int i = 0; i < calculateActions.size(); i++) {
			Action action = calculateActions.get(i);
			if (action instanceof JSAction && getJsHandler() != null
					&& getJsHandler().getState() != QJavaScriptHandler.State.INACTIVE) {
				Field target = null;
				if (sender != null) {
					target = getJsHandler().getField(sender);
				}
				Event evt = this.getJsHandler().runCalculate((JSAction) action,
						getJsHandler().getField(this), target, getFullFieldName());
				if (evt != null && evt.jsGet_rc()) {
					if (evt.jsGet_value() != null && evt.isValueModified()) {
						setValue(evt.jsGet_value());
					} else {
						refreshWidgets();
					}
				}
			}
		}
	}

	protected abstract void setValue(Object value) throws PDFException;

	/**
	 * Runs only the first keystroke JSAction, once, passing the whole value and its length. A null
	 * value, no action or an inactive handler give null.
	 */
	public Event runKeystrokeScript(String value) throws PDFException {
		if (value == null)
			return null;
		String aval = value;
		Event evt = null;
		QJavaScriptHandler handler = getJsHandler();
		JSAction action = getKeystrokeAction();
		if (action != null && handler != null
				&& handler.getState() != QJavaScriptHandler.State.INACTIVE) {
			evt = handler.runKeystroke(action, handler.getField(this), Integer.valueOf(0),
					"", "", Boolean.FALSE, Boolean.FALSE,
					Boolean.FALSE, Integer.valueOf(0),
					Integer.valueOf(aval.length()), getFullFieldName(), aval,
					Boolean.TRUE);
		}

		return evt;
	}

	/**
	 * Validators are chained, each receiving the value returned by the one before. For example, if
	 * the first turns 5 into 5.00, the second sees 5.00. The first rc false stops the chain and
	 * returns that event; otherwise the last event is returned, or null if none ran.
	 */
	protected Event runValidateScript(String value) throws PDFException {
		if (value == null)
			return null;
		String aval = value;
		Event evt = null;
		QJavaScriptHandler handler = getJsHandler();

		if (getTriggerActions() == null
				|| getTriggerActions().getValidateActions() == null) {
			return evt;
		}
		Vector<Action> validateActions = getTriggerActions()
				.getValidateActions();
		for (int i = 0; i < validateActions.size(); i++) {
			if (validateActions.get(i) instanceof JSAction && handler != null
					&& handler.getState() != QJavaScriptHandler.State.INACTIVE) {
				Field target = handler.getField(this);
				evt = handler.runValidate((JSAction) validateActions.get(i),
						target, aval, aval, Boolean.FALSE,
						Boolean.FALSE, Boolean.FALSE, getFullFieldName(), aval);
				if (evt != null) {
					if (!evt.jsGet_rc()) {
						return evt;
					}
					aval = evt.jsGet_value().toString();
				}
			}
		}
		return evt;
	}

	/**
	 * Called to set focus onto the FormFieldComponent associated with the name
	 * inputed.
	 * 
	 * @param name
	 *            Name of the Component to set focus onto.
	 * @throws PDFException
	 */
	protected void setWidgetFocus(String name) throws PDFException {
		// Every built component must be a FieldComponent here. The first whose widget name equals
		// name is activated at once, and focus is requested later on the Swing event thread, after
		// the current event finishes.
		for (int i = 0; i < widgets.size(); i++) {
			Widget widget = widgets.get(i);
			if (widget.getComponent() != null) {
				final FieldComponent fc = (FieldComponent) widget
						.getComponent();
				if (fc.getWidgetName().equals(name)) {
					fc.activate();
					
					 SwingUtilities.invokeLater(new Runnable() {
						 @Override
	                     public void run() {
	                            fc.setFieldFocus(true);
	                     }
	                });
					break;
				}
			}
		}
	}

	/**
	 * Handles three cases: the widget is already attached, it is the first widget, or the field
	 * already has widgets and must hold them through /Kids.
	 */
	public void attachWidget(FormAnnotation widget) throws PDFException {

		if (getWidgets().contains(widget)) {

			// A known widget only re-registers the field when the form's field list lacks it,
			// re-resolving the parent by full name first.
			if (!getForm().getFieldList().contains(this)) {

				if (getParent() != null) {
					parent = form.getOrCreateField(getParent()
							.getFullFieldName());

					getFieldDictionary().put("Parent",
							parent.getFieldDictionary().getReference());

				}

				getForm().attachFieldToDict(null,
						(PdfReference) (getFieldDictionary().getRaw("Parent")),
						this);

			}
			return;

		}
		// For a first widget, the parent is resolved by full name and the field attached, then
		// moveWidget merges field and widget into one dictionary.
		if (getWidgets().size() == 0) {

			if (getParent() != null) {
				FormFieldBase parentField = form.getOrCreateField(getParent()
						.getFullFieldName());
				if (parentField != getParent()) {
					parent = parentField;
					getFieldDictionary().put("Parent",
							parent.getFieldDictionary().getReference());
				}
			}

			getForm().attachFieldToDict(null,
					(PdfReference) (getFieldDictionary().getRaw("Parent")), this);
			moveWidget(widget);
		} else {
			// A second widget splits a merged dictionary. A new field dictionary built from the
			// first widget through extractFieldDictionary replaces the old one, and the first
			// widget becomes its only kid, by reference.
			PdfArray kids = (PdfArray) getFieldDictionary().get("Kids");
			if (kids == null) {

				replaceDictionary(((FormAnnotation) getWidgets()
						.get(0)).extractFieldDictionary(new PdfDictionary()));
				((FormAnnotation) getWidgets().get(0))
						.getDictionary().put("Parent", getFieldDictionary().getReference());
				kids = new PdfArray();
				getFieldDictionary().put("Kids", kids);
				kids.add(((FormAnnotation) getWidgets().get(0))
						.getDictionary().getReference());
			}
			// The new widget points back through /Parent and is stored inline when it has no
			// reference yet.
			widget.getDictionary().put("Parent", getFieldDictionary().getReference());
			if (widget.getDictionary().getReference() == null) {
				kids.addObject(widget.getDictionary());
			} else {
				kids.add(widget.getDictionary().getReference());
			}
		}

		addWidget(widget);

	}

	/**
	 * Removes the first identical /Kids entry and drops /Kids when zero or one entry remains. One
	 * remaining widget is then merged back through moveWidget; no remaining widget removes the
	 * field from the form.
	 */
	public void detachWidget(FormAnnotation widget) throws PDFException {

		PdfArray kids = (PdfArray) getFieldDictionary().get("Kids");

		if (kids != null && kids.size() > 0) {
			for (int i = 0; i < kids.size(); i++) {
				if (kids.get(i) == widget.getDictionary()) {
					kids.remove(i);
					break;
				}
			}
			if (kids.size() == 0 || kids.size() == 1) {
				getFieldDictionary().remove("Kids");

			}
		}

		getWidgets().remove(widget);
		if (getWidgets().size() == 1) {
			moveWidget((FormAnnotation) getWidgets().get(0));
		} else if (getWidgets().size() == 0) {
			getForm().removeFormField(this);
		}

	}

	/**
	 * Makes the widget's dictionary the field's dictionary. Field entries are merged into it, the
	 * entries in the form's /Fields and the parent's /Kids are switched to its reference, and the
	 * field's /Parent carries over. Returns at once when the widget has no dictionary or already
	 * is the field's.
	 */
	public void moveWidget(FormAnnotation widget) throws PDFException {
		if (widget.getDictionary() == null
				|| widget.getDictionary() == fieldDictionary) {
			return;
		}
		widget.getDictionary().remove("Parent");

		// This local parent is the raw /Parent entry, kept unresolved so the reference itself is
		// restored; removing it first keeps it out of the merge.
		PdfObject parent = fieldDictionary.getRaw("Parent");
		fieldDictionary.remove("Parent");

		widget.getDictionary().merge(getFieldDictionary(),
				new Hashtable<PdfObject, PdfReference>());
		PdfArray fields = (PdfArray) getForm().getDictionary()
				.get("Fields");

		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {

				if (fields.get(i) == fieldDictionary) {

					fields.set(i, widget.getDictionary().getReference());
					break;
				}
			}
		}
		if (getParent() != null) {
			PdfArray kids = (PdfArray) getParent()
					.getFieldDictionary().get("Kids");
			if (kids != null) {
				for (int i = 0; i < kids.size(); i++) {

					if (kids.get(i) == fieldDictionary) {

						kids.set(i, widget.getDictionary().getReference());
						break;
					}
				}
			}

		}
		if (parent != null) {
			widget.getDictionary().put("Parent", parent);
		}
		fieldDictionary = widget.getDictionary();
	}

	/**
	 * Swaps the dictionary in its owner, in the form's /Fields and in the parent's /Kids before
	 * reassigning fieldDictionary, because each identity search looks for the old dictionary.
	 */
	public void replaceDictionary(PdfDictionary newDict) throws PDFException {
		if (fieldDictionary.getOwner() != null) {
			fieldDictionary.getOwner().replace(newDict);
		}
		PdfArray fields = (PdfArray) getForm().getDictionary()
				.get("Fields");

		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {

				if (fields.get(i) == fieldDictionary) {

					fields.set(i, newDict.getReference());
					break;
				}
			}
		}
		if (getParent() != null) {
			getParent().replaceKid(fieldDictionary, newDict);
		}
		fieldDictionary = newDict;
	}

	/**
	 * The new parent is found or created before the old one is detached. A null name makes the
	 * field top-level. Otherwise the field leaves the top-level list, addKid adds it to the new
	 * parent's kids and /Kids and registers it, and /Parent gets the parent's reference.
	 */
	public void setParentByName(String name) throws PDFException {
		FormFieldBase p = name == null ? null : getForm()
				.getOrCreateField(name);
		if (parent != null) {
			parent.detachKid(this);
			parent = null;
			getFieldDictionary().remove("Parent");
		}
		if (name == null) {
			getForm().attachFieldToDict(null, null, this);
		} else {
			getForm().removeFormField(this);

			parent = p;
			parent.addKid(this);
			getFieldDictionary().put("Parent",
					parent.getFieldDictionary().getReference());
		}

	}

	/**
	 * Replaces the first identical entry with newDict's reference; no match leaves /Kids
	 * unchanged.
	 */
	public void replaceKid(PdfDictionary oldDict, PdfDictionary newDict)
			throws PDFException {

		PdfArray kids = (PdfArray) getFieldDictionary().get("Kids");

		if (kids != null && kids.size() > 0) {
			for (int i = 0; i < kids.size(); i++) {
				if (kids.get(i) == oldDict) {
					kids.set(i, newDict.getReference());
					break;
				}
			}
		}
	}

	/**
	 * Removes the field's entry from /Kids, drops an emptied /Kids, and returns the removed entry
	 * or null. If the field was the only kid, this field is also removed from the form before the
	 * kid leaves the kids vector.
	 */
	public PdfObject detachKid(FormFieldBase field) throws PDFException {
		PdfObject ref = null;
		PdfArray kids = (PdfArray) getFieldDictionary().get("Kids");

		if (kids != null && kids.size() > 0) {
			for (int i = 0; i < kids.size(); i++) {
				if (kids.get(i) == field.getFieldDictionary()) {
					ref = kids.remove(i);
					break;
				}
			}
			if (kids.size() == 0) {
				getFieldDictionary().remove("Kids");
			}
		}
		if (getKids().size() == 1 && getKids().contains(field)) {
			getForm().removeFormField(this);
		}
		getKids().remove(field);
		return ref;
	}

	/**
	 * Rewrites one /AA entry from triggerActions; an empty or missing list removes that key.
	 * Otherwise the actions become a chain through Next, so A1, A2 gives the event A1 with Next
	 * A2. Empty or null triggerActions removes /AA entirely, and errors are printed, not thrown.
	 */
	public void updateActions(String event) {
		try {
			if (triggerActions != null && !triggerActions.isEmpty()) {
				PdfDictionary aa = (PdfDictionary) fieldDictionary
						.get("AA");
				if (aa == null) {
					aa = new PdfDictionary();
					fieldDictionary.put("AA", aa);
				}
				if (triggerActions.get(event) == null
						|| triggerActions.get(event).size() == 0) {
					if (aa.getRaw(event) != null) {
						aa.remove(event);
					}
				} else {
					PdfDictionary action = null;
					PdfDictionary nextAction = null;
					for (int i = 0; i < triggerActions.get(event).size(); i++) {
						nextAction = ActionUtils.toDictionary(
								triggerActions.get(event).get(i), null);
						if (action == null) {
							aa.set(event, nextAction);
						} else {
							action.set("Next", nextAction);
						}
						action = nextAction;
					}
				}
			} else {
				if (fieldDictionary
						.getRaw("AA") != null) {
					fieldDictionary.remove("AA");
				}
			}
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * This function will set all the known entries required for a fields widget
	 * dictionary.
	 * 
	 * 
	 * @param dictionary
	 *            PDFDictionary containing the fields widget dictionary
	 * @param fullName
	 *            String containing the name of field.
	 * @param type
	 *            String containing the type of field.
	 * @param rect
	 *            Rectangle of the size/position of field.
	 * @param height
	 *            double of the height of the page where the field resides.
	 * @param mkDict
	 *            the MK dictionary to store in the widget dictionary.
	 * @param rotation
	 *            The initial rotation of the new widget.
	 * @param da
	 *            The default appearance tag that will be added to the field
	 *            (to control the fonting of the fields contents).
	 */
	public static void initWidgetDict(PdfDictionary dictionary, String fullName,
			String type, Rectangle2D rect, double height, PdfDictionary mkDict,
			int rotation, String da) {

		// set the field name and type
		if (fullName != null) {
			// T and FT are written only with a name, so a null name builds a bare widget
			// dictionary.
			dictionary.put("T", new PdfString(fullName));
			dictionary.put("FT", new PdfName(type));
		}
		// set the widget type
		dictionary.put("Subtype", new PdfName("Widget"));
		dictionary.put("Type", new PdfName("Annot"));

		// set the location
		dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(rect, height));

		// store the rotation in the MK dictionary
		if (rotation % 360 != 0) {
			// Rotation goes into /MK /R only when it is not a multiple of 360; 90 or 450 is stored
			// as given, 360 is not. mkDict must be non-null in that case.
			mkDict.put("R", new PdfNumber(rotation));
		}
		dictionary.put("MK", mkDict);

		dictionary.put("DA", new PdfString(da));

		// An /F of 4 sets the annotation Print flag.
		dictionary.put("F", new PdfNumber(4));
	}

	/**
	 * Returns the first JSAction among the format actions, skipping other action types; null means
	 * none.
	 */
	public JSAction getFormatAction() {
		if (getTriggerActions() == null
				|| getTriggerActions().getFormatActions() == null) {
			return null;
		}
		Vector<Action> formatActions = getTriggerActions().getFormatActions();
		for (int i = 0; i < formatActions.size(); i++) {
			if (formatActions.get(i) instanceof JSAction) {
				return ((JSAction) formatActions.get(i));
			}
		}
		return null;
	}

	/**
	 * runKeystrokeScript uses this, so only the first keystroke JSAction ever runs there.
	 */
	public JSAction getKeystrokeAction() {
		if (getTriggerActions() == null
				|| getTriggerActions().getKeystrokeActions() == null) {
			return null;
		}
		Vector<Action> actions = getTriggerActions()
				.getKeystrokeActions();
		for (int i = 0; i < actions.size(); i++) {
			if (actions.get(i) instanceof JSAction) {
				return ((JSAction) actions.get(i));
			}
		}
		return null;
	}

	public XmlElement getFieldElement() {
		return fieldElement;
	}
	
	/**
	 * Unlike writeXml, this adds one child per widget and no subclass content; every widget must
	 * be a FormAnnotation.
	 */
	public XmlElement toXml() throws PDFException {
		XmlElement fieldXml = new XmlElement("field");
		if (getFieldName() != null)
			fieldXml.setAttribute("name", getFieldName());
		for (Iterator<Widget> itW = widgets.iterator(); itW.hasNext();)
			fieldXml.addChild(((FormAnnotation) itW.next()).toXml());
		return fieldXml;
	}
	
	/**
	 * Orders by the XFA y attribute, then x, smaller first; if either field has no element, the
	 * pair compares equal.
	 */
	private static class FieldOrderComparator implements Comparator<FormField> {
		@Override
		public int compare(FormField f1, FormField f2) {
			XmlElement e1 = ((FormFieldBase) f1).fieldElement;
			XmlElement e2 = ((FormFieldBase) f2).fieldElement;
			if (e1 == null || e2 == null)
				return 0;
			double y1 = NumberParser.parseDouble(e1.getAttribute("y"));
			double y2 = NumberParser.parseDouble(e2.getAttribute("y"));
			if (y1 < y2)
				return -1;
			if (y1 > y2)
				return 1;
			double x1 = NumberParser.parseDouble(e1.getAttribute("x"));
			double x2 = NumberParser.parseDouble(e2.getAttribute("x"));
			if (x1 < x2)
				return -1;
			if (x1 > x2)
				return 1;
			return 0;
		}
	}
}
