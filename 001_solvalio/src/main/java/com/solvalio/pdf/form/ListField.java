package com.solvalio.pdf.form;

/**
 * A list box field.
 */
public interface ListField extends ChoiceField {
}
