/*
 * Enumerated string holder whose allowed values come from the SchemaType; the public constructor
 * fixes the library flag at false, and the protected one forwards the caller's choice.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHAnchor;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STHAnchorImpl extends JavaStringEnumerationHolderEx implements STHAnchor {
	private static final long serialVersionUID = 1L;
	
	public STHAnchorImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STHAnchorImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
