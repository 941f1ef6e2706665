/*
 * Holds the seventeen explicit attributes of a document-information record plus four inverse
 * relationship lists, and moves them in and out by position. setAllAttributes, getAllAttributes
 * and the full constructor share one order, indexes 0 to 16. With that order, generic readers and
 * writers can fill or dump an instance without knowing field names. getAllAttributes puts the
 * inverse lists after the explicit attributes, and only their own setters fill them. Every list
 * getter turns an unset (null) list into an empty list, so callers can iterate without null
 * checks.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementing IFCDOCUMENTSELECT lets an instance sit in any field typed by that interface,
 * alongside IFCDOCUMENTREFERENCE, which implements it too.
 */
public class IFCDOCUMENTINFORMATION extends IFCEXTERNALINFORMATION implements IFCDOCUMENTSELECT {
    protected IFCIDENTIFIER identification;
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCURIREFERENCE location;
    protected IFCTEXT purpose;
    protected IFCTEXT intendedUse;
    protected IFCTEXT scope;
    protected IFCLABEL revision;
    protected IFCACTORSELECT documentOwner;
    /**
     * Null until set; getEditors hides that by returning an empty list, so code that must tell
     * "never set" from "set to empty" has to read the field directly.
     */
    protected List<IFCACTORSELECT> editors = null;
    protected IFCDATETIME creationTime;
    protected IFCDATETIME lastRevisionTime;
    protected IFCIDENTIFIER electronicFormat;
    protected IFCDATE validFrom;
    protected IFCDATE validUntil;
    protected IFCDOCUMENTCONFIDENTIALITYENUM confidentiality;
    protected IFCDOCUMENTSTATUSENUM status;
    /* inverse */
    protected List<IFCRELASSOCIATESDOCUMENT> documentInfoForObjects = null;
    /* inverse */
    protected List<IFCDOCUMENTREFERENCE> hasDocumentReferences = null;
    /* inverse */
    protected List<IFCDOCUMENTINFORMATIONRELATIONSHIP> isPointedTo = null;
    /* inverse */
    protected List<IFCDOCUMENTINFORMATIONRELATIONSHIP> isPointer = null;

    /**
     * Leaves every field null, the starting state for positional loading through setAllAttributes.
     */
    public IFCDOCUMENTINFORMATION() {
    }


    /**
     * Routes each argument through its setter in the same order as the indexes read by
     * setAllAttributes; the four inverse lists stay null.
     */
    public IFCDOCUMENTINFORMATION(IFCIDENTIFIER identification, IFCLABEL name, IFCTEXT description, IFCURIREFERENCE location, IFCTEXT purpose, IFCTEXT intendedUse, IFCTEXT scope, IFCLABEL revision, IFCACTORSELECT documentOwner, List<IFCACTORSELECT> editors, IFCDATETIME creationTime, IFCDATETIME lastRevisionTime, IFCIDENTIFIER electronicFormat, IFCDATE validFrom, IFCDATE validUntil, IFCDOCUMENTCONFIDENTIALITYENUM confidentiality, IFCDOCUMENTSTATUSENUM status) {
        setIdentification(identification);
        setName(name);
        setDescription(description);
        setLocation(location);
        setPurpose(purpose);
        setIntendedUse(intendedUse);
        setScope(scope);
        setRevision(revision);
        setDocumentOwner(documentOwner);
        setEditors(editors);
        setCreationTime(creationTime);
        setLastRevisionTime(lastRevisionTime);
        setElectronicFormat(electronicFormat);
        setValidFrom(validFrom);
        setValidUntil(validUntil);
        setConfidentiality(confidentiality);
        setStatus(status);
    }
    /**
     * Reads indexes 0 to 16 and casts each entry to its field's type. A list shorter than 17
     * entries throws IndexOutOfBoundsException, and a mistyped entry throws ClassCastException;
     * either can happen after earlier fields were already set. The cast at index 9 is unchecked,
     * so the element types of the editors list are not verified here. Entries past 16, such as the
     * inverse lists that getAllAttributes appends, are ignored.
     */
    public void setAllAttributes( List attributes) {
        setIdentification((IFCIDENTIFIER)attributes.get( 0 ));
        setName((IFCLABEL)attributes.get( 1 ));
        setDescription((IFCTEXT)attributes.get( 2 ));
        setLocation((IFCURIREFERENCE)attributes.get( 3 ));
        setPurpose((IFCTEXT)attributes.get( 4 ));
        setIntendedUse((IFCTEXT)attributes.get( 5 ));
        setScope((IFCTEXT)attributes.get( 6 ));
        setRevision((IFCLABEL)attributes.get( 7 ));
        setDocumentOwner((IFCACTORSELECT)attributes.get( 8 ));
        setEditors((List<IFCACTORSELECT>)attributes.get( 9 ));
        setCreationTime((IFCDATETIME)attributes.get( 10 ));
        setLastRevisionTime((IFCDATETIME)attributes.get( 11 ));
        setElectronicFormat((IFCIDENTIFIER)attributes.get( 12 ));
        setValidFrom((IFCDATE)attributes.get( 13 ));
        setValidUntil((IFCDATE)attributes.get( 14 ));
        setConfidentiality((IFCDOCUMENTCONFIDENTIALITYENUM)attributes.get( 15 ));
        setStatus((IFCDOCUMENTSTATUSENUM)attributes.get( 16 ));
    }
    /**
     * Returns a new list of 21 entries: the 17 explicit attributes at indexes 0 to 16, then the
     * inverse lists at 17 to 20. Because list getters replace null with an empty list, entries 9
     * and 17 to 20 are never null. Passing this list back to setAllAttributes therefore stores an
     * empty editors list where the field was null.
     */
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add( getIdentification() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getLocation() );
        attributes.add( getPurpose() );
        attributes.add( getIntendedUse() );
        attributes.add( getScope() );
        attributes.add( getRevision() );
        attributes.add( getDocumentOwner() );
        attributes.add( getEditors() );
        attributes.add( getCreationTime() );
        attributes.add( getLastRevisionTime() );
        attributes.add( getElectronicFormat() );
        attributes.add( getValidFrom() );
        attributes.add( getValidUntil() );
        attributes.add( getConfidentiality() );
        attributes.add( getStatus() );
        // The inverse lists come after the explicit attributes, so positions 0 to 16 stay aligned
        // with setAllAttributes.
        attributes.add( getDocumentInfoForObjects() );
        attributes.add( getHasDocumentReferences() );
        attributes.add( getIsPointedTo() );
        attributes.add( getIsPointer() );
        return attributes;
    }
    public void setIdentification(IFCIDENTIFIER argIdentification) {
        identification = argIdentification;
    }
    public IFCIDENTIFIER getIdentification() {
        return identification;
    }
    public void setName(IFCLABEL argName) {
        name = argName;
    }
    public IFCLABEL getName() {
        return name;
    }
    public void setDescription(IFCTEXT argDescription) {
        description = argDescription;
    }
    public IFCTEXT getDescription() {
        return description;
    }
    public void setLocation(IFCURIREFERENCE argLocation) {
        location = argLocation;
    }
    public IFCURIREFERENCE getLocation() {
        return location;
    }
    public void setPurpose(IFCTEXT argPurpose) {
        purpose = argPurpose;
    }
    public IFCTEXT getPurpose() {
        return purpose;
    }
    public void setIntendedUse(IFCTEXT argIntendedUse) {
        intendedUse = argIntendedUse;
    }
    public IFCTEXT getIntendedUse() {
        return intendedUse;
    }
    public void setScope(IFCTEXT argScope) {
        scope = argScope;
    }
    public IFCTEXT getScope() {
        return scope;
    }
    public void setRevision(IFCLABEL argRevision) {
        revision = argRevision;
    }
    public IFCLABEL getRevision() {
        return revision;
    }
    public void setDocumentOwner(IFCACTORSELECT argDocumentOwner) {
        documentOwner = argDocumentOwner;
    }
    public IFCACTORSELECT getDocumentOwner() {
        return documentOwner;
    }
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getEditors.
     */
    public void setEditors(List<IFCACTORSELECT> argEditors) {
        editors = argEditors;
    }
    public List<IFCACTORSELECT> getEditors() {
        // Collections.emptyList is immutable, so adding to this result while the field is null
        // throws UnsupportedOperationException; set a list first to edit it.
        if (editors == null) return Collections.emptyList();
        return editors;
    }
    public void setCreationTime(IFCDATETIME argCreationTime) {
        creationTime = argCreationTime;
    }
    public IFCDATETIME getCreationTime() {
        return creationTime;
    }
    public void setLastRevisionTime(IFCDATETIME argLastRevisionTime) {
        lastRevisionTime = argLastRevisionTime;
    }
    public IFCDATETIME getLastRevisionTime() {
        return lastRevisionTime;
    }
    public void setElectronicFormat(IFCIDENTIFIER argElectronicFormat) {
        electronicFormat = argElectronicFormat;
    }
    public IFCIDENTIFIER getElectronicFormat() {
        return electronicFormat;
    }
    public void setValidFrom(IFCDATE argValidFrom) {
        validFrom = argValidFrom;
    }
    public IFCDATE getValidFrom() {
        return validFrom;
    }
    public void setValidUntil(IFCDATE argValidUntil) {
        validUntil = argValidUntil;
    }
    public IFCDATE getValidUntil() {
        return validUntil;
    }
    public void setConfidentiality(IFCDOCUMENTCONFIDENTIALITYENUM argConfidentiality) {
        confidentiality = argConfidentiality;
    }
    public IFCDOCUMENTCONFIDENTIALITYENUM getConfidentiality() {
        return confidentiality;
    }
    public void setStatus(IFCDOCUMENTSTATUSENUM argStatus) {
        status = argStatus;
    }
    public IFCDOCUMENTSTATUSENUM getStatus() {
        return status;
    }
    /**
     * Stores the given list as is; neither constructor nor setAllAttributes calls this setter or
     * the other three inverse setters.
     */
    public void setDocumentInfoForObjects(List<IFCRELASSOCIATESDOCUMENT> inversDocumentInfoForObjects) {
        documentInfoForObjects = inversDocumentInfoForObjects;
    }
    public List<IFCRELASSOCIATESDOCUMENT> getDocumentInfoForObjects() {
        // Like the other list getters, returns an immutable empty list when nothing has been set.
        if (documentInfoForObjects == null) return Collections.emptyList();
        return documentInfoForObjects;
    }
    public void setHasDocumentReferences(List<IFCDOCUMENTREFERENCE> inversHasDocumentReferences) {
        hasDocumentReferences = inversHasDocumentReferences;
    }
    public List<IFCDOCUMENTREFERENCE> getHasDocumentReferences() {
        if (hasDocumentReferences == null) return Collections.emptyList();
        return hasDocumentReferences;
    }
    public void setIsPointedTo(List<IFCDOCUMENTINFORMATIONRELATIONSHIP> inversIsPointedTo) {
        isPointedTo = inversIsPointedTo;
    }
    public List<IFCDOCUMENTINFORMATIONRELATIONSHIP> getIsPointedTo() {
        if (isPointedTo == null) return Collections.emptyList();
        return isPointedTo;
    }
    public void setIsPointer(List<IFCDOCUMENTINFORMATIONRELATIONSHIP> inversIsPointer) {
        isPointer = inversIsPointer;
    }
    public List<IFCDOCUMENTINFORMATIONRELATIONSHIP> getIsPointer() {
        if (isPointer == null) return Collections.emptyList();
        return isPointer;
    }
}
