/*
 * Lists the ways a location can be calculated, each with a display name read from plugin resources
 * that falls back to the constant's own name.
 */
package com.renlerex.saf.plugins.checkingplugin;

public enum LocationCalculationMethod
{
    NEAREST_SPACES_AND_FLOORS_OF_COMPONENTS,
    SPACES_CLASHING_WITH_COMPONENTS,
    FLOORS_OF_COMPONENTS,
    DISABLE_LOCATION;

    public String resourceKey()
    {
        return "SettingPanel.location." + this.name() + ".NAME";
    }

    public String getDisplayName()
    {
        final String displayNameFromI18n = CheckingPlugin.getInstance().getString(
                resourceKey() );
        // For DISABLE_LOCATION the key is "SettingPanel.location.DISABLE_LOCATION.NAME"; if that
        // lookup is null or empty, "DISABLE_LOCATION" is shown.
        return displayNameFromI18n != null && !displayNameFromI18n.isEmpty() ?
                displayNameFromI18n : this.name();
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }

    public static LocationCalculationMethod getDefault()
    {
        return NEAREST_SPACES_AND_FLOORS_OF_COMPONENTS;
    }
}
