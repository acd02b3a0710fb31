/*
 * Places link runs and content markers on an OffsetTarget; the other run kinds it visits are
 * ignored. For a link run it passes the run's x measured from the outermost container, along with
 * its baseline, width and height.
 */
package com.solvalio.textflow;

import com.solvalio.convert.RunVisitor;
import com.solvalio.textflow.groups.PaddedBlock;

/**
 * Passes the total x offset of runs to a target.
 */
public class OffsetVisitor implements RunVisitor {

  private OffsetTarget target;
  
  public OffsetVisitor(OffsetTarget target) {
    this.target = target;
    
  }
  
  /**
   * Get the total x offset of this run.
   * 
   * @param layoutElement piece to sum.
   * @return the total x offset of the run
   */
  private static float totalOffset(LayoutElement layoutElement) {
    // Climbs the container chain until there is no container, adding each container's x plus a
    // PaddedBlock's left inset or an IndentBlock's indent. Example: a run at x 4 inside an
    // IndentBlock at x 10 with indent 6 that has no container gives 4 + 6 + 10 = 20.
    float offset = layoutElement.getX();
    while (layoutElement.getContainer() != null) {
      LayoutNode pos = layoutElement.getContainer();
      if (pos instanceof PaddedBlock) {
        offset += pos.getLeftInset();
      } else if (pos instanceof com.solvalio.textflow.content.IndentBlock) {
        offset += ((com.solvalio.textflow.content.IndentBlock) pos).getIndent();
      }
      offset += pos.getX();
      layoutElement = pos;
    }
    
    return offset;
  }
  
  @Override
  public void visit(com.solvalio.textflow.content.runs.LinkRun run) {
    run.placeOn(target, totalOffset(run), run.getBaselineY(), run.getRunWidth(), run.getRunHeight());
  }
  
  @Override
  public void visit(com.solvalio.textflow.content.ContentMarker m) {
    // A marker places itself and needs no offset from this visitor.
    m.placeOn(target);
  }
  
  @Override
  public void visit(com.solvalio.textflow.fragments.LineFragment line) {
  }
  
  @Override
  public void visit(com.solvalio.textflow.content.runs.BookmarkRun bookmarkRun) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.FormatRun fmt) {
  }

  @Override
  public void visit(com.solvalio.textflow.content.runs.HighlightRun textHighlighter) {
  }
}
