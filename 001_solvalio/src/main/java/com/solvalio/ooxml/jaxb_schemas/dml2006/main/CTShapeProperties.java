package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_ShapeProperties
 * <p>
 * Java class for CT_ShapeProperties complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_ShapeProperties">
 * 	&lt;xsd:group ref="EG_Geometry" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:group ref="EG_FillProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="ln" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:group ref="EG_EffectProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="scene3d" type="CT_Scene3D" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="sp3d" type="CT_Shape3D" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="extLst" type="CT_OfficeArtExtensionList"  minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:attribute name="bwMode" type="ST_BlackWhiteMode" use="optional"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ShapeProperties", propOrder = { "xfrm", "custGeom", "prstGeom", "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill",
        "ln", "effectLst", "effectDag", "scene3D", "sp3D", "extLst" })
public class CTShapeProperties {

	// Each field maps to an optional child element named like the field, unless @XmlElement
	// renames it. The propOrder list above fixes the order in which children are written, so a
	// renamed field must keep its Java name in propOrder. For example, scene3D is listed there,
	// not scene3d.
	protected CTTransform2D xfrm;
	// custGeom and prstGeom together form the optional EG_Geometry choice. The setters do not
	// clear each other, so a caller that sets one should leave the other null to keep the output
	// to a single geometry.
	protected CTCustomGeometry2D custGeom;
	protected CTPresetGeometry2D prstGeom;
	// noFill through grpFill form the EG_FillProperties choice, with at most one fill in the
	// schema. Nothing here enforces that rule, so setting a second fill does not remove the first,
	// and both would be written.
	protected CTNoFillProperties noFill;
	protected CTSolidColorFillProperties solidFill;
	protected CTGradientFillProperties gradFill;
	protected CTBlipFillProperties blipFill;
	protected CTPatternFillProperties pattFill;
	protected CTGroupFillProperties grpFill;
	// The ln element is written after the fill group and before the effect group, as propOrder
	// places it.
	protected CTLineProperties ln;
	// effectLst and effectDag form the EG_EffectProperties choice. As with the fills, only one of
	// them should be non-null.
	protected CTEffectList effectLst;
	protected CTEffectContainer effectDag;
	// The XML name "scene3d" differs in case from the field name. Without this annotation the
	// element would be read and written as "scene3D" and would not match documents.
	@XmlElement(name = "scene3d")
	protected CTScene3D scene3D;
	// The XML name is lowercase "sp3d". The field keeps the capitalised Java name that propOrder
	// refers to.
	@XmlElement(name = "sp3d")
	protected CTShape3D sp3D;
	protected CTOfficeArtExtensionList extLst;
	// The attribute is optional. null means bwMode was absent, and the getter applies no default.
	@XmlAttribute(name = "bwMode")
	protected STBlackWhiteMode bwMode;

	/**
	 * Gets the value of the xfrm property.
	 * 
	 * @return possible object is {@link CTTransform2D }
	 * 
	 */
	public CTTransform2D getXfrm() {
		// Returns null when the document has no xfrm child.
		return xfrm;
	}

	/**
	 * Sets the value of the xfrm property.
	 * 
	 * @param value allowed object is {@link CTTransform2D }
	 * 
	 */
	public void setXfrm(CTTransform2D value) {
		this.xfrm = value;
	}

	/**
	 * Defines a geometry transformation by connecting a shape with the custGeom element. This element provides a
	 * free-form description of a shape's perimeter using various combinations of lines, arcs, Bezier curves, etc. The shape's
	 * perimeter is defined within a rectangular, always positive, local coordinate system. The points of the shape's perimeter are defined
	 * using x any y coordinates that are relative to this local coordinate system. These local coordinates are then mapped to the
	 * coordinates as specified by the xfrm element, at the time of rendering. The adjustment values are specified using
	 * gd description rules, and refer to values interpreted by the custom geometry. There is no predefined list of these values - the
	 * adjustments of a geometry are defined by whatever is in the adjusted geometry. Referencing
	 * non-existant guide values is out of the range and give undefined results
	 * 
	 * @return possible object is {@link CTCustomGeometry2D }
	 * 
	 */
	public CTCustomGeometry2D getCustGeom() {
		return custGeom;
	}

	/**
	 * Sets the value of the custGeom property.
	 * 
	 * @param value allowed object is {@link CTCustomGeometry2D }
	 * 
	 */
	public void setCustGeom(CTCustomGeometry2D value) {
		this.custGeom = value;
	}

	/**
	 * prstGeom Geometry Definition (DrawingML)
	 *
	 * This element specifies the use of a preset geometry within a DrawingML document.
	 * The generating application program should use the preset geometries whenever possible. This
	 * description of shape geometries provides the generating application with the precise definitions of
	 * the preset shapes (their handle positions, path connection sites, etc.). The element specifies
	 * which preset shape to use, and then defines the size and orientation of the shape. There are
	 * no additional parameters or coordinate systems required. Formulas are used to describe
	 * and determine the visual outline of the shape.
	 * @return CTPresetGeometry2D
	 */
	public CTPresetGeometry2D getPrstGeom() {
		// Returns null when the shape uses a custom geometry or has no geometry at all.
		return prstGeom;
	}

	// The custGeom field is left untouched, so a caller switching geometry types must null it.
	public void setPrstGeom(CTPresetGeometry2D prstGeom) {
		this.prstGeom = prstGeom;
	}

	/**
	 * This element specifies that no fill should be applied to the parent object.
	 * 
	 * @return possible object is {@link CTNoFillProperties }
	 * 
	 */
	public CTNoFillProperties getNoFill() {
		// A non-null result means "no fill" was stated explicitly, which is different from null,
		// where the fill is unspecified.
		return noFill;
	}

	/**
	 * Sets the value of the noFill property.
	 * 
	 * @param value allowed object is {@link CTNoFillProperties }
	 * 
	 */
	public void setNoFill(CTNoFillProperties value) {
		this.noFill = value;
	}

	/**
	 * This element specifies a solid color fill. The shape is filled entirely with the specified color.
	 * 
	 * @return possible object is {@link CTSolidColorFillProperties }
	 * 
	 */
	public CTSolidColorFillProperties getSolidFill() {
		return solidFill;
	}

	/**
	 * Sets the value of the solidFill property.
	 * 
	 * @param value allowed object is {@link CTSolidColorFillProperties }
	 * 
	 */
	public void setSolidFill(CTSolidColorFillProperties value) {
		this.solidFill = value;
	}

	/**
	 * This element defines a gradient fill that flows around one or more points.
	 * The list of gradient stops specifies the gradient colors and their relative positions in the color band.
	 * A simple two color gradient can be represented by only two stops. Multi-color gradients are also possible, by specifying multiple gradient stop colors
	 * and positions along the gradient color band.
	 * Additionally the path shade type allows the gradient to be shaded along several paths.
	 * The last component of a gradient fill is the tile rectangle. The rectangle is
	 * conceptual, and specifies one cycle of the color band for the gradient to repeat itself.
	 * Once the boundary of the tile rectangle is reached, the gradient will repeat the
	 * color band and fill again in that direction. The tile rectangle can be positioned outside the
	 * object bounds, allowing the gradient to "start" before the left/top edge of the object,
	 * and "stop" after the object's bottom/right edge, if necessary.
	 * 
	 * @return possible object is {@link CTGradientFillProperties }
	 * 
	 */
	public CTGradientFillProperties getGradFill() {
		// The fill getters do not fall back to one another. A caller must check each of them to
		// find the fill in use.
		return gradFill;
	}

	/**
	 * Sets the value of the gradFill property.
	 * 
	 * @param value allowed object is {@link CTGradientFillProperties }
	 * 
	 */
	public void setGradFill(CTGradientFillProperties value) {
		this.gradFill = value;
	}

	/**
	 * Describes how the fill is setup for a blip object used as a
	 * fill. The source rectangle on the blip object is tiled as defined by
	 * the tileRect attribute, and this image source rectangle
	 * is tiled across the shape's geometry, instead of stretching the
	 * rectangle across the geometry. If a stretch is also specified, then the
	 * image is stretched first, and the resulting stretched image is used as
	 * the image source, as above.
	 * 
	 * @return possible object is {@link CTBlipFillProperties }
	 * 
	 */
	public CTBlipFillProperties getBlipFill() {
		return blipFill;
	}

	/**
	 * Sets the value of the blipFill property.
	 * 
	 * @param value allowed object is {@link CTBlipFillProperties }
	 * 
	 */
	public void setBlipFill(CTBlipFillProperties value) {
		this.blipFill = value;
	}

	/**
	 * This element specifies that a pattern fill is to be
	 * used in the filling of this shape.
	 * 
	 * @return possible object is {@link CTPatternFillProperties }
	 * 
	 */
	public CTPatternFillProperties getPattFill() {
		return pattFill;
	}

	/**
	 * Sets the value of the pattFill property.
	 * 
	 * @param value allowed object is {@link CTPatternFillProperties }
	 * 
	 */
	public void setPattFill(CTPatternFillProperties value) {
		this.pattFill = value;
	}

	/**
	 * Specifies that the fill should come from the filled group, per the DrawingML rules for a group fill.
	 * If this element is applied to a group of shapes, then each shape should define their own fill.
	 * If a shape in a group does provide a fill, then it that should specify its own fill,
	 * if it does not then any groupFill should be inherited from shape to shape.
	 * If this applies to something other than a group shape, it should be interpreted as no fill.
	 * 
	 * @return possible object is {@link CTGroupFillProperties }
	 * 
	 */
	public CTGroupFillProperties getGrpFill() {
		// Returns null unless the document states grpFill.
		return grpFill;
	}

	/**
	 * Sets the value of the grpFill property.
	 * 
	 * @param value allowed object is {@link CTGroupFillProperties }
	 * 
	 */
	public void setGrpFill(CTGroupFillProperties value) {
		this.grpFill = value;
	}

	/**
	 * Specifies the outline to be used for a particular shape. This element specifies solid line fills,
	 * gradient line fills, pattern line fills, etc.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLn() {
		return ln;
	}

	/**
	 * Sets the value of the ln property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLn(CTLineProperties value) {
		this.ln = value;
	}

	/**
	 * Specifies the effects that are to be applied to the
	 * shape. The effects are programmatically applied in the order as
	 * specified in this structure. If partial support is provided, then the application should apply effects
	 * in this same order. This allows deterministic rendering between applications, as the order is important
	 * to the final visual effect.
	 * 
	 * @return possible object is {@link CTEffectList }
	 * 
	 */
	public CTEffectList getEffectLst() {
		return effectLst;
	}

	/**
	 * Sets the value of the effectLst property.
	 * 
	 * @param value allowed object is {@link CTEffectList }
	 * 
	 */
	public void setEffectLst(CTEffectList value) {
		this.effectLst = value;
	}

	/**
	 * Specifies all effects that should be applied to the
	 * contents of the shape. These are saved as an ordered tree, flattened
	 * to an ordered list at save, and recreated as a tree at load,
	 * allowing for the tree to be recreated in the object model.
	 * 
	 * @return possible object is {@link CTEffectContainer }
	 * 
	 */
	public CTEffectContainer getEffectDag() {
		// Returns null when effects come from effectLst or are absent.
		return effectDag;
	}

	/**
	 * Sets the value of the effectDag property.
	 * 
	 * @param value allowed object is {@link CTEffectContainer }
	 * 
	 */
	public void setEffectDag(CTEffectContainer value) {
		this.effectDag = value;
	}

	/**
	 * Describes the 3D characteristics of a 2D object
	 * 
	 * @return possible object is {@link CTScene3D }
	 * 
	 */
	public CTScene3D getScene3D() {
		return scene3D;
	}

	/**
	 * Sets the value of the scene3D property.
	 * 
	 * @param value allowed object is {@link CTScene3D }
	 * 
	 */
	public void setScene3D(CTScene3D value) {
		this.scene3D = value;
	}

	/**
	 * Add 3D style to the parent object.
	 * 
	 * @return possible object is {@link CTShape3D }
	 * 
	 */
	public CTShape3D getSp3D() {
		return sp3D;
	}

	/**
	 * Sets the value of the sp3D property.
	 * 
	 * @param value allowed object is {@link CTShape3D }
	 * 
	 */
	public void setSp3D(CTShape3D value) {
		this.sp3D = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	/**
	 * 
	 * Gets the value of the bwMode property.
	 * 
	 * @return possible object is {@link STBlackWhiteMode }
	 * 
	 */
	public STBlackWhiteMode getBwMode() {
		// Returns null when the attribute is absent, since no schema default is applied here.
		return bwMode;
	}

	/**
	 * Sets the value of the bwMode property.
	 * 
	 * @param value allowed object is {@link STBlackWhiteMode }
	 * 
	 */
	public void setBwMode(STBlackWhiteMode value) {
		this.bwMode = value;
	}

}
