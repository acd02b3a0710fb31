/*
 * Holds a value of the union schema type sType, usable through the STLang, STLangCode and STString
 * interfaces; XmlUnionImpl does all storage and checking.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STLangImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STLang, com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STLangCode, com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STString {
	private static final long serialVersionUID = 1L;
    
    public STLangImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose b; the public constructor always passes false.
     */
    protected STLangImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
