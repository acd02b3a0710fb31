/*
 * Holds the web-query properties of a spreadsheet element as a JAXB-bound bean: one tables child
 * element plus a set of attributes, each bound straight to its field because access is by field.
 * Attributes are kept in nullable wrapper types so that null means the attribute is absent. The
 * boolean readers turn an absent attribute into false and the format reader turns it into NONE.
 * Setters store whatever they are given, null included, and a null field is left out when the
 * object is marshalled.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_WebPr", propOrder = {
    "tables"
})
public class CTWebPr {

    // Carries no annotation, so under field access it binds as the child element named tables, the
    // only element listed in propOrder.
    protected CTTables tables;
    @XmlAttribute(name = "xml")
    protected Boolean xml;
    @XmlAttribute(name = "sourceData")
    protected Boolean sourceData;
    @XmlAttribute(name = "parsePre")
    protected Boolean parsePre;
    @XmlAttribute(name = "consecutive")
    protected Boolean consecutive;
    @XmlAttribute(name = "firstRow")
    protected Boolean firstRow;
    @XmlAttribute(name = "xl97")
    protected Boolean xl97;
    @XmlAttribute(name = "textDates")
    protected Boolean textDates;
    @XmlAttribute(name = "xl2000")
    protected Boolean xl2000;
    @XmlAttribute(name = "url")
    protected String url;
    @XmlAttribute(name = "post")
    protected String post;
    @XmlAttribute(name = "htmlTables")
    protected Boolean htmlTables;
    @XmlAttribute(name = "htmlFormat")
    protected STHtmlFmt htmlFormat;
    @XmlAttribute(name = "editPage")
    protected String editPage;

    public CTTables getTables() {
	return tables;
    }

    public void setTables(CTTables value) {
	this.tables = value;
    }

    // Like each boolean reader in this class, a null field yields false, so a caller cannot tell
    // an absent attribute from an explicit false by reading alone.
    public boolean isXml() {
	if (xml == null) {
	    return false;
	} else {
	    return xml;
	}
    }

    // Passing null clears the attribute so it is omitted on output, rather than writing false.
    public void setXml(Boolean value) {
	this.xml = value;
    }

    public boolean isSourceData() {
	if (sourceData == null) {
	    return false;
	} else {
	    return sourceData;
	}
    }

    public void setSourceData(Boolean value) {
	this.sourceData = value;
    }

    public boolean isParsePre() {
	if (parsePre == null) {
	    return false;
	} else {
	    return parsePre;
	}
    }

    public void setParsePre(Boolean value) {
	this.parsePre = value;
    }

    public boolean isConsecutive() {
	if (consecutive == null) {
	    return false;
	} else {
	    return consecutive;
	}
    }

    public void setConsecutive(Boolean value) {
	this.consecutive = value;
    }

    public boolean isFirstRow() {
	if (firstRow == null) {
	    return false;
	} else {
	    return firstRow;
	}
    }

    public void setFirstRow(Boolean value) {
	this.firstRow = value;
    }

    public boolean isXl97() {
	if (xl97 == null) {
	    return false;
	} else {
	    return xl97;
	}
    }

    public void setXl97(Boolean value) {
	this.xl97 = value;
    }

    public boolean isTextDates() {
	if (textDates == null) {
	    return false;
	} else {
	    return textDates;
	}
    }

    public void setTextDates(Boolean value) {
	this.textDates = value;
    }

    public boolean isXl2000() {
	if (xl2000 == null) {
	    return false;
	} else {
	    return xl2000;
	}
    }

    public void setXl2000(Boolean value) {
	this.xl2000 = value;
    }

    // url, post and editPage have no default and return null when the attribute is absent.
    public String getUrl() {
	return url;
    }

    public void setUrl(String value) {
	this.url = value;
    }

    public String getPost() {
	return post;
    }

    public void setPost(String value) {
	this.post = value;
    }

    public boolean isHtmlTables() {
	if (htmlTables == null) {
	    return false;
	} else {
	    return htmlTables;
	}
    }

    public void setHtmlTables(Boolean value) {
	this.htmlTables = value;
    }

    // Unlike the string readers, this falls back to STHtmlFmt.NONE when the attribute is absent,
    // so it never returns null.
    public STHtmlFmt getHtmlFormat() {
	if (htmlFormat == null) {
	    return STHtmlFmt.NONE;
	} else {
	    return htmlFormat;
	}
    }

    // Setting NONE explicitly still writes the attribute, while null omits it; both read back as
    // NONE.
    public void setHtmlFormat(STHtmlFmt value) {
	this.htmlFormat = value;
    }

    public String getEditPage() {
	return editPage;
    }

    public void setEditPage(String value) {
	this.editPage = value;
    }

}
