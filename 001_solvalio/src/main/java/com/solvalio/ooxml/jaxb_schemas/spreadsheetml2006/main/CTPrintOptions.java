/*
 * Maps print options as five optional Boolean attributes. Each is stored as a nullable Boolean so
 * that absence survives a read and write round trip, and each getter substitutes a default for
 * null.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PrintOptions")
public class CTPrintOptions {

    /**
     * A null field means the attribute is absent. The getters below turn that into a primitive
     * value without writing it back.
     */
    @XmlAttribute(name = "horizontalCentered")
    protected Boolean horizontalCentered;
    @XmlAttribute(name = "verticalCentered")
    protected Boolean verticalCentered;
    @XmlAttribute(name = "headings")
    protected Boolean headings;
    @XmlAttribute(name = "gridLines")
    protected Boolean gridLines;
    @XmlAttribute(name = "gridLinesSet")
    protected Boolean gridLinesSet;

    /**
     * Four of the five getters default to false, so an empty print options element reports no
     * centering, headings or grid lines.
     */
    public boolean isHorizontalCentered() {
        if (horizontalCentered == null) {
            return false;
        }
        return horizontalCentered;
    }

    public void setHorizontalCentered(Boolean value) {
        this.horizontalCentered = value;
    }

    public boolean isVerticalCentered() {
        if (verticalCentered == null) {
            return false;
        }
        return verticalCentered;
    }

    public void setVerticalCentered(Boolean value) {
        this.verticalCentered = value;
    }

    public boolean isHeadings() {
        if (headings == null) {
            return false;
        }
        return headings;
    }

    public void setHeadings(Boolean value) {
        this.headings = value;
    }

    /**
     * An absent gridLines attribute reads as false, regardless of the value of gridLinesSet.
     */
    public boolean isGridLines() {
        if (gridLines == null) {
            return false;
        }
        return gridLines;
    }

    public void setGridLines(Boolean value) {
        this.gridLines = value;
    }

    /**
     * This is the only getter here that defaults to true. For example, a parsed element with no
     * gridLinesSet attribute reports true while the field stays null.
     */
    public boolean isGridLinesSet() {
        if (gridLinesSet == null) {
            return true;
        }
        return gridLinesSet;
    }

    /**
     * Setting null reverts the getter to true and leaves the attribute out of the output.
     */
    public void setGridLinesSet(Boolean value) {
        this.gridLinesSet = value;
    }

}
