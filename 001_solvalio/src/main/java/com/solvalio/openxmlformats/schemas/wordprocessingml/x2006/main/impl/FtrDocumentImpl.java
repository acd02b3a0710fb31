/*
 * Gives typed access to the ftr root element of an XML document as a CTHdrFtr, the same content
 * type the hdr wrapper uses. Reads and appends both synchronize on the store's monitor and call
 * check_orphaned first, so a detached object throws instead of reading stale data.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTHdrFtr;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.FtrDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class FtrDocumentImpl extends XmlComplexContentImpl implements FtrDocument {
	private static final long serialVersionUID = 1L;
	
	public FtrDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName FTR$0 = 
        new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ftr");
    
    
    /**
     * Gets the "ftr" element
     */
    public CTHdrFtr getFtr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTHdrFtr target = null;
            // Returns null rather than throwing when the document has no ftr child yet, so callers
            // may need addNewFtr first.
            target = (CTHdrFtr)get_store().find_element_user(FTR$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ftr" element
     */
    public void setFtr(CTHdrFtr ftr)
    {
        generatedSetterHelperImpl(ftr, FTR$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "ftr" element
     */
    public CTHdrFtr addNewFtr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTHdrFtr target = null;
            // Appends without removing any existing ftr child.
            target = (CTHdrFtr)get_store().add_element_user(FTR$0);
            return target;
        }
    }
}
