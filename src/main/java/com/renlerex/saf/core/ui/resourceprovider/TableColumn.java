package com.renlerex.saf.core.ui.resourceprovider;

import com.renlerex.saf.core.Application;

/**
 * Defines code lists for standard table columns.
 */
public enum TableColumn
{
    /**
     * Name of the file.
     */
    NAME,
    /**
     * Version number of the file.
     */
    VERSION,
    /**
     * Size of the file.
     */
    SIZE,
    /**
     * Last time the file was updated.
     */
    LAST_UPDATED,
    /**
     * User who most recently updated this file.
     */
    UPDATED_BY;

    /**
     * The resource key is built from the constant name, e.g. "TableColumn.LAST_UPDATED", so
     * renaming a constant needs a matching resource entry.
     */
    public String getLocalizedName()
    {
        return Application.getResources().getString( "TableColumn." + name() );
    }

    public boolean isLeftAlignment()
    {
        // Columns not listed here, such as VERSION and SIZE, are not left-aligned.
        return this == NAME || this == LAST_UPDATED || this == UPDATED_BY;
    }
}
