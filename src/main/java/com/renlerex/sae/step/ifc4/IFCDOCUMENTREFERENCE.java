/*
 * Describes a reference to a document: a location, identification, name, description and an
 * optional IFCDOCUMENTINFORMATION it points to, all exposed by position. The first three
 * attributes use inherited setters and getters, while description and referencedDocument are held
 * here. getAllAttributes appends two inverse lists after the five explicit attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sharing IFCDOCUMENTSELECT with IFCDOCUMENTINFORMATION lets a field of that type hold either a
 * reference or the document information itself.
 */
public class IFCDOCUMENTREFERENCE extends IFCEXTERNALREFERENCE implements IFCDOCUMENTSELECT {
    protected IFCTEXT description;
    protected IFCDOCUMENTINFORMATION referencedDocument;
    /* inverse */
    protected List<IFCRELASSOCIATESDOCUMENT> documentRefForObjects = null;

    public IFCDOCUMENTREFERENCE() {
    }


    public IFCDOCUMENTREFERENCE(IFCURIREFERENCE location, IFCIDENTIFIER identification, IFCLABEL name, IFCTEXT description, IFCDOCUMENTINFORMATION referencedDocument) {
        setLocation(location);
        setIdentification(identification);
        setName(name);
        setDescription(description);
        setReferencedDocument(referencedDocument);
    }
    /**
     * Reads only indexes 0 to 4, so the seven-entry output of getAllAttributes round-trips, and
     * its inverse entries at 5 and 6 are ignored.
     */
    public void setAllAttributes( List attributes) {
        setLocation((IFCURIREFERENCE)attributes.get( 0 ));
        setIdentification((IFCIDENTIFIER)attributes.get( 1 ));
        setName((IFCLABEL)attributes.get( 2 ));
        setDescription((IFCTEXT)attributes.get( 3 ));
        setReferencedDocument((IFCDOCUMENTINFORMATION)attributes.get( 4 ));
    }
    /**
     * Indexes 5 and 6 hold inverse lists; the first comes from an inherited getter.
     */
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add( getLocation() );
        attributes.add( getIdentification() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getReferencedDocument() );
        attributes.add( getExternalReferenceForResources() );
        attributes.add( getDocumentRefForObjects() );
        return attributes;
    }
    public void setDescription(IFCTEXT argDescription) {
        description = argDescription;
    }
    public IFCTEXT getDescription() {
        return description;
    }
    public void setReferencedDocument(IFCDOCUMENTINFORMATION argReferencedDocument) {
        referencedDocument = argReferencedDocument;
    }
    public IFCDOCUMENTINFORMATION getReferencedDocument() {
        return referencedDocument;
    }
    public void setDocumentRefForObjects(List<IFCRELASSOCIATESDOCUMENT> inversDocumentRefForObjects) {
        documentRefForObjects = inversDocumentRefForObjects;
    }
    public List<IFCRELASSOCIATESDOCUMENT> getDocumentRefForObjects() {
        // Null becomes an immutable empty list, so callers can iterate without checks but cannot
        // add to it.
        if (documentRefForObjects == null) return Collections.emptyList();
        return documentRefForObjects;
    }
}
