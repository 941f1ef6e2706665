package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.proxy.DefaultRenderingSettings;
import com.renlerex.proxy.Proxies;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SectionSettings;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.sai.pmi.IModel;

import java.awt.Color;
import java.util.List;

import javax.vecmath.Color3f;

/**
 * The settings required for 3D scene rendering.
 */
public interface RenderingSettings
{
    /**
     * The default {@link PropertyReference property references} for the space info.
     */
    List<PropertyReference> SPACE_INFO_PROPERTY_REFERENCES = List.of(
            new IdentificationPropertyReference(IdentificationType.NAME),
            new IdentificationPropertyReference(IdentificationType.NUMBER));

    /**
     * Returns the settings which are required for rendering a scene when there is no
     * project loaded.
     *
     * @return {@link RenderingSettings}
     */
    static RenderingSettings getNoProjectRenderingSettings()
    {
        // In headless mode this returns a new fixed DefaultRenderingSettings on every call. The
        // plugin instance is only consulted when a UI is present.
        if (Proxies.isHeadless())
        {
            return new DefaultRenderingSettings(1024, 768);
        }
        return Java3dPlugin.getInstance().getRenderingSettings();
    }

    //<editor-fold desc="Basic rendering settings">
    /**
     * Indicates whether line anti-aliasing is enabled.
     *
     * @return {@code true} if line anti-aliasing is enabled, {@code false} otherwise
     */
    boolean isLineAntiAliasingEnabled();

    /**
     * The light mode used in the scene.
     *
     * @return {@link Java3dPlugin.LightMode}
     */
    Java3dPlugin.LightMode getLightMode();

    /**
     * The light intensity [%] used in the scene.
     *
     * @return the light intensity
     */
    int getLightIntensity();

    /**
     * Indicates whether rendering speed has been optimised.
     *
     * @return {@code true} if rendering speed has been optimised, {@code false} otherwise
     */
    boolean isOptimizeRenderingSpeedEnabled();

    /**
     * Indicates if the state of rendering speed optimization has been changed.
     *
     * @param optimize {@code true} if the rendering speed is optimized, {@code false} otherwise
     */
    void setOptimizeRenderingSpeedEnabled(boolean optimize);

    /**
     * The polygon mode used in the scene.
     *
     * @return {@link Java3dPlugin.PolygonMode}
     */
    Java3dPlugin.PolygonMode getPolygonMode();

    /**
     * Indicates whether back face culling is enabled.
     *
     * @return {@code true} if back face culling is enabled, {@code false} otherwise
     */
    boolean isBackFaceCullingEnabled();

    /**
     * Indicates whether IFC colors are used for objects displayed on screen.
     *
     * @return {@code true} if IFC colors should be used, {@code false} otherwise.
     */
    boolean isUseIfcColorsEnabled(IModel model);

    /**
     * Returns a settings for a materials that should be used in the scene.
     *
     * @param model model for which materials are rendered
     * @return a materials settings
     */
    MaterialSchema getMaterialSchema(IModel model);

    /**
     * Returns the camera field of view in degrees.
     *
     * @return camera field of view
     */
    double getFov();

    /**
     * Returns the orthographic projection scale for the camera.
     *
     * In orthographic view the clip distance (see
     * {@link #getFrontClipDistance()} and {@link #getBackClipDistance()}) may be too large
     * and cause the geometry to extend beyond the clip planes. To compensate, a scale can be
     * applied.
     *
     * @return orthographic projection scale
     */
    double getOrthoScale();

    /**
     * Retrieves the signed distance along the central line of the view frustum that corresponds
     * to the front clip plane.
     * Points located at shorter distance (clipped points) are not rendered.
     *
     * @return camera front clip plane distance in meters
     */
    double getFrontClipDistance();

    /**
     * Retrieves the signed distance along the central line of the view frustum that corresponds
     * to the back clip plane.
     * Points located further away (clipped points) are not rendered.
     *
     * @return camera back clip plane distance in meters
     */
    double getBackClipDistance();

    /**
     * The initial horizontal resolution of the camera [px].
     *
     * @return horizontal camera resolution
     */
    int getInitialResolutionWidth();

    /**
     * The initial vertical resolution of the camera [px].
     *
     * @return vertical camera resolution
     */
    int getInitialResolutionHeight();

    /**
     * The line thickness used in the markups.
     *
     * @return the thickness of the markup lines
     */
    int getMarkupLineThickness();

    /**
     * The text color used in the markups.
     *
     * @return the text color of the markups
     */
    Color3f getMarkupTextColor();

    /**
     * Gets the text size used in the measurement components.
     *
     * @return the measurement text size
     */
    default float getMeasurementTextSize()
    {
        return 12.0f;
    }

    /**
     * Gets the line thickness used in the measurement components.
     *
     * @return the line thickness of the measurement components
     */
    default int getMeasurementLineThickness()
    {
        return 2;
    }

    /**
     * Gets the color used for the text in measurement components.
     *
     * @return the text color used in the measurement components
     */
    default Color getMeasurementTextColor()
    {
        return Color.WHITE;
    }

    /**
     * Gets the color used for the measurement component lines.
     * Note that the color of lines in highlighted or selected components is accessible through
     * {@link #getMeasurementHighlightColor()}.
     *
     * @return the color used for the measurement component lines
     */
    default Color getMeasurementLineColor()
    {
        // This is the same RGB value as getMeasurementFillColor. Lines and fill match by default,
        // and only getMeasurementHighlightColor differs.
        return new Color(0, 51, 188);
    }

    /**
     * Gets the color used to highlight measurement components.
     *
     * @return the color used for highlighting measurement components
     */
    default Color getMeasurementHighlightColor()
    {
        return Color.YELLOW;
    }

    /**
     * Gets the color used for the surface of measurement components.
     *
     * @return the fill color used for measurement components
     */
    default Color getMeasurementFillColor()
    {
        // This must stay in step with getMeasurementLineColor if both defaults are meant to match.
        return new Color(0, 51, 188);
    }

    /**
     * Gets the transparency factor used for the surface of measurement components in range [0, 1].
     *
     * @return the transparency factor for measurement components
     */
    default float getMeasurementFillTransparency()
    {
        // This is a float on a [0, 1] scale, unlike the int transparencies for footprints, grid
        // lines and sections, which use [0, 100]. For example, 0.2f here is comparable to 20
        // there.
        return 0.2f;
    }

    /**
     * Indicates whether a "live preview" is enabled when creating measurements.
     *
     * @return {@code true} if the live preview is enabled, {@code false} otherwise
     */
    default boolean isLiveMeasurementPreviewEnabled()
    {
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Grid rendering settings">
    /**
     * The color of the text in grid labels.
     *
     * @return the grid labels color
     */
    default Color getGridTextColor(boolean useStructuralMaterials)
    {
        // Like the other defaults that take useStructuralMaterials, this ignores the flag and
        // returns the same value either way. Implementations may return different values per flag.
        return Color.BLACK;
    }

    /**
     * The size of the text in grid labels.
     *
     * @return the grid labels text size
     */
    default double getGridTextSize()
    {
        return 500.0;
    }

    /**
     * A boolean flag to indicate if grid intersection labels should be displayed.
     *
     * @return {@code true} if grid intersection labels should be displayed, {@code false} otherwise
     */
    default boolean isShowGridIntersectionLabels(boolean useStructuralMaterials)
    {
        return true;
    }

    /**
     * A boolean flag to indicate if grid intersection labels should be displayed relative to the position of the sectioning plane.
     *
     * @return {@code true} if grid intersection labels should be displayed relative to the position of the sectioning plane, {@code false} otherwise
     */
    default boolean isShowGridLabelsAtSectionPoint()
    {
        // By default, labels follow the sectioning plane position.
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Space info rendering settings">
    /**
     * The color of the text in space info labels.
     *
     * @return the space info hint labels color
     */
    default Color getTextColor()
    {
        return Color.BLACK;
    }

    /**
     * The minimum size of the text in space info labels.
     *
     * @return the minimum space info hint label text size
     */
    default double getSpaceInfoTextSizeMin()
    {
        // Together with getSpaceInfoTextSizeMax (1000.0), this default keeps the minimum below the
        // maximum. Overrides should preserve that ordering.
        return 50.0;
    }

    /**
     * The maximum size of the text in space info labels.
     *
     * @return the maximum space info hint label text size
     */
    default double getSpaceInfoTextSizeMax()
    {
        return 1000.0;
    }

    /**
     * Returns a list of property references which should be shown on space info.
     *
     * @return property references for space info
     */
    default List<PropertyReference> getSpaceInfoReferences()
    {
        // This is the shared List.of constant, which cannot be modified. Overrides that need other
        // references should return their own list rather than change this one.
        return SPACE_INFO_PROPERTY_REFERENCES;
    }
    //</editor-fold>

    //<editor-fold desc="Space traversal rendering settings">
    /**
     * Gets if footprint lines should be shown or not.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return {@code true} if footprint lines should be shown, {@code false} otherwise
     */
    default boolean isShowFootprintLines(boolean useStructuralMaterials)
    {
        // The structural-materials flag has no effect on this default.
        return true;
    }

    /**
     * Gets the color of the footprint lines.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return the color of footprint lines
     */
    default Color getFootprintLineColor(boolean useStructuralMaterials)
    {
        return Color.BLACK;
    }

    /**
     * Gets the thickness of the footprint lines.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return the thickness of the footprint lines in pixels
     */
    default int getFootprintLineThickness(boolean useStructuralMaterials)
    {
        return 1;
    }

    /**
     * Gets footprint lines transparency as int values in range [0, 100]
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return transparency of footprint lines
     */
    default int getFootprintLineTransparency(boolean useStructuralMaterials)
    {
        // This value is on the [0, 100] integer scale from the method contract.
        return 60;
    }
    //</editor-fold>

    //<editor-fold desc="Grid rendering settings">
    /**
     * Get the default color of grid lines.
     *
     * @param useStructuralMaterials {@code true} if structural materials are being used.
     * @return the default color of grid lines.
     */
    default Color getGridLineColor(boolean useStructuralMaterials)
    {
        return Color.BLACK;
    }

    /**
     * Get the default thickness of grid lines in pixels.
     *
     * @param useStructuralMaterials {@code true} if structural materials are being used.
     * @return the default thickness of grid lines in pixels.
     */
    default int getGridLineThickness(boolean useStructuralMaterials)
    {
        return 1;
    }

    /**
     * Get the default transparency of grid lines, in the range of 0 (transparent) to 100 (opaque).
     *
     * @param useStructuralMaterials {@code true} if structural materials are being used.
     * @return the default transparency of grid lines.
     */
    default int getGridLineTransparency(boolean useStructuralMaterials)
    {
        // Per this method's contract, 0 is transparent and 100 is opaque, so the default 60 leans
        // opaque.
        return 60;
    }

    /**
     * Whether label text should be displayed when space info is shown.
     *
     * @return whether label text should be displayed when space info is shown
     */
    default boolean isShowSpaceText()
    {
        return true;
    }

    /**
     * Whether grid lines should be displayed.
     *
     * @param useStructuralMaterials flag to indicate if structural materials are being used
     * @return {@code true} if grid lines should be displayed, {@code false} otherwise
     */
    default boolean isShowGridLines(boolean useStructuralMaterials)
    {
        return true;
    }
    //</editor-fold>

    default boolean getLinesAntialiasing(boolean useStructuralMaterials)
    {
        // This is separate from isLineAntiAliasingEnabled, which has no default and takes no
        // structural-materials flag.
        return true;
    }

    //<editor-fold desc="Section rendering settings">
    default Java3dPlugin.SectionFillOptions getSectionFillOptions()
    {
        // Section fill defaults to component colors. The other fill settings below are separate
        // per-flag values.
        return Java3dPlugin.SectionFillOptions.FILL_WITH_COMPONENTS_COLOR;
    }

    /**
     * Whether sectioning lines should be displayed.
     *
     * @return whether lines should be displayed
     */
    default boolean isShowSectioningLines()
    {
        return true;
    }

    /**
     * Gets the color of the section lines.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return the color of section lines
     */
    default Color getSectioningLineColor(boolean useStructuralMaterials)
    {
        // The default comes from the SectionSettings constant, so changing that constant also
        // changes this default.
        return SectionSettings.DEFAULT_LINE_COLOR;
    }

    /**
     * The thickness of the line for the section of components.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return line thickness
     */
    default int getSectioningLineThickness(boolean useStructuralMaterials)
    {
        return 3;
    }

    /**
     * Flag to indicate if section components should be filled.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return whether section components should be filled
     */
    default boolean getFillSectionComponents(boolean useStructuralMaterials)
    {
        return true;
    }

    /**
     * The fill transparency for section components, in the range of 0 (transparent) to 100 (opaque).
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return fill transparency
     */
    default int getSectioningFillTransparency(boolean useStructuralMaterials)
    {
        // On the same 0 (transparent) to 100 (opaque) scale, the default 50 sits at the midpoint.
        return 50;
    }

    /**
     * The fill color for section components.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return fill color
     */
    default Color getSectioningFillColor(boolean useStructuralMaterials)
    {
        // The default comes from the SectionSettings fill constant, so changing that constant also
        // changes this default.
        return SectionSettings.DEFAULT_FILL_COLOR;
    }

    /**
     * Whether to use advanced section settings.
     *
     * @param useStructuralMaterials {@code true} if using structural materials
     * @return whether to use advanced section settings
     */
    default boolean isUseAdvancedSectionSettings(boolean useStructuralMaterials)
    {
        // Advanced settings are off by default, which matches the empty default of
        // getAdvancedSectionSettings.
        return false;
    }

    /**
     * Returns the advanced section settings.
     *
     * @param structuralMaterialsInUse {@code true} if using structural materials
     * @return advanced section settings
     */
    default String getAdvancedSectionSettings(boolean structuralMaterialsInUse)
    {
        // The default is an empty string rather than null.
        return "";
    }
    //</editor-fold>

    //<editor-fold desc="Dimension rendering settings">
    /**
     * The maximum size of the text in dimension labels.
     *
     * @return the maximum dimension label text size
     */
    @Deprecated
    default double getDimensionTextSizeMax()
    {
        // This is kept for compatibility. The default range 20.0 to 1000.0 still keeps the minimum
        // below the maximum.
        return 1000.0;
    }

    /**
     * The minimum size of the text in dimension labels.
     *
     * @return the minimum dimension label text size
     */
    @Deprecated
    default double getDimensionTextSizeMin()
    {
        return 20.0;
    }

    /**
     * Whether measurements should be automatically hidden when at certain distance.
     *
     * @return whether measurements should be automatically hidden
     */
    default boolean isAutoHideMeasurements()
    {
        return false;
    }

    /**
     * Whether dimension measurements should be displayed in front of components.
     *
     * @return whether measurements should be displayed in front of components
     */
    default boolean isDisplayMeasurementsInFrontOfComponents()
    {
        return true;
    }

    /**
     * Returns the factor for the distance at which the measurements are hidden automatically.
     *
     * @return the auto hiding distance factor for the measurements
     */
    default int getAutoHideDistanceFactor()
    {
        // This factor pairs with isAutoHideMeasurements, which defaults to false.
        return 10;
    }
    //</editor-fold>

    //<editor-fold desc="Rendering engine settings">
    /**
     * A flag to indicate if space info rendering should be affected by clipping planes.
     *
     * @return {@code true} if space info rendering should be affected by clipping planes, {@code false} otherwise
     */
    default boolean isClipSpaceInfoEnabled()
    {
        // All four clipping flags default to false. Space info, grid lines, footprints and
        // drawings therefore ignore clipping planes unless an implementation opts in.
        return false;
    }

    /**
     * A flag to indicate if grid line rendering should be affected by clipping planes.
     *
     * @return {@code true} if grid line rendering should be affected by clipping planes, {@code false} otherwise
     */
    default boolean isClipGridlinesEnabled()
    {
        return false;
    }

    /**
     * A flag to indicate if component footprint rendering should be affected by clipping planes.
     *
     * @return {@code true} if component footprint rendering should be affected by clipping planes, {@code false} otherwise
     */
    default boolean isClipComponentFootprintEnabled()
    {
        return false;
    }

    /**
     * A flag to indicate if drawing rendering should be affected by clipping planes.
     *
     * @return {@code true} if drawing rendering should be affected by clipping planes, {@code false} otherwise
     */
    default boolean isClipDrawingsEnabled()
    {
        return false;
    }
    //</editor-fold>
}
