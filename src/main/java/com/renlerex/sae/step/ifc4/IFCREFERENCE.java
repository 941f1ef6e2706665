/*
 * Describes a path into an object model: a type identifier, an attribute identifier, an instance
 * name, a list of positions, and an optional inner reference that continues the path, so
 * references can chain to any depth. It can stand wherever either of its two implemented select
 * types is expected. Setters store values as given, and setAllAttributes and getAllAttributes use
 * the same five positions. Only listPositions gets null-to-empty handling in its getter.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCREFERENCE extends SuperRoot implements IFCAPPLIEDVALUESELECT, IFCMETRICVALUESELECT {

    protected IFCIDENTIFIER typeIdentifier;
    protected IFCIDENTIFIER attributeIdentifier;
    protected IFCLABEL instanceName;
    /**
     * Null means unset; the getter then returns an immutable empty list.
     */
    protected List<IFCINTEGER> listPositions = null;
    /**
     * Forms a singly linked chain. Nothing here prevents a cycle, so a loop that follows
     * getInnerReference until null ends only if the chain was built without one.
     */
    protected IFCREFERENCE innerReference;

    public IFCREFERENCE() {
        // Empty constructor
    }

    public IFCREFERENCE(IFCIDENTIFIER typeIdentifier, IFCIDENTIFIER attributeIdentifier, IFCLABEL instanceName,
            List<IFCINTEGER> listPositions, IFCREFERENCE innerReference) {
        this.setTypeIdentifier(typeIdentifier);
        this.setAttributeIdentifier(attributeIdentifier);
        this.setInstanceName(instanceName);
        this.setListPositions(listPositions);
        this.setInnerReference(innerReference);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        // Five entries by position, matching the list from getAllAttributes one to one, so one
        // instance's values can be copied into another with this call. If listPositions was unset
        // in the source, the target stores an empty list instead of null.
        setTypeIdentifier((IFCIDENTIFIER) args.get(0));
        setAttributeIdentifier((IFCIDENTIFIER) args.get(1));
        setInstanceName((IFCLABEL) args.get(2));
        setListPositions((List) args.get(3));
        setInnerReference((IFCREFERENCE) args.get(4));
    }

    @Override
    public List getAllAttributes() {
        List args = new ArrayList();
        args.add(this.getTypeIdentifier());
        args.add(this.getAttributeIdentifier());
        args.add(this.getInstanceName());
        // Never null here, because of the getter's null-to-empty rule.
        args.add(this.getListPositions());
        args.add(this.getInnerReference());
        return args;
    }

    public void setTypeIdentifier(IFCIDENTIFIER typeIdentifier) {
        this.typeIdentifier = typeIdentifier;
    }

    public IFCIDENTIFIER getTypeIdentifier() {
        return this.typeIdentifier;
    }

    public void setAttributeIdentifier(IFCIDENTIFIER attributeIdentifier) {
        this.attributeIdentifier = attributeIdentifier;
    }

    public IFCIDENTIFIER getAttributeIdentifier() {
        return this.attributeIdentifier;
    }

    public void setInstanceName(IFCLABEL instanceName) {
        this.instanceName = instanceName;
    }

    public IFCLABEL getInstanceName() {
        return this.instanceName;
    }

    public void setListPositions(List<IFCINTEGER> listPositions) {
        this.listPositions = listPositions;
    }

    public List<IFCINTEGER> getListPositions() {
        // Returns an immutable empty list when unset, so adding to the result fails unless
        // positions were set first.
        if (listPositions == null) {
            return Collections.emptyList();
        }
        return listPositions;
    }

    public void setInnerReference(IFCREFERENCE innerReference) {
        this.innerReference = innerReference;
    }

    public IFCREFERENCE getInnerReference() {
        return this.innerReference;
    }
}
