/*
 * Profile definition along an open bounded curve. The inherited profile type and name occupy
 * positions 0 and 1 in both attribute lists, and the curve occupies position 2.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCARBITRARYOPENPROFILEDEF extends IFCPROFILEDEF {

    /**
     * Typed as IFCBOUNDEDCURVE rather than IFCCURVE, so casting index 2 to a curve of another type
     * fails.
     */
    protected IFCBOUNDEDCURVE			        curve;
    
    public  IFCARBITRARYOPENPROFILEDEF() {
    }
    
    public  IFCARBITRARYOPENPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCBOUNDEDCURVE curve) {
        setProfileType(profileType);
        setProfileName(profileName);
        setCurve(curve);
    }
    
    @Override
    public void setAllAttributes( List aList) {
         setProfileType( (IFCPROFILETYPEENUM) aList.get(0));
         setProfileName( (IFCLABEL) aList.get(1));
         setCurve( (IFCBOUNDEDCURVE) aList.get(2));
    }
    
    @Override
    public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getProfileType());
             g.add(getProfileName());
             g.add(getCurve());
        return g;
    }
    
    public void setCurve(IFCBOUNDEDCURVE curve) {
	this.curve = curve;
    }

    public IFCBOUNDEDCURVE getCurve() {
	return curve;
    }

}
