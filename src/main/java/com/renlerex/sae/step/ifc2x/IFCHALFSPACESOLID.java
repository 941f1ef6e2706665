/*
 * Holds a solid given by a base IFCSURFACE and a BOOLEAN agreement flag, and can be used wherever
 * an IFCBOOLEANOPERAND is expected. The constructor and setAllAttributes set the two explicit
 * values at positions 0 and 1. getAllAttributes appends getDim and two inherited getters after
 * them.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCHALFSPACESOLID extends IFCGEOMETRICREPRESENTATIONITEM implements IFCBOOLEANOPERAND {
    protected IFCSURFACE baseSurface;

    protected BOOLEAN agreementFlag;

    public IFCHALFSPACESOLID() {
        super();
    }

    public IFCHALFSPACESOLID(IFCSURFACE BaseSurface, BOOLEAN AgreementFlag) {
        super();
        this.setBaseSurface(BaseSurface);
        this.setAgreementFlag(AgreementFlag);
    }

    public void setAllAttributes(List atts) {
        this.setBaseSurface((IFCSURFACE) atts.get(0));
        // Index 1 must hold a BOOLEAN. Entries past index 1 are ignored.
        this.setAgreementFlag((BOOLEAN) atts.get(1));
    }

    public List getAllAttributes() {
        List atts = new ArrayList();
        atts.add(this.getBaseSurface());
        atts.add(this.getAgreementFlag());
        atts.add(this.getDim());
        atts.add(this.getLayerAssignments());
        atts.add(this.getStyledByItem());
        return atts;
    }

    public void setBaseSurface(IFCSURFACE BaseSurface) {
        this.baseSurface = BaseSurface;
    }

    public IFCSURFACE getBaseSurface() {
        return this.baseSurface;
    }

    public void setAgreementFlag(BOOLEAN AgreementFlag) {
        this.agreementFlag = AgreementFlag;
    }

    public BOOLEAN getAgreementFlag() {
        return this.agreementFlag;
    }
    /**
     * Returns null, so entry 2 of getAllAttributes is always null.
     */
    public IFCDIMENSIONCOUNT getDim() {
        return null;
    }
}
