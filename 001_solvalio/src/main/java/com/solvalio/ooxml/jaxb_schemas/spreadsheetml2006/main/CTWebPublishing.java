/*
 * Binds a workbook's web publishing settings, which are all attributes and have no child elements.
 * Most readers substitute a fixed default when the attribute is absent, while codePage and
 * characterSet return null. Setters store the given value, and storing null drops the attribute on
 * output while the reader keeps returning its default.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_WebPublishing")
public class CTWebPublishing {

    @XmlAttribute(name = "css")
    protected Boolean css;
    @XmlAttribute(name = "thicket")
    protected Boolean thicket;
    @XmlAttribute(name = "longFileNames")
    protected Boolean longFileNames;
    @XmlAttribute(name = "vml")
    protected Boolean vml;
    @XmlAttribute(name = "allowPng")
    protected Boolean allowPng;
    @XmlAttribute(name = "targetScreenSize")
    protected String targetScreenSize;
    /**
     * unsignedInt ranges up to 4294967295, beyond int, hence Long.
     */
    @XmlAttribute(name = "dpi")
    @XmlSchemaType(name = "unsignedInt")
    protected Long dpi;
    @XmlAttribute(name = "codePage")
    @XmlSchemaType(name = "unsignedInt")
    protected Long codePage;
    @XmlAttribute(name = "characterSet")
    protected String characterSet;

    /**
     * css, thicket and longFileNames read as true when absent, whereas vml and allowPng read as
     * false.
     */
    public boolean isCss() {
	if (css == null) {
	    return true;
	} else {
	    return css;
	}
    }

    public void setCss(Boolean value) {
	this.css = value;
    }

    public boolean isThicket() {
	if (thicket == null) {
	    return true;
	} else {
	    return thicket;
	}
    }

    public void setThicket(Boolean value) {
	this.thicket = value;
    }

    public boolean isLongFileNames() {
	if (longFileNames == null) {
	    return true;
	} else {
	    return longFileNames;
	}
    }

    public void setLongFileNames(Boolean value) {
	this.longFileNames = value;
    }

    public boolean isVml() {
	if (vml == null) {
	    return false;
	} else {
	    return vml;
	}
    }

    public void setVml(Boolean value) {
	this.vml = value;
    }

    public boolean isAllowPng() {
	if (allowPng == null) {
	    return false;
	} else {
	    return allowPng;
	}
    }

    public void setAllowPng(Boolean value) {
	this.allowPng = value;
    }

    /**
     * An absent attribute reads as the string 800x600; the value is returned as stored and is not
     * parsed or checked here.
     */
    public String getTargetScreenSize() {
	if (targetScreenSize == null) {
	    return "800x600";
	} else {
	    return targetScreenSize;
	}
    }

    public void setTargetScreenSize(String value) {
	this.targetScreenSize = value;
    }

    /**
     * Returns a primitive long, so an absent attribute reads as 96 instead of null; a stored value
     * is unboxed unchanged.
     */
    public long getDpi() {
	if (dpi == null) {
	    return 96L;
	} else {
	    return dpi;
	}
    }

    public void setDpi(Long value) {
	this.dpi = value;
    }

    /**
     * No default is applied here: null means the attribute is absent.
     */
    public Long getCodePage() {
	return codePage;
    }

    public void setCodePage(Long value) {
	this.codePage = value;
    }

    public String getCharacterSet() {
	return characterSet;
    }

    public void setCharacterSet(String value) {
	this.characterSet = value;
    }

}
