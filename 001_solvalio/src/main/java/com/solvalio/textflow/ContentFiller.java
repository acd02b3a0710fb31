package com.solvalio.textflow;

import com.solvalio.model.ContentSource;
import com.solvalio.document.Section;
import com.solvalio.office.OfficeException;
import com.solvalio.textflow.RenderException;
import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.textflow.content.AnchoredElement;
import com.solvalio.textflow.content.FlowResult;
import com.solvalio.textflow.fragments.LineFragment;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A ContentFiller walks the content items of a section and lays them out
 * into a FlowMeasure.
 */
public class ContentFiller  {

  BlockCursor<FlowElement> cursor;
  private List<? extends ContentSource> items;
  
  /**
   * Wraps a content item so that the cursor can call create to build its flow element when that
   * element is needed.
   */
  private static class ItemWrapper implements SectionSource<FlowElement> {
    private ContentSource item;
    
    public ItemWrapper(ContentSource item) {
      this.item = item;
    }
    
    @Override
    public FlowElement getDefinition() {
      return item.createElement();
    }
    
  }
  
  public ContentFiller(List<? extends ContentSource> items) throws FlowException, RenderException {

    this.items = items;
    resetCursor();
  }

  
  /**
   * Builds a new cursor from the full item list, so layout starts again at the first item.
   */
  private void resetCursor() throws FlowException, RenderException {
    List<ItemWrapper> wrappers = new ArrayList<ItemWrapper>();
    for (ContentSource src: items)
    wrappers.add(new ItemWrapper(src));
    
    cursor = new BlockCursor<FlowElement>(wrappers);
  }

  /**
   * Get the flow item at the head of the cursor.  An anchored element that has a field
   * is returned wrapped in a TextFieldContext.
   * 
   * @return the FlowItem or null if there are no more items
   * @throws FlowException some error
   * @throws RenderException some layout problem
   */
  public FlowElement next() throws FlowException, RenderException{
    if (cursor.hasCurrent()) {
      FlowElement raw = cursor.skipToValid();
      // An anchored element that has a field is returned as a context over the cursor, not as the
      // raw element.
      if (raw instanceof AnchoredElement && ((AnchoredElement)raw).getField() != null) {
        return new TextFieldContext(cursor);
      }
      
      return raw;
    }
    
    return null;
  }
  
  /**
   * @return if there is a next element
   */
  protected boolean hasNext() throws FlowException, RenderException {
    return !isDone();
  }

  /**
   * @return if there are no more elements
   */
  public boolean isDone() throws FlowException, RenderException {
    return !cursor.hasCurrent();
  }
  
  public void fill(FlowMeasure measure, FontRenderContext frc, Rectangle2D layoutBox2d, Section section) throws OfficeException {
    float h = (float)layoutBox2d.getHeight();
    float w = (float)(layoutBox2d.getWidth());
    float y = (float)(layoutBox2d.getY());
    measure.setAvailableHeight(h);
    measure.setAvailableWidth(w);
    measure.setStartY(y);
    
    // Stops when the items run out or the measure is full; content that does not fit is left on
    // the cursor for the next frame.
    while (hasNext() && !measure.isFull()) {
      FlowElement elt = next();
      
      LayoutOutcome result = elt.layout(measure);
      if (result instanceof LayoutOutcome.Restart) {
        
        // Hand the returned fragment to the measure and start the items over.
        measure.restart((FlowFragment) result.getFragment());
        
        resetCursor();
        
        continue;
      }

      // Content that was returned is passed on to the measure.
      FlowResult overflow = (FlowResult) result.getResult();
      // An element that returns nothing and cannot continue ends the fill early. If it can
      // continue, the loop goes on.
      if (overflow != null) {
        measure.addResult(overflow);
      } else if (!elt.canContinue())
        break;
    }

    if (!measure.isEmpty()) {
      // Add the leading of the last line when it is a line fragment.
      List<? extends LayoutElement> pieces = measure.getChildren();
      if (pieces.size() > 0) {
        LayoutElement lastPiece = pieces.get(pieces.size() - 1);
        if (lastPiece instanceof LineFragment) {
          LineFragment line = (LineFragment) lastPiece;
          // The last line gets its leading as space after it, and the top moves down by the same
          // amount, so the leading counts toward the height.
          line.setSpaceAfter(line.getLastLine().getLeading());
          measure.setTop(measure.getTop() + line.getLastLine().getLeading());
        }
      }

      // The bottom is only set when the measure has content; an empty measure keeps its old
      // bottom.
      measure.setBottom(measure.getTop() + measure.getY());
    }
  }
}
