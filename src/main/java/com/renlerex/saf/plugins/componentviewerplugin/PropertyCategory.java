package com.renlerex.saf.plugins.componentviewerplugin;

/**
 * PropertyCategory is used by the properties view to distinguish different types of property data
 * from each other.
 */
public enum PropertyCategory
{
    MODEL_ATTRIBUTES,
    RENLEREX_DATA,
    INFORMATION_CAD,
    COMPONENT_ATTRIBUTES,
    IFC_INFORMATION,
    HIERARCHY,
    ELEVATION,
    COORDINATES,
    SPACE_BOUNDARY,
    NEAREST_SPACES,
    BOUNDING_BOX,
    HYPERLINK;

    /**
     * The display name is looked up in the plugin's resources with the constant name as key, so
     * renaming a constant changes its key.
     */
    public String getLocalizedName() {
        return ComponentViewerPlugin.getInstance().getString(name());
    }

    @Override
    public String toString() {
        return getLocalizedName();
    }

}
