package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

/**
 * A class used when replacing text content.
 */
public class TextReplacer
{
    private TextContent tc;
    private String s;
    private int start;
    private int end;
  
    public TextReplacer(TextContent tc, String s, int start, int end)
    {
        this.tc=tc;
        this.s=s;
        this.start=start;
        this.end=end;
    }
  
    public void apply(Vector<EditCommand> commands)
    {
        // Keeps characters before start and from end onward. This needs 0 <= start <= end <= text
        // length, or substring throws.
        tc.setText(tc.getText().substring(0,start)+s+tc.getText().substring(end),commands,null);
    }
}
