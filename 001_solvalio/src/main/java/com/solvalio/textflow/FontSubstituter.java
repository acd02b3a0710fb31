/*
 * Rewrites the fonts of every text run it visits and leaves all other layout elements untouched.
 * For a run it copies the attributed text and walks it in spans where both the font and the
 * font-map info stay the same. For each span it looks up the font-map entry named by the style
 * text and asks that entry's document font resource for a replacement derived from the span's
 * font. It adds an oblique posture or bold weight where the replacement lacks a face the style
 * asks for, then hands the rewritten iterator back to the run.
 */
package com.solvalio.textflow;

import com.solvalio.convert.FontMapAttribute;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.textflow.content.IndentBlock;
import com.solvalio.textflow.fragments.BoxFragment;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashSet;
import java.util.Map;

/**
 * Replaces the fonts of text runs with the document fonts found in the font map.
 * Where the replacement font lacks the wanted italic or bold face, a synthetic
 * posture or weight is added.
 */
public class FontSubstituter implements LayoutVisitor {

  /**
   * Keyed by the text of the span's TextStyle; spans with no entry, or whose entry has no document
   * font, keep their original font.
   */
  private Map<String, FontEntry> fontMap;
  /**
   * Span boundaries for the walk: a span ends wherever either the font or the font-map info
   * changes.
   */
  private HashSet<AttributedCharacterIterator.Attribute> fontAttributes;
  
  /**
   * Construct a font substituter using the font map
   * 
   * @param fontMap map
   */
  public FontSubstituter(Map<String, FontEntry> fontMap) {
    this.fontMap = fontMap;
    fontAttributes = new HashSet<AttributedCharacterIterator.Attribute>();
    fontAttributes.add(TextAttribute.FONT);
    fontAttributes.add(FontMapAttribute.INTERNAL_FONT_MAP);
    
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.TextRun run) throws OfficeException {
    
    AttributedCharacterIterator iterator = run.getIterator();
    
    // Works on a copy so attributes can be added freely; the run sees the changes only when the
    // new iterator is set at the end.
    AttributedString newString = new AttributedString(iterator);

    AttributedCharacterIterator copyIterator = newString.getIterator();
    // Example: six characters with font A on 0..3 and font B on 3..6 give the spans [0,3) and
    // [3,6). Every path through the loop body sets i to next, so each pass moves forward.
    int i = copyIterator.getBeginIndex();
    while (i != copyIterator.getEndIndex()) {
      // getRunLimit measures from the current index, so the iterator has to be moved to the span
      // start first.
      copyIterator.setIndex(i);
      int next = copyIterator.getRunLimit(fontAttributes);
      
      // A span lacking either attribute is logged and skipped with its font unchanged.
      Font font = (Font) copyIterator.getAttribute(TextAttribute.FONT);
      if (font == null) {
        ErrorLogger.log(new RuntimeException("Font info missing, should not occur."));
        i = next;
        continue;
      }
      TextStyle fontInfo = (TextStyle)copyIterator.getAttribute(FontMapAttribute.INTERNAL_FONT_MAP);
      if (fontInfo == null) {
        ErrorLogger.log(new RuntimeException("Font info missing, should not occur."));
        i = next;
        continue;
      }
      
      // The wanted faces come from the font-map style, not from the AWT font, so they survive the
      // font being replaced.
      boolean bItalicWanted = fontInfo.getFontStyle().italic;
      boolean bBoldWanted = fontInfo.getFontStyle().bold;
      
      FontEntry fontEntry = fontMap.get(fontInfo.getText());
      if (fontEntry == null) {
        i = next;
        continue;
      }
      DocFontResource docFontResource = fontEntry.getDocFont();
      
      if (docFontResource == null) {
        i = next;
        continue;
      }
      
      Font newFont = null;
      try {
        // The replacement is derived from the span's current font. A PDFException is logged and
        // leaves newFont null, so that span keeps its original font.
        newFont = docFontResource.getFont(font);
      } catch (PDFException pe) {
        ErrorLogger.log(new RuntimeException(pe));
      }
      
      if (newFont != null) {
        // Applies only to [i, next), so neighbouring spans keep their own fonts.
        newString.addAttribute(TextAttribute.FONT, newFont, i, next);
        
        boolean gotItalic = newFont.isItalic();
        boolean gotBold = newFont.isBold();
        
        // Synthetic faces are added only when the style wants them and the new font does not
        // already have them; an italic replacement gets no added posture.
        if (bItalicWanted && !gotItalic) {
          // Synthetic italic
          newString.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, i, next);
        }
        
        if (bBoldWanted && !gotBold) {
          newString.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, i, next);
        }
      }
      i = next;
    }
    
    // Without this the run would keep its original iterator and no substitution would show.
    run.setIterator(newString.getIterator());
  }

  /**
   * This and the visit methods below do nothing, so only text runs are changed.
   */
  @Override
  public void visit(com.solvalio.textflow.fragments.LineFragment flowShape) {
  }

  @Override
  public void visit(com.solvalio.textflow.fragments.ShapeMarker shapePeek) {
  }

  @Override
  public void visit(FlowFragment fragment) {
  }
  
  @Override
  public void visit(com.solvalio.textflow.content.TabElement tab) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.AnchorElement anchor) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.EndAnchor endAnchor) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.FieldElement field) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.ImageRun imageRun) {
  }

  @Override
  public void visit(LayoutContext context) {
  }

  @Override
  public void visit(PlacedPage flowPage) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.FieldValue field) {
  }

  @Override
  public void visit(IndentBlock layoutBlock) {
  }

  @Override
  public void visit(FlowLine line) {
  }

  @Override
  public void visit(FlowFrame frame) {
  }

  @Override
  public void visit(FlowMeasure measure) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.SymbolRun run) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.FormatRun run) {
  }

  @Override
  public void visit(com.solvalio.textflow.fragments.WidgetFragment widget) {
  }

  @Override
  public void visit(LayoutElement elt) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.BookmarkRun run) {
  }

  @Override
  public void visit(com.solvalio.textflow.groups.FlowContainer container) {
  }

  @Override
  public void visit(com.solvalio.textflow.groups.GroupBlock groupBlock) {
  }

  @Override
  public void visit(BoxFragment box) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.PageBreakRun pb) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.ShapeRun shape) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.DrawingRun shape) {
  }

  @Override
  public void visit(com.solvalio.textflow.elements.ShapeElement shape) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.HighlightRun highlighter) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.NoteRun run) {
  }

}
