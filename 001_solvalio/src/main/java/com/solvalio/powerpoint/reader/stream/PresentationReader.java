package com.solvalio.powerpoint.reader.stream;

import com.solvalio.conversion.data.BaseTemplate;
import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.conversion.data.PageData;
import com.solvalio.conversion.data.PageTemplate;
import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.conversion.data.fill.types.SolidFill;
import com.solvalio.convert.ConvertOptionsHandler;
import com.solvalio.drawing.model.Annotation;
import com.solvalio.drawing.model.Element;
import com.solvalio.drawing.model.FontSpec;
import com.solvalio.drawing.model.GroupShape;
import com.solvalio.drawing.model.LineProperties;
import com.solvalio.drawing.model.PageResources;
import com.solvalio.drawing.model.PictureData;
import com.solvalio.drawing.model.PictureFill;
import com.solvalio.drawing.model.RunProperties;
import com.solvalio.drawing.model.Shape;
import com.solvalio.drawing.model.ShapePath;
import com.solvalio.drawing.model.ShapeProperties;
import com.solvalio.drawing.model.StyledRun;
import com.solvalio.drawing.model.TextContent;
import com.solvalio.drawing.model.TextParagraph;
import com.solvalio.drawing.model.TextSegments;
import com.solvalio.drawing.model.TextShape;
import com.solvalio.drawing.model.Transform;
import com.solvalio.office.PowerPointConvertOptions;
import com.solvalio.ooxml.parts.DocumentPart;
import com.solvalio.text.layout.Alignment;

import org.apache.poi.common.usermodel.fonts.FontGroup;
import org.apache.poi.common.usermodel.fonts.FontInfo;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.sl.draw.DrawPaint;
import org.apache.poi.sl.draw.geom.Context;
import org.apache.poi.sl.draw.geom.CustomGeometry;
import org.apache.poi.sl.draw.geom.Path;
import org.apache.poi.sl.usermodel.Background;
import org.apache.poi.sl.usermodel.Comment;
import org.apache.poi.sl.usermodel.Insets2D;
import org.apache.poi.sl.usermodel.MasterSheet;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.sl.usermodel.PictureShape;
import org.apache.poi.sl.usermodel.Sheet;
import org.apache.poi.sl.usermodel.SimpleShape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.StrokeStyle;
import org.apache.poi.sl.usermodel.TextParagraph.BulletStyle;
import org.apache.poi.sl.usermodel.TextParagraph.TextAlign;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.sl.usermodel.VerticalAlignment;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xslf.usermodel.XSLFSheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a presentation (.pptx, or .ppt) through Apache POI into pages of drawing elements: each
 * slide that is not hidden, with its background, its shapes (geometry, fill, outline), pictures,
 * text (paragraphs, runs, bullets) and comments, and the drawn (not placeholder) shapes of its
 * layout and master where the slide shows them. A stream that is no presentation fails with the
 * exception POI gives.
 */
public class PresentationReader {
	/** The size of a comment's mark, in points. */
	private static final double MARK_SIZE = 12;

	/**
	 * Keyed by identity: a layout or master shared by several slides is read once per reader.
	 */
	private final Map<Sheet<?, ?>, PageTemplate> layouts = new IdentityHashMap<Sheet<?, ?>, PageTemplate>();
	private final Map<Sheet<?, ?>, BaseTemplate> masters = new IdentityHashMap<Sheet<?, ?>, BaseTemplate>();

	public static DocumentSource read(InputStream in, ConvertOptionsHandler handler, PowerPointConvertOptions options) throws IOException {
		// The slide show is closed once every page is read, before the source is taken from the
		// handler.
		try (SlideShow<?, ?> show = SlideShowFactory.create(in)) {
			PresentationReader reader = new PresentationReader();
			Dimension size = show.getPageSize();
			for (Slide<?, ?> slide : show.getSlides()) {
				// Hidden slides give no page, but page names keep the slide number, so names can
				// skip numbers (slide1, slide3).
				if (!slide.isHidden()) {
					handler.page("slide" + slide.getSlideNumber(), reader.readSlide(slide, size)); //$NON-NLS-1$
				}
			}
		}
		return handler.getSource();
	}

	private PageData readSlide(Slide<?, ?> slide, Dimension size) {
		PageResources resources = resources(slide);
		PageData page = new PageData(part(slide, "slide " + slide.getSlideNumber()), size, template(slide), resources); //$NON-NLS-1$
		Background<?, ?> background = slide.getBackground();
		if (background != null) {
			Fill fill = fill(background.getFillStyle() != null ? background.getFillStyle().getPaint() : null);
			if (fill != null) {
				ShapePath path = new ShapePath();
				// The unit box, filled and not stroked, is scaled by the transform to the whole
				// page.
				path.add(new ShapePath.Outline(new Rectangle2D.Double(0, 0, 1, 1), true, false));
				page.getElements().add(new Shape(new ShapeProperties(transform(new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight())),
						fill), null, path));
			}
		}
		// Shapes are added after the background so they paint over it, and comments come last, on
		// top.
		readShapes(slide, new AffineTransform(), false, resources, page.getElements());
		for (Comment comment : slide.getComments()) {
			// A comment without an offset is marked at the top left corner, as a 12-point square.
			Point2D at = comment.getOffset() != null ? comment.getOffset() : new Point2D.Double();
			page.getElements().add(new Annotation(transform(new Rectangle2D.Double(at.getX(), at.getY(), MARK_SIZE, MARK_SIZE)),
					comment.getAuthor(), comment.getText()));
		}
		return page;
	}

	/** The slide's layout with its master, or null where the slide does not show master graphics. */
	private PageTemplate template(Slide<?, ?> slide) {
		MasterSheet<?, ?> layout = slide.getMasterSheet();
		// A slide that hides master graphics gets no template, so neither layout nor master shapes
		// show on it.
		if (layout == null || !slide.getFollowMasterGraphics()) {
			return null;
		}
		PageTemplate template = layouts.get(layout);
		if (template == null) {
			MasterSheet<?, ?> master = layout.getMasterSheet();
			// The master's shapes are used and cached only when the layout follows master
			// graphics. Otherwise each layout gets its own empty base, which is not cached.
			BaseTemplate base = master != null && layout.getFollowMasterGraphics() ? masters.get(master) : null;
			if (base == null) {
				base = new BaseTemplate(part(master != null ? master : layout, "master")); //$NON-NLS-1$
				if (master != null && layout.getFollowMasterGraphics()) {
					readShapes(master, new AffineTransform(), true, resources(master), base.getElements());
				}
				if (master != null && layout.getFollowMasterGraphics()) {
					masters.put(master, base);
				}
			}
			template = new PageTemplate(part(layout, "layout"), base); //$NON-NLS-1$
			readShapes(layout, new AffineTransform(), true, resources(layout), template.getElements());
			// The master decision depends only on the layout, so one cached template per layout
			// serves every slide on it.
			layouts.put(layout, template);
		}
		return template;
	}

	private void readShapes(Iterable<? extends org.apache.poi.sl.usermodel.Shape<?, ?>> shapes, AffineTransform at, boolean template,
			PageResources resources, List<Element> out) {
		for (org.apache.poi.sl.usermodel.Shape<?, ?> shape : shapes) {
			if (shape instanceof org.apache.poi.sl.usermodel.GroupShape) {
				org.apache.poi.sl.usermodel.GroupShape<?, ?> group = (org.apache.poi.sl.usermodel.GroupShape<?, ?>) shape;
				Rectangle2D anchor = group.getAnchor();
				Rectangle2D interior = group.getInteriorAnchor();
				// Child coordinates map through the interior box onto the anchor. With anchor
				// (100,50,200x100) and interior (0,0,400x200), the child point (400,200) lands at
				// (300,150).
				AffineTransform child = new AffineTransform(at);
				child.translate(anchor.getX(), anchor.getY());
				// An interior box of zero width or height would divide by zero, so only the
				// translation is applied.
				if (interior.getWidth() > 0 && interior.getHeight() > 0) {
					child.scale(anchor.getWidth() / interior.getWidth(), anchor.getHeight() / interior.getHeight());
				}
				child.translate(-interior.getX(), -interior.getY());
				GroupShape g = new GroupShape();
				readShapes(group, child, template, resources, g.getChildren());
				out.add(g);
			} else if (shape instanceof PictureShape) {
				PictureShape<?, ?> picture = (PictureShape<?, ?>) shape;
				ShapePath path = new ShapePath();
				// A picture's unit box is both filled (with the picture) and stroked (with the
				// picture's own outline, if it has one).
				path.add(new ShapePath.Outline(new Rectangle2D.Double(0, 0, 1, 1), true, true));
				out.add(new Shape(new ShapeProperties(transform(at.createTransformedShape(picture.getAnchor()).getBounds2D()),
						picture.getPictureData() != null ? new PictureFill(new PictureData(picture.getPictureData().getData())) : null),
						line(picture), path));
			} else if (shape instanceof SimpleShape) {
				SimpleShape<?, ?> simple = (SimpleShape<?, ?>) shape;
				// Placeholders are skipped on layouts and masters only. On a slide they are read
				// like any other shape.
				if (template && simple.isPlaceholder()) {
					continue;
				}
				Transform transform = transform(at.createTransformedShape(simple.getAnchor()).getBounds2D());
				Fill fill = fill(simple.getFillStyle() != null ? simple.getFillStyle().getPaint() : null);
				LineProperties line = line(simple);
				ShapePath path = path(simple);
				// A shape with neither fill nor outline, or with no geometry, gives no shape
				// element. Its text is still added, with the same transform.
				if ((fill != null || line != null) && !path.getOutlines().isEmpty()) {
					out.add(new Shape(new ShapeProperties(transform, fill), line, path));
				}
				if (shape instanceof org.apache.poi.sl.usermodel.TextShape) {
					TextContent text = text((org.apache.poi.sl.usermodel.TextShape<?, ?>) shape, resources);
					if (text != null) {
						out.add(new TextShape(new ShapeProperties(transform, null), text));
					}
				}
			}
		}
	}

	/** The shape's geometry in the unit box (see {@link ShapePath}). */
	private static ShapePath path(SimpleShape<?, ?> shape) {
		ShapePath path = new ShapePath();
		CustomGeometry geometry = shape.getGeometry();
		Rectangle2D anchor = shape.getAnchor();
		if (geometry == null || anchor == null) {
			return path;
		}
		for (Path p : geometry) {
			// a path without its own size is drawn in the shape's size (in EMU, 12700 to the point)
			double w = p.getW() != -1 ? p.getW() : Math.max(1, anchor.getWidth() * 12700);
			double h = p.getH() != -1 ? p.getH() : Math.max(1, anchor.getHeight() * 12700);
			java.awt.Shape outline = p.getPath(new Context(geometry, new Rectangle2D.Double(0, 0, w, h), shape));
			path.add(new ShapePath.Outline(AffineTransform.getScaleInstance(1 / w, 1 / h).createTransformedShape(outline), p.isFilled(),
					p.isStroked()));
		}
		return path;
	}

	private static TextContent text(org.apache.poi.sl.usermodel.TextShape<?, ?> shape, PageResources resources) {
		// Null or whitespace-only text gives no text element.
		if (shape.getText() == null || shape.getText().trim().isEmpty()) {
			return null;
		}
		Insets2D insets = shape.getInsets();
		VerticalAlignment v = shape.getVerticalAlignment();
		TextContent content = new TextContent(new double[] { insets.left, insets.top, insets.right, insets.bottom },
				v == VerticalAlignment.MIDDLE ? TextContent.MIDDLE : v == VerticalAlignment.BOTTOM ? TextContent.BOTTOM : TextContent.TOP,
				resources);
		for (org.apache.poi.sl.usermodel.TextParagraph<?, ?, ? extends TextRun> p : shape.getTextParagraphs()) {
			RunProperties defaults = new RunProperties();
			defaults.fonts = p.getDefaultFontFamily() != null ? new FontSpec(p.getDefaultFontFamily(), 0) : null;
			// Sizes are kept in hundredths of a point, so 18.5 pt becomes 1850.
			defaults.size = p.getDefaultFontSize() != null ? (int) Math.round(p.getDefaultFontSize() * 100) : null;
			TextParagraph paragraph = new TextParagraph(defaults);
			TextAlign align = p.getTextAlign();
			paragraph.alignment = align == TextAlign.CENTER ? Alignment.CENTER
					: align == TextAlign.RIGHT ? Alignment.RIGHT : align == TextAlign.JUSTIFY ? Alignment.JUSTIFY : Alignment.LEFT;
			double indent = p.getIndent() != null ? p.getIndent() : 0;
			paragraph.indentLeft = p.getLeftMargin() != null ? p.getLeftMargin() : 0;
			BulletStyle bullet = p.getBulletStyle();
			if (bullet != null && bullet.getBulletCharacter() != null && !bullet.getBulletCharacter().isEmpty()) {
				paragraph.bullet = bullet.getBulletCharacter();
				// The hanging width is the negative first-line indent. A zero or positive indent
				// gives no hanging width.
				paragraph.hanging = Math.max(0, -indent);
			}
			// 18 points is assumed where the paragraph gives no default size.
			double fontSize = defaults.size != null ? defaults.size / 100.0 : 18;
			paragraph.spaceBefore = spacing(p.getSpaceBefore(), fontSize);
			paragraph.spaceAfter = spacing(p.getSpaceAfter(), fontSize);
			for (TextRun run : p.getTextRuns()) {
				String raw = run.getRawText();
				if (raw != null && !raw.isEmpty()) {
					paragraph.getRuns().add(new StyledRun(new TextSegments(raw), properties(run)));
				}
			}
			content.getParagraphs().add(paragraph);
		}
		return content;
	}

	/** Space before or after a paragraph: points where negative, else per cent of a line. */
	private static double spacing(Double value, double fontSize) {
		if (value == null) {
			return 0;
		}
		// A negative value is points, so -6 gives 6. A positive value is a per cent of a line of
		// 1.2 times the font size, so 50 at 18 pt gives 0.5 × 18 × 1.2 = 10.8.
		return value < 0 ? -value : value / 100 * fontSize * 1.2;
	}

	private static RunProperties properties(TextRun run) {
		RunProperties props = new RunProperties();
		FontInfo info = run.getFontInfo(FontGroup.LATIN);
		String family = run.getFontFamily();
		if (family != null) {
			// The charset is 0 where the run gives no Latin font info or charset.
			props.fonts = new FontSpec(family, info != null && info.getCharset() != null ? info.getCharset().getNativeId() : 0);
		}
		if (run.getFontSize() != null) {
			props.size = (int) Math.round(run.getFontSize() * 100);
		}
		props.bold = run.isBold();
		props.italic = run.isItalic();
		props.underline = run.isUnderlined();
		props.fill = fill(run.getFontColor());
		return props;
	}

	/** A fill for a POI paint: a colour (a gradient's first colour), a picture, or null for none. */
	private static Fill fill(PaintStyle paint) {
		if (paint instanceof PaintStyle.SolidPaint) {
			Color c = DrawPaint.applyColorTransform(((PaintStyle.SolidPaint) paint).getSolidColor());
			// A fully transparent colour gives no fill.
			return c != null && c.getAlpha() > 0 ? new SolidFill(c) : null;
		}
		if (paint instanceof PaintStyle.GradientPaint) {
			PaintStyle.GradientPaint gradient = (PaintStyle.GradientPaint) paint;
			if (gradient.getGradientColors().length > 0) {
				// Only the gradient's first colour is kept.
				return new SolidFill(DrawPaint.applyColorTransform(gradient.getGradientColors()[0]));
			}
		}
		if (paint instanceof PaintStyle.TexturePaint) {
			try (InputStream in = ((PaintStyle.TexturePaint) paint).getImageData()) {
				if (in != null) {
					return new PictureFill(new PictureData(IOUtils.toByteArray(in)));
				}
			} catch (IOException e) {
				// An unreadable texture gives no fill instead of failing the whole slide.
				return null;
			}
		}
		return null;
	}

	private static LineProperties line(SimpleShape<?, ?> shape) {
		StrokeStyle stroke = shape.getStrokeStyle();
		Fill fill = stroke != null ? fill(stroke.getPaint()) : null;
		// Only strokes whose paint becomes a SolidFill give a line. A picture or a missing paint
		// gives none.
		if (!(fill instanceof SolidFill)) {
			return null;
		}
		// A line width of zero or less falls back to 0.75 points.
		return new LineProperties(((SolidFill) fill).getColor(), stroke.getLineWidth() > 0 ? stroke.getLineWidth() : 0.75);
	}

	private static Transform transform(Rectangle2D r) {
		return new Transform(new Point2D.Double(r.getX(), r.getY()), new Point2D.Double(r.getWidth(), r.getHeight()));
	}

	/** The heading and body fonts of the theme of an OOXML sheet. */
	private static PageResources resources(Sheet<?, ?> sheet) {
		PageResources resources = new PageResources();
		// Sheets without a theme, and sheets other than XSLF ones (.ppt), get no theme fonts.
		if (sheet instanceof XSLFSheet && ((XSLFSheet) sheet).getTheme() != null) {
			resources.getThemeFonts().put("+mj-lt", ((XSLFSheet) sheet).getTheme().getMajorFont()); //$NON-NLS-1$
			resources.getThemeFonts().put("+mn-lt", ((XSLFSheet) sheet).getTheme().getMinorFont()); //$NON-NLS-1$
		}
		return resources;
	}

	private static DocumentPart part(Sheet<?, ?> sheet, String name) {
		if (sheet instanceof POIXMLDocumentPart) {
			// OOXML sheets are named by their package part. Others take the given name, such as
			// "slide 3".
			return new DocumentPart(((POIXMLDocumentPart) sheet).getPackagePart().getPartName().getName());
		}
		return new DocumentPart(name);
	}
}
