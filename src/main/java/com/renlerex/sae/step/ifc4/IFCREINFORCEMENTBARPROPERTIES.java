package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * To allow the physical reinforcement bars used to reinforce a concrete element to be identified, this property set is attached to the individual IfcReinforcingBar or sets of IfcReinforcingBar.
 * <br>
 * <ul>
 * <li><strong>SteelGrade</strong> identifies the strength of the steel used. The usual SI units are used to identify the steel grade, which are mega-Newtons per square meter, MPa (which is numerically the same as N/mm&sup2;). The following sample use is shown : fy=500MPa (a comment describes the use).</li>
 * <li><strong>BarSurface</strong> identifies the bar surface quality of the reinforcing bars used.</li>
 * <li><strong>EffectiveDepth</strong> identifies the effective depth of the bar placement.</li>
 * <li><strong>NominalBarDiameter</strong> the nominal bar diameter.   This is the diameter used for structural calculation, and this diameter does not have allowance to the surface quality of the bar surface.</li>
 * <li><strong>BarCount</strong> the total number of reinforcing bars used within the reinforcement. For the IfcReinforcingBar, the count is equal to 1.</li>
 * <li><strong>TotalCrossSectionArea</strong> the total cross sectional area of all reinforcing bars. For the IfcReinforcingBar, the total cross sectional area is equal to the standard area of a bar diameter.</li>
 * </ul>
 */
public class IFCREINFORCEMENTBARPROPERTIES extends IFCPREDEFINEDPROPERTIES {
    /**
     * The total cross sectional area of all reinforcing bars. For the IfcReinforcingBar, the total cross sectional area is equal to the standard area of a bar diameter.
     */
    protected IFCAREAMEASURE totalCrossSectionArea;
    /**
     * The grade of the reinforcing steel, this is the equates directly to the ultimate characteristic tensile strength, fu, of the reinforcing steel. As an example, S500 equates to fu=500 N/mm&sup2;.
     */
    protected IFCLABEL steelGrade;
    /**
     * Indicates whether the bar has a flat or ribbed surface. This influences the bond stress that can be applied to the reinforcement within the concrete.
     */
    protected IFCREINFORCINGBARSURFACEENUM barSurface;
    /**
     * Indicates the distance between the reinforcing bar and the furthest surface in compression.
     */
    protected IFCLENGTHMEASURE effectiveDepth;
    /**
     * The primary diameter of the reinforcement bar, associated with the name. Other diameters of reinforcement with an nominal section may cause the actual diameter to be different.
     */
    protected IFCPOSITIVELENGTHMEASURE nominalBarDiameter;
    /**
     * The total number of reinforcing bars used within the reinforcement, on the assumption that all reinforcement bars are of equivalent section. This count will reflect the approximate bar count, and may be set for the average count over a assumed distance or range, for a single bar distribution, this value will be 1.
     */
    protected IFCCOUNTMEASURE barCount;

    /**
     * All six attributes declared here start null, and nothing in this class requires any of them
     * to be set.
     */
    public IFCREINFORCEMENTBARPROPERTIES() {
    }

    /**
     * Arguments mirror indices 0 to 5 of setAllAttributes.
     */
    public IFCREINFORCEMENTBARPROPERTIES(IFCAREAMEASURE totalCrossSectionArea, IFCLABEL steelGrade, IFCREINFORCINGBARSURFACEENUM barSurface, IFCLENGTHMEASURE effectiveDepth, IFCPOSITIVELENGTHMEASURE nominalBarDiameter, IFCCOUNTMEASURE barCount) {
        setTotalCrossSectionArea(totalCrossSectionArea);
        setSteelGrade(steelGrade);
        setBarSurface(barSurface);
        setEffectiveDepth(effectiveDepth);
        setNominalBarDiameter(nominalBarDiameter);
        setBarCount(barCount);
    }

    @Override
    public void setAllAttributes(List list) {
        // Positional: needs at least 6 entries in this order. Fewer throws
        // IndexOutOfBoundsException and a wrong type throws ClassCastException. Nulls are stored
        // as given.
        setTotalCrossSectionArea((IFCAREAMEASURE)list.get(0));    
        setSteelGrade((IFCLABEL)list.get(1));    
        setBarSurface((IFCREINFORCINGBARSURFACEENUM)list.get(2));    
        setEffectiveDepth((IFCLENGTHMEASURE)list.get(3));    
        setNominalBarDiameter((IFCPOSITIVELENGTHMEASURE)list.get(4));    
        setBarCount((IFCCOUNTMEASURE)list.get(5));
    }

    @Override
    public List getAllAttributes() {
        // Returns 7 entries: the 6 attributes at 0 to 5, then HasExternalReferences at index 6,
        // which setAllAttributes does not read back.
        List retList = new ArrayList();
        retList.add(getTotalCrossSectionArea());
        retList.add(getSteelGrade());
        retList.add(getBarSurface());
        retList.add(getEffectiveDepth());
        retList.add(getNominalBarDiameter());
        retList.add(getBarCount());
        retList.add(getHasExternalReferences());
        return retList;
    }

    /**
	 * The total cross sectional area of all reinforcing bars. For the IfcReinforcingBar, the total cross sectional area is equal to the standard area of a bar diameter.
	 */
	public void setTotalCrossSectionArea( IFCAREAMEASURE value ) { 
		// Stored as given, with no cross-check against barCount or nominalBarDiameter. Worked
		// relation: one 16 mm bar has area π × 8² ≈ 201 mm², so four such bars total about 804
		// mm².
		this.totalCrossSectionArea = value;
	}
	
	/**
	 * The total cross sectional area of all reinforcing bars. For the IfcReinforcingBar, the total cross sectional area is equal to the standard area of a bar diameter.
	 */
	public IFCAREAMEASURE getTotalCrossSectionArea() { 
		return this.totalCrossSectionArea; 
	}

    /**
	 * The grade of the reinforcing steel, this is the equates directly to the ultimate characteristic tensile strength, fu, of the reinforcing steel. As an example, S500 equates to fu=500 N/mm&sup2;.
	 */
	public void setSteelGrade( IFCLABEL value ) { 
		// This class keeps the grade as a label and does not parse it. For S500 the strength in
		// the label is 500 N/mm², numerically the same as 500 MPa.
		this.steelGrade = value;
	}
	
	/**
	 * The grade of the reinforcing steel, this is the equates directly to the ultimate characteristic tensile strength, fu, of the reinforcing steel. As an example, S500 equates to fu=500 N/mm&sup2;.
	 */
	public IFCLABEL getSteelGrade() { 
		return this.steelGrade; 
	}

    /**
	 * Indicates whether the bar has a flat or ribbed surface. This influences the bond stress that can be applied to the reinforcement within the concrete.
	 */
	public void setBarSurface( IFCREINFORCINGBARSURFACEENUM value ) { 
		this.barSurface = value;
	}
	
	/**
	 * Indicates whether the bar has a flat or ribbed surface. This influences the bond stress that can be applied to the reinforcement within the concrete.
	 */
	public IFCREINFORCINGBARSURFACEENUM getBarSurface() { 
		return this.barSurface; 
	}

    /**
	 * Indicates the distance between the reinforcing bar and the furthest surface in compression.
	 */
	public void setEffectiveDepth( IFCLENGTHMEASURE value ) { 
		// Unlike nominalBarDiameter this is a plain length measure, and this setter puts no range
		// rule on it.
		this.effectiveDepth = value;
	}
	
	/**
	 * Indicates the distance between the reinforcing bar and the furthest surface in compression.
	 */
	public IFCLENGTHMEASURE getEffectiveDepth() { 
		return this.effectiveDepth; 
	}

    /**
	 * The primary diameter of the reinforcement bar, associated with the name. Other diameters of reinforcement with an nominal section may cause the actual diameter to be different.
	 */
	public void setNominalBarDiameter( IFCPOSITIVELENGTHMEASURE value ) { 
		// Assigned as given. Any positivity rule lies with the IFCPOSITIVELENGTHMEASURE value, not
		// with this setter.
		this.nominalBarDiameter = value;
	}
	
	/**
	 * The primary diameter of the reinforcement bar, associated with the name. Other diameters of reinforcement with an nominal section may cause the actual diameter to be different.
	 */
	public IFCPOSITIVELENGTHMEASURE getNominalBarDiameter() { 
		return this.nominalBarDiameter; 
	}

    /**
	 * The total number of reinforcing bars used within the reinforcement, on the assumption that all reinforcement bars are of equivalent section. This count will reflect the approximate bar count, and may be set for the average count over a assumed distance or range, for a single bar distribution, this value will be 1.
	 */
	public void setBarCount( IFCCOUNTMEASURE value ) { 
		// May hold an averaged count per the description, and is 1 for a single bar. With
		// totalCrossSectionArea it should roughly satisfy total = count × single-bar area, e.g. 5
		// bars of 201 mm² give 1005 mm². Nothing here enforces that.
		this.barCount = value;
	}
	
	/**
	 * The total number of reinforcing bars used within the reinforcement, on the assumption that all reinforcement bars are of equivalent section. This count will reflect the approximate bar count, and may be set for the average count over a assumed distance or range, for a single bar distribution, this value will be 1.
	 */
	public IFCCOUNTMEASURE getBarCount() { 
		return this.barCount; 
	}
}
