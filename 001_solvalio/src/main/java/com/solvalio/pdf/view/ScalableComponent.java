package com.solvalio.pdf.view;

/**
 * A component that shows page content at a scale (screen pixels per page unit).
 */
public interface ScalableComponent {

	double getScale();
}
