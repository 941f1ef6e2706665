package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Property sets (custom properties).
 *
 * The properties are currently not stored.
 */
@ExtensionInterface
public final class DwgPropertySet extends DwgEntity
{
    /**
     * Only the id is kept; the add methods below store nothing.
     */
    public DwgPropertySet(
        final long fileId)
    {
        super(Long.toString(fileId));
    }


    /**
     * Add a string or enum property to the set.
     */
    public void addStringProperty(
        final String name,
        final String value)
    {
    }


    /**
     * Add a boolean property to the set.
     */
    public void addBooleanProperty(
        final String name,
        final boolean value)
    {
    }
    
    
    /**
     * Add a double property to the set.
     */
    public void addDoubleProperty(
        final String name,
        final double value,
        final int unit0,
        final String unit1)
    {
    }


    /**
     * Returns true so a property set never counts as a failed conversion.
     */
    @Override
    public boolean convert(
        DwgIntegration integration)
    {
        // Nothing to convert.
        return true;
    }
}
