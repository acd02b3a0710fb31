/*
 * Wraps an Escher container whose child records describe one shape, and reads shape data from
 * those children. Each accessor scans getChildRecords() in order and uses the first child of the
 * wanted type, except getOpts, which collects every option record. A missing child gives 0, an
 * empty rectangle or null.
 */
package com.solvalio.org.apache.poi.ddf2;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class ShapeContainer
        extends EscherContainerRecord {
    /**
     * Only element 0 is used here, as the id given to newly built containers.
     */
    public static final short[] RECORD_IDs = new short[]{(short) -4092};

    public ShapeContainer(EscherRecord.EscherRecordHeader escherRecordHeader, byte[] strings, int start) {
        super(escherRecordHeader, strings, start);
    }

    /**
     * Builds an empty container whose header holds the given options, the first record id and a
     * length of 0.
     */
    public ShapeContainer(short options) {
        super(new EscherRecord.EscherRecordHeader(options, RECORD_IDs[0], 0));
    }

    public short getShapeId() {
        for (EscherRecord escherRecord : getChildRecords()) {
            if (escherRecord instanceof EscherSpRecord) {
                EscherSpRecord spRecord = (EscherSpRecord) escherRecord;
                // The id is narrowed to short, so larger values lose their upper bits.
                return (short) spRecord.getShapeId();
            }
        }
        return 0;
    }

    public Rectangle2D getAnchorFrame() {

        for (EscherRecord escherRecord : getChildRecords()) {
            if (escherRecord instanceof EscherChildAnchorRecord) {
                EscherChildAnchorRecord childAnchorRecord = (EscherChildAnchorRecord) escherRecord;
                int x = childAnchorRecord.getDx1();
                int right = childAnchorRecord.getDx2();
                int y = childAnchorRecord.getDy1();
                int bottom = childAnchorRecord.getDy2();
                // Divides each coordinate by 20 and turns the second corner into a size, so
                // dx1=200 and dx2=600 give x=10 and width=20.
                return new Rectangle2D.Float(x / 20.0f, y / 20.0f, (right - x) / 20.0f, (bottom - y) / 20.0f);
            }
        }

        return new Rectangle2D.Float();
    }

    public EscherSpRecord getSpRecord() {
        for (EscherRecord escherRecord : getChildRecords()) {
            if (escherRecord instanceof EscherSpRecord) {
                return (EscherSpRecord) escherRecord;
            }
        }
        return null;
    }

    public EscherOptRecord getProps() {
        for (EscherRecord escherRecord : getChildRecords()) {
            if (escherRecord instanceof EscherOptRecord) {
                return (EscherOptRecord) escherRecord;
            }
        }
        return null;
    }

    public List<EscherOptRecord> getOpts() {
        List<EscherOptRecord> opts = new ArrayList<EscherOptRecord>();
        for (EscherRecord escherRecord : getChildRecords()) {
            if (escherRecord instanceof EscherOptRecord) {
                opts.add((EscherOptRecord) escherRecord);
            }
        }

        return opts;
    }
}
