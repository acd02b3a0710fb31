/*
 * JAXB binding for CT_GeomRect, with four attributes, l, t, r and b. Each is bound to a List of
 * strings, which JAXB reads and writes as one whitespace-separated attribute value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GeomRect")
public class CTGeomRect {

    /**
     * For example, an attribute value of "x y" unmarshals into the two-entry list ["x", "y"].
     */
    @XmlAttribute(name = "l", required = true)
    protected List<String> l;
    @XmlAttribute(name = "t", required = true)
    protected List<String> t;
    @XmlAttribute(name = "r", required = true)
    protected List<String> r;
    @XmlAttribute(name = "b", required = true)
    protected List<String> b;

    /**
     * Each getter creates its list on first access and returns it live, and there is no setter, so
     * edits go straight into the object.
     */
    public List<String> getL() {
        if (l == null) {
            l = new ArrayList<String>();
        }
        return l;
    }

    public List<String> getT() {
        if (t == null) {
            t = new ArrayList<String>();
        }
        return t;
    }

    public List<String> getR() {
        if (r == null) {
            r = new ArrayList<String>();
        }
        return r;
    }

    public List<String> getB() {
        if (b == null) {
            b = new ArrayList<String>();
        }
        return b;
    }
    
}
