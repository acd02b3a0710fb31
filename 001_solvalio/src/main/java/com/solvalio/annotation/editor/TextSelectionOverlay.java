/*
 * Overlay on a page view over a group of extracted text lines: it highlights their combined
 * bounds, offers corner handles while selected for edit, and rebuilds the text as rich-text HTML.
 * Each extracted item is cast to FormContext, whose owner paint object supplies text, style and
 * bounds. toHtml calls buildParagraphs, which calls buildLineInfos: lines are measured for indents
 * in unit widths, given an alignment, unresolved alignments are filled from later lines, and
 * consecutive lines are grouped into paragraphs.
 */
package com.solvalio.annotation.editor;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.RichTextUtil;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.content.extraction.ExtractedItem;
import com.solvalio.pdf.text.extract.TextBlock;
import com.solvalio.pdf.text.extract.TextLine;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.XmlEscaper;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.FormContext;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class TextSelectionOverlay extends TextAnnotationEditor3 implements EditableAnnotation {

    /**
     * A styled piece of a line: the owner's style string, its attribute-escaped text including any
     * inferred gap space, and flagged when the owner's spacing is non-zero.
     */
    class TextRun{
    	String style;
    	String text;
    	boolean flagged;
    	
    	public TextRun(String style, String text, boolean flagged){
    		this.style = style;
    		this.text = text;
    		this.flagged = flagged;
    	}
    	
    	@Override
		public String toString(){
    		return text;
    	}
    }
    
    class LineInfo{
    	double trailing;
    	double leading;
    	double unit;
    	List<TextRun> runs;
    	int alignment;
    	
    	public LineInfo(double unit, double trailing, double leading, List<TextRun> runs){
    		this.trailing = trailing;
    		this.leading = leading;
    		this.unit = unit;
    		this.runs = runs;
    		
    		// Indents become whole units by truncation. E.g. unit 5, leading 30, trailing 4 gives
    		// lword 6 and tword 0, a difference above 2 with more leading, so right (2). A flagged
    		// first run forces left, both at most 2 leaves UNASSIGNED, a difference of at most 2
    		// means centre.
    		int lword = (int)(leading / unit);
    		int tword = (int)(trailing / unit);
    		// 0 = left, 1 = center, 2 = right
    		if (runs.get(0).flagged)
    			alignment = 0;
    		else if (lword <= 2 && tword <= 2)
    			alignment = UNASSIGNED;
    		else if (Math.abs(lword - tword) <= 2)
    			alignment = 1;
    		else if (tword > lword)
    			alignment = 0;
    		else if (lword > tword)
    			alignment = 2;
    		else{
    			//right and left justified with equal lengths - too ambiguous to know for sure
    			if (ErrorLogger.isDebugEnabled())System.out.println("LineInfo - ambiguous alignment");
    			alignment = UNASSIGNED;
    		}
    	}
    	
    	@Override
    	public String toString(){
    		return alignment + "";
    	}
    }

    class ParagraphInfo{
    	List<LineInfo> lines;
    	int alignment;
    	
    	public ParagraphInfo(int alignment, List<LineInfo> lines){
    		this.lines = lines;
    		this.alignment = alignment;
    	}
    	
    }
    
	private static final int LINE_LIMIT = 2;
	/**
	 * Sentinel for lines whose indents don't decide alignment; resolveAlignment replaces it before
	 * paragraphs are built.
	 */
	private static final int UNASSIGNED = -1;

	/**
	 * Either a one-line list made here or the block's own line list; its order is the paragraph
	 * order in toHtml.
	 */
	private List<TextLine> textLines;
	private RegionSelectionBox controller;
	/**
	 * Edit-selection flag set by setSelected; handles exist only while it is true.
	 */
	private boolean selected2;
	
	public TextSelectionOverlay(TextLine textLine) {
		// Both constructors need at least one line whose first item is a FormContext; its owner
		// goes to the superclass.
		super(((FormContext) textLine.getItems().get(0)).getOwner());
		textLines = new LinkedList<TextLine>();
		textLines.add(textLine);
		
	}
	
	public TextSelectionOverlay(TextBlock pageTextBlocks) {
		super(((FormContext) pageTextBlocks.getLines().get(0).getItems().get(0)).getOwner());
		textLines = pageTextBlocks.getLines();
	}

	@Override
	public RegionSelectionBox getMouseHandler() {
		if (controller == null){
			controller = new RegionSelectionBox(this);
		}
        return controller;
    }

	private List<LineInfo> buildLineInfos(){
		//convert leading and trailing whitespace to indent units
		List<LineInfo> lines = new ArrayList<LineInfo>();
		for (TextLine line : textLines){
			List<TextRun> runs = new ArrayList<TextRun>();
			
			int i = 0;
			double unit = 0;
			double trailing = 0;
			double leading = 0;
			for (ExtractedItem item : line.getItems()){
								
				// Unit and both indents are taken once per line, at its first item. A line with no
				// items yields no runs, and LineInfo then fails reading the first run.
				if (i++ == 0){
					unit = line.getUnitWidth();
					trailing = trailingIndent(line, unit);
					leading = leadingIndent(line, unit);
				}
				
				runs.add(new TextRun(((FormContext) item).getOwner().getStyleString(), 
						XmlEscaper.escapeAttribute(((FormContext) item).getOwner().getText() + (hasGapAfter(line.getItems(), i - 1, unit) ? " " :"")), (((FormContext) item).getOwner().getSpacing() != 0)));
			}
			
			lines.add(new LineInfo(unit, trailing, leading, runs));
		}
		
		//Do another alignment pass with all the lines: a line whose alignment
		//is still unassigned takes the alignment of the next line
		for (int i = 0; i < lines.size(); i++){
			LineInfo info = lines.get(i);
			info.alignment = resolveAlignment(lines, i);
		}
		
		return lines;
	}
	
	/**
	 * False for the last item or when either side already has a space at the boundary; otherwise
	 * the horizontal gap between the owners' bounds decides. E.g. maxX 100, next minX 105, unit 4:
	 * gap 5, so true.
	 */
	private boolean hasGapAfter(List<ExtractedItem> items, int current, double unit){
		if (current < items.size() - 1){
			boolean trailingSpace = items.get(current).getText().endsWith(" ");
			boolean leadingSpace = items.get((current + 1)).getText().startsWith(" ");
			if (trailingSpace || leadingSpace)
				return false;
			else{
				//It we have no spaces, just go by the gap
				double gap = ((FormContext) items.get(current + 1)).getOwner().getBounds().getMinX() - ((FormContext) items.get(current)).getOwner().getBounds().getMaxX();
				if (gap >= unit)
					return true;
			}
		}
		return false;		
	}

	/**
	 * An unassigned line takes the next line's alignment, resolving it recursively and storing the
	 * result there; an unassigned last line becomes left (0). E.g. [-1, -1, 1] resolves to [1, 1,
	 * 1].
	 */
	public int resolveAlignment(List<LineInfo> lines, int lineno){
		LineInfo current = lines.get(lineno);
		if (current.alignment == UNASSIGNED){
			LineInfo next = (lines.size() > lineno + 1) ? lines.get(lineno + 1) : null;
			
			if (next == null)
				return 0;
			else{
				if (next.alignment == UNASSIGNED){
					next.alignment = resolveAlignment(lines, lineno + 1);
					return next.alignment;
				}
				else{
					return next.alignment;
				}
			}
		}
		else
			return lines.get(lineno).alignment;
	}
	
	/**
	 * Flushed paragraphs take lastAlignment. E.g. alignments [1, 0, 0, 2] with small indents give
	 * [1, 0, 0] under 0, since one pending line followed by a left line doesn't split, then [2]
	 * under 2. No lines gives an empty list.
	 */
	private List<ParagraphInfo> buildParagraphs(){
		List<ParagraphInfo> paragraphs = new ArrayList<ParagraphInfo>();
		List<LineInfo> lines = buildLineInfos();
		
		//Combine consecutive lines of equal alignment into paragraphs
		List<LineInfo> pending = new ArrayList<LineInfo>();
		int lastAlignment = UNASSIGNED;
		for (int i = 0; i < lines.size(); i++){
			LineInfo current = lines.get(i);
			boolean changed = current.alignment != lastAlignment;
			boolean hasPending = pending.size() > 0;
			
			//start a new paragraph if...
			//	the alignment changed 
			//	and we're not on a new left alignment while only a single
			//		line is pending
			//	OR
			//  we've hit a left-aligned line with a large leading gap
			boolean newGroup1 = (changed && !(current.alignment == 0 && pending.size() == 1));
			// A left line indented more than two units, as with a first-line indent, also opens a
			// paragraph.
			boolean newGroup2 = current.alignment == 0 && (current.leading / current.unit > 2);
			if ((newGroup1 || newGroup2) && hasPending){
				paragraphs.add(new ParagraphInfo(lastAlignment, pending));
				pending = new ArrayList<LineInfo>();
			}

			pending.add(current);

			if (i == lines.size() -1 && pending.size() > 0)
				paragraphs.add(new ParagraphInfo(current.alignment, pending));
			
			lastAlignment = current.alignment;
		}
		
		return paragraphs;
	}
	
	@Override
	public String toHtml() {
		List<ParagraphInfo> paragraphs = buildParagraphs();
		
		// Output is an XML declaration, one body styled by defaultStyle, one p per paragraph and
		// one span per run.
		StringBuffer html = new StringBuffer("<?xml version=\"1.0\"?>");
		
		html.append("<body " + RichTextUtil.BODY_ATTRIBUTES + " style=\"" + defaultStyle() + "\">");
		for (ParagraphInfo paragraph : paragraphs){

			html.append("<p dir=\"ltr\" style=\" text-align:" + alignmentName(paragraph.alignment) + "\">");
			for (int lineidx = 0; lineidx < paragraph.lines.size(); lineidx++){
				LineInfo line = paragraph.lines.get(lineidx);
				for (int runidx = 0; runidx < line.runs.size(); runidx++){
					TextRun run = line.runs.get(runidx);
					html.append("<span style=\"" + run.style + "\">");
					//the leading indent is added as spaces, only on the
					//first run of the first line of a left-aligned paragraph
					if (lineidx == 0 && runidx == 0 && paragraph.alignment == 0){
						// E.g. leading 12 and unit 4 give 3; if the run text already starts with 2
						// spaces, one more is added. Negative counts add none.
						int mod = (int)(line.leading / line.unit);
						
						//Here were attemping to avoid adding too many spaces to the beginning of the line if our unit is really off ie too big
						mod -= countLeadingSpaces(run.text);
						for (int i = 0; i < Math.max(0, mod); i++)
							html.append(' ');
					}
						
					html.append(run.text);
					
					// Line ends inside a paragraph get a space so words on adjacent lines don't
					// run together.
					if (needsSpaceAfter(paragraph, lineidx, runidx))
						html.append(' ');
					
					html.append("</span>");
				}
			}
			html.append("</p>");
		}
		
		html.append("</body>");
		return html.toString();
	}

	/**
	 * True only for the last run of a line that isn't the paragraph's last, when neither that run
	 * ends with a space nor the same line's first run starts with one.
	 */
	private boolean needsSpaceAfter(ParagraphInfo paragraph, int lineidx, int runidx) {
		if (lineidx < paragraph.lines.size() - 1 && runidx == paragraph.lines.get(lineidx).runs.size() - 1){
			boolean trailingSpace = paragraph.lines.get(lineidx).runs.get(runidx).text.endsWith(" ");
			boolean leadingSpace =  paragraph.lines.get(lineidx).runs.get(0).text.startsWith(" ");
			if (trailingSpace || leadingSpace)
				return false;
			else
				return true;
		}
			
		return false;
	}

	private String alignmentName(int alignment) {
		return alignment == 1 ? "center" : (alignment == 2 ? "right" : "left");
	}

	/**
	 * Counts only ' ' characters before the first other character; an empty string gives 0.
	 */
	private int countLeadingSpaces(String str){
		int count = 0;
		for (char c : str.toCharArray())
			if (c == ' ')
				count++;
			else
				break;
		
		return count;
	}
	
	/**
	 * Each leading space of the first item counts one unit, plus the distance from the block's
	 * edge to the line's edge where text starts. The angle is truncated to whole degrees and
	 * normalized: 0 uses minX, 180 maxX, 270 maxY, any other minY. E.g. angle 0, unit 4, first
	 * item "  Hi", line minX 110, block minX 100: 8 + 10 = 18.
	 */
	private double leadingIndent(TextLine line, double unit){
		int leadingSpaces = 0;
		if (line.getItems().size() > 0)
			leadingSpaces = countLeadingSpaces(line.getItems().get(0).getText());
		
		double indent = 0;
		for (int i = 0; i < leadingSpaces; i++)
			indent += unit;
		
		int rot = ObjectUtils.normalizeDegrees((int) Math.toDegrees(line.getRotation()));
		if ((rot % 360) == 0)
			indent = indent + (line.getBounds().getMinX() - getTextBounds().getMinX());
		else if ((rot % 180) == 0)
			indent = indent + (getTextBounds().getMaxX() - line.getBounds().getMaxX());
		else if ((rot % 270) == 0)
			indent = indent + (getTextBounds().getMaxY() - line.getBounds().getMaxY());
		else 
			indent = indent + (line.getBounds().getMinY() - getTextBounds().getMinY());
		
		return indent;
	}
	
	/**
	 * Mirror of leadingIndent: trailing spaces of the last item plus the gap on the side where
	 * text ends.
	 */
	private double trailingIndent(TextLine line, double unit){
		int trailingSpaces = 0;
		if (line.getItems().size() > 0){
			char[] chars = line.getItems().get(line.getItems().size() - 1).getText().toCharArray();
			for (int i = chars.length - 1; i > -1 && chars[i] == ' '; i--){
				trailingSpaces++;
			}
		}
			
		double indent = 0;
		for (int i = 0; i < trailingSpaces; i++)
			indent += unit;
		
		int rot = ObjectUtils.normalizeDegrees((int) Math.toDegrees(line.getRotation()));
		if ((rot % 360) == 0)
			indent = indent + (getTextBounds().getMaxX() - line.getBounds().getMaxX());
		else if ((rot % 180) == 0)
			indent = indent + (line.getBounds().getMinX() - getTextBounds().getMinX());
		else if ((rot % 270) == 0)
			indent = indent + (line.getBounds().getMinY() - getTextBounds().getMinY());
		else 
			indent = indent + (getTextBounds().getMaxY() - line.getBounds().getMaxY());
		
		return indent;
	}

	//style of the first text chunk, or a default style if there is none
	private String defaultStyle(){
		for (TextLine pdfTextLine : textLines){
			for (ExtractedItem chunk : pdfTextLine.getItems()){
				return ((FormContext) chunk).getOwner().getStyleString();
			}
		}
		
		return "font-size:12.0pt;text-align:left;color:#000000;font-weight:normal;" +
			   "font-style:normal;font-family:Helvetica,sans-serif;font-stretch:normal";
	}
	
	@Override
	public void attachTo(PageViewPanel pageView, PDFViewerBean viewerBean) throws PDFException {
		// With no lines, items keeps its previous value.
		if (textLines.size() > 0) {
			items = new ArrayList<PaintObject>();
			
			for (TextLine textLine : textLines){
				for (ExtractedItem twf : textLine.getItems()){
					items.add(((FormContext) twf).getOwner());
				}
			}
		}

		pageView.add(this);
		updateBounds(viewerBean);
	}

	public Rectangle2D getTextBounds(){
		Rectangle2D bounds = null;
		
		// Null when there are no paint objects, which updateBounds doesn't check. The first bounds
		// are cloned so add() grows the copy, not the rectangle the paint object returned.
		for (PaintObject item : getPaintObjects()){
			if (bounds == null)
				bounds = (Rectangle2D) item.getBounds().clone();
			else
				bounds.add(item.getBounds());
		}
		
		return bounds;
	}
	
	@Override
	public void updateBounds(PDFViewerBean viewerBean) {		
		PageViewPanel pageView = getMouseHandler().getPageView();
	
		// PDF y grows upward, so y is flipped against media box height plus y. E.g. media box y 0,
		// height 792, text y 700, height 12, display y 0: pageY = 792 - 700 - 12 - 0 - 1 = 79.
		double pageBottom = pageView.getPDFPage().getMediaBox().getHeight() + ((BasePage)pageView.getPDFPage()).getMediaBox().getY();
		Rectangle2D bounds = getTextBounds();
	
		double pageX = bounds.getX() - pageView.getPDFPage().getDisplayX() - 1;
		double pageY = pageBottom - bounds.getY() - bounds.getHeight() - pageView.getPDFPage().getDisplayY() - 1;
		// The -1 offset and +3 size widen the box by 1 on the low side and 2 on the high side.
		double pageWidth = bounds.getWidth() + 3;
		double pageHeight = bounds.getHeight() + 3;
		Rectangle2D pageBounds = new Rectangle2D.Double(pageX, pageY, pageWidth, pageHeight);

		setPageBounds(new Rectangle(pageBounds.getBounds()));

		Shape screenBounds = pageView.getPageTransform().createTransformedShape(pageBounds);
		setBounds(screenBounds.getBounds());
		
		positionHandles();
	}
	
	@Override
	public void updateLayout(int handle, double scaleWidth, double scaleHeight, final Vector<EditCommand> editCommands, double angle){
		
		Rectangle2D r = getMouseHandler().getOriginalBounds();
		double w = r.getWidth() * scaleWidth;
		double h = r.getHeight() * scaleHeight;
		double x , y;
		// The handle picks which corner of the original bounds stays fixed: 4 keeps max x and max
		// y, 6 max x and min y, 7 min x and min y, others min x and max y. E.g. bounds (10, 20,
		// 100, 50), scales 1.5 and 1, handle 4: w 150, x = 110 - 150 = -40, y = 70 - 50 = 20.
		if (handle == 4){
			x =  (r.getMaxX() - w);
			y =  (r.getMaxY() - h);
		} 
		else if (handle == 6){
			x =  (r.getMaxX() - w);
			y =  (r.getMinY() );
		}
		else if (handle == 7){
			x =  (r.getMinX());
			y =  (r.getMinY() );
		}
		else{
			x =  (r.getMinX());
			y =  (r.getMaxY() - h);
		}
		  	
		// Bounds, shape, handles, editor and page are refreshed in this order before an undo edit
		// is recorded; a PDFException there is printed, not passed on.
		getMouseHandler().setBounds(x, y, w, h);
		
		getMouseHandler().updateShape();
		getMouseHandler().updateHandles();
		getMouseHandler().updateEditor();
		getMouseHandler().refreshPage();

		try {
			getMouseHandler().createUndoableEdit((List) null);

		} catch (PDFException e1) {
			e1.printStackTrace();
		}
	}
		
	public List<TextLine> getTextLines(){
		return textLines;
	}
	
	@Override
	public void paint(Graphics g){
		Graphics2D g2 = (Graphics2D) g;
		Composite comp = g2.getComposite();
		// Drawing runs at 80% opacity; the old composite is restored before children paint.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
		
		g2.setColor(highlightColor);
		
		// Selected fills the whole overlay; selected for edit draws a dashed outline, otherwise a
		// plain one, inset by half the dash width.
		if (isSelected()){
			g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
		}
		else if (isSelectedForEdit()){
			g2.setStroke(dashStroke);
			g2.draw(new Rectangle2D.Double(dashStroke.getLineWidth() / 2, dashStroke.getLineWidth() /2, getWidth() - dashStroke.getLineWidth(), getHeight() - dashStroke.getLineWidth()));
		}
		else{
			g2.setStroke(DEFAULT_STROKE);
			g2.draw(new Rectangle2D.Double(dashStroke.getLineWidth() / 2, dashStroke.getLineWidth() /2, getWidth() - dashStroke.getLineWidth(), getHeight() - dashStroke.getLineWidth()));
		}
		
		g2.setComposite(comp);
		
		paintChildren(g);
	}

	@Override
	public boolean isSelectedForEdit() {
		return selected2;
	}

	@Override
	public void setSelected(boolean selected) {
		// Handles change only on a change of state, so repeated calls add no duplicates.
		if (selected && !this.selected2){
			createHandles(getViewerBean());
		}
		else if (!selected && this.selected2){
			removeHandles(getViewerBean());
		}
		
		this.selected2 = selected;
		repaint();
	}
	
	private void removeHandles(PDFViewerBean viewerBean){
		remove(topLeftHandle);
		remove(topRightHandle);
		remove(bottomLeftHandle);
		remove(bottomRightHandle);
		topLeftHandle = null;
		topRightHandle = null;
		bottomLeftHandle = null;
		bottomRightHandle = null;
		
	}
	
	@Override
	void positionHandles(){
		if (isSelectedForEdit())
			super.positionHandles();
	}

	@Override
	public int handleAt(int x, int y){
		// Outside edit selection every point reports handle 1.
		if (isSelectedForEdit())
			return super.handleAt(x, y);
		else
			return 1;
	}

}
