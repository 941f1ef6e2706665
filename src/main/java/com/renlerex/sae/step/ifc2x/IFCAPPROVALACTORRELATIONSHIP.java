/*
 * Links one actor to one approval with a role, held in three typed fields. setAllAttributes and
 * getAllAttributes use the same order: actor, approval, role. The list produced by one can
 * therefore be fed to the other.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPROVALACTORRELATIONSHIP extends SuperRoot {

    protected IFCACTORSELECT				actor;
    protected IFCAPPROVAL				approval;
    protected IFCACTORROLE				role;
    
    public  IFCAPPROVALACTORRELATIONSHIP() {
    }
    
    public  IFCAPPROVALACTORRELATIONSHIP(IFCACTORSELECT actor, IFCAPPROVAL approval, IFCACTORROLE role) {
        setActor(actor);
        setApproval(approval);
        setRole(role);
    }
    
    @Override
    public void setAllAttributes( List aList) {
         setActor( (IFCACTORSELECT) aList.get(0));
         setApproval( (IFCAPPROVAL) aList.get(1));
         setRole( (IFCACTORROLE) aList.get(2));
    }
    
     @Override
     public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getActor());
             g.add(getApproval());
             g.add(getRole());
        return g;
    }
    
    public void setActor(IFCACTORSELECT actor) {
	this.actor = actor;
    }

    public IFCACTORSELECT getActor() {
	return actor;
    }

    public void setApproval(IFCAPPROVAL approval) {
	this.approval = approval;
    }

    public IFCAPPROVAL getApproval() {
	return approval;
    }

    public void setRole(IFCACTORROLE role) {
	this.role = role;
    }

    public IFCACTORROLE getRole() {
	return role;
    }

}
