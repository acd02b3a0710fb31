/*
 * String enumeration holder whose permitted values are defined by the SchemaType passed in;
 * subclasses can reach the protected constructor to set the flag.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHint;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STHintImpl extends JavaStringEnumerationHolderEx implements STHint {
	private static final long serialVersionUID = 1L;
	
	public STHintImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STHintImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
