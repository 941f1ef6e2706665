/*
 * Holds an organization's identifier, name, description, roles and addresses plus three
 * relationship lists, and is usable wherever an actor, object reference or resource object select
 * type is expected. The constructor and setAllAttributes set only the first five values; the
 * relationship lists are filled solely through their own setters. getAllAttributes returns all
 * eight in declaration order, and every list getter swaps a null field for an immutable empty
 * list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCORGANIZATION extends SuperRoot implements IFCACTORSELECT, IFCOBJECTREFERENCESELECT,
        IFCRESOURCEOBJECTSELECT {
    protected IFCIDENTIFIER identification;
    protected IFCLABEL name;
    protected IFCTEXT description;
    /**
     * Stored by reference: the list setters keep the caller's list, so later changes to it show
     * through this object.
     */
    protected List<IFCACTORROLE> roles = null;
    protected List<IFCADDRESS> addresses = null;
    /**
     * These three lists are never set by the constructor or setAllAttributes and stay null until
     * their setters are called.
     */
    protected List<IFCORGANIZATIONRELATIONSHIP> isRelatedBy = null;
    protected List<IFCORGANIZATIONRELATIONSHIP> relates = null;
    protected List<IFCPERSONANDORGANIZATION> engages = null;

    public IFCORGANIZATION() {
    }

    public IFCORGANIZATION(IFCIDENTIFIER identification, IFCLABEL name, IFCTEXT description,
                           List<IFCACTORROLE> roles, List<IFCADDRESS> addresses) {
        this.setIdentification(identification);
        this.setName(name);
        this.setDescription(description);
        this.setRoles(roles);
        this.setAddresses(addresses);
    }

    /**
     * Reads indices 0 to 4; indices 3 and 4 are cast to raw List, so a list of the wrong element
     * type is accepted here and fails only when its elements are read as IFCACTORROLE or
     * IFCADDRESS.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setIdentification((IFCIDENTIFIER)list.get(0));
        this.setName((IFCLABEL)list.get(1));
        this.setDescription((IFCTEXT)list.get(2));
        this.setRoles((List)list.get(3));
        this.setAddresses((List)list.get(4));
    }

    /**
     * Eight entries whose first five line up with setAllAttributes indices, followed by
     * isRelatedBy, relates and engages at indices 5 to 7.
     */
    @Override
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getIdentification());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getRoles());
        list.add(this.getAddresses());
        list.add(this.getIsRelatedBy());
        list.add(this.getRelates());
        list.add(this.getEngages());
        return list;
    }

    public void setIdentification(IFCIDENTIFIER identification) {
        this.identification = identification;
    }

    public IFCIDENTIFIER getIdentification() {
        return identification;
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

    public void setRoles(List<IFCACTORROLE> roles) {
        this.roles = roles;
    }

    /**
     * Null and empty both read back as an empty list, so callers cannot tell an unset roles value
     * from an explicitly empty one.
     */
    public List<IFCACTORROLE> getRoles() {
        if (this.roles == null)
            return Collections.emptyList();
        return roles;
    }

    public void setAddresses(List<IFCADDRESS> addresses) {
        this.addresses = addresses;
    }

    public List<IFCADDRESS> getAddresses() {
        if (this.addresses == null)
            return Collections.emptyList();
        return addresses;
    }

    public void setIsRelatedBy(List<IFCORGANIZATIONRELATIONSHIP> isRelatedBy) {
        this.isRelatedBy = isRelatedBy;
    }

    public List<IFCORGANIZATIONRELATIONSHIP> getIsRelatedBy() {
        if (this.isRelatedBy == null)
            return Collections.emptyList();
        return isRelatedBy;
    }

    public void setRelates(List<IFCORGANIZATIONRELATIONSHIP> relates) {
        this.relates = relates;
    }

    public List<IFCORGANIZATIONRELATIONSHIP> getRelates() {
        if (this.relates == null)
            return Collections.emptyList();
        return relates;
    }

    public void setEngages(List<IFCPERSONANDORGANIZATION> engages) {
        this.engages = engages;
    }

    public List<IFCPERSONANDORGANIZATION> getEngages() {
        if (this.engages == null)
            return Collections.emptyList();
        return engages;
    }
}
