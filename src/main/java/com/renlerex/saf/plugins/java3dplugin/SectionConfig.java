/*
 * Holds one fixed set of section rendering settings for the 3D view: line visibility, color, width
 * and antialiasing, fill visibility, color and transparency, and a list of per-discipline
 * SectionSettings. The static create method reads the current user preferences and parses any
 * advanced per-discipline XML into SectionSettings. It passes all of these through
 * SectionConfigBuilder, whose build hands the builder to the private constructor that copies each
 * value. Value equality covers all nine settings, and a lazily built map that is not serialized
 * offers the advanced settings keyed by discipline.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

import java.awt.Color;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance of this class stores all settings for sectioning of the 3D view. An instance of this
 * class cannot be modified, but several different instances can co-exist.
 */
public final class SectionConfig implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = -8382699148083210874L;

    private final boolean showLines;
    private final Color lineColor;
    private final float lineWidth;
    private final boolean lineAntialized;
    private final boolean showFills;
    private final boolean fillWithComponentColor;
    private final float fillTransparency;
    private final Color fillColor;
    private final List<SectionSettings> advancedSettings;
    /**
     * Cache filled on the first call to getAdvancedSettingsMap. Because it is transient, it comes
     * back null after deserialization, so the map is rebuilt from advancedSettings.
     */
    private transient Map<BuildingIndustryDomains, SectionSettings> settingsByDiscipline = null;

    /**
     * Passes isEmbedded to every preference getter that takes it, so embedded and standalone views
     * can read different stored values. Only the show-lines flag and the fill option are read
     * without it.
     */
    public static SectionConfig create(boolean isEmbedded)
    {
        RenderingSettings RenderingSettings = UserPreference.getRenderingSettings();
        Java3dPlugin.SectionFillOptions sectionFillOptions = RenderingSettings.getSectionFillOptions();
        // Fill with component color is true only when the fill option equals
        // FILL_WITH_COMPONENTS_COLOR; any other option, including null, gives false. Transparency
        // is divided by 100, so a stored 40 becomes 0.4.
        return new SectionConfigBuilder()
                .withShowLines(RenderingSettings.isShowSectioningLines())
                .withLineColor(RenderingSettings.getSectioningLineColor(isEmbedded))
                .withLineWidth(RenderingSettings.getSectioningLineThickness(isEmbedded))
                .withLineAntialized(RenderingSettings.getLinesAntialiasing(isEmbedded))
                .withShowFills(RenderingSettings.getFillSectionComponents(isEmbedded))
                .withFillWithComponentColor(sectionFillOptions == Java3dPlugin.SectionFillOptions.FILL_WITH_COMPONENTS_COLOR)
                .withFillTransparency(RenderingSettings.getSectioningFillTransparency(isEmbedded) / 100f)
                .withFillColor(RenderingSettings.getSectioningFillColor(isEmbedded))
                .withAdvancedSettings(loadAdvancedSettings(isEmbedded, RenderingSettings))
                .build();
    }

    /**
     * Returns an empty list in four cases: advanced settings are disabled for this view type, the
     * stored XML is null, the stored XML is only whitespace, or parsing throws any exception. The
     * parse failure is logged, so bad stored XML never stops create.
     */
    private static List<SectionSettings> loadAdvancedSettings(boolean isEmbedded, RenderingSettings RenderingSettings)
    {
        if (!RenderingSettings.isUseAdvancedSectionSettings(isEmbedded)) {
            return Collections.emptyList();
        }
        String settingsXml = RenderingSettings.getAdvancedSectionSettings(isEmbedded);
        if (settingsXml == null || settingsXml.isBlank())
        {
            return Collections.emptyList();
        }
        try
        {
            return AdvancedSectionSettings.fromXMLString(settingsXml).getSettings();
        }
        catch (Exception e)
        {
            logger.error("Error in reading advanced section settings", e);
            return Collections.emptyList();
        }
    }

    /**
     * Copies every value out of the builder. The advanced list goes into a new ArrayList, so later
     * changes to the builder's list do not reach this instance; a null list there makes this throw
     * NullPointerException.
     */
    private SectionConfig(
            SectionConfigBuilder builder)
    {
        showLines = builder.isShowLines();
        lineColor = builder.getLineColor();
        lineWidth = builder.getLineWidth();
        lineAntialized = builder.isLineAntialized();
        showFills = builder.isShowFills();
        fillWithComponentColor = builder.isFillWithComponentColor();
        fillTransparency = builder.getFillTransparency();
        fillColor = builder.getFillColor();
        advancedSettings = new ArrayList<>(builder.getAdvSettings());
    }

    public boolean isShowLines()
    {
        return showLines;
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public float getLineWidth()
    {
        return lineWidth;
    }

    public boolean isLineAntialized()
    {
        return lineAntialized;
    }

    public boolean isShowFills()
    {
        return showFills;
    }

    public boolean isFillWithComponentColor()
    {
        return fillWithComponentColor;
    }

    public float getFillTransparency()
    {
        return fillTransparency;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public List<SectionSettings> getAdvancedSettings()
    {
        return advancedSettings;
    }

    /**
     * Groups advancedSettings by discipline on the first call and returns the same map afterwards.
     * When entries share a discipline, putIfAbsent keeps the first in list order, so of two
     * ARCHITECTURE entries only the earlier one is in the map.
     */
    public Map<BuildingIndustryDomains, SectionSettings> getAdvancedSettingsMap() {
        if (settingsByDiscipline == null) {
            settingsByDiscipline = new HashMap<>();
            getAdvancedSettings().forEach(settings -> {
                settingsByDiscipline.putIfAbsent(settings.getDiscipline(), settings);
            });
        }
        return settingsByDiscipline;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares. A boxed Float hashes by its bit pattern,
        // which matches the floatToIntBits comparison in equals.
        return Objects.hash(fillColor, fillTransparency, fillWithComponentColor, lineAntialized, lineColor, lineWidth,
                showFills, showLines, advancedSettings);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SectionConfig other = (SectionConfig) obj;
        // Floats are compared by bit pattern, so NaN equals NaN while 0.0f and -0.0f differ. The
        // advanced lists must match element by element in order. settingsByDiscipline is left out
        // because it is derived from advancedSettings.
        return showFills == other.showFills && showLines == other.showLines
                && fillWithComponentColor == other.fillWithComponentColor && lineAntialized == other.lineAntialized
                && Float.floatToIntBits(lineWidth) == Float.floatToIntBits(other.lineWidth)
                && Float.floatToIntBits(fillTransparency) == Float.floatToIntBits(other.fillTransparency)
                && Objects.equals(fillColor, other.fillColor) && Objects.equals(lineColor, other.lineColor)
                && Objects.equals(advancedSettings, other.advancedSettings);
    }

    /**
     * A builder for {@link SectionConfig}
     */
    public static final class SectionConfigBuilder {
        /**
         * These defaults apply to any setting not given before build: lines and fills shown,
         * antialiasing on, width 3, transparency 0, the SectionSettings default colors, and no
         * advanced settings.
         */
        private boolean showLines = true;
        private Color lineColor = SectionSettings.DEFAULT_LINE_COLOR;
        private float lineWidth = 3;
        private boolean lineAntialized = true;
        private boolean showFills = true;
        private boolean fillWithComponentColor = false;
        private float fillTransparency = 0.0f;
        private Color fillColor = SectionSettings.DEFAULT_FILL_COLOR;
        private List<SectionSettings> advancedSettings = new ArrayList<>();

        public SectionConfigBuilder withShowLines(boolean showLines)
        {
            this.showLines = showLines;
            return this;
        }

        public SectionConfigBuilder withLineColor(Color lineColor)
        {
            this.lineColor = lineColor;
            return this;
        }

        public SectionConfigBuilder withLineWidth(float lineWidth)
        {
            this.lineWidth = lineWidth;
            return this;
        }

        public SectionConfigBuilder withLineAntialized(boolean lineAntialized)
        {
            this.lineAntialized = lineAntialized;
            return this;
        }

        public SectionConfigBuilder withShowFills(boolean showFills)
        {
            this.showFills = showFills;
            return this;
        }

        public SectionConfigBuilder withFillWithComponentColor(boolean fillWithComponentColor)
        {
            this.fillWithComponentColor = fillWithComponentColor;
            return this;
        }

        public SectionConfigBuilder withFillTransparency(float fillTransparency)
        {
            this.fillTransparency = fillTransparency;
            return this;
        }

        public SectionConfigBuilder withFillColor(Color fillColor)
        {
            this.fillColor = fillColor;
            return this;
        }

        /**
         * Keeps the list reference as given. The copy happens in build, so changing the list after
         * build does not affect that config. The list must not be null.
         */
        public SectionConfigBuilder withAdvancedSettings(List<SectionSettings> advSettings)
        {
            this.advancedSettings = advSettings;
            return this;
        }

        /**
         * Each call creates a new instance from the current values, so one builder can produce
         * several configs that differ only in settings changed between calls.
         */
        public SectionConfig build()
        {
            return new SectionConfig(this);
        }

        public boolean isShowLines()
        {
            return showLines;
        }

        public Color getLineColor()
        {
            return lineColor;
        }

        public float getLineWidth()
        {
            return lineWidth;
        }

        public boolean isLineAntialized()
        {
            return lineAntialized;
        }

        public boolean isShowFills()
        {
            return showFills;
        }

        public boolean isFillWithComponentColor()
        {
            return fillWithComponentColor;
        }

        public float getFillTransparency()
        {
            return fillTransparency;
        }

        public Color getFillColor()
        {
            return fillColor;
        }

        /**
         * Read by the private constructor, which copies the returned list.
         */
        public List<SectionSettings> getAdvSettings()
        {
            return advancedSettings;
        }
    }
}
