/*
 * Profile definition bounded by a single outer curve. It adds one field to what IFCPROFILEDEF
 * provides, and lists the inherited profile type and name ahead of that curve.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCARBITRARYCLOSEDPROFILEDEF extends IFCPROFILEDEF{

    protected IFCCURVE				outerCurve;
    
    public  IFCARBITRARYCLOSEDPROFILEDEF() {
    }
    
    public  IFCARBITRARYCLOSEDPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCCURVE outerCurve) {
        setProfileType(profileType);
        setProfileName(profileName);
        setOuterCurve(outerCurve);
    }
    
    @Override
    public void setAllAttributes( List aList) {
         setProfileType( (IFCPROFILETYPEENUM) aList.get(0));
         setProfileName( (IFCLABEL) aList.get(1));
         setOuterCurve( (IFCCURVE) aList.get(2));
    }
    
    @Override
    public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getProfileType());
             g.add(getProfileName());
             g.add(getOuterCurve());
        return g;
    }
    
    public void setOuterCurve(IFCCURVE outerCurve) {
	this.outerCurve = outerCurve;
    }

    public IFCCURVE getOuterCurve() {
	return outerCurve;
    }

}
