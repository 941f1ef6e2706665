/*
 * Closed profile with inner curves added to the outer one. It reuses the parent's three attributes
 * and appends the inner curve vector as the fourth entry in both attribute lists.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCARBITRARYPROFILEDEFWITHVOIDS extends IFCARBITRARYCLOSEDPROFILEDEF{

    /**
     * Empty by default. The setter, the full constructor or setAllAttributes can replace it with
     * null.
     */
    protected IFCCURVE_VECTOR				innerCurves = new IFCCURVE_VECTOR();
    
    public  IFCARBITRARYPROFILEDEFWITHVOIDS() {
    }
    
    public  IFCARBITRARYPROFILEDEFWITHVOIDS(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCCURVE outerCurve, IFCCURVE_VECTOR innerCurves) {
        setProfileType(profileType);
        setProfileName(profileName);
        setOuterCurve(outerCurve);
        setInnerCurves(innerCurves);
    }
    
    @Override
    public void setAllAttributes( List aList) {
         setProfileType( (IFCPROFILETYPEENUM) aList.get(0));
         setProfileName( (IFCLABEL) aList.get(1));
         setOuterCurve( (IFCCURVE) aList.get(2));
         setInnerCurves( (IFCCURVE_VECTOR) aList.get(3));
    }
    
    @Override
    public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getProfileType());
             g.add(getProfileName());
             g.add(getOuterCurve());
             g.add(getInnerCurves());
        return g;
    }
    
    public void setInnerCurves(IFCCURVE_VECTOR innerCurves) {
	this.innerCurves = innerCurves;
    }

    public IFCCURVE_VECTOR getInnerCurves() {
	return innerCurves;
    }

}
