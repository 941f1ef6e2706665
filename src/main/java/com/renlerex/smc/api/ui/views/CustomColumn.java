/*
 * Describes an extra table column through per-row callbacks: the header shows an icon or, when
 * that is null, its text, and each cell likewise shows an icon or falls back to text, with its own
 * tooltip and mouse listener. A selection listener is requested with the rows selected before and
 * after a change.
 */
package com.renlerex.smc.api.ui.views;

import java.awt.event.MouseListener;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.event.ListSelectionListener;

/**
 * A column that an extension adds to a table of the application.
 *
 * @param <T> the type of the rows of the table
 */
public interface CustomColumn<T> {

    String getUniqueId();

    /**
     * @return the header icon, or null to show the header text
     */
    Icon getHeaderIcon();

    String getHeaderText();

    String getHeaderToolTip();

    String getToolTip(T row);

    /**
     * @return the icon of the cell, or null to show the text of the cell
     */
    Icon getIcon(T row, boolean selected, boolean focused);

    String getText(T row, boolean selected, boolean focused);

    MouseListener getMouseListener(T row);

    /**
     * Returns the listener told when the selected rows change, one that does nothing unless
     * overridden.
     *
     * @param previousSelection the rows selected before the change
     * @param newSelection      the rows selected after the change
     * @return the selection listener
     */
    default ListSelectionListener getSelectionListener(Set<T> previousSelection, Set<T> newSelection) {
        // Returns a listener that ignores every event, so a column need not react to selection.
        return event -> {
        };
    }
}
