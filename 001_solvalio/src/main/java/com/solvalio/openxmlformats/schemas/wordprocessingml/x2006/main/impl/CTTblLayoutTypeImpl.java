/*
 * Wraps a table-layout element held in an XMLBeans store and exposes its single "type" attribute
 * two ways: as an enum constant or as a typed XML value. Every accessor locks the object's
 * monitor, checks that the object is still attached, and then finds, adds or removes the attribute
 * under one qualified name. Because of this, the enum and XML views always read and write the same
 * attribute.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblLayoutType;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STTblLayoutType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XML Type:  CT_TblLayoutType
 *
 */
public class CTTblLayoutTypeImpl extends XmlComplexContentImpl implements CTTblLayoutType
{
	private static final long serialVersionUID = 1L;

	public CTTblLayoutTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespaced key shared by every accessor below. Changing it would make all reads and writes
     * target a different attribute.
     */
    private static final QName TYPE_QNAME = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");

    
    /**
     * Gets the "type" attribute
     */
    public STTblLayoutType.Enum getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);
            // An absent attribute yields null rather than a default enum constant, so callers can
            // tell "unset" apart from any stated layout.
            if (target == null)
            {
                return null;
            }
            return (STTblLayoutType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public STTblLayoutType xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTblLayoutType target = null;
            target = (STTblLayoutType)get_store().find_attribute_user(TYPE_QNAME);
            // Null here likewise means the attribute is absent. It is the same lookup that
            // isSetType tests.
            return target;
        }
    }
    
    /**
     * True if has "type" attribute
     */
    public boolean isSetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(TYPE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(STTblLayoutType.Enum type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);
            // The attribute is created only on the first write and reused afterwards, so repeated
            // setType calls leave one attribute rather than duplicates.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(TYPE_QNAME);
            }
            target.setEnumValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(STTblLayoutType type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTblLayoutType target = null;
            target = (STTblLayoutType)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                target = (STTblLayoutType)get_store().add_attribute_user(TYPE_QNAME);
            }
            target.set(type);
        }
    }
    
    /**
     * Unsets the "type" attribute
     */
    public void unsetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards isSetType reports false and both getters return null, since all three
            // look up this same key.
            get_store().remove_attribute(TYPE_QNAME);
        }
    }
}
