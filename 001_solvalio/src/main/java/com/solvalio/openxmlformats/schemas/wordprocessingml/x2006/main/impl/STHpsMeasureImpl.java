/*
 * Integer simple type built on JavaIntegerHolderEx, which stores the number and checks it against
 * the SchemaType's restrictions.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHpsMeasure;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntegerHolderEx;

public class STHpsMeasureImpl extends JavaIntegerHolderEx implements STHpsMeasure {
	private static final long serialVersionUID = 1L;
	
	public STHpsMeasureImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Lets subclasses override the false flag.
     */
    protected STHpsMeasureImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
