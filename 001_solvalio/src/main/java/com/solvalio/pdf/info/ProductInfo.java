package com.solvalio.pdf.info;

/**
 * The toolkit's version, as the products report it.
 */
public class ProductInfo {

	/**
	 * A compile-time constant, so classes compiled against it keep the old value until rebuilt.
	 */
	public static final String VERSION = "v2022R1"; //$NON-NLS-1$
}
