/*
 * Wraps a group container. Child 0 is a shape container holding the group's own records, and the
 * grouped shapes follow it. getShapes skips child 0, while getGroupBounds and isInline read only
 * child 0. They search its records for an EscherSpgrRecord or for option records, and return an
 * empty rectangle or false when child 0 is missing or is not a shape container.
 */
package com.solvalio.org.apache.poi.ddf2;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupContainer
        extends EscherContainerRecord {
    public static final short[] RECORD_IDs = new short[] {(short) -4093};

    public ShapeGroupContainer(EscherRecord.EscherRecordHeader escherRecordHeader, byte[] strings, int start) {
        super(escherRecordHeader, strings, start);
    }

    /**
     * Creates an empty group container with the given options and a length of 0.
     */
    public ShapeGroupContainer(short options) {
        super(new EscherRecord.EscherRecordHeader(options, RECORD_IDs[0], 0));
    }

    public List<ShapeContainer> getShapes() {
        List<ShapeContainer> shapes = new ArrayList<ShapeContainer>();

        // child 0 describes the group itself
        for (int i = 1; i < getChildRecords().size(); i++) {
            EscherRecord escherRecord = getChildRecords().get(i);
            // Children that are not shape containers are dropped, so the list can be shorter than
            // the child count minus one.
            if (escherRecord instanceof ShapeContainer) {
                shapes.add((ShapeContainer) escherRecord);
            }
        }
        return shapes;
    }

    public Rectangle2D.Float getGroupBounds() {

        if (!getChildRecords().isEmpty()) {
            EscherRecord escherRecord = getChildRecords().get(0);

            if (escherRecord instanceof ShapeContainer) {
                ShapeContainer shapeContainer = (ShapeContainer) escherRecord;

                for (EscherRecord sgRec : shapeContainer.getChildRecords()) {
                    if (sgRec instanceof EscherSpgrRecord) {
                        EscherSpgrRecord spgr = (EscherSpgrRecord) sgRec;

                        // Divides the coordinates by 20 and turns the second corner into a size,
                        // so x1=40 and x2=240 give x=2 and w=10.
                        float x = ((float) spgr.getRectX1()) / 20f;
                        float w = (((float) spgr.getRectX2()) / 20f) - x;
                        float y = ((float) spgr.getRectY1()) / 20f;
                        float h = (((float) spgr.getRectY2()) / 20f) - y;

                        return new Rectangle2D.Float(x, y, w, h);
                    }
                }
            }
        }

        return new Rectangle2D.Float();
    }

    public boolean isInline() {
        if (!getChildRecords().isEmpty()) {
            EscherRecord firstEscherChild = getChildRecords().get(0);

            if (firstEscherChild instanceof  ShapeContainer) {
                ShapeContainer shapeContainer = (ShapeContainer) firstEscherChild;

                for (EscherOptRecord optRecord : shapeContainer.getOpts()) {

                    EscherProperty groupShape = optRecord.getEscherPropertyWithID(1343);
                    if (groupShape != null && groupShape instanceof EscherSimpleProperty) {
                        // When property 1343 has neither bit of the mask set, this record does not
                        // decide the result and the scan moves on. The first value with either bit
                        // set returns true.
                        if ((((EscherSimpleProperty) groupShape).getPropertyValue() & 0x00010001) == 0) {
                            continue;
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }


}
