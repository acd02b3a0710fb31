/*
 * Integer simple type backed by JavaIntegerHolderEx; any range restrictions come from the
 * SchemaType given at construction, not from this class.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STEighthPointMeasure;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntegerHolderEx;

public class STEighthPointMeasureImpl extends JavaIntegerHolderEx implements STEighthPointMeasure {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Public construction passes false as the flag.
	 */
	public STEighthPointMeasureImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STEighthPointMeasureImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
