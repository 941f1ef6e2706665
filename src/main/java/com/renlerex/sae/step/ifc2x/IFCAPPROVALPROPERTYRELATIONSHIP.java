/*
 * Associates a list of properties with a single approval. The two attributes move through
 * setAllAttributes and getAllAttributes in the same order: properties, then approval.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPROVALPROPERTYRELATIONSHIP extends SuperRoot {

    /**
     * Starts as an empty vector when the no-argument constructor is used. A setter call or the
     * full constructor replaces it, even with null.
     */
    protected IFCPROPERTY_VECTOR				approvedProperties  = new IFCPROPERTY_VECTOR();
    protected IFCAPPROVAL				approval;
    
    public  IFCAPPROVALPROPERTYRELATIONSHIP() {
    }
    
    public  IFCAPPROVALPROPERTYRELATIONSHIP(IFCPROPERTY_VECTOR approvedProperties, IFCAPPROVAL approval) {
        setApprovedProperties(approvedProperties);
        setApproval(approval);
    }
    
    @Override
    public void setAllAttributes( List aList) {
         setApprovedProperties( (IFCPROPERTY_VECTOR) aList.get(0));
         setApproval( (IFCAPPROVAL) aList.get(1));
    }
    
    @Override
    public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getApprovedProperties());
             g.add(getApproval());
        return g;
    }
    
    public void setApprovedProperties(IFCPROPERTY_VECTOR approvedProperties) {
	this.approvedProperties = approvedProperties;
    }

    public IFCPROPERTY_VECTOR getApprovedProperties() {
	return approvedProperties;
    }

    public void setApproval(IFCAPPROVAL approval) {
	this.approval = approval;
    }

    public IFCAPPROVAL getApproval() {
	return approval;
    }

}
