/*
 * Holds one approval record: nine stored attributes plus five lists of relationships that point
 * back at it. setAllAttributes and the nine-argument constructor fill only the stored attributes,
 * from indices 0 to 8. getAllAttributes appends the five relationship lists as entries 9 to 13,
 * giving fourteen in all. Each list field starts null and is set only through its own setter.
 * While a list is unset, its getter returns an immutable empty list, so reading never yields null
 * but adding to that result fails.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementing the resource object select interface lets an approval be stored in fields typed by
 * it.
 */
public class IFCAPPROVAL extends SuperRoot implements IFCRESOURCEOBJECTSELECT {
    protected IFCIDENTIFIER identifier;
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCDATETIME timeOfApproval;
    protected IFCLABEL status;
    protected IFCLABEL level;
    protected IFCTEXT qualifier;
    /**
     * requestingApproval and givingApproval share the actor select type, so either can hold any
     * type that implements it.
     */
    protected IFCACTORSELECT requestingApproval;
    protected IFCACTORSELECT givingApproval;
    /**
     * The five lists below are filled only by their setters, which keep the caller's list object
     * rather than a copy.
     */
    protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences = null;
    protected List<IFCRELASSOCIATESAPPROVAL> approvedObjects = null;
    protected List<IFCRESOURCEAPPROVALRELATIONSHIP> approvedResources = null;
    /**
     * isRelatedWith and relates share one element type; they are kept apart only by which setter
     * was called.
     */
    protected List<IFCAPPROVALRELATIONSHIP> isRelatedWith = null;
    protected List<IFCAPPROVALRELATIONSHIP> relates = null;


    public IFCAPPROVAL() {
    }

    /**
     * Takes the nine stored attributes in the order setAllAttributes reads them; the relationship
     * lists stay null.
     */
    public IFCAPPROVAL(IFCIDENTIFIER identifier, IFCLABEL name, IFCTEXT description, IFCDATETIME timeOfApproval, IFCLABEL status, IFCLABEL level, IFCTEXT qualifier, IFCACTORSELECT requestingApproval, IFCACTORSELECT givingApproval) {
        setIdentifier(identifier);
        setName(name);
        setDescription(description);
        setTimeOfApproval(timeOfApproval);
        setStatus(status);
        setLevel(level);
        setQualifier(qualifier);
        setRequestingApproval(requestingApproval);
        setGivingApproval(givingApproval);
    }

    /**
     * Needs at least nine entries: fewer throws IndexOutOfBoundsException, and a mistyped entry
     * throws ClassCastException. Entries past index 8 are ignored, so a list from getAllAttributes
     * can be passed back without disturbing the relationship lists.
     */
    public void setAllAttributes(List list) {
        setIdentifier((IFCIDENTIFIER) list.get(0));
        setName((IFCLABEL) list.get(1));
        setDescription((IFCTEXT) list.get(2));
        setTimeOfApproval((IFCDATETIME) list.get(3));
        setStatus((IFCLABEL) list.get(4));
        setLevel((IFCLABEL) list.get(5));
        setQualifier((IFCTEXT) list.get(6));
        setRequestingApproval((IFCACTORSELECT) list.get(7));
        setGivingApproval((IFCACTORSELECT) list.get(8));
    }

    public List getAllAttributes() {
        List thisAttr = new ArrayList();
        thisAttr.add(getIdentifier());
        thisAttr.add(getName());
        thisAttr.add(getDescription());
        thisAttr.add(getTimeOfApproval());
        thisAttr.add(getStatus());
        thisAttr.add(getLevel());
        thisAttr.add(getQualifier());
        thisAttr.add(getRequestingApproval());
        thisAttr.add(getGivingApproval());
        // From here on the entries are relationship lists that setAllAttributes does not read.
        // Index 13 is getRelates, and an approval with nothing set still yields fourteen entries,
        // the last five of them empty.
        thisAttr.add(getHasExternalReferences());
        thisAttr.add(getApprovedObjects());
        thisAttr.add(getApprovedResources());
        thisAttr.add(getIsRelatedWith());
        thisAttr.add(getRelates());
        return thisAttr;
    }

    public void setIdentifier(IFCIDENTIFIER identifier) {
        this.identifier = identifier;
    }

    public IFCIDENTIFIER getIdentifier() {
        return identifier;
    }

    public void setName(IFCLABEL name) {
        this.name = name;
    }

    public IFCLABEL getName() {
        return name;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return description;
    }

    public void setTimeOfApproval(IFCDATETIME timeOfApproval) {
        this.timeOfApproval = timeOfApproval;
    }

    public IFCDATETIME getTimeOfApproval() {
        return timeOfApproval;
    }

    public void setStatus(IFCLABEL status) {
        this.status = status;
    }

    public IFCLABEL getStatus() {
        return status;
    }

    public void setLevel(IFCLABEL level) {
        this.level = level;
    }

    public IFCLABEL getLevel() {
        return level;
    }

    public void setQualifier(IFCTEXT qualifier) {
        this.qualifier = qualifier;
    }

    public IFCTEXT getQualifier() {
        return qualifier;
    }

    public void setRequestingApproval(IFCACTORSELECT requestingApproval) {
        this.requestingApproval = requestingApproval;
    }

    public IFCACTORSELECT getRequestingApproval() {
        return requestingApproval;
    }

    public void setGivingApproval(IFCACTORSELECT givingApproval) {
        this.givingApproval = givingApproval;
    }

    public IFCACTORSELECT getGivingApproval() {
        return givingApproval;
    }

    public void setHasExternalReferences(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences) {
        this.hasExternalReferences = hasExternalReferences;
    }

    public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReferences() {
        // Null stands for no references; the shared empty list is returned instead, and add or
        // remove on it throws UnsupportedOperationException.
        if (this.hasExternalReferences == null) {
            return Collections.emptyList();
        }
        return this.hasExternalReferences;
    }

    public void setApprovedObjects(List<IFCRELASSOCIATESAPPROVAL> approvedObjects) {
        this.approvedObjects = approvedObjects;
    }

    public List<IFCRELASSOCIATESAPPROVAL> getApprovedObjects() {
        if (this.approvedObjects == null) {
            return Collections.emptyList();
        }
        return this.approvedObjects;
    }

    public void setApprovedResources(List<IFCRESOURCEAPPROVALRELATIONSHIP> approvedResources) {
        this.approvedResources = approvedResources;
    }

    public List<IFCRESOURCEAPPROVALRELATIONSHIP> getApprovedResources() {
        if (this.approvedResources == null) {
            return Collections.emptyList();
        }
        return this.approvedResources;
    }

    public void setIsRelatedWith(List<IFCAPPROVALRELATIONSHIP> isRelatedWith) {
        this.isRelatedWith = isRelatedWith;
    }

    public List<IFCAPPROVALRELATIONSHIP> getIsRelatedWith() {
        if (this.isRelatedWith == null) {
            return Collections.emptyList();
        }
        return this.isRelatedWith;
    }

    public void setRelates(List<IFCAPPROVALRELATIONSHIP> relates) {
        this.relates = relates;
    }

    public List<IFCAPPROVALRELATIONSHIP> getRelates() {
        // Follows the same null rule as the other four relationship getters.
        if (this.relates == null) {
            return Collections.emptyList();
        }
        return this.relates;
    }

}
