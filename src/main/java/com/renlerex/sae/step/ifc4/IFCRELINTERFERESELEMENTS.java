package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: The objectified relationship (IfcRelInterferesElements) that associates two 
 * elements and establishes an interference between them.
 */
public class IFCRELINTERFERESELEMENTS extends IFCRELCONNECTS {

    // attributes
    /**
     * Element that is the source/active feature of the interference relationship.
     */
    protected IFCINTERFERENCESELECT relatingElement;
    /**
     * Element that is the user of the interference relationship.
     */
    protected IFCINTERFERENCESELECT relatedElement;
    /**
     * Optional = .OPTIONAL.
     * Geometric definition that describes the connection.
     */
    protected IFCCONNECTIONGEOMETRY interferenceGeometry;
    /**
     * Optional = .OPTIONAL.
     * User defined attribute that specifies further the type of the interference. 
     * NOTE  this can be used to classify the interference.
     */
    protected IFCIDENTIFIER interferenceType;
    /**
     * Optional = .OPTIONAL.
     * Object statement specifying that the relating element is interfering the related element.
     */
    protected IFCLOGICAL impliedOrder;
    /**
     * Optional = .OPTIONAL.
     * Spatial zone through which the elements may interfere.
     */
    protected IFCSPATIALZONE interferenceSpace;

    /**
     * Default constructor.
     */
    public IFCRELINTERFERESELEMENTS() { }

    /**
     * IfcRelInterferesElements constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatingElement Element that is the source/active feature of the interference relationship.
     * @param relatedElement Element that is the user of the interference relationship.
     * @param interferenceGeometry  Geometric definition that describes the connection.
     * @param interferenceType User defined attribute that specifies further the type of the interference. 
     * NOTE  this can be used to classify the interference.
     * @param impliedOrder Object statement specifying that the relating element
     * is interfering the related element.
     * @param interferenceSpace Spatial zone through which the elements may interfere.
     */
    public IFCRELINTERFERESELEMENTS(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, IFCTEXT description, IFCINTERFERENCESELECT relatingElement, 
            IFCINTERFERENCESELECT relatedElement, IFCCONNECTIONGEOMETRY interferenceGeometry, 
            IFCIDENTIFIER interferenceType, IFCLOGICAL impliedOrder, IFCSPATIALZONE interferenceSpace) {
        // The parameters are declared as IFCINTERFERENCESELECT and IFCLOGICAL, so these calls
        // always bind to those overloads. The IFCELEMENT and LOGICAL variants are never chosen
        // here.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatingElement(relatingElement);
        setRelatedElement(relatedElement);
        setInterferenceGeometry(interferenceGeometry);
        setInterferenceType(interferenceType);
        setImpliedOrder(impliedOrder);
        setInterferenceSpace(interferenceSpace);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatingElement - INTERFERENCESELECT
     * 	RelatedElement - INTERFERENCESELECT
     * 	InterferenceGeometry - CONNECTIONGEOMETRY
     * 	InterferenceType - IDENTIFIER
     * 	ImpliedOrder - LOGICAL
     * 	InterferenceSpace - SPATIALZONE
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Ten fixed positions that must match getAllAttributes. The list needs all ten entries
        // even when the optional ones at 6 to 9 are null; otherwise IndexOutOfBoundsException is
        // thrown after earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // The casts select the IFCINTERFERENCESELECT overloads even when the entry is an
        // IFCELEMENT. The stored field is the same either way.
        setRelatingElement((IFCINTERFERENCESELECT)allAttributes.get(4));
        setRelatedElement((IFCINTERFERENCESELECT)allAttributes.get(5));
        setInterferenceGeometry((IFCCONNECTIONGEOMETRY)allAttributes.get(6));
        setInterferenceType((IFCIDENTIFIER)allAttributes.get(7));
        // This cast selects the IFCLOGICAL overload, so the LOGICAL variant and its extra cast are
        // not involved.
        setImpliedOrder((IFCLOGICAL)allAttributes.get(8));
        // A null entry passes the cast and clears the optional value.
        setInterferenceSpace((IFCSPATIALZONE)allAttributes.get(9));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatingElement - INTERFERENCESELECT
     * 	RelatedElement - INTERFERENCESELECT
     * 	InterferenceGeometry - CONNECTIONGEOMETRY (optional)
     * 	InterferenceType - IDENTIFIER (optional)
     * 	ImpliedOrder - LOGICAL (optional)
     * 	InterferenceSpace - SPATIALZONE (optional)
     */
    @Override
    public List getAllAttributes() {
        // Unset optional attributes are added as null rather than skipped, keeping all ten
        // positions fixed for setAllAttributes.
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getRelatingElement());
        allAttributes.add(getRelatedElement());
        allAttributes.add(getInterferenceGeometry());
        allAttributes.add(getInterferenceType());
        allAttributes.add(getImpliedOrder());
        allAttributes.add(getInterferenceSpace());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatingElement.
     *
     * @param relatingElement Element that is the source/active feature of the interference relationship.
     */
    public void setRelatingElement(IFCINTERFERENCESELECT relatingElement) {
        this.relatingElement = relatingElement;
    }

    /**
     * Set method for RelatingElement as an element.
     * @param relatingElement the relating element
     */
    public void setRelatingElement(IFCELEMENT relatingElement) {
        // This overload writes the same field as the IFCINTERFERENCESELECT setter, so whichever
        // setter runs last wins. The assignment compiles only because IFCELEMENT is an
        // IFCINTERFERENCESELECT.
        this.relatingElement = relatingElement;
    }

    /**
     * Set method for RelatedElement as an element
     * @param relatedElement the related element
     */
    public void setRelatedElement(IFCELEMENT relatedElement) {
        // This overload shares the relatedElement field with the IFCINTERFERENCESELECT setter; the
        // last call wins.
        this.relatedElement = relatedElement;
    }

    /**
     * Set method for ImpliedOrder as a logical; the value must be an IFCLOGICAL.
     * @param impliedOrder the implied order
     */
    public void setImpliedOrder(LOGICAL impliedOrder) {
        // Throws ClassCastException if the LOGICAL given is not an IFCLOGICAL, leaving the
        // previous value in place. Null passes the cast and clears the attribute.
        this.impliedOrder = (IFCLOGICAL)impliedOrder;
    }

    /**
     * Get method for attribute RelatingElement.
     *
     * @return Element that is the source/active feature of the interference relationship.
     */
    public IFCINTERFERENCESELECT getRelatingElement() {
        return this.relatingElement;
    }

    /**
     * Set method for attribute RelatedElement.
     *
     * @param relatedElement Element that is the user of the interference relationship.
     */
    public void setRelatedElement(IFCINTERFERENCESELECT relatedElement) {
        this.relatedElement = relatedElement;
    }

    /**
     * Get method for attribute RelatedElement.
     *
     * @return Element that is the user of the interference relationship.
     */
    public IFCINTERFERENCESELECT getRelatedElement() {
        return this.relatedElement;
    }

    /**
     * Set method for attribute InterferenceGeometry.
     *
     * @param interferenceGeometry Geometric definition that describes the connection.
     */
    public void setInterferenceGeometry(IFCCONNECTIONGEOMETRY interferenceGeometry) {
        this.interferenceGeometry = interferenceGeometry;
    }

    /** 
     * Get method for attribute InterferenceGeometry.
     *
     * @return Geometric definition that describes the connection
     */
    public IFCCONNECTIONGEOMETRY getInterferenceGeometry() {
        return this.interferenceGeometry;
    }

    /**
     * Set method for attribute InterferenceType.
     *
     * @param interferenceType User defined attribute that specifies further the type of the 
     * interference. NOTE  this can be used to classify the interference.
     */
    public void setInterferenceType(IFCIDENTIFIER interferenceType) {
        this.interferenceType = interferenceType;
    }

    /**
     * Get method for attribute InterferenceType.
     *
     * @return User defined attribute that specifies further the type of the interference.
     */
    public IFCIDENTIFIER getInterferenceType() {
        return this.interferenceType;
    }

    /**
     * Set method for attribute ImpliedOrder.
     *
     * @param impliedOrder Object statement specifying that the relating element is interfering the related element.
     */
    public void setImpliedOrder(IFCLOGICAL impliedOrder) {
        // Direct store with no cast; null clears the optional attribute.
        this.impliedOrder = impliedOrder;
    }

    /**
     * Get method for attribute ImpliedOrder.
     * @return Object statement specifying that the relating element is interfering the related element.
     */
    public IFCLOGICAL getImpliedOrder() {
        return this.impliedOrder;
    }

    /**
     * Set method for attribute InterferenceSpace.
     *
     * @param interferenceSpace Spatial zone through which the elements may interfere.
     */
    public void setInterferenceSpace(IFCSPATIALZONE interferenceSpace) {
        this.interferenceSpace = interferenceSpace;
    }

    /**
     * Get method for attribute InterferenceSpace.
     *
     * @return Spatial zone through which the elements may interfere.
     */
    public IFCSPATIALZONE getInterferenceSpace() {
        return this.interferenceSpace;
    }
}
