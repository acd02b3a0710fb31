package com.solvalio.textflow;

import com.solvalio.model.DocumentModel;
import com.solvalio.document.Section;
import com.solvalio.office.OfficeException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.textflow.RenderException;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Lays out a document page by page.
 * <p>
 * One PageFlow is created for each section of the document, and pages are
 * built from them until the cursor runs out.
 * </p>
 */
public class PageLayout {

  private List<PageFactory> pages = new ArrayList<PageFactory>();
  private int pageCounter = 1;
  PDFDocument document;
  private BlockCursor<PageFlow> pageCursor;
  private DocumentModel documentModel;
  
  /**
   * Thrown when more than 50 pages in a row come out empty.
   */
  public static class LayoutStuckException extends RenderException {
    public LayoutStuckException(String message) {
      super(message);
    }
  }

  
  /**
   * Supplies the page flow for one section; the cursor calls create to get a fresh flow, so each
   * call starts from the section's first state.
   */
  private static class PageFactory implements SectionSource<PageFlow> {
    private Section section;
    private PDFDocument document;
    private boolean balanced;
    private int pageNumber;
    
    public PageFactory(Section s, PDFDocument doc, boolean b, int page) {
      this.section = s;
      this.document = doc;
      this.balanced = b;
      this.pageNumber = page;
    }
    
    @Override
    public PageFlow getDefinition() {
      return new PageFlow(section, document, balanced, pageNumber);
    }
  }

  /**
   * Construct a page layout to do layout and measurement on the entire document.
   */
  public PageLayout(DocumentModel docModel, PDFDocument doc) throws FlowException, RenderException {
    this.document = doc;
    this.documentModel = docModel;
    
    // Each section is told whether the section after it is continuous
    
    int nPage = 1;
    
    ListIterator<? extends Section> it = docModel.getSections().listIterator();
    while (it.hasNext()) {
      Section s = it.next();
      // Peek before adding, so the iterator still points at the next section when the loop goes on
      // to it.
      boolean continues = peekContinuous(it); 
      // Each section gets the next number from one upwards, which counts sections rather than
      // rendered pages.
      pages.add(new PageFactory(s, doc, continues, nPage++));
    }
    
    pageCursor = new BlockCursor<PageFlow>(pages);
    
  }
  
  
  /**
   * Tell whether the next section is continuous, without moving the iterator.
   * 
   * @param it an iterator made from the list of sections.
   * @return true if there is a next section and it is continuous
   */
  private boolean peekContinuous(ListIterator<? extends Section> it) {

    // The last section has no follower and always gets false.
    if (it.hasNext()) {
      Section s = it.next();
      // Step back so the caller's next call to next returns this same section again.
      it.previous();
      if (s.getSectionType() == Section.SectionType.CONTINUOUS)
        return true;
    }
    
    return false;
  }

  /**
   * Cause the measurement and layout code to run.
   * 
   * @throws OfficeException any error that escaped the measure code
   */
  public StateStore layout() throws OfficeException {
    StateStore stateStore = new StateStore(documentModel);
    Section lastSection = null;
    boolean continuous = false;
    
    int measureFailure = 0;
    // Each pass builds one page and hands the cursor on, so the loop ends only when every section
    // flow has been used up.
    while (pageCursor.hasCurrent()) {
      PageBuilder builder = new PageBuilder(pageCursor, stateStore);      
      // skipToValid moves past any used-up flows, so the section always belongs to a flow that
      // still has content.
      Section section = pageCursor.skipToValid().getSection();
      // The state is saved before the build so that the page can start from a known point.
      stateStore.saveState();
      
      // A new section starts when the section differs from the one the last page ended on, and the
      // page number goes up even for empty pages.
      PlacedPage placedPage = builder.build(section, pageCounter++, document, 
        section != lastSection, continuous);
      stateStore.addPage(placedPage);
      stateStore.pruneDone();
      
      continuous = placedPage.continuesSection();
      
      // The builder may have moved the cursor, and the next page has to go on from where it
      // stopped.
      pageCursor = builder.getBlockCursor();
      lastSection = placedPage.getLastSection();

      if (placedPage.isEmpty()) {
        // Counts empty pages in a row; any page with content sets it back to zero.
        measureFailure++;
        // After 51 empty pages in a row, layout is taken to make no progress, and it stops rather
        // than loop for ever. For example, with 60 pages stored and 51 empty, the message names
        // page 10, the first empty one.
        if (measureFailure > 50)
          throw new LayoutStuckException("Unable to layout document, measurement code got stuck on page " + (1 + stateStore.pages.size() - measureFailure));
        
      }
      else {
        measureFailure = 0;
      }
      
    }

    return stateStore;
  }
}
