package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcReferencesValueDocument identifies the document that is the source of
 * the referencing applied values.
 */
public class IFCREFERENCESVALUEDOCUMENT extends SuperRoot
{
    /**
     * The reference provided by the IfcDocumentSelect.
     */
    protected com.renlerex.sae.step.ifc2x.IFCDOCUMENTSELECT referencedDocument;

    /**
     * The individual values that are mapped from the identified document
     * reference.
     */
    protected com.renlerex.sae.step.ifc2x.IFCAPPLIEDVALUE_VECTOR referencingValues = 
        new com.renlerex.sae.step.ifc2x.IFCAPPLIEDVALUE_VECTOR();

    /**
     * The name given to the instance.
     */
    protected com.renlerex.sae.step.ifc2x.IFCLABEL name;

    /**
     * The informal description of the instance.
     */
    protected com.renlerex.sae.step.ifc2x.IFCTEXT description;

    /**
     * Constructs an empty instance of IFCREFERENCESVALUEDOCUMENT.
     */
    public IFCREFERENCESVALUEDOCUMENT()
    {
    }

    /**
     * Constructs an instance of IFCREFERENCESVALUEDOCUMENT from its attribute values.
     * 
     * @param referencedDocument
     *            the referenced document
     * @param referencingValues
     *            the referencing values
     * @param name
     *            the name
     * @param description
     *            the description
     */
    public IFCREFERENCESVALUEDOCUMENT(
        com.renlerex.sae.step.ifc2x.IFCDOCUMENTSELECT referencedDocument,
        com.renlerex.sae.step.ifc2x.IFCAPPLIEDVALUE_VECTOR referencingValues,
        com.renlerex.sae.step.ifc2x.IFCLABEL name,
        com.renlerex.sae.step.ifc2x.IFCTEXT description)
    {
        // Every argument goes through its setter and is stored as given. A null referencingValues
        // replaces the empty default vector.
        this.setReferencedDocument(referencedDocument);
        this.setReferencingValues(referencingValues);
        this.setName(name);
        this.setDescription(description);
    }

    /**
     * Sets all attribute values of IFCREFERENCESVALUEDOCUMENT.
     * 
     * @param list
     *            list of attribute values
     */
    @Override
    public void setAllAttributes(List list)
    {
        // Positions are fixed: 0 document, 1 referencing values, 2 name, 3 description. A shorter
        // list throws IndexOutOfBoundsException, a wrong element type throws ClassCastException,
        // and entries past index 3 are ignored.
        this.setReferencedDocument((com.renlerex.sae.step.ifc2x.IFCDOCUMENTSELECT)list.get(0));
        this.setReferencingValues((com.renlerex.sae.step.ifc2x.IFCAPPLIEDVALUE_VECTOR)list.get(1));
        this.setName((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(2));
        this.setDescription((com.renlerex.sae.step.ifc2x.IFCTEXT)list.get(3));
    }

    /**
     * Returns all attribute values of IFCREFERENCESVALUEDOCUMENT.
     */
    @Override
    public List getAllAttributes()
    {
        // Uses the same order that setAllAttributes reads, so the result can be passed back to it.
        // Null attributes stay as null entries.
        List list = new ArrayList();
        list.add(this.getReferencedDocument());
        list.add(this.getReferencingValues());
        list.add(this.getName());
        list.add(this.getDescription());
        return list;
    }

    /**
     * Sets the referenced document.
     * 
     * @param value
     *            referenced document value
     */
    public void setReferencedDocument(
        com.renlerex.sae.step.ifc2x.IFCDOCUMENTSELECT value)
    {
        // No check is made; any select value or null is kept.
        this.referencedDocument = value;
    }

    /**
     * Gets the referenced document.
     * 
     * @return value of the referenced document
     */
    public com.renlerex.sae.step.ifc2x.IFCDOCUMENTSELECT getReferencedDocument()
    {
        return this.referencedDocument;
    }

    /**
     * Sets the referencing values.
     * 
     * @param value
     *            referencing values value
     */
    public void setReferencingValues(
        com.renlerex.sae.step.ifc2x.IFCAPPLIEDVALUE_VECTOR value)
    {
        // The vector is stored by reference, not copied, so later changes by the caller show up
        // here. A null replaces the empty default.
        this.referencingValues = value;
    }

    /**
     * Gets the referencing values.
     * 
     * @return value of the referencing values
     */
    public com.renlerex.sae.step.ifc2x.IFCAPPLIEDVALUE_VECTOR getReferencingValues()
    {
        // Returns the stored vector itself, so callers that modify it change this instance.
        return this.referencingValues;
    }

    /**
     * Sets the name.
     * 
     * @param value
     *            name value
     */
    public void setName(com.renlerex.sae.step.ifc2x.IFCLABEL value)
    {
        this.name = value;
    }

    /**
     * Gets the name.
     * 
     * @return value of the name
     */
    public com.renlerex.sae.step.ifc2x.IFCLABEL getName()
    {
        return this.name;
    }

    /**
     * Sets the description.
     * 
     * @param value
     *            description value
     */
    public void setDescription(com.renlerex.sae.step.ifc2x.IFCTEXT value)
    {
        this.description = value;
    }

    /**
     * Gets the description.
     * 
     * @return value of the description
     */
    public com.renlerex.sae.step.ifc2x.IFCTEXT getDescription()
    {
        return this.description;
    }

}
