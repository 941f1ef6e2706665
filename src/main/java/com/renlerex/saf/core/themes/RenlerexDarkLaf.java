package com.renlerex.saf.core.themes;

import com.formdev.flatlaf.FlatDarkLaf;

/**
 * A dark theme base on <a href=https://www.formdev.com/flatlaf/themes/#flat_theme_base>FlatDarkLaf theme</a>.
 */
public class RenlerexDarkLaf
    extends FlatDarkLaf
{
    private static final long serialVersionUID = 1L;

    /**
     * Installs this theme through FlatLaf and returns whether that succeeded.
     */
    public static boolean setup()
    {
        return setup(new RenlerexDarkLaf());
    }

    @Override
    public String getName()
    {
        // The name is the simple class name, "RenlerexDarkLaf".
        return RenlerexDarkLaf.class.getSimpleName();
    }
}
