/*
 * Implements a string enumeration simple type on top of JavaStringEnumerationHolderEx, which
 * checks values against those listed in the given SchemaType.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STColorSchemeIndex;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STColorSchemeIndexImpl extends JavaStringEnumerationHolderEx implements STColorSchemeIndex {
	private static final long serialVersionUID = 1L;
	
	public STColorSchemeIndexImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Protected so subclasses can supply their own flag value.
     */
    protected STColorSchemeIndexImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
