/*
 * Holds the attributes of an approval record as typed fields. setAllAttributes fills the seven
 * positional attributes from a list. getAllAttributes returns those seven in the same order,
 * followed by the three relationship collections. The collections are never set by either
 * constructor or by setAllAttributes; only their own setters change them.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPROVAL extends SuperRoot{

    protected    IFCTEXT					description;
    /**
     * Declared as the select interface, so any type implementing IFCDATETIMESELECT can be stored
     * here.
     */
    protected    IFCDATETIMESELECT			approvalDateTime;
    protected    IFCLABEL					approvalStatus;
    protected    IFCLABEL					approvalLevel;
    protected    IFCTEXT					approvalQualifier;
    protected    IFCLABEL					name;
    protected    IFCIDENTIFIER				identifier;
    /**
     * These three collections stay null until their setters are called. They hold relationship
     * objects that point at this approval, not positional attributes.
     */
    protected    IFCAPPROVALACTORRELATIONSHIP_VECTOR		actors;
    protected    IFCAPPROVALRELATIONSHIP_VECTOR		isRelatedWith;
    protected    IFCAPPROVALRELATIONSHIP_VECTOR		relates;

    public  IFCAPPROVAL() {
	actors = null;
	isRelatedWith = null;
	relates = null;
    }

    /**
     * Goes through the setters so each assignment matches setAllAttributes. The relationship
     * collections are still left null.
     */
    public  IFCAPPROVAL(IFCTEXT description, IFCDATETIMESELECT approvalDateTime, IFCLABEL approvalStatus, IFCLABEL approvalLevel, IFCTEXT approvalQualifier, IFCLABEL name, IFCIDENTIFIER identifier) {
        setDescription(description);
        setApprovalDateTime(approvalDateTime);
        setApprovalStatus(approvalStatus);
        setApprovalLevel(approvalLevel);
        setApprovalQualifier(approvalQualifier);
        setName(name);
        setIdentifier(identifier);
        actors = null;
        isRelatedWith = null;
        relates = null;
    }

    @Override
    public void setAllAttributes( List aList) {
         setDescription( (IFCTEXT) aList.get(0));
         setApprovalDateTime( (IFCDATETIMESELECT) aList.get(1));
         setApprovalStatus( (IFCLABEL) aList.get(2));
         setApprovalLevel( (IFCLABEL) aList.get(3));
         setApprovalQualifier( (IFCTEXT) aList.get(4));
         setName( (IFCLABEL) aList.get(5));
         setIdentifier( (IFCIDENTIFIER) aList.get(6));
    }

    @Override
    public List getAllAttributes() {
        List g = new ArrayList();
             g.add(getDescription());
             g.add(getApprovalDateTime());
             g.add(getApprovalStatus());
             g.add(getApprovalLevel());
             g.add(getApprovalQualifier());
             g.add(getName());
             g.add(getIdentifier());
             g.add(getActors());
             g.add(getIsRelatedWith());
             g.add(getRelates());

	return g;
    }

    public void setDescription(IFCTEXT description) {
	this.description = description;
    }

    public IFCTEXT getDescription() {
	return description;
    }

    public void setApprovalDateTime(IFCDATETIMESELECT approvalDateTime) {
	this.approvalDateTime = approvalDateTime;
    }

    public IFCDATETIMESELECT getApprovalDateTime() {
	return approvalDateTime;
    }

    public void setApprovalStatus(IFCLABEL approvalStatus) {
	this.approvalStatus = approvalStatus;
    }

    public IFCLABEL getApprovalStatus() {
	return approvalStatus;
    }

    public void setApprovalLevel(IFCLABEL approvalLevel) {
	this.approvalLevel = approvalLevel;
    }

    public IFCLABEL getApprovalLevel() {
	return approvalLevel;
    }

    public void setApprovalQualifier(IFCTEXT approvalQualifier) {
	this.approvalQualifier = approvalQualifier;
    }

    public IFCTEXT getApprovalQualifier() {
	return approvalQualifier;
    }

    public void setName(IFCLABEL name) {
	this.name = name;
    }

    public IFCLABEL getName() {
	return name;
    }

    public void setIdentifier(IFCIDENTIFIER identifier) {
	this.identifier = identifier;
    }

    public IFCIDENTIFIER getIdentifier() {
	return identifier;
    }

    public void setActors(IFCAPPROVALACTORRELATIONSHIP_VECTOR actors) {
	this.actors = actors;
    }

    public IFCAPPROVALACTORRELATIONSHIP_VECTOR getActors() {
	return actors;
    }

    public void setIsRelatedWith(IFCAPPROVALRELATIONSHIP_VECTOR isRelatedWith) {
	this.isRelatedWith = isRelatedWith;
    }

    public IFCAPPROVALRELATIONSHIP_VECTOR getIsRelatedWith() {
	return isRelatedWith;
    }

    public void setRelates(IFCAPPROVALRELATIONSHIP_VECTOR relates) {
	this.relates = relates;
    }

    public IFCAPPROVALRELATIONSHIP_VECTOR getRelates() {
	return relates;
    }

}
