/*
 * Base behaviour for button widgets with two states: a named "on" state and "Off". On load it
 * reads the on name from the normal (N) appearance dictionary, or generates one and redraws when
 * the annotation has no AP entry. From the border, background, dash and font settings it builds
 * operator lists for the normal and pressed looks plus a caption. It writes these as form XObjects
 * under the N and D dictionaries, keyed by "Off" and the on name. Painting picks the normal,
 * rollover or down appearance map from the component's state, and renaming the on value updates
 * the PDF dictionaries and the cached maps together.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.WidgetButton;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.render.GraphicsContext;
import com.solvalio.pdf.render.operators.ClipEndOperator;
import com.solvalio.pdf.content.operators.BeginTextOperator;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.ColorOperator;
import com.solvalio.pdf.content.operators.DashOperator;
import com.solvalio.pdf.content.operators.EndTextOperator;
import com.solvalio.pdf.render.operators.LineWidthOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.render.operators.PaintMode;
import com.solvalio.pdf.render.operators.PaintOperator;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.content.operators.TextMoveOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdfViewer.appearance.AppearanceEntry;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.fonts.FontInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * AbstractButtonWidget class.
 * </p>
 */
public abstract class AbstractButtonWidget extends FormAnnotation implements WidgetButton {
	/**
	 * Name of the non-Off appearance state; it stays null until loadAnnotation or setOnValue sets
	 * it, and it is the key used for the on streams in both N and D.
	 */
	private String onValue;

	/**
	 * <p>
	 * Constructor for AbstractButtonWidget.
	 * </p>
	 *
	 * @param scale a double.
	 * @param field a {@link FormFieldBase} object.
	 * @param drcm a {@link DocumentResourceManager} object.
	 */
	public AbstractButtonWidget(double scale, FormFieldBase field, DocumentResourceManager drcm) {
		super(scale, field, drcm);
	}

	/** {@inheritDoc} */
	@Override
	public String getOnValue() {
		return onValue;
	}

	/**
	 * <p>
	 * setOnValue.
	 * </p>
	 *
	 * @param v the new on value; a generated one is used when empty.
	 */
	public void setOnValue(String v) {
		// When ObjectUtils.isNull accepts v, the subclass supplies the name through
		// generateOnValue.
		if (ObjectUtils.isNull(v)) {
			v = generateOnValue();
		}

		// Moves the existing on-state stream in N and then in D from the old key to the new one;
		// any exception here is swallowed, so the cached maps below are still renamed.
		try {
			if (annotationDict != null) {
				PdfDictionary apDict = (PdfDictionary) annotationDict.get("AP");
				if (apDict != null) {
					PdfObject oNDict = apDict.get("N");
					if (oNDict != null && oNDict instanceof PdfDictionary) {
						PdfDictionary nDict = (PdfDictionary) oNDict;
						PdfObject on = nDict.getValue(onValue);
						nDict.put(v, on);
						nDict.remove(onValue);

					}
					oNDict = apDict.get("D");
					if (oNDict != null && oNDict instanceof PdfDictionary) {
						PdfDictionary nDict = (PdfDictionary) oNDict;
						PdfObject on = nDict.getValue(onValue);
						nDict.put(v, on);
						nDict.remove(onValue);

					}
				}

			}
		} catch (Exception x) {
		}

		// The same rename is applied to the cached appearance maps: the first holds normal states
		// and the third holds down states, while the second (rollover) map is left as it is.
		Triplet appearanceMaps = getAppearanceMaps();
		if (appearanceMaps != null) {

			Hashtable h = (Hashtable) appearanceMaps.getFirst();
			// The entry is put back only when the old key was present, so no null mapping is
			// stored under the new name.
			AppearanceEntry ae = (AppearanceEntry) h.remove(onValue);

			if (ae != null) {
				h.put(v, ae);
			}

			h = (Hashtable) appearanceMaps.getThird();
			ae = (AppearanceEntry) h.remove(onValue);
			if (ae != null) {
				h.put(v, ae);
			}
		}

		// This assignment must come after the renames above, because they look entries up under
		// the old onValue.
		onValue = v;

		// Any current state other than "Off", including none at all, is switched to the new name
		// so that the appearance state keeps pointing at an existing key.
		if (!ObjectUtils.areEqual(getAppearanceState(), "Off")) {
			setAppearanceState(onValue);
		}

		if (getComponent() != null) {
			((AnnotationComponent) getComponent()).setState(onValue);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void paint(Graphics2D g2d) {
		AppearanceEntry ae = null;

		// Without a component, the first (normal) map is always used; otherwise a pressed state
		// selects the third map, then rollover selects the second.
		AnnotationComponent annCmp = (AnnotationComponent) getComponent();
		if (getAppearanceMaps() != null) {
			Object appearance = null;

			if (annCmp == null || !annCmp.isPressed()) {
				if (annCmp == null || !annCmp.isRollover()) {
					appearance = getAppearanceMaps().getFirst();
				} else {
					appearance = getAppearanceMaps().getSecond();
				}
			} else {
				appearance = getAppearanceMaps().getThird();
			}

			// A map slot holds either one AppearanceEntry or a Hashtable keyed by state name; a
			// state that is missing from the table leaves ae null, and nothing is drawn.
			if (appearance instanceof AppearanceEntry) {
				ae = (AppearanceEntry) appearance;
			} else if (appearance instanceof Hashtable<?, ?> && getAppearanceState() != null) {
				ae = ((AppearanceEntry) ((Hashtable<?, ?>) appearance).get(getAppearanceState()));
			}
			
			if (ae != null) {
				ae.draw(new GraphicsContext(g2d), bounds);

			}
			
			// The focus marker is a thin dashed rectangle 2 units outside the bounds, so bounds of
			// 20x10 give a 24x14 rectangle starting at (-2,-2). The clip is cleared so the marker
			// can extend past the widget, then the stroke and clip are restored; the colour is not
			// restored.
			if (annCmp != null && annCmp.hasFocus()) {
				Graphics2D g = (Graphics2D) g2d;
				Stroke orig = g.getStroke();
				float dash[] = { 0.25f, 0.5f, 0.25f, 0.5f };
				g.setStroke(new BasicStroke(0.25f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1, dash, 0));
				g.setColor(getBorderColor());
				Shape b = new Rectangle2D.Double(-2, -2, bounds.width + 4, bounds.height + 4);
				Shape clip = g.getClip();
				g.setClip(null);
				g.draw(b);
				g.setStroke(orig);
				g.setClip(clip);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void loadAnnotation(PdfDictionary ad, PdfResources res, Destinations vc, double scale)
			throws PDFException {
		super.loadAnnotation(ad, res, vc, scale);

		// The first non-Off key of N names the on state; with no AP dictionary, a generated name
		// is used and revalidate writes fresh streams under it.
		onValue = findOnValue(ad);
		if ((PdfDictionary) ad.get("AP") == null) {
			onValue = generateOnValue();
			revalidate();
		}

		// Appearance regeneration happens only when the document settings ask for it, and it
		// overwrites streams read from the file.
		if (options.getSettings().isGenerateAppearance()) {
			buildAppearance(ad);
		}
	}

	/**
	 * <p>
	 * buildAppearance.
	 * </p>
	 *
	 * @param ad a {@link PdfDictionary} object.
	 * @throws PDFException if any.
	 */
	protected void buildAppearance(PdfDictionary ad) throws PDFException {
		// The streams are laid out in the box size given by ObjectUtils.rotatedBounds for the
		// widget's rotation; Math.abs keeps both extents non-negative.
		RotatedBounds b = ObjectUtils.rotatedBounds(Math.toRadians(getRotation()), getRectangle());

		Vector<Operation> normal = createBorderOperators(Math.abs(b.size.getX()), Math.abs(b.size.getY()), false);
		Vector<Operation> down = createBorderOperators(Math.abs(b.size.getX()), Math.abs(b.size.getY()), true);
		Vector<Operation> caption = createCaptionOperators(Math.abs(b.size.getX()), Math.abs(b.size.getY()));

		writeAppearanceStreams(ad, normal, down, caption);
	}

	/**
	 * <p>
	 * findOnValue.
	 * </p>
	 *
	 * @param ad a {@link PdfDictionary} object.
	 * @return a {@link String} object.
	 * @throws PDFException if any.
	 */
	protected static String findOnValue(PdfDictionary ad) throws PDFException {
		if (ad != null) {
			PdfDictionary apDict = (PdfDictionary) ad.get("AP");

			if (apDict != null) {
				PdfObject oNDict = apDict.get("N");
				if (oNDict != null && oNDict instanceof PdfDictionary) {
					// The keys are scanned in the dictionary's enumeration order, so with several
					// non-Off keys the first one returned wins. It returns null when there is no
					// AP, when N is not a dictionary, or when only "Off" exists.
					for (Enumeration<?> enuKeys = ((PdfDictionary) oNDict).keys(); enuKeys.hasMoreElements();) {
						String val = (String) enuKeys.nextElement();
						if (!ObjectUtils.equalsText(val, "Off")) {
							return val;
						}
					}
				}
			}
		}

		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected void refreshOnAppearance() {
		// An empty AP dictionary is added when none exists; the on-state stream from N is applied
		// first and then the one from D, so D's is applied last when both are present.
		try {
			PdfDictionary apDict = (PdfDictionary) getAnnotationDict().get("AP");
			if (apDict == null) {
				apDict = new PdfDictionary();
				getAnnotationDict().put("AP", apDict);
			}

			PdfObject oNDict = apDict.get("N");
			if (oNDict != null && oNDict instanceof PdfDictionary) {
				PdfObject on = ((PdfDictionary) oNDict).get(getOnValue());
				if (on != null && on instanceof PdfStream) {
					applyStream((PdfStream) on);
				}
			}

			PdfObject oDDict = apDict.get("D");
			if (oDDict != null && oDDict instanceof PdfDictionary) {
				PdfObject on = ((PdfDictionary) oDDict).get(getOnValue());
				if (on != null && on instanceof PdfStream) {
					applyStream((PdfStream) on);
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void revalidate() {
		// Repeats buildAppearance on the live annotation dictionary, then rebuilds the appearance
		// through CommentExporter from the widget dictionary. The dirty flag is cleared only when
		// every step succeeds, and failures print only with debug logging enabled.
		try {
			RotatedBounds b = ObjectUtils.rotatedBounds(Math.toRadians(getRotation()), getRectangle());

			Vector<Operation> normal = createBorderOperators(Math.abs(b.size.getX()), Math.abs(b.size.getY()),
					false);
			Vector<Operation> down = createBorderOperators(Math.abs(b.size.getX()), Math.abs(b.size.getY()), true);
			Vector<Operation> caption = createCaptionOperators(Math.abs(b.size.getX()), Math.abs(b.size.getY()));

			writeAppearanceStreams(annotationDict, normal, down, caption);

			applyStream(CommentExporter.createAppearance(getWidgetDictionary(), getAppearanceSource(), null));

			setDirty(false);
		} catch (Exception x) {
			if (ErrorLogger.isDebugEnabled()) {
				x.printStackTrace();
			}
		}
	}

	/**
	 * <p>
	 * createBorderOperators.
	 * </p>
	 *
	 * @param x        a double.
	 * @param y        a double.
	 * @param selected a boolean.
	 * @return a {@link Vector} object.
	 * @throws PDFException if any.
	 */
	protected Vector<Operation> createBorderOperators(double x, double y, boolean selected) throws PDFException {
		Vector<Operation> ops = new Vector<Operation>();

		// A fill is drawn when there is a background or for the pressed look; a pressed look
		// without a background starts from white. It is darkened unless the style is 'B' or 'U'.
		if (getBackground() != null || selected) {

			Color c = getBackground() == null ? Color.white : getBackground();
			if (selected && getBorderStyle() != 'B' && getBorderStyle() != 'U') {
				c = c.darker();
			}

			ops.add(ColorOperator.fillColor(c.getRGB()));
			ops.add(new PaintOperator(new Rectangle2D.Double(0, 0, x, y), PaintMode.FILL, null));
		}
		// Nothing about the border is emitted for a width of zero or less.
		if (getBorderWidth() > 0) {
			if (getBorderStyle() == 'B' || getBorderStyle() == 'I') {

				// Style 'B' draws a raised bevel and 'I' an inset one. When pressed, the light
				// edge becomes the darker background (or light gray) for 'B' and black for 'I',
				// and the shadow turns white.
				boolean raised = getBorderStyle() == 'B';

				Color c = raised ? Color.white : Color.gray;
				if (selected) {
					Color selColor = getBackground() == null ? Color.gray.brighter() : getBackground().darker();
					c = raised ? selColor : Color.black;
				}

				Color shadowColor = (raised && getBackground() != null) ? getBackground().darker()
						: Color.gray.brighter();
				if (selected) {
					shadowColor = Color.white;
				}

				// The top path is an L-shaped band along the left and top edges, between insets w
				// and 2w. With w=1, x=20 and y=10, its outer corners are (1,1), (1,9) and (19,9),
				// and its inner ones are (18,8), (2,8) and (2,2).
				GeneralPath topPath = new GeneralPath();
				topPath.moveTo((float) getBorderWidth(), (float) getBorderWidth());
				topPath.lineTo((float) getBorderWidth(), (float) (y - getBorderWidth()));
				topPath.lineTo((float) (x - getBorderWidth()), (float) (y - getBorderWidth()));
				topPath.lineTo((float) (x - 2 * getBorderWidth()), (float) (y - 2 * getBorderWidth()));
				topPath.lineTo((float) getBorderWidth() * 2, (float) (y - 2 * getBorderWidth()));
				topPath.lineTo((float) getBorderWidth() * 2, (float) getBorderWidth() * 2);
				topPath.closePath();

				// Mirrors the top path along the right and bottom edges; with the same numbers it
				// runs (19,9), (19,1), (1,1), (2,2), (18,2), (18,8).
				GeneralPath shadowPath = new GeneralPath();
				shadowPath.moveTo((float) (x - getBorderWidth()), (float) (y - getBorderWidth()));
				shadowPath.lineTo((float) (x - getBorderWidth()), (float) getBorderWidth());
				shadowPath.lineTo((float) getBorderWidth(), (float) getBorderWidth());
				shadowPath.lineTo((float) getBorderWidth() * 2, (float) getBorderWidth() * 2);
				shadowPath.lineTo((float) (x - 2 * getBorderWidth()), (float) getBorderWidth() * 2);
				shadowPath.lineTo((float) (x - 2 * getBorderWidth()), (float) (y - 2 * getBorderWidth()));
				shadowPath.closePath();

				ops.add(ColorOperator.fillColor(c.getRGB()));
				ops.add(new PaintOperator(topPath, PaintMode.FILL, null));

				ops.add(ColorOperator.fillColor(shadowColor.getRGB()));
				ops.add(new PaintOperator(shadowPath, PaintMode.FILL, null));
			}

			if (getBorderColor() != null) {
				ops.add(ColorOperator.strokeColor(getBorderColor().getRGB()));
				// A width of 1 emits no width operator.
				if (getBorderWidth() != 1) {
					ops.add(new LineWidthOperator((float) getBorderWidth()));
				}

				if (getBorderStyle() == 'D') {
					// A dashed border without a dash array gets [3], stored through setDashArray
					// so later calls reuse it.
					if (getDashArray() == null) {
						setDashArray(new float[] { 3.0f });
					}

					ops.add(new DashOperator(getDashArray(), 0.0f));
				}

				Shape s;
				// An underline is one line at height w/2. Other styles stroke a rectangle inset by
				// w/2 so the stroke stays inside the box; w=2 in a 20x10 box gives a rectangle at
				// (1,1) of size 18x8.
				if (getBorderStyle() == 'U') {
					s = new Line2D.Double(0, getBorderWidth() / 2, x, getBorderWidth() / 2);
				} else {
					s = new Rectangle2D.Double(getBorderWidth() / 2, getBorderWidth() / 2, x - getBorderWidth(),
							y - getBorderWidth());
				}
				ops.add(new PaintOperator(s, PaintMode.STROKE, null));
			}
		}

		return ops;
	}

	/**
	 * <p>
	 * Abstract generateOnValue.
	 * </p>
	 *
	 * @return a {@link String} object.
	 */
	protected abstract String generateOnValue();

	/**
	 * <p>
	 * createCaptionOperators.
	 * </p>
	 *
	 * @param x a double.
	 * @param y a double.
	 * @return a {@link Vector} object.
	 * @throws PDFException if any.
	 */
	protected Vector<Operation> createCaptionOperators(double x, double y) throws PDFException {

		Vector<Operation> ops = new Vector<Operation>();
		// Save, clip and restore bracket the text so the caption cannot paint outside the 0,0,x,y
		// box.
		ops.add(new SaveStateOperator());
		ops.add(new ClipPathOperator(new Rectangle2D.Double(0, 0, x, y)));
		ops.add(new ClipEndOperator());

		// A font size setting of 0 means automatic sizing: 62% of the smaller side of the
		// unrotated rectangle, so 20x12 gives 7.44.
		if (getFontSettings().getFontSizeSetting() == 0) {
			setFontSize((float) Math.min(getRectangle().getHeight() * .62, getRectangle().getWidth() * .62));
		}

		ops.add(new BeginTextOperator());
		ops.add(new TextFontOperator(getFontInfo(), getFontSettings().getFontSize()));
		ops.add(new ColorOperator(getFontSettings().getTextColor(), getFontSettings().getTextRise(), false));

		FontInfo fi = getFontInfo();
		// Vertical baseline computed from the font's ascent and descent relative to the box height
		// y.
		double baseY = (y - fi.getAscent() + fi.getDescent()) / 2d;

		String caption = getCaption();
		if (ObjectUtils.equalsText(caption, "8")) {
			caption = "5";
		}

		// With a ZapfDingbats font (name compared case-insensitively after trimming), only the
		// first character is shown. Other fonts convert the whole caption with toCharCodes. The
		// caption must be non-empty, since charAt(0) is read.
		char chars[] = new char[] { caption.charAt(0) };
		FontInfo charFont = getFontInfo();
		String fontName = charFont.getFontName();
		if (fontName == null || !fontName.toLowerCase().trim().equals("zapfdingbats")) {
			chars = toCharCodes(caption, charFont);
		}

		// Horizontal centring uses the width of the first character of getCaption().
		double baseX = (x - fi.getCharWidth(getCaption().charAt(0))) / 2d;

		ops.add(new TextMoveOperator(baseX, baseY));
		if (chars != null && chars.length > 0) {
			ops.add(new TextShowOperator(chars, null));
		}

		ops.add(new EndTextOperator());
		ops.add(new RestoreStateOperator());

		return ops;
	}

	/**
	 * <p>
	 * writeAppearanceStreams.
	 * </p>
	 *
	 * @param ad      a {@link PdfDictionary} object.
	 * @param normal  a {@link Vector} object.
	 * @param pressed a {@link Vector} object.
	 * @param caption a {@link Vector} object.
	 * @throws PDFException if any.
	 */
	private void writeAppearanceStreams(PdfDictionary ad, Vector<Operation> normal, Vector<Operation> pressed,
			Vector<Operation> caption) throws PDFException {
		// A null dictionary leaves everything untouched; resetStreams runs before any stream is
		// written.
		if (ad != null) {
			resetStreams();

			PdfDictionary apDict = (PdfDictionary) ad.get("AP");
			if (apDict == null) {
				apDict = new PdfDictionary();
				ad.put("AP", apDict);
			}

			PdfDictionary nDict = (PdfDictionary) apDict.get("N");
			if (nDict == null) {
				nDict = new PdfDictionary();
				apDict.put("N", nDict);
			}

			// One writer accumulates the operators. The Off bytes are taken before the caption is
			// appended, so the on stream holds border plus caption. Reordering these steps would
			// put the caption into Off.
			ContentWriter cw = new ContentWriter();
			for (int i = 0; i < normal.size(); i++) {
				normal.get(i).write(cw);
			}

			// Every stream gets BBox [0 0 w h] of the rotated size and a Matrix of the six affine
			// coefficients in PDF order: scaleX, shearY, shearX, scaleY, translateX, translateY.
			RotatedBounds b = ObjectUtils.rotatedBounds(Math.toRadians(getRotation()), getRectangle());

			PdfArray bBox = new PdfArray();
			bBox.add(new PdfReal(0));
			bBox.add(new PdfReal(0));
			bBox.add(new PdfReal(Math.abs(b.size.getX())));
			bBox.add(new PdfReal(Math.abs(b.size.getY())));

			PdfArray matrix = new PdfArray();
			matrix.add(new PdfReal(b.transform.getScaleX()));
			matrix.add(new PdfReal(b.transform.getShearY()));
			matrix.add(new PdfReal(b.transform.getShearX()));
			matrix.add(new PdfReal(b.transform.getScaleY()));
			matrix.add(new PdfReal(b.transform.getTranslateX()));
			matrix.add(new PdfReal(b.transform.getTranslateY()));

			// With no normal operators (no background and no border), the normal Off stream is
			// removed; the D dictionary always receives an Off stream.
			if (normal.size() == 0) {
				nDict.remove("Off");
			} else {
				PdfStream s = createFormStream();
				nDict.putStream("Off", s);
				s.put("BBox", bBox.toPdfObject());
				s.put("Matrix", matrix.toPdfObject());
				s.setData(cw.toBytes());
			}

			for (int i = 0; i < caption.size(); i++) {
				caption.get(i).write(cw);
			}

			PdfStream s = createFormStream();
			nDict.putStream(getOnValue(), s);
			s.put("BBox", bBox.toPdfObject());
			s.put("Matrix", matrix.toPdfObject());
			s.setData(cw.toBytes());

			// When the new on stream has no Font resources, refreshOnAppearance applies the stored
			// on streams.
			PdfDictionary sResources = (PdfDictionary) s.get("Resources");
			if (sResources == null || sResources.get("Font") == null) {
				refreshOnAppearance();
			}

			PdfDictionary dDict = (PdfDictionary) apDict.get("D");
			if (dDict == null) {
				dDict = new PdfDictionary();
				apDict.put("D", dDict);
			}

			// The pressed look starts from a fresh writer, so none of the normal operators carry
			// over.
			cw = new ContentWriter();
			for (int i = 0; i < pressed.size(); i++) {
				pressed.get(i).write(cw);
			}

			s = createFormStream();
			dDict.putStream("Off", s);
			s.put("BBox", bBox.toPdfObject());
			s.put("Matrix", matrix.toPdfObject());
			s.setData(cw.toBytes());

			for (int i = 0; i < caption.size(); i++) {
				caption.get(i).write(cw);
			}

			s = createFormStream();
			dDict.putStream(getOnValue(), s);
			s.put("BBox", bBox.toPdfObject());
			s.put("Matrix", matrix.toPdfObject());
			s.setData(cw.toBytes());

			sResources = (PdfDictionary) s.get("Resources");
			if (sResources == null || sResources.get("Font") == null) {
				refreshOnAppearance();
			}
		}
	}

	/**
	 * <p>
	 * createFormStream.
	 * </p>
	 *
	 * @return a {@link PdfStream} object.
	 */
	protected PdfStream createFormStream() {
		// Bare form XObject dictionary; callers add BBox, Matrix and the content bytes.
		PdfStream s = new PdfStream();
		s.put("FormType", new PdfNumber(1));
		s.put("Subtype", new PdfName("Form"));
		s.put("Type", new PdfName("XObject"));
		return s;
	}

	/**
	 * <p>
	 * updateStateLists.
	 * </p>
	 *
	 * @param normal  a {@link List} object.
	 * @param pressed a {@link List} object.
	 * @param caption a {@link List} object.
	 */
	private void updateStateLists(List<Operation> normal, List<Operation> pressed, List<Operation> caption) {
		// Updates the cached operation lists instead of the PDF. Normal Off gets the border
		// operators and normal on gets border plus caption; the down states get the same pattern
		// built from the pressed operators.
		Triplet triplet = getAppearanceMaps();
		if (triplet != null) {
			Hashtable<?, ?> normalStates = (Hashtable<?, ?>) triplet.getFirst();

			AppearanceEntry ae = (AppearanceEntry) normalStates.get("Off");
			// A missing normal Off entry while border operators exist triggers a full appearance
			// rebuild instead, and the method returns after it succeeds.
			if (ae == null && normal.size() > 0) {
				try {
					applyStream(CommentExporter.createAppearance(getWidgetDictionary(), getAppearanceSource(), null));

					setDirty(false);
					return;
				} catch (Exception x) {
					if (ErrorLogger.isDebugEnabled()) {
						x.printStackTrace();
					}
				}
			}

			if (ae != null) {
				List l = ae.getOperations();
				if (l == null) {
					l = new Vector();
				}
				l.clear();
				ObjectUtils.insertAll(l, normal, 0);
			}

			// The on-value entries in both maps and the down Off entry are read without a null
			// check, so they must already exist.
			ae = (AppearanceEntry) normalStates.get(getOnValue());
			List l = ae.getOperations();
			if (l == null) {
				l = new Vector();
			}
			l.clear();
			ObjectUtils.insertAll(l, normal, 0);
			ObjectUtils.insertAll(l, caption, normal.size());

			Hashtable<?, ?> downStates = (Hashtable<?, ?>) triplet.getThird();

			ae = (AppearanceEntry) downStates.get("Off");
			l = ae.getOperations();
			if (l == null) {
				l = new Vector();
			}
			l.clear();
			ObjectUtils.insertAll(l, pressed, 0);

			ae = (AppearanceEntry) downStates.get(getOnValue());
			l = ae.getOperations();
			if (l == null) {
				l = new Vector();
			}
			l.clear();

			ObjectUtils.insertAll(l, pressed, 0);
			ObjectUtils.insertAll(l, caption, pressed.size());

		} else {
			// Without cached maps, the appearance is rebuilt from the exporter, and any failure is
			// ignored.
			try {
				applyStream(CommentExporter.createAppearance(getWidgetDictionary(), getAppearanceSource(), null));

				setDirty(false);
			} catch (Exception x) {
			}
		}
	}

}
