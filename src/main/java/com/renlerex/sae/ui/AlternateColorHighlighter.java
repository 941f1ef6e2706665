/*
 * Paints table rows in alternating background colours read from UIManager keys, with a rollover
 * colour for the hovered row or the given predicate. Text that looks like a URL or file is shown
 * in blue and underlined. Three ColorHighlighter children are combined by the compound parent.
 * highlight first lets MaterialTableCellRenderer cells keep their own colour, then styles links in
 * the chosen column, and then hands the component to the children. The static setForeground
 * recolours text through nested highlighters.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.TimeConsumingCalculator;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialTableCellRenderer;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.CompoundHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Component highlighter making background of every other row of table a different color.
 * 
 */
@ExtensionInterface
public class AlternateColorHighlighter extends CompoundHighlighter {

	public static final Color BASE_COLOR = Colors.getColor("AlternateColorHighlighter.BaseColor");
	public static final Color ALTERNATE_COLOR = Colors.getColor("AlternateColorHighlighter.AlternateColor");
	public static final Color ROLLOVER_COLOR = Colors.getColor("AlternateColorHighlighter.RolloverColor");

	public static final Color FOREGROUND_COLOR = Colors.getColor("Tree.foreground");
	public static final Color SELECTION_FOREGROUND_COLOR = Colors.getColor("Tree.selectionForeground");
	private Color linkColor = Color.BLUE;

	private Font underlinedFont = null;
	private final int column;

	/**
	 * Constructor.
	 * 
	 */
	public AlternateColorHighlighter() {
		// -2 is neither -1 nor a real column index, so by default no column gets link styling.
		this(-2);
	}

	/**
	 * Constructor.
	 * 
	 * @param column The column on which the highlighter should work. Set to -1 for all cells.
	 */
	public AlternateColorHighlighter(int column) {
		// Even rows get BASE_COLOR, odd rows ALTERNATE_COLOR, and the row under the mouse
		// ROLLOVER_COLOR; selected rows keep a null background here and use
		// SELECTION_FOREGROUND_COLOR for text.
		super(

		new ColorHighlighter(HighlightPredicate.EVEN, BASE_COLOR, FOREGROUND_COLOR, null, SELECTION_FOREGROUND_COLOR),

		new ColorHighlighter(HighlightPredicate.ODD, ALTERNATE_COLOR, FOREGROUND_COLOR, null,
				SELECTION_FOREGROUND_COLOR),

		new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, ROLLOVER_COLOR, FOREGROUND_COLOR, null,
				SELECTION_FOREGROUND_COLOR));

		this.column = column;
	}

	/**
	 * Constructor.
	 * 
	 * @param column The column on which the highlighter should work. Set to -1 for all cells.
	 * @param rolloverPredicate The predicate for rollovers, e.g. PredicateFactory.ROLLOVER_ROW or
	 *        PredicateFactory.ROLLOVER_CELL
	 */
	public AlternateColorHighlighter(int column, HighlightPredicate rolloverPredicate) {
		super(

		new ColorHighlighter(HighlightPredicate.EVEN, BASE_COLOR, FOREGROUND_COLOR, null, SELECTION_FOREGROUND_COLOR),

		new ColorHighlighter(HighlightPredicate.ODD, ALTERNATE_COLOR, FOREGROUND_COLOR, null,
				SELECTION_FOREGROUND_COLOR),

		new ColorHighlighter(rolloverPredicate, ROLLOVER_COLOR, FOREGROUND_COLOR, null, SELECTION_FOREGROUND_COLOR));

		this.column = column;
	}

	@Override
	public Component highlight(Component component, ComponentAdapter adapter) {
		if (component instanceof MaterialTableCellRenderer) {
			MaterialTableCellRenderer renderer = (MaterialTableCellRenderer) component;
			// A renderer with its own cell colour returns early without calling super, so neither
			// alternating nor rollover colours touch it.
			if (renderer.getCellColor() != null) {
				component.setBackground(renderer.getCellColor());
				return component;
			}
		} else if (column == -1 || adapter.column == column) {
			Object value = adapter.getValue();
			// The Property is unwrapped to its inner value only if its calculator is not a
			// TimeConsumingCalculator and isValue is true; otherwise the Property's own toString
			// is tested.
			if (value instanceof Property && !(((Property) value).getCalculator() instanceof TimeConsumingCalculator)
					&& ((Property) value).isValue()) {
				value = ((Property) value).getValue();
			}

			String text = null;
			if (value != null) {
				text = value.toString();
			}

			if (text != null && (Utils.isUrl(value.toString()) || Utils.isFile(value.toString()))) {
				component.setForeground(linkColor);

				// Underline font
				Font font = component.getFont();
				// The underlined font is derived once from the first link cell's font and reused
				// for every later link cell.
				if (underlinedFont == null) {
					underlinedFont = Ui.getUnderlinedFont(font);
				}
				component.setFont(underlinedFont);
			}
		}
		// Cells without their own colour, whether or not a link, pass through the child
		// highlighters here.
		return super.highlight(component, adapter);
	}

	/**
	 * Recurses into compound highlighters; a highlighter of any other type is left unchanged.
	 */
	public static void setForeground(Highlighter highlighter, Color foreground) {
		if (highlighter instanceof ColorHighlighter) {
			((ColorHighlighter) highlighter).setForeground(foreground);
		} else if (highlighter instanceof CompoundHighlighter) {
			Highlighter[] children = ((CompoundHighlighter) highlighter).getHighlighters();
			for (Highlighter child : children) {
				setForeground(child, foreground);
			}
		}
	}
}
