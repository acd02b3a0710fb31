/*
 * Wraps the numbering root element of an XML document as a CTNumbering held in the XmlBeans store.
 * Reads and appends lock on monitor() and reject orphaned objects, and writes go through the
 * library's setter helper for the element at index 0.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumbering;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.NumberingDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class NumberingDocumentImpl extends XmlComplexContentImpl implements NumberingDocument {
	private static final long serialVersionUID = 1L;
	
	public NumberingDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName NUMBERING$0 = 
        new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numbering");
    
    
    /**
     * Gets the "numbering" element
     */
    public CTNumbering getNumbering()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTNumbering target = null;
            // Index 0 picks the first numbering child; with none present the method yields null.
            target = (CTNumbering)get_store().find_element_user(NUMBERING$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "numbering" element
     */
    public void setNumbering(CTNumbering numbering)
    {
        generatedSetterHelperImpl(numbering, NUMBERING$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "numbering" element
     */
    public CTNumbering addNewNumbering()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTNumbering target = null;
            // Inserts a new empty numbering element and returns it typed, ready for callers to
            // populate; repeated calls add more children.
            target = (CTNumbering)get_store().add_element_user(NUMBERING$0);
            return target;
        }
    }
}
