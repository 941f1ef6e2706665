/*
 * Relates two approvals and carries a description and a name. Its four attributes go in and out
 * through setAllAttributes and getAllAttributes in one order: related approval, relating approval,
 * description, name. The list from getAllAttributes can therefore rebuild the same object.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPROVALRELATIONSHIP extends SuperRoot {

    /**
     * Both ends are of type IFCAPPROVAL. Position 0 is the related approval and position 1 the
     * relating one, so swapping list entries reverses the link.
     */
    protected IFCAPPROVAL				relatedApproval;
    protected IFCAPPROVAL				relatingApproval;
    protected IFCTEXT					description;
    protected IFCLABEL					name;
    
    public  IFCAPPROVALRELATIONSHIP() {
    }
    
    public  IFCAPPROVALRELATIONSHIP(IFCAPPROVAL relatedApproval, IFCAPPROVAL relatingApproval, IFCTEXT description, IFCLABEL name) {
        setRelatedApproval(relatedApproval);
        setRelatingApproval(relatingApproval);
        setDescription(description);
        setName(name);
    }
    
    @Override
    public void setAllAttributes( List aList) {
         setRelatedApproval( (IFCAPPROVAL) aList.get(0));
         setRelatingApproval( (IFCAPPROVAL) aList.get(1));
         setDescription( (IFCTEXT) aList.get(2));
         setName( (IFCLABEL) aList.get(3));
    }
    
    @Override
    public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getRelatedApproval());
             g.add(getRelatingApproval());
             g.add(getDescription());
             g.add(getName());
        return g;
    }
    
    public void setRelatedApproval(IFCAPPROVAL relatedApproval) {
	this.relatedApproval = relatedApproval;
    }

    public IFCAPPROVAL getRelatedApproval() {
	return relatedApproval;
    }

    public void setRelatingApproval(IFCAPPROVAL relatingApproval) {
	this.relatingApproval = relatingApproval;
    }

    public IFCAPPROVAL getRelatingApproval() {
	return relatingApproval;
    }

    public void setDescription(IFCTEXT description) {
	this.description = description;
    }

    public IFCTEXT getDescription() {
	return description;
    }

    public void setName(IFCLABEL name) {
	this.name = name;
    }

    public IFCLABEL getName() {
	return name;
    }

}
