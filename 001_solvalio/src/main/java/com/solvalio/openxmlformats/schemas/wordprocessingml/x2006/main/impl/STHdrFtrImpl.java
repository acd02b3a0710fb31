/*
 * Represents an enumerated string simple type through JavaStringEnumerationHolderEx, which checks
 * assigned values against the given SchemaType.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHdrFtr;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STHdrFtrImpl extends JavaStringEnumerationHolderEx implements STHdrFtr {
	private static final long serialVersionUID = 1L;
	
	public STHdrFtrImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Available to subclasses that need a different flag value.
     */
    protected STHdrFtrImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
