/*
 * Lists the browser table columns in ordinal order. Each label is looked up with the key
 * "TableColumn." plus the constant name, for example "TableColumn.SIZE". Only NAME, LAST_UPDATED
 * and UPDATED_BY are left-aligned.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;

enum TableColumn
{
    NAME,
    VERSION,
    SIZE,
    LAST_UPDATED,
    UPDATED_BY;

    String getLabel()
    {
        return BIM360Plugin.getInstance().getString("TableColumn." + name());
    }

    boolean isLeftAligned()
    {
        return (this == NAME || this == LAST_UPDATED || this == UPDATED_BY);
    }
}
