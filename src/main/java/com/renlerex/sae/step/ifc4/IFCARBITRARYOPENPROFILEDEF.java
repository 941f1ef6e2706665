/*
 * Profile defined by one bounded curve, built on the type and name held by IFCPROFILEDEF. Its
 * positional lists mirror the closed profile: setAllAttributes reads three entries and
 * getAllAttributes returns five. The last two are inherited lists that are not restored from
 * input.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCARBITRARYOPENPROFILEDEF extends IFCPROFILEDEF {
    protected IFCBOUNDEDCURVE curve;


    public IFCARBITRARYOPENPROFILEDEF() {
    }

    public IFCARBITRARYOPENPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCBOUNDEDCURVE curve) {
        setProfileType(profileType);
        setProfileName(profileName);
        setCurve(curve);
    }

    public void setAllAttributes(List list) {
        setProfileType((IFCPROFILETYPEENUM) list.get(0));
        setProfileName((IFCLABEL) list.get(1));
        // Casting to IFCBOUNDEDCURVE means a curve of a broader type at index 2 throws
        // ClassCastException.
        setCurve((IFCBOUNDEDCURVE) list.get(2));
    }

    public List getAllAttributes() {
        List thisAttr = new ArrayList();
        thisAttr.add(getProfileType());
        thisAttr.add(getProfileName());
        thisAttr.add(getCurve());
        thisAttr.add(getHasExternalReference());
        thisAttr.add(getHasProperties());
        return thisAttr;
    }

    public void setCurve(IFCBOUNDEDCURVE curve) {
        this.curve = curve;
    }

    public IFCBOUNDEDCURVE getCurve() {
        return curve;
    }

}
