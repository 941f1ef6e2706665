/*
 * Links one relating approval to a list of related approvals, adding these two fields to the name
 * and description inherited from IFCRESOURCELEVELRELATIONSHIP. setAllAttributes and
 * getAllAttributes use the same four positions, so a list read out can be fed back in unchanged.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCAPPROVALRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP {
    protected IFCAPPROVAL relatingApproval;
    protected List<IFCAPPROVAL> relatedApprovals = null;


    public IFCAPPROVALRELATIONSHIP() {
    }

    public IFCAPPROVALRELATIONSHIP(IFCLABEL name, IFCTEXT description, IFCAPPROVAL relatingApproval, List<IFCAPPROVAL> relatedApprovals) {
        setName(name);
        setDescription(description);
        setRelatingApproval(relatingApproval);
        setRelatedApprovals(relatedApprovals);
    }

    public void setAllAttributes(List list) {
        setName((IFCLABEL) list.get(0));
        setDescription((IFCTEXT) list.get(1));
        setRelatingApproval((IFCAPPROVAL) list.get(2));
        // Unchecked cast: the elements are not checked to be approvals until they are read as
        // IFCAPPROVAL.
        setRelatedApprovals((List<IFCAPPROVAL>) list.get(3));
    }

    public List getAllAttributes() {
        List thisAttr = new ArrayList();
        thisAttr.add(getName());
        thisAttr.add(getDescription());
        thisAttr.add(getRelatingApproval());
        thisAttr.add(getRelatedApprovals());
        return thisAttr;
    }

    public void setRelatingApproval(IFCAPPROVAL relatingApproval) {
        this.relatingApproval = relatingApproval;
    }

    public IFCAPPROVAL getRelatingApproval() {
        return relatingApproval;
    }

    public void setRelatedApprovals(List<IFCAPPROVAL> relatedApprovals) {
        this.relatedApprovals = relatedApprovals;
    }

    public List<IFCAPPROVAL> getRelatedApprovals() {
        // An unset list comes back as an immutable empty list rather than null.
        if (this.relatedApprovals == null) {
            return Collections.emptyList();
        }
        return this.relatedApprovals;
    }

}
