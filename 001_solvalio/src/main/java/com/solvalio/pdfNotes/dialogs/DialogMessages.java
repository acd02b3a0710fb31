package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

/** Fixed texts the dialogs show in place of a value. */
public class DialogMessages {
	/** Shown in a destination list of a file that has no named destinations. */
	public static final String NO_DESTINATIONS = LocalizedStrings.getString("NoDestinations"); //$NON-NLS-1$
}
