package com.solvalio.pdfProcess.redaction;

import com.solvalio.undo.ItemRemove;
import com.solvalio.undo.ListInsert;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

public class FlattenHelper {

    /**
     * Compact a vector of operations in place, removing all clip-path
     * operators and recording a command for each one removed.
     */
    private static void compactAndCollect(Vector<Operation> items, Vector<EditCommand> commands) {
        // Holding the vector's monitor keeps other code that synchronizes on it out while entries
        // are shifted.
        synchronized (items) {
            int pos = 0;

            for (int i = 0; i < items.size(); i++) {
                Operation n = items.get(i);
                if (n instanceof ClipPathOperator) {
                    commands.add(new ItemRemove(n, items, pos));
                } else {
                    if (pos < i) {
                        items.set(pos, n);
                    }
                    pos++;
                }
            }

            items.setSize(pos);
        }
    }

    /**
     * Removes the clip-path operators from the operations and inserts
     * a new clip around each clipped paint object.
     * 
     * @param items the operations
     * @param objects the paint objects drawn by the operations
     * @param commands receives the edit commands
     */
    public static void flatten(Vector<Operation> items, Vector<PaintObject> objects, Vector<EditCommand> commands) {
        compactAndCollect(items, commands);

        // Now, inject clip-operators as needed.
        for (int i = 0; i < objects.size(); i++) {
            PaintObject obj = objects.get(i);

            if (obj.isClipped()) {
                ClipPathOperator cpo = obj.createClip();

                synchronized (items) {
                    // The object's operator must be present in items.
                    int pos = items.indexOf(obj.getPdfObject());
                    // If a restore directly follows the operator, the clip goes just before the
                    // operator. Otherwise the operator is wrapped as save, clip, operator,
                    // restore. The restore is inserted first at pos+1 so that pos still points at
                    // the operator for the next two inserts.
                    if (pos + 1 < items.size() && items.get(pos + 1) instanceof RestoreStateOperator) {
                        commands.add(new ListInsert(cpo, items, pos));
                        items.add(pos, cpo);
                    } else {
                        RestoreStateOperator unClip = new RestoreStateOperator();

                        commands.add(new ListInsert(unClip, items, pos + 1));
                        items.insertElementAt(unClip, pos + 1);

                        commands.add(new ListInsert(cpo, items, pos));
                        items.insertElementAt(cpo, pos);

                        SaveStateOperator save = new SaveStateOperator();

                        commands.add(new ListInsert(save, items, pos));
                        items.insertElementAt(save, pos);
                    }
                }

                // Records the clip now in effect, or null, for each object.
                obj.clip = cpo;
            } else {
                obj.clip = null;
            }
        }
    }
}
