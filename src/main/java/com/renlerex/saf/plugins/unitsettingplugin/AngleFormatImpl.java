package com.renlerex.saf.plugins.unitsettingplugin;

/**
 * Dummy class.
 *
 * @deprecated
 */
@Deprecated
public final class AngleFormatImpl
{
    /**
     * The class has no members and cannot be instantiated.
     */
    private AngleFormatImpl()
    {
        // Not instantiated.
    }
}
