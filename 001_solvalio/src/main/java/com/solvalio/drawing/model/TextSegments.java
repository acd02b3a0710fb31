package com.solvalio.drawing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a run in pieces: the text between line breaks, each break a piece "\n" of its own.
 */
public class TextSegments {
	private final List<String> segments = new ArrayList<String>();

	public TextSegments(String text) {
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || c == '\r' || c == '\u000b') {
				if (i > start) {
					segments.add(text.substring(start, i));
				}
				segments.add("\n"); //$NON-NLS-1$
				start = i + 1;
			}
		}
		if (start < text.length()) {
			segments.add(text.substring(start));
		}
	}

	public int getSegmentCount() {
		return segments.size();
	}

	public String getSegment(int index) {
		return segments.get(index);
	}
}
