/*
 * Links one relating document to a list of related documents, with an optional type label, and
 * exposes five attributes by position. Indexes 0 and 1 go through inherited name and description
 * setters, and indexes 2 to 4 go to this class's own fields. setAllAttributes, getAllAttributes
 * and the full constructor use the same order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCDOCUMENTINFORMATIONRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP {
    protected IFCDOCUMENTINFORMATION relatingDocument;
    protected List<IFCDOCUMENTINFORMATION> relatedDocuments = null;
    protected IFCLABEL relationshipType;

    public IFCDOCUMENTINFORMATIONRELATIONSHIP() {
    }


    public IFCDOCUMENTINFORMATIONRELATIONSHIP(IFCLABEL name, IFCTEXT description, IFCDOCUMENTINFORMATION relatingDocument, List<IFCDOCUMENTINFORMATION> relatedDocuments, IFCLABEL relationshipType) {
        setName(name);
        setDescription(description);
        setRelatingDocument(relatingDocument);
        setRelatedDocuments(relatedDocuments);
        setRelationshipType(relationshipType);
    }
    /**
     * Needs at least five entries, or it throws IndexOutOfBoundsException; the list cast at index
     * 3 is unchecked, so element types are not verified.
     */
    public void setAllAttributes( List attributes) {
        setName((IFCLABEL)attributes.get( 0 ));
        setDescription((IFCTEXT)attributes.get( 1 ));
        setRelatingDocument((IFCDOCUMENTINFORMATION)attributes.get( 2 ));
        setRelatedDocuments((List<IFCDOCUMENTINFORMATION>)attributes.get( 3 ));
        setRelationshipType((IFCLABEL)attributes.get( 4 ));
    }
    /**
     * Returns exactly the five attributes, with no inverse lists, so its output can be fed
     * straight back to setAllAttributes.
     */
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getRelatingDocument() );
        attributes.add( getRelatedDocuments() );
        attributes.add( getRelationshipType() );
        return attributes;
    }
    public void setRelatingDocument(IFCDOCUMENTINFORMATION argRelatingDocument) {
        relatingDocument = argRelatingDocument;
    }
    public IFCDOCUMENTINFORMATION getRelatingDocument() {
        return relatingDocument;
    }
    public void setRelatedDocuments(List<IFCDOCUMENTINFORMATION> argRelatedDocuments) {
        relatedDocuments = argRelatedDocuments;
    }
    public List<IFCDOCUMENTINFORMATION> getRelatedDocuments() {
        // An unset list comes back as an immutable empty list, so callers must set a list before
        // adding to it.
        if (relatedDocuments == null) return Collections.emptyList();
        return relatedDocuments;
    }
    public void setRelationshipType(IFCLABEL argRelationshipType) {
        relationshipType = argRelationshipType;
    }
    public IFCLABEL getRelationshipType() {
        return relationshipType;
    }
}
