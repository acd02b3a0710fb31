package com.solvalio.textflow;

import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.textflow.elements.Flowable;
import com.solvalio.textflow.state.StateKey;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A layout node is an element of a page layout that may have child elements.
 */
public interface LayoutNode extends LayoutElement {

  /**
   * Get the list of children.
   * 
   * @return the children of this node, empty if none
   */
  public List<? extends LayoutElement> getChildren();

  /**
   * Like getChildren, but returns the elements that are painted.
   * 
   * @return the list of items to be painted on the screen.
   */
  public List<? extends LayoutElement> getPaintedElements();
  
  /**
   * True when the node holds no content. Blocks then take their split and break answers from the
   * parent.
   */
  public boolean isEmpty();

  public boolean isFull();

  public float getFrameWidth();

  public float getFrameHeight();
  
  public float getFrameX();
  
  /**
   * @return the bounds of this node
   */
  public Rectangle2D getBounds();

  /**
   * Gives the placements for the value s. Blocks give none.
   */
  public List<PlacementInfo> getPlacements(float s);
  
  public float getLeft();
  
  public FlowElement getSourceElement();
  
  public boolean isFloating();
  
  /**
   * Tells whether the node may be split across frames.
   */
  public boolean canSplit();

  /**
   * Get the space in the bottom of the block.
   * 
   * @return the distance from the top to the nearest area bottom below it.
   */
  public float getSpaceBelow();
  
  /**
   * 
   * @param key
   * @return the result found for the key.
   */
  public Flowable getState(StateKey key);
  
  /**
   * Store a flowable under the key.
   * 
   * @param key
   * @param result
   */
  public void setState(StateKey key, Flowable result);

  /**
   * Blocks take this from the parent, except the empty block, which gives 0.
   */
  public float getFrameY();
  
  /**
   * Find the amount between two blocks along the x axis.
   * 
   * @param layoutBlock  ending block.
   * @return x location of origin of ending block relative to the origin of the start block. 
   */
  public float distanceX(LayoutBlock layoutBlock);

  /**
   * Find the amount between two block along the y axis.
   * 
   * @param layoutBlock ending block.
   * @return y location of origin of ending block relative to the origin of start block.
   */
  public float distanceY(LayoutBlock layoutBlock);

  public boolean isRightToLeft();

}
