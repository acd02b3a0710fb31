/*
 * Gives typed access to the hdr root element of an XML document as a CTHdrFtr. getHdr returns the
 * first hdr child or null, setHdr writes index 0 through the XmlBeans setter helper, and addNewHdr
 * appends a new empty child.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTHdrFtr;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.HdrDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HdrDocumentImpl extends XmlComplexContentImpl implements HdrDocument {
	private static final long serialVersionUID = 1L;
	
	public HdrDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName HDR$0 = 
        new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hdr");
    
    
    /**
     * Gets the "hdr" element
     */
    public CTHdrFtr getHdr()
    {
        // Locking on monitor() keeps the store stable during the search, and check_orphaned throws
        // if this object has been detached.
        synchronized (monitor())
        {
            check_orphaned();
            CTHdrFtr target = null;
            target = (CTHdrFtr)get_store().find_element_user(HDR$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "hdr" element
     */
    public void setHdr(CTHdrFtr hdr)
    {
        // Kind 1 makes the helper treat hdr as a single element, creating it when missing.
        generatedSetterHelperImpl(hdr, HDR$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "hdr" element
     */
    public CTHdrFtr addNewHdr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTHdrFtr target = null;
            target = (CTHdrFtr)get_store().add_element_user(HDR$0);
            return target;
        }
    }
}
