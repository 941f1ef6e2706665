package com.renlerex.saf.core.themes;

import com.formdev.flatlaf.FlatLightLaf;

/**
 * A light theme using FlatLightLaf. This class can be used for setting up the desired
 * theme for running application:
 * <p>
 * {@code RenlerexLightLaf.setup()}
 */
public class RenlerexLightLaf
    extends FlatLightLaf
{
    private static final long serialVersionUID = 1L;

    /**
     * Installs this theme through FlatLaf and returns whether that succeeded.
     */
    public static boolean setup()
    {
        return setup(new RenlerexLightLaf());
    }

    @Override
    public String getName()
    {
        // The name is the simple class name, "RenlerexLightLaf".
        return RenlerexLightLaf.class.getSimpleName();
    }
}
