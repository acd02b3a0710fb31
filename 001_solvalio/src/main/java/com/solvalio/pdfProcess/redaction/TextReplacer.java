/*
 * Holds one pending replacement of the character range start to end in a TextContent's text.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

/**
 * A class used when replacing text content.
 */
public class TextReplacer
{
    private TextContent tc;
    private String replacement;
    private int start;
    private int end;
  
    public TextReplacer(TextContent tc, String replacement, int start, int end)
    {
        this.tc=tc;
        this.replacement=replacement;
        this.start=start;
        this.end=end;
    }
  
    /**
     * Splices into the text as it is at call time: hello world with start 6, end 11 and
     * replacement there gives hello there. Indices out of range throw from substring.
     */
    public void apply(Vector<EditCommand> commands)
    {
        tc.setText(tc.getText().substring(0,start)+replacement+tc.getText().substring(end),commands,null);
    }
}
