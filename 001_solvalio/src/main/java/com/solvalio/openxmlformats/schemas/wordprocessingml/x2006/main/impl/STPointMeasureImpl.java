/*
 * Holds an integer value of schema type sType as STPointMeasure; JavaIntegerHolderEx stores it and
 * applies the type's checks.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STPointMeasureImpl extends org.apache.xmlbeans.impl.values.JavaIntegerHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STPointMeasure {
	private static final long serialVersionUID = 1L;
    
    public STPointMeasureImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Passes b through as given; the public constructor uses false.
     */
    protected STPointMeasureImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
