/*
 * Marker class with no members that only declares itself Flagged.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.event.Flagged;

public class FontCheckStub implements Flagged {
}
