package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcReinforcementBarProperties provides typical properties of reinforcing
 * bars.
 */
public class IFCREINFORCEMENTBARPROPERTIES extends SuperRoot
{
    /**
     * The total cross-sectional area of the reinforcement.
     */
    protected com.renlerex.sae.step.ifc2x.IFCAREAMEASURE totalCrossSectionArea;

    /**
     * The reference to the steel grade.
     */
    protected com.renlerex.sae.step.ifc2x.IFCLABEL steelGrade;

    /**
     * The indication, which form of reinforcement is used: plain or deformed
     * (ribbed).
     */
    protected com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM barSurface;

    /**
     * The effective depth of the reinforcement.
     */
    protected com.renlerex.sae.step.ifc2x.IFCLENGTHMEASURE effectiveDepth;

    /**
     * The nominal diameter of the reinforcing bars.
     */
    protected com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE nominalBarDiameter;

    /**
     * The number of individual bars.
     */
    protected com.renlerex.sae.step.ifc2x.IFCCOUNTMEASURE barCount;

    /**
     * Constructs an empty instance of IFCREINFORCEMENTBARPROPERTIES.
     */
    public IFCREINFORCEMENTBARPROPERTIES()
    {
    }

    /**
     * Constructs an instance of IFCREINFORCEMENTBARPROPERTIES from its
     * attribute values.
     * 
     * @param totalCrossSectionArea
     *            the total cross section area
     * @param steelGrade
     *            the steel grade
     * @param barSurface
     *            the bar surface
     * @param effectiveDepth
     *            the effective depth
     * @param nominalBarDiameter
     *            the nominal bar diameter
     * @param barCount
     *            the bar count
     */
    public IFCREINFORCEMENTBARPROPERTIES(
        com.renlerex.sae.step.ifc2x.IFCAREAMEASURE totalCrossSectionArea,
        com.renlerex.sae.step.ifc2x.IFCLABEL steelGrade,
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM barSurface,
        com.renlerex.sae.step.ifc2x.IFCLENGTHMEASURE effectiveDepth,
        com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE nominalBarDiameter,
        com.renlerex.sae.step.ifc2x.IFCCOUNTMEASURE barCount)
    {
        // All six values are stored through the setters as given. None is required, so any may be
        // null.
        this.setTotalCrossSectionArea(totalCrossSectionArea);
        this.setSteelGrade(steelGrade);
        this.setBarSurface(barSurface);
        this.setEffectiveDepth(effectiveDepth);
        this.setNominalBarDiameter(nominalBarDiameter);
        this.setBarCount(barCount);
    }

    /**
     * Sets all attribute values of IFCREINFORCEMENTBARPROPERTIES.
     * 
     * @param list
     *            list of attribute values
     */
    @Override
    public void setAllAttributes(List list)
    {
        // Positions are fixed: 0 area, 1 steel grade, 2 surface, 3 effective depth, 4 nominal
        // diameter, 5 bar count. Fewer than six entries throws IndexOutOfBoundsException; a wrong
        // type throws ClassCastException.
        this.setTotalCrossSectionArea((com.renlerex.sae.step.ifc2x.IFCAREAMEASURE)list.get(0));
        this.setSteelGrade((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(1));
        this.setBarSurface((com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM)list.get(2));
        this.setEffectiveDepth((com.renlerex.sae.step.ifc2x.IFCLENGTHMEASURE)list.get(3));
        this.setNominalBarDiameter((com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE)list.get(4));
        this.setBarCount((com.renlerex.sae.step.ifc2x.IFCCOUNTMEASURE)list.get(5));
    }

    /**
     * Returns all attribute values of IFCREINFORCEMENTBARPROPERTIES.
     */
    @Override
    public List getAllAttributes()
    {
        // Six entries, in the order setAllAttributes reads them. This class extends SuperRoot
        // directly and adds no further entries, so the list can be passed straight back.
        List list = new ArrayList();
        list.add(this.getTotalCrossSectionArea());
        list.add(this.getSteelGrade());
        list.add(this.getBarSurface());
        list.add(this.getEffectiveDepth());
        list.add(this.getNominalBarDiameter());
        list.add(this.getBarCount());
        return list;
    }

    /**
     * Sets the total cross section area.
     * 
     * @param value
     *            total cross section area value
     */
    public void setTotalCrossSectionArea(
        com.renlerex.sae.step.ifc2x.IFCAREAMEASURE value)
    {
        // The total area is stored independently; nothing here derives it from, or checks it
        // against, the bar count and nominal diameter.
        this.totalCrossSectionArea = value;
    }

    /**
     * Gets the total cross section area.
     * 
     * @return value of the total cross section area
     */
    public com.renlerex.sae.step.ifc2x.IFCAREAMEASURE getTotalCrossSectionArea()
    {
        // Returns the area as it was set, never a computed one.
        return this.totalCrossSectionArea;
    }

    /**
     * Sets the steel grade.
     * 
     * @param value
     *            steel grade value
     */
    public void setSteelGrade(com.renlerex.sae.step.ifc2x.IFCLABEL value)
    {
        // The steel grade is a free label; no check against a list of grades is made.
        this.steelGrade = value;
    }

    /**
     * Gets the steel grade.
     * 
     * @return value of the steel grade
     */
    public com.renlerex.sae.step.ifc2x.IFCLABEL getSteelGrade()
    {
        return this.steelGrade;
    }

    /**
     * Sets the bar surface.
     * 
     * @param value
     *            bar surface value
     */
    public void setBarSurface(
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM value)
    {
        // Any IFCREINFORCINGBARSURFACEENUM value or null is accepted.
        this.barSurface = value;
    }

    /**
     * Gets the bar surface.
     * 
     * @return value of the bar surface
     */
    public com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM getBarSurface()
    {
        return this.barSurface;
    }

    /**
     * Sets the effective depth.
     * 
     * @param value
     *            effective depth value
     */
    public void setEffectiveDepth(
        com.renlerex.sae.step.ifc2x.IFCLENGTHMEASURE value)
    {
        this.effectiveDepth = value;
    }

    /**
     * Gets the effective depth.
     * 
     * @return value of the effective depth
     */
    public com.renlerex.sae.step.ifc2x.IFCLENGTHMEASURE getEffectiveDepth()
    {
        return this.effectiveDepth;
    }

    /**
     * Sets the nominal bar diameter.
     * 
     * @param value
     *            nominal bar diameter value
     */
    public void setNominalBarDiameter(
        com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE value)
    {
        // This setter does not check that the value is positive; it stores whatever measure is
        // passed, including null.
        this.nominalBarDiameter = value;
    }

    /**
     * Gets the nominal bar diameter.
     * 
     * @return value of the nominal bar diameter
     */
    public com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE getNominalBarDiameter()
    {
        return this.nominalBarDiameter;
    }

    /**
     * Sets the bar count.
     * 
     * @param value
     *            bar count value
     */
    public void setBarCount(com.renlerex.sae.step.ifc2x.IFCCOUNTMEASURE value)
    {
        // Stored as given, with no check of the count's value.
        this.barCount = value;
    }

    /**
     * Gets the bar count.
     * 
     * @return value of the bar count
     */
    public com.renlerex.sae.step.ifc2x.IFCCOUNTMEASURE getBarCount()
    {
        return this.barCount;
    }

}
