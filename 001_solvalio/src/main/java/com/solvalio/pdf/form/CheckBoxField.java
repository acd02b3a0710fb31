package com.solvalio.pdf.form;

/**
 * A check box field; its value is the export value of the checked state, or Off.
 */
public interface CheckBoxField extends FormField {
}
