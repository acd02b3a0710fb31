/*
 * Holds an integer simple-type value through JavaIntegerHolderEx, which checks it against the
 * facets of the supplied SchemaType.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STDecimalNumber;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntegerHolderEx;

public class STDecimalNumberImpl extends JavaIntegerHolderEx implements STDecimalNumber {
	private static final long serialVersionUID = 1L;
	
	public STDecimalNumberImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Subclasses use this to choose the flag that the public constructor fixes at false.
     */
    protected STDecimalNumberImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
