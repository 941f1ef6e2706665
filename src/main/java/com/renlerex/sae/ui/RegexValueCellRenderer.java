/*
 * Renders table cells like the default renderer, but marks string values that are regular
 * expressions and fail to compile with an error border and a tooltip.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.plugins.filteringplugin.Operators;

import java.awt.Component;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that shows and tooltips invalid regular expressions.
 */
public class RegexValueCellRenderer extends DefaultTableCellRenderer {

    /**
     * Border and message are built once, when the class loads.
     */
    private static final Border invalidBorder = BorderFactory.createLineBorder(Colors.getColor("Input.Error.Border.color"), 2);
    private static final String invalidRegexMessage = SaeRes.getString("RegexValueCellRenderer.InvalidRegex");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Both start as null so that a valid cell clears the border and tooltip left by the
        // previous cell, since the same component renders every cell.
        String tooltip = null;
        Border border = null;

        // Only strings that Operators.isRegex accepts are checked, and their prefix is stripped
        // before compiling.
        if (value instanceof String && Operators.isRegex((String) value)) {
            try {
                Pattern.compile(Operators.removeRegexPrefix((String) value));
            } catch (PatternSyntaxException e) {
                border = invalidBorder;
                tooltip = invalidRegexMessage;
            }
        }

        setToolTipText(tooltip);
        setBorder(border);

        return this;
    }
}
