/*
 * Light source placed by a 3D axis placement that also carries colour appearance, colour
 * temperature, luminous flux, an emission-source enum and a distribution data source. It stores
 * ten attributes, four inherited and six local, and the full constructor, setAllAttributes and
 * getAllAttributes all handle them in one fixed order. The getters return the stored references
 * unchanged, so callers see whatever was last set, including null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCEGONIOMETRIC
    extends IFCLIGHTSOURCE
{
    /**
     * Typed as IFCAXIS2PLACEMENT3D here, unlike the IFCCARTESIANPOINT position of
     * IFCLIGHTSOURCEPOSITIONAL, so the two getPosition methods return different types.
     */
    protected IFCAXIS2PLACEMENT3D position;
    protected IFCCOLOURRGB colourAppearance;
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE colourTemperature;
    protected IFCLUMINOUSFLUXMEASURE luminousFlux;
    protected IFCLIGHTEMISSIONSOURCEENUM lightEmissionSource;
    /**
     * Declared with the select type, so any class implementing it can be stored, and the cast in
     * setAllAttributes accepts any of them.
     */
    protected IFCLIGHTDISTRIBUTIONDATASOURCESELECT lightDistributionDataSource;

    public IFCLIGHTSOURCEGONIOMETRIC()
    {
    }

    public IFCLIGHTSOURCEGONIOMETRIC(IFCLABEL name, IFCCOLOURRGB lightColour, IFCNORMALISEDRATIOMEASURE ambientIntensity,
        IFCNORMALISEDRATIOMEASURE intensity, IFCAXIS2PLACEMENT3D position, IFCCOLOURRGB colourAppearance,
        IFCTHERMODYNAMICTEMPERATUREMEASURE colourTemperature, IFCLUMINOUSFLUXMEASURE luminousFlux,
        IFCLIGHTEMISSIONSOURCEENUM lightEmissionSource, IFCLIGHTDISTRIBUTIONDATASOURCESELECT lightDistributionDataSource)
    {
        // Assignments follow the same order as the indices in setAllAttributes. Each setter writes
        // only its own field, so the order does not change the result.
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
        setPosition(position);
        setColourAppearance(colourAppearance);
        setColourTemperature(colourTemperature);
        setLuminousFlux(luminousFlux);
        setLightEmissionSource(lightEmissionSource);
        setLightDistributionDataSource(lightDistributionDataSource);
    }

    /**
     * Needs at least ten entries. Indices 4 to 9 map to position, colour appearance, colour
     * temperature, luminous flux, emission source and distribution source. A mistyped entry fails
     * with ClassCastException on its own cast, after the earlier indices have already been stored,
     * so the object can be left partly updated.
     */
    public void setAllAttributes(List params)
    {
        setName((IFCLABEL)params.get(0));
        setLightColour((IFCCOLOURRGB)params.get(1));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE)params.get(2));
        setIntensity((IFCNORMALISEDRATIOMEASURE)params.get(3));
        setPosition((IFCAXIS2PLACEMENT3D)params.get(4));
        setColourAppearance((IFCCOLOURRGB)params.get(5));
        setColourTemperature((IFCTHERMODYNAMICTEMPERATUREMEASURE)params.get(6));
        setLuminousFlux((IFCLUMINOUSFLUXMEASURE)params.get(7));
        setLightEmissionSource((IFCLIGHTEMISSIONSOURCEENUM)params.get(8));
        setLightDistributionDataSource((IFCLIGHTDISTRIBUTIONDATASOURCESELECT)params.get(9));
    }

    /**
     * Returns twelve entries: the ten stored attributes in the order setAllAttributes reads them,
     * then the two inherited trailing values.
     */
    public List getAllAttributes()
    {
        List retList = new ArrayList();

        retList.add(getName());
        retList.add(getLightColour());
        retList.add(getAmbientIntensity());
        retList.add(getIntensity());
        retList.add(getPosition());
        retList.add(getColourAppearance());
        retList.add(getColourTemperature());
        retList.add(getLuminousFlux());
        retList.add(getLightEmissionSource());
        retList.add(getLightDistributionDataSource());
        retList.add(getLayerAssignment());
        retList.add(getStyledByItem());

        return retList;
    }

    public void setPosition(IFCAXIS2PLACEMENT3D newPosition)
    {
        position = newPosition;
    }

    public IFCAXIS2PLACEMENT3D getPosition()
    {
        return position;
    }

    public void setColourAppearance(IFCCOLOURRGB newColourAppearance)
    {
        colourAppearance = newColourAppearance;
    }

    public IFCCOLOURRGB getColourAppearance()
    {
        return colourAppearance;
    }

    public void setColourTemperature(IFCTHERMODYNAMICTEMPERATUREMEASURE newColourTemperature)
    {
        colourTemperature = newColourTemperature;
    }

    public IFCTHERMODYNAMICTEMPERATUREMEASURE getColourTemperature()
    {
        return colourTemperature;
    }

    public void setLuminousFlux(IFCLUMINOUSFLUXMEASURE newLuminousFlux)
    {
        luminousFlux = newLuminousFlux;
    }

    public IFCLUMINOUSFLUXMEASURE getLuminousFlux()
    {
        return luminousFlux;
    }

    public void setLightEmissionSource(IFCLIGHTEMISSIONSOURCEENUM newLightEmissionSource)
    {
        lightEmissionSource = newLightEmissionSource;
    }

    public IFCLIGHTEMISSIONSOURCEENUM getLightEmissionSource()
    {
        return lightEmissionSource;
    }

    public void setLightDistributionDataSource(IFCLIGHTDISTRIBUTIONDATASOURCESELECT newLightDistributionDataSource)
    {
        lightDistributionDataSource = newLightDistributionDataSource;
    }

    public IFCLIGHTDISTRIBUTIONDATASOURCESELECT getLightDistributionDataSource()
    {
        return lightDistributionDataSource;
    }
}
