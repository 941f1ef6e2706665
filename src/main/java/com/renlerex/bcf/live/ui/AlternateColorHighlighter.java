/*
 * A SwingX compound highlighter that gives even rows the base background and odd rows the
 * alternate background, and marks the cell under the pointer with the rollover color. All colors
 * are looked up by key through Utils.getColor. Each highlighter sets the same foreground and
 * selection foreground and passes null for the selection background. The rollover highlighter is
 * listed last, so it is applied after the row stripes.
 */
package com.renlerex.bcf.live.ui;

import java.awt.Color;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.CompoundHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class AlternateColorHighlighter extends CompoundHighlighter {

	/**
	 * Looked up once when the class loads; public so that AlternateRowViewPort can paint the empty
	 * area below the rows in the same stripe color.
	 */
	public static final Color BASE_COLOR = Utils.getColor("AlternateColorHighlighter.BaseColor");
	public static final Color ALTERNATE_COLOR = Utils.getColor("AlternateColorHighlighter.AlternateColor");
	public static final Color ROLLOVER_COLOR = Utils.getColor("AlternateColorHighlighter.RolloverColor");
	public static final Color FOREGROUND_COLOR = Utils.getColor("Table.foreground");
	public static final Color SELECTION_FOREGROUND_COLOR = Utils.getColor("Table.selectionForeground");

	public AlternateColorHighlighter() {
		super(
				new ColorHighlighter(HighlightPredicate.EVEN, BASE_COLOR, FOREGROUND_COLOR, null, SELECTION_FOREGROUND_COLOR),
				new ColorHighlighter(HighlightPredicate.ODD, ALTERNATE_COLOR, FOREGROUND_COLOR, null, SELECTION_FOREGROUND_COLOR),
				new ColorHighlighter(HighlightPredicate.ROLLOVER_CELL, ROLLOVER_COLOR, FOREGROUND_COLOR, null, SELECTION_FOREGROUND_COLOR)
		);
	}
}
