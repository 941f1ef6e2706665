/*
 * Holds a material's optical ratio values, nine measures each typed as IFCPOSITIVERATIOMEASURE,
 * together with the material they belong to. Values come in through the full constructor, the
 * single setters, or setAllAttributes, which reads a positional list. getAllAttributes writes them
 * back out in the same positional order, material first, so one method's output can feed the
 * other. The material is stored and read through setMaterial and getMaterial, inherited from
 * IFCMATERIALPROPERTIES. No value is checked on the way in, and a field stays null until it is
 * set.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOPTICALMATERIALPROPERTIES extends IFCMATERIALPROPERTIES {
    
    /**
     * Each of the nine measures is null after the no-argument constructor until a setter or
     * setAllAttributes fills it.
     */
    protected IFCPOSITIVERATIOMEASURE                 visibleTransmittance;	
    protected IFCPOSITIVERATIOMEASURE                 solarTransmittance;	
    protected IFCPOSITIVERATIOMEASURE                 thermalIrTransmittance;	
    protected IFCPOSITIVERATIOMEASURE                 thermalIrEmissivityBack;	
    protected IFCPOSITIVERATIOMEASURE                 thermalIrEmissivityFront;	
    protected IFCPOSITIVERATIOMEASURE                 visibleReflectanceBack;	
    protected IFCPOSITIVERATIOMEASURE                 visibleReflectanceFront;	
    protected IFCPOSITIVERATIOMEASURE                 solarReflectanceFront;	
    protected IFCPOSITIVERATIOMEASURE                 solarReflectanceBack;	

    /**
     * Leaves every field null, so the object must be filled by setters or setAllAttributes before
     * its getters return data.
     */
    public IFCOPTICALMATERIALPROPERTIES(){}

    /**
     * Passes each argument to its setter, the material first and then the nine measures.
     * setAllAttributes reads and getAllAttributes writes in this same order.
     */
    public IFCOPTICALMATERIALPROPERTIES( IFCMATERIAL material,
                                         IFCPOSITIVERATIOMEASURE visibleTransmittance,
                                         IFCPOSITIVERATIOMEASURE solarTransmittance,
                                         IFCPOSITIVERATIOMEASURE thermalIrTransmittance,
                                         IFCPOSITIVERATIOMEASURE thermalIrEmissivityBack,
                                         IFCPOSITIVERATIOMEASURE thermalIrEmissivityFront,
                                         IFCPOSITIVERATIOMEASURE visibleReflectanceBack,
                                         IFCPOSITIVERATIOMEASURE visibleReflectanceFront,
                                         IFCPOSITIVERATIOMEASURE solarReflectanceFront,
                                         IFCPOSITIVERATIOMEASURE solarReflectanceBack )
    {
        setMaterial(material);
        setVisibleTransmittance(visibleTransmittance);
        setSolarTransmittance(solarTransmittance);
        setThermalIrTransmittance(thermalIrTransmittance);
        setThermalIrEmissivityBack(thermalIrEmissivityBack);
        setThermalIrEmissivityFront(thermalIrEmissivityFront);
        setVisibleReflectanceBack(visibleReflectanceBack);
        setVisibleReflectanceFront(visibleReflectanceFront);
        setSolarReflectanceFront(solarReflectanceFront);
        setSolarReflectanceBack(solarReflectanceBack);
    }

	/**
	 * Expects a list of at least ten entries in constructor order: index 0 is the material and 1
	 * to 9 are the measures, so index 4 is the back thermal IR emissivity. Fewer entries raise
	 * IndexOutOfBoundsException. An entry of the wrong type raises ClassCastException partway
	 * through, leaving the earlier fields already set. Null entries are accepted and clear the
	 * field.
	 */
	public void setAllAttributes( List attr) {
        setMaterial(((IFCMATERIAL)attr.get(0)));
        setVisibleTransmittance(((IFCPOSITIVERATIOMEASURE)attr.get(1)));
        setSolarTransmittance(((IFCPOSITIVERATIOMEASURE)attr.get(2)));
        setThermalIrTransmittance(((IFCPOSITIVERATIOMEASURE)attr.get(3)));
        setThermalIrEmissivityBack(((IFCPOSITIVERATIOMEASURE)attr.get(4)));
        setThermalIrEmissivityFront(((IFCPOSITIVERATIOMEASURE)attr.get(5)));
        setVisibleReflectanceBack(((IFCPOSITIVERATIOMEASURE)attr.get(6)));
        setVisibleReflectanceFront(((IFCPOSITIVERATIOMEASURE)attr.get(7)));
        // Solar reflectance is read front before back, the reverse of the visible reflectance pair
        // above, matching the constructor's parameter order.
        setSolarReflectanceFront(((IFCPOSITIVERATIOMEASURE)attr.get(8)));
        setSolarReflectanceBack(((IFCPOSITIVERATIOMEASURE)attr.get(9)));
	}

    /**
     * Builds a new ten-element list in the order setAllAttributes reads. Passing it to
     * setAllAttributes on another instance therefore hands over the same value objects, and null
     * fields appear as null entries.
     */
    public List getAllAttributes() 
	{
        List aList = new ArrayList();
        aList.add(getMaterial());
        aList.add(getVisibleTransmittance());
        aList.add(getSolarTransmittance());
        aList.add(getThermalIrTransmittance());
        aList.add(getThermalIrEmissivityBack());
        aList.add(getThermalIrEmissivityFront());
        aList.add(getVisibleReflectanceBack());
        aList.add(getVisibleReflectanceFront());
        aList.add(getSolarReflectanceFront());
        aList.add(getSolarReflectanceBack());
        return aList;
    }

    //*** ATTRIBUTEN GETTER/SETTER	***
	public void setVisibleTransmittance(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.visibleTransmittance=propValue;	}
	public IFCPOSITIVERATIOMEASURE getVisibleTransmittance() 
    {	return this.visibleTransmittance;		}
	
	public void setSolarTransmittance(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.solarTransmittance=propValue;	}
	public IFCPOSITIVERATIOMEASURE getSolarTransmittance() 
    {	return this.solarTransmittance;		}
	
	public void setThermalIrTransmittance(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.thermalIrTransmittance=propValue;	}
	public IFCPOSITIVERATIOMEASURE getThermalIrTransmittance() 
    {	return this.thermalIrTransmittance;		}

	public void setThermalIrEmissivityBack(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.thermalIrEmissivityBack=propValue;	}
	public IFCPOSITIVERATIOMEASURE getThermalIrEmissivityBack() 
    {	return this.thermalIrEmissivityBack;		}

	public void setThermalIrEmissivityFront(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.thermalIrEmissivityFront=propValue;	}
	public IFCPOSITIVERATIOMEASURE getThermalIrEmissivityFront() 
    {	return this.thermalIrEmissivityFront;		}

	public void setVisibleReflectanceBack(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.visibleReflectanceBack=propValue;	}
	public IFCPOSITIVERATIOMEASURE getVisibleReflectanceBack() 
    {	return this.visibleReflectanceBack;		}

	public void setVisibleReflectanceFront(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.visibleReflectanceFront=propValue;	}
	public IFCPOSITIVERATIOMEASURE getVisibleReflectanceFront() 
    {	return this.visibleReflectanceFront;		}

	public void setSolarReflectanceFront(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.solarReflectanceFront=propValue;	}
	public IFCPOSITIVERATIOMEASURE getSolarReflectanceFront() 
    {	return this.solarReflectanceFront;		}

	public void setSolarReflectanceBack(IFCPOSITIVERATIOMEASURE propValue ) 
	{	this.solarReflectanceBack=propValue;	}
	public IFCPOSITIVERATIOMEASURE getSolarReflectanceBack() 
    {	return this.solarReflectanceBack;		}

}
