/*
 * Extends the base light source with six attributes that describe a measured light distribution.
 * The ten-argument constructor and setAllAttributes both assign the four shared values first and
 * then these six, and getAllAttributes emits them in the same order, so indices 4 to 9 belong to
 * this class. Whenever an attribute is added or moved, the constructor, setAllAttributes and
 * getAllAttributes must keep the same index order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This specifies the source of light according to a measured light distribution.</p>
 */
public class IFCLIGHTSOURCEGONIOMETRIC extends IFCLIGHTSOURCE
{
    /**
     * A full three-dimensional placement, unlike the positional light, which stores only a point.
     */
    protected IFCAXIS2PLACEMENT3D position;
    /**
     * A second colour, separate from the inherited light colour. Both are IFCCOLOURRGB and sit at
     * indices 1 and 5, so swapping them in a list passes both casts without any error.
     */
    protected IFCCOLOURRGB colourAppearance;
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE colourTemperature;
    protected IFCLUMINOUSFLUXMEASURE luminousFlux;
    protected IFCLIGHTEMISSIONSOURCEENUM lightEmissionSource;    
    /**
     * The cast at index 9 accepts any object assignable to this type, and the setter stores it as
     * given.
     */
    protected IFCLIGHTDISTRIBUTIONDATASOURCESELECT lightDistributionDataSource;

    public IFCLIGHTSOURCEGONIOMETRIC ()
    {
        
    }
    
    public IFCLIGHTSOURCEGONIOMETRIC (IFCLABEL name,
                                      IFCCOLOURRGB lightColour,
                                      IFCNORMALISEDRATIOMEASURE ambientIntensity,
                                      IFCNORMALISEDRATIOMEASURE intensity,
                                      IFCAXIS2PLACEMENT3D position,
                                      IFCCOLOURRGB colourAppearance,
                                      IFCTHERMODYNAMICTEMPERATUREMEASURE colourTemperature,
                                      IFCLUMINOUSFLUXMEASURE luminousFlux,
                                      IFCLIGHTEMISSIONSOURCEENUM lightEmissionSource,
                                      IFCLIGHTDISTRIBUTIONDATASOURCESELECT lightDistributionDataSource)
    {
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
     * Requires at least ten entries: indices 0 to 3 go to the shared setters and 4 to 9 to this
     * class in declaration order. With only seven entries, the first seven setters run before
     * get(7) throws IndexOutOfBoundsException, leaving the object partly updated.
     */
    @Override
    public void setAllAttributes (List attributes)
    {
        setName((IFCLABEL) (attributes.get (0)));
        setLightColour((IFCCOLOURRGB) (attributes.get (1)));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (2)));
        setIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (3)));
        
        setPosition((IFCAXIS2PLACEMENT3D) (attributes.get (4)));
        setColourAppearance((IFCCOLOURRGB) (attributes.get (5)));
        setColourTemperature((IFCTHERMODYNAMICTEMPERATUREMEASURE) (attributes.get (6)));
        setLuminousFlux((IFCLUMINOUSFLUXMEASURE) (attributes.get (7)));
        setLightEmissionSource((IFCLIGHTEMISSIONSOURCEENUM) (attributes.get (8)));
        setLightDistributionDataSource((IFCLIGHTDISTRIBUTIONDATASOURCESELECT) (attributes.get (9)));
    }

    /**
     * Returns twelve entries: the ten attributes by index, then layer assignments at 10 and
     * styled-by-item at 11.
     */
    @Override
    public List getAllAttributes ()
    {
        ArrayList result = new ArrayList ();
        result.add (getName());
        result.add (getLightColour());
        result.add (getAmbientIntensity());
        result.add (getIntensity());
        
        result.add (getPosition());
        result.add (getColourAppearance());
        result.add (getColourTemperature());
        result.add (getLuminousFlux());
        result.add (getLightEmissionSource());
        result.add (getLightDistributionDataSource());
        result.add (getLayerAssignments());
        result.add (getStyledByItem());
        return result;
    }

    public void setPosition (IFCAXIS2PLACEMENT3D position)
    {
        
        this.position = position;
    }

    public IFCAXIS2PLACEMENT3D getPosition ()
    {
        return position;
    }

    public void setColourAppearance (IFCCOLOURRGB colourAppearance)
    {
        this.colourAppearance = colourAppearance;
    }

    public IFCCOLOURRGB getColourAppearance ()
    {
        return colourAppearance;
    }

    public void setColourTemperature (IFCTHERMODYNAMICTEMPERATUREMEASURE colourTemperature)
    {
        this.colourTemperature = colourTemperature;
    }

    public IFCTHERMODYNAMICTEMPERATUREMEASURE getColourTemperature ()
    {
        return colourTemperature;
    }

    public void setLuminousFlux (IFCLUMINOUSFLUXMEASURE luminousFlux)
    {
        this.luminousFlux = luminousFlux;
    }

    public IFCLUMINOUSFLUXMEASURE getLuminousFlux ()
    {
        return luminousFlux;
    }

    public void setLightEmissionSource (IFCLIGHTEMISSIONSOURCEENUM lightEmissionSource)
    {
        this.lightEmissionSource = lightEmissionSource;
    }

    public IFCLIGHTEMISSIONSOURCEENUM getLightEmissionSource ()
    {
        return lightEmissionSource;
    }

    public void setLightDistributionDataSource (IFCLIGHTDISTRIBUTIONDATASOURCESELECT lightDistributionDataSource)
    {
        this.lightDistributionDataSource = lightDistributionDataSource;
    }

    public IFCLIGHTDISTRIBUTIONDATASOURCESELECT getLightDistributionDataSource ()
    {
        return lightDistributionDataSource;
    }
    

    
    
}
