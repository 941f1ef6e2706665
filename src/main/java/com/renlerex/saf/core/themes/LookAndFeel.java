/*
 * Lists the two theme choices, with LIGHT as the default, and shows each one by a localized name
 * looked up in the application's resources.
 */
package com.renlerex.saf.core.themes;

import com.renlerex.saf.core.Application;

public enum LookAndFeel
{
    LIGHT, DARK;

    @Override
    public String toString()
    {
        // For example, LIGHT resolves to the key Settings.General.LookAndFeel.LIGHT.NAME.
        return Application.getResources().getString("Settings.General.LookAndFeel." + name() + ".NAME");
    }

    /**
     * @return the default theme
     */
    public static LookAndFeel getDefault()
    {
        return LIGHT;
    }

    /**
     * @return the look and feel values
     */
    public static LookAndFeel[] getLookAndFeelValues()
    {
        return values();
    }
}
