package com.renlerex.bcf.live.ui;

import java.util.Collections;
import java.util.List;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;

/**
 * Custom subclass to hide any actions that are not needed and could cause problems.
 */
public class CustomColumnControlButton
    extends ColumnControlButton
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the column control button.
     */
    CustomColumnControlButton(JXTable table)
    {
        super(table);
    }

    /**
     * Override the action keys to an empty list. This will disable all the built-in actions from
     * the popup menu displayed when the button is clicked.
     */
    protected List getColumnControlActionKeys()
    {
        // The raw List type follows the overridden SwingX signature. The empty list is immutable,
        // so nothing can add actions back through it.
        return Collections.emptyList();
    }
}
