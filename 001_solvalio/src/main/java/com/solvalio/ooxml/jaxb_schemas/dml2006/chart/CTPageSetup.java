/*
 * Holds page setup attributes for a chart: paper size and dimensions, first page number,
 * orientation, three flags, resolution and copy count. Every attribute is optional and stored as a
 * nullable object, so JAXB leaves out each null one on output. Getters for the numeric, enum and
 * flag attributes swap a null for a fixed default and return a primitive or enum, while the
 * setters take the object type so null can be stored to clear a value. The paper height and width
 * strings have no default and come back null when absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PageSetup")
public class CTPageSetup {

    /**
     * Stored as Long because an XML unsignedInt runs up to 4294967295, above the largest Java int.
     */
    @XmlAttribute(name = "paperSize")
    @XmlSchemaType(name = "unsignedInt")
    protected Long paperSize;
    /**
     * Kept as raw text; nothing here parses or checks the height or width strings.
     */
    @XmlAttribute(name = "paperHeight")
    protected String paperHeight;
    @XmlAttribute(name = "paperWidth")
    protected String paperWidth;
    @XmlAttribute(name = "firstPageNumber")
    @XmlSchemaType(name = "unsignedInt")
    protected Long firstPageNumber;
    /**
     * Null when absent; the getter then reports STPageSetupOrientation.DEFAULT.
     */
    @XmlAttribute(name = "orientation")
    protected STPageSetupOrientation orientation;
    @XmlAttribute(name = "blackAndWhite")
    protected Boolean blackAndWhite;
    @XmlAttribute(name = "draft")
    protected Boolean draft;
    @XmlAttribute(name = "useFirstPageNumber")
    protected Boolean useFirstPageNumber;
    @XmlAttribute(name = "horizontalDpi")
    protected Integer horizontalDpi;
    @XmlAttribute(name = "verticalDpi")
    protected Integer verticalDpi;
    /**
     * Same unsignedInt-as-Long mapping as paperSize and firstPageNumber.
     */
    @XmlAttribute(name = "copies")
    @XmlSchemaType(name = "unsignedInt")
    protected Long copies;

    /**
     * Returns 1 while paperSize is null, otherwise unboxes it; after setPaperSize(9L) it returns
     * 9, and setPaperSize(null) restores 1.
     */
    public long getPaperSize() {
        if (paperSize == null) {
            return 1;
        } else {
            return paperSize;
        }
    }

    public void setPaperSize(Long value) {
        this.paperSize = value;
    }

    public String getPaperHeight() {
        return paperHeight;
    }

    public void setPaperHeight(String value) {
        this.paperHeight = value;
    }

    public String getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(String value) {
        this.paperWidth = value;
    }

    /**
     * Returns 1 when absent; the getter does not consult useFirstPageNumber.
     */
    public long getFirstPageNumber() {
        if (firstPageNumber == null) {
            return 1;
        } else {
            return firstPageNumber;
        }
    }

    public void setFirstPageNumber(Long value) {
        this.firstPageNumber = value;
    }

    public STPageSetupOrientation getOrientation() {
        if (orientation == null) {
            return STPageSetupOrientation.DEFAULT;
        } else {
            return orientation;
        }
    }

    public void setOrientation(STPageSetupOrientation value) {
        this.orientation = value;
    }

    /**
     * Returns false while the flag is null, so an absent attribute and an explicit false read the
     * same, though only the explicit false is written out.
     */
    public boolean isBlackAndWhite() {
        if (blackAndWhite == null) {
            return false;
        } else {
            return blackAndWhite;
        }
    }

    public void setBlackAndWhite(Boolean value) {
        this.blackAndWhite = value;
    }

    public boolean isDraft() {
        if (draft == null) {
            return false;
        } else {
            return draft;
        }
    }

    public void setDraft(Boolean value) {
        this.draft = value;
    }

    public boolean isUseFirstPageNumber() {
        if (useFirstPageNumber == null) {
            return false;
        } else {
            return useFirstPageNumber;
        }
    }

    public void setUseFirstPageNumber(Boolean value) {
        this.useFirstPageNumber = value;
    }

    /**
     * Returns 600 while horizontalDpi is null, otherwise unboxes it; getVerticalDpi follows the
     * same rule independently.
     */
    public int getHorizontalDpi() {
        if (horizontalDpi == null) {
            return 600;
        } else {
            return horizontalDpi;
        }
    }

    public void setHorizontalDpi(Integer value) {
        this.horizontalDpi = value;
    }

    public int getVerticalDpi() {
        if (verticalDpi == null) {
            return 600;
        } else {
            return verticalDpi;
        }
    }

    public void setVerticalDpi(Integer value) {
        this.verticalDpi = value;
    }

    /**
     * Returns 1 while copies is null, otherwise unboxes it; a stored 0 is returned as 0, not
     * replaced.
     */
    public long getCopies() {
        if (copies == null) {
            return 1;
        } else {
            return copies;
        }
    }

    public void setCopies(Long value) {
        this.copies = value;
    }

}
