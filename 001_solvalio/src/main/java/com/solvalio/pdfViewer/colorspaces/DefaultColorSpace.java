package com.solvalio.pdfViewer.colorspaces;

/**
 * A colour space named DefaultGray, DefaultRGB or DefaultCMYK in the resources.
 */
public interface DefaultColorSpace {
	/**
	 * The device space the default space still is (a default that is itself a device space);
	 * null where it is device independent, so that it covers the device colours it replaces.
	 */
	Object getObject();
}
