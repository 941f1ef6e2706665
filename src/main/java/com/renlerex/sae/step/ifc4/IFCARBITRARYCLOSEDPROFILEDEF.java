/*
 * Profile bounded by a single outer curve, built on the type and name held by IFCPROFILEDEF.
 * setAllAttributes reads three entries, but getAllAttributes returns five. The last two are the
 * inherited external-reference and property lists, which only their own setters can fill.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCARBITRARYCLOSEDPROFILEDEF extends IFCPROFILEDEF {
    /**
     * Third positional attribute; the subclass with voids keeps it at the same index.
     */
    protected IFCCURVE outerCurve;


    public IFCARBITRARYCLOSEDPROFILEDEF() {
    }

    public IFCARBITRARYCLOSEDPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCCURVE outerCurve) {
        setProfileType(profileType);
        setProfileName(profileName);
        setOuterCurve(outerCurve);
    }

    public void setAllAttributes(List list) {
        setProfileType((IFCPROFILETYPEENUM) list.get(0));
        setProfileName((IFCLABEL) list.get(1));
        setOuterCurve((IFCCURVE) list.get(2));
    }

    public List getAllAttributes() {
        List thisAttr = new ArrayList();
        thisAttr.add(getProfileType());
        thisAttr.add(getProfileName());
        thisAttr.add(getOuterCurve());
        thisAttr.add(getHasExternalReference());
        thisAttr.add(getHasProperties());
        return thisAttr;
    }

    public void setOuterCurve(IFCCURVE outerCurve) {
        this.outerCurve = outerCurve;
    }

    public IFCCURVE getOuterCurve() {
        return outerCurve;
    }

}
