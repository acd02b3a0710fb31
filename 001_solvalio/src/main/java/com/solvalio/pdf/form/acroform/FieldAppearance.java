package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * The appearance settings of a field: its dictionary (with /DA, /Q and /MK), the resources its fonts come
 * from (the field's /DR over the form's), and the form-level resources.
 */
public class FieldAppearance {

	private final PdfDictionary fieldDictionary;
	private final PdfResources resources;
	private final DocumentResourceManager resourceManager;
	private final PdfResources formResources;

	/**
	 * Keeps the references as given, without checking or copying them.
	 */
	public FieldAppearance(PdfDictionary fieldDictionary, PdfResources resources, DocumentResourceManager resourceManager,
			PdfResources formResources) {
		this.fieldDictionary = fieldDictionary;
		this.resources = resources;
		this.resourceManager = resourceManager;
		this.formResources = formResources;
	}
}
