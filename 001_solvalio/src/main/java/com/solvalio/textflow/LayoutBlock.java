/*
 * Abstract base for layout containers that paint a list of child elements, each at its own offset.
 * Frame size and position, text direction and stored layout state are not held here but passed up
 * the parent chain to the first block that answers them. Painting translates the graphics to each
 * child in turn, and visitors see all children before the block itself. EmptyBlock is a root with
 * no children, zero metrics and its own font render context.
 */
package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.textflow.elements.Flowable;
import com.solvalio.textflow.state.StateKey;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;

/**
 * A LayoutBlock is a grouping of layout elements that are painted together, each at
 * its own offset.  Most of its context values are taken from its parent.
 */
public abstract class LayoutBlock extends LayoutBase implements LayoutNode {

  /**
   * Null transform means identity; antialiasing and fractional metrics are on. Only EmptyBlock
   * returns it.
   */
  private static FontRenderContext renderContext = new FontRenderContext(null, true, true);
  public static final EmptyBlock EMPTY = new EmptyBlock();
  
  /**
   * Zero geometry and a null parent block argument.
   */
  protected LayoutBlock() {
    super(0f, 0f, 0f, 0f, 0f, 0f, null);
  }

  protected LayoutBlock(float x, float y, float w, float h, float leading, float scaleFactor, LayoutBlock lb) {
    super(x, y, w, h, leading, scaleFactor, lb);
  }

  /**
   * Asked up the parent chain; EmptyBlock ends the chain with left-to-right.
   */
  @Override
  public boolean isRightToLeft() {
    return parent.isRightToLeft();
  }
  
  /**
   * Return the overarching bounds of the block.
   * 
   * @return a rect2d from the left and top to the right and bottom of the block.
   */
  @Override
  public Rectangle2D getBounds() {
    // Example: left 10, right 110, top 20, bottom 70 give a rectangle at (10, 20) with width 100
    // and height 50.
    float x = getLeft();
    float right = getRight();
    
    float top = getTop();
    float bottom = getBottom();
    
    return new Rectangle2D.Float(x, top, right - x, bottom - top);
  }

  @Override
  public float getLeft() {
    // The left edge is the start x, not getX.
    return getStartX();
  }

  @Override
  public float getFrameWidth() {
    return parent.getFrameWidth();
  }

  @Override
  public FlowElement getSourceElement() {
    return null;
  }

  @Override
  public boolean isFloating() {
    return false;
  }

  /**
   * A block with content can always split; an empty one defers to its parent, so it can split only
   * if the parent can. canBreak below follows the same rule.
   */
  @Override
  public boolean canSplit() {
    if (isEmpty()) {
      if (!parent.canSplit())
        return false;
    }
    
    return true;
  }
  
  /**
   * Return the elements which are painted.
   * 
   * @return the children of this block.
   */
  @Override
  public List<? extends LayoutElement> getPaintedElements() {
    return getChildren();
  }
  
  /**
   * Children first, then the block, so a visitor has seen the contents before it sees their
   * container.
   */
  @Override
  public void accept(LayoutVisitor visitor) throws OfficeException, PDFException {
    for (LayoutElement e : getChildren())
      e.accept(visitor);
    
    visitor.visit(this);
  }
  
  /**
   * Draws the block at its place through the sink (which notes the fonts it sets text in).
   */
  public void draw(FontSink sink) throws FlowException, OfficeException, PDFException {
    // The sink receives the whole block and decides how to draw it.
    sink.draw(this);
  }

  /**
   * The transform is saved before and restored after each child. Without the restore, translations
   * would add up: a child at (5, 10) followed by one at (5, 30) would draw the second at (10, 40).
   */
  protected void paintChildren(Graphics2D g) throws FlowException, OfficeException {
    for (LayoutElement e : getChildren()) {
      float x = e.getX();
      float y = e.getY();
      
      AffineTransform trans = g.getTransform();
      g.translate(x, y);
      e.paint(g);
      g.setTransform(trans);
    }
  }
  
  @Override
  public void paint(Graphics2D g) throws FlowException, OfficeException {
    paintChildren(g);
  }
  
  @Override
  public boolean canBreak() {
    
    if (isEmpty()) {
      if (!parent.canBreak())
        return false;
    }
    
    return true;
  }

  @Override
  public float getFrameHeight() {
    return parent.getFrameHeight();
  }

  /**
   * Plain blocks report no placements for any argument.
   */
  @Override
  public List<PlacementInfo> getPlacements(float s) {
    return Collections.emptyList();
  }
  
  /**
   * Only areas whose bottom lies below the block's top count, and the nearest of them wins.
   * Example: top 100 with area bottoms 80, 150 and 220 ignores 80 and returns 150 - 100 = 50.
   */
  @Override
  public float getSpaceBelow() {
    // Distance from the top to the nearest bottom of an area that lies below it
    
    float y = getTop();
    
    List<Rectangle2D> pieces = getAreas();
    // The sentinel is never returned: bGap records whether any area qualified, and the result is 0
    // if none did.
    float bottom = Float.MAX_VALUE;
    
    boolean bGap = false;
    
    for (Rectangle2D r : pieces) {
      double bottomOfR = r.getMaxY();
      if (bottomOfR > y) {
        bGap = true;
        if (bottomOfR < bottom) {
          bottom = (float)bottomOfR;
        }
      }
    }
    
    if (bGap)
      return bottom - y;
    else
      return 0;
  }
  
  @Override
  public float getFrameX() {
    return parent.getFrameX();
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    for (LayoutElement e: getChildren()) {
      builder.append(e.toString());
    }
    
    return builder.toString();
  }
  
  /**
   * State is read and written at the parent, so blocks under the same ancestor share what is
   * stored there.
   */
  @Override
  public Flowable getState(StateKey key) {
    return parent.getState(key);
  }
  
  @Override
  public void setState(StateKey key, Flowable flowable) {
    parent.setState(key, flowable);
  }

  @Override
  public float getFrameY() {
    return parent.getFrameY();
  }
  
  /**
   * Adds this block's x, then each ancestor's x, until the target is reached; the target's own x
   * is not added. Example: this x = 5, parent x = 20 and the target the parent's parent give 5 +
   * 20 = 25; with the parent as target the result is 5.
   */
  @Override
  public float distanceX(LayoutBlock layoutBlock) {
    
    if (layoutBlock == this)
      return 0f;
    
    float x = getX();
    if (layoutBlock != parent)
      x += parent.distanceX(layoutBlock);
    
    return x;
  }

  /**
   * Same walk as distanceX, summing y offsets instead.
   */
  @Override
  public float distanceY(LayoutBlock layoutBlock) {

    if (layoutBlock == this)
      return 0f;
    
    float y = getY();
    if (layoutBlock != parent)
      y += parent.distanceY(layoutBlock);
    
    return y;
  }
  
 
  /**
   * A block with no children and zero size, insets, margins and frame; it is invisible, cannot
   * break or split, and discards any fragment added to it.
   */
  public static class EmptyBlock extends LayoutBlock {
    
    @Override
    public boolean isRightToLeft() {
      return false;
    }

    protected EmptyBlock() {
      super(0f, 0f, 0f, 0f, 0f, 0f, null);
    }

    @Override
    public boolean isVisible() {
      return false;
    }

    @Override
    public boolean isOpaque() {
      return false;
    }

    /**
     * The only block here that supplies its own render context rather than asking its parent.
     */
    @Override
    public FontRenderContext getFontRenderContext() {
      return renderContext;
    }

    @Override
    public boolean hasState(StateKey key) {
      return false;
    }
    
    @Override
    public boolean isStatePending(StateKey key) {
      return false;
    }
    
    @Override
    public boolean canBreak() {
      return false;
    }

    @Override
    public float getLeading() {
      return 0;
    }

    @Override
    public float getTopInset() {
      return 0f;
    }

    @Override
    public float getLeftInset() {
      return 0f;
    }

    @Override
    public float getRightInset() {
      return 0f;
    }

    @Override
    public void addFragment(FlowFragment f) {
    }

    @Override
    public float getBottomInset() {
      return 0;
    }

    @Override
    public float getFrameY() {
      return 0f;
    }

    @Override
    public List<Rectangle2D> getAreas() {
      return Collections.emptyList();
    }

    @Override
    public List<Margins> getMargins() {
      return Collections.emptyList();
    }

    @Override
    public boolean isEmpty() {
      return false;
    }

    @Override
    public boolean isFull() {
      return false;
    }
    @Override
    public boolean isStateComplete(StateKey tag) {
      return false;
    }

    /**
     * With no children, only the block itself is visited.
     */
    @Override
    public void accept(LayoutVisitor visitor) {
      visitor.visit(this);
    }
    
    @Override
    public void paint(Graphics2D g) throws FlowException, OfficeException {
    }

    @Override
    public float getContentWidth() {
      return 0f;
    }

    @Override
    public float getFrameWidth() {
      return 0f;
    }

    @Override
    public float getContentHeight() {
      return 0;
    }

    @Override
    public float getMarginLeft() {
      return 0;
    }

    @Override
    public float getMarginRight() {
      return 0;
    }
    
    @Override
    public float getMarginTop() {
      return 0;
    }

    @Override
    public float getBaselineY() {
      return 0;
    }

    @Override
    public float getFrameHeight() {
      return 0;
    }

    @Override
    public boolean canSplit() {
      return false;
    }

    @Override
    public List<? extends LayoutBase> getChildren() {
      return Collections.emptyList();
    }

    @Override
    public float getFrameX() {
      return 0;
    }
  }
}
