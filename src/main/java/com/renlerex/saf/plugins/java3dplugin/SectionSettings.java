/*
 * Describes section line and fill settings for one discipline, as a mutable bean that JAXB reads
 * from and writes to a SectionSettings element. Each attribute is set through an annotated setter.
 * Colors and the discipline travel as strings through the two nested adapters, while thickness and
 * the two flags use JAXB's own conversion. Attributes absent from the XML leave the field defaults
 * in place. equals and hashCode cover all six fields, so SectionConfig can compare lists of these
 * values.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.util.ColorUtils;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.awt.Color;
import java.io.Serializable;
import java.util.Objects;

/**
 * Class for modifying different sectioning settings per Building Industry Domain, i.e. discipline.
 */
@ExtensionInterface
@XmlRootElement(name = "SectionSettings")
public final class SectionSettings implements Serializable {

    public static final Color DEFAULT_LINE_COLOR = Color.YELLOW;
    /**
     * Packs red 23, green 39 and blue 81 into one RGB int. This Color constructor ignores the high
     * byte, so the color is fully opaque.
     */
    public static final Color DEFAULT_FILL_COLOR = new Color(23 << 16 |  39 << 8 |  81);
    public static final int DEFAULT_LINE_THICKNESS = 3;
    private static final long serialVersionUID = 1509871435830380989L;

    private BuildingIndustryDomains discipline = BuildingIndustryDomains.ARCHITECTURE;
    private Color lineColor = DEFAULT_LINE_COLOR;
    /**
     * Stored as a float although the default is the int constant 3, so fractional thicknesses read
     * from XML are kept.
     */
    private float lineThickness = DEFAULT_LINE_THICKNESS;
    private boolean fillSections = true;
    private boolean combineFills = false;
    private Color fillColor = DEFAULT_FILL_COLOR;

    public BuildingIndustryDomains getDiscipline()
    {
        return discipline;
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public float getLineThickness()
    {
        return lineThickness;
    }

    public boolean getFillSections()
    {
        return fillSections;
    }

    public boolean getCombineFills()
    {
        return combineFills;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(combineFills, discipline, fillColor, fillSections, lineColor, lineThickness);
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
        SectionSettings other = (SectionSettings) obj;
        // Thickness is compared by float bit pattern, matching how Objects.hash hashes the boxed
        // Float.
        return combineFills == other.combineFills && fillSections == other.fillSections
                && Float.floatToIntBits(lineThickness) == Float.floatToIntBits(other.lineThickness)
                && Objects.equals(discipline, other.discipline) && Objects.equals(fillColor, other.fillColor)
                && Objects.equals(lineColor, other.lineColor);
    }

    @XmlAttribute
    @XmlJavaTypeAdapter(value = DisciplineAdapter.class)
    public void setDiscipline(BuildingIndustryDomains discipline)
    {
        this.discipline = discipline;
    }

    @XmlAttribute
    @XmlJavaTypeAdapter(value = ColorAdapter.class)
    public void setLineColor(Color lineColor)
    {
        this.lineColor = lineColor;
    }

    @XmlAttribute
    public void setLineThickness(float lineThickness)
    {
        this.lineThickness = lineThickness;
    }

    @XmlAttribute
    public void setFillSections(boolean fillSections)
    {
        this.fillSections = fillSections;
    }

    @XmlAttribute
    public void setCombineFills(boolean combineFills)
    {
        this.combineFills = combineFills;
    }

    @XmlAttribute
    @XmlJavaTypeAdapter(value = ColorAdapter.class)
    public void setFillColor(Color fillColor)
    {
        this.fillColor = fillColor;
    }

    /**
     * Converts lineColor and fillColor attributes to and from text with the RGBA encoding in
     * ColorUtils.
     */
    @ExtensionInterface
    public static class ColorAdapter extends XmlAdapter<String, Color> {

        @Override
        public Color unmarshal(String v)
        {
            return ColorUtils.decodeRGBA(v);
        }

        @Override
        public String marshal(Color c)
        {
            return ColorUtils.encodeRGBA(c);
        }
    }

    /**
     * Writes a discipline as its key string and looks it up by that key on read, so the XML holds
     * the domain's key.
     */
    @ExtensionInterface
    public static class DisciplineAdapter extends XmlAdapter<String, BuildingIndustryDomains> {

        @Override
        public BuildingIndustryDomains unmarshal(String v)
        {
            return BuildingIndustryDomains.getDomainByKey(v);
        }

        @Override
        public String marshal(BuildingIndustryDomains bd)
        {
            return bd.getKey();
        }

    }
}
