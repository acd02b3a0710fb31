/*
 * Holds a string enumeration value for its SchemaType using JavaStringEnumerationHolderEx; the
 * public constructor supplies false as the second argument.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHexColorAuto;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STHexColorAutoImpl extends JavaStringEnumerationHolderEx implements STHexColorAuto {
	private static final long serialVersionUID = 1L;
	
	public STHexColorAutoImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Subclasses use this to pass their own flag.
     */
    protected STHexColorAutoImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
