/*
 * Points to one entry inside an external library and adds a description, a language and a link to
 * the IFCLIBRARYINFORMATION that owns the entry. Location, identification and name come from the
 * superclass; the constructor and setAllAttributes set them through inherited setters before the
 * three attributes declared here. getAllAttributes returns the six attributes, then an inherited
 * back-reference list and this class's own list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCLIBRARYREFERENCE extends IFCEXTERNALREFERENCE implements com.renlerex.sae.step.ifc4.IFCLIBRARYSELECT {

    protected IFCTEXT description;
    protected IFCLANGUAGEID language;
    /**
     * Setting this link does not add the reference to the library's hasLibraryReferences list. A
     * caller that needs both directions must update each side itself.
     */
    protected IFCLIBRARYINFORMATION referencedLibrary;
    protected List<IFCRELASSOCIATESLIBRARY> libraryRefForObjects = null;

    public IFCLIBRARYREFERENCE() {
    }

    public IFCLIBRARYREFERENCE(IFCURIREFERENCE location,
                               IFCIDENTIFIER identification,
                               IFCLABEL name,
                               IFCTEXT description,
                               IFCLANGUAGEID language,
                               IFCLIBRARYINFORMATION referencedLibrary) {
        setLocation(location);
        setIdentification(identification);
        setName(name);
        setDescription(description);
        setLanguage(language);
        setReferencedLibrary(referencedLibrary);
    }

    /**
     * Expects six positional entries, with the three inherited attributes first (location,
     * identification, name) and the three declared here after them. The order matches the
     * constructor's parameter order.
     */
    public void setAllAttributes(List attributes) {
        setLocation((IFCURIREFERENCE) attributes.get(0));
        setIdentification((IFCIDENTIFIER) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setLanguage((IFCLANGUAGEID) attributes.get(4));
        setReferencedLibrary((IFCLIBRARYINFORMATION) attributes.get(5));
    }

    /**
     * Returns eight entries: the six settable attributes at indices 0 to 5, the inherited
     * external-reference list at 6 and libraryRefForObjects at 7. setAllAttributes reads back only
     * indices 0 to 5.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getLocation());
        attributes.add(this.getIdentification());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getLanguage());
        attributes.add(this.getReferencedLibrary());
        attributes.add(this.getExternalReferenceForResources());
        attributes.add(this.getLibraryRefForObjects());
        return attributes;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return this.description;
    }

    public void setLanguage(IFCLANGUAGEID language) {
        this.language = language;
    }

    public IFCLANGUAGEID getLanguage() {
        return this.language;
    }

    public void setReferencedLibrary(IFCLIBRARYINFORMATION referencedLibrary) {
        this.referencedLibrary = referencedLibrary;
    }

    public IFCLIBRARYINFORMATION getReferencedLibrary() {
        return this.referencedLibrary;
    }

    public void setLibraryRefForObjects(List<IFCRELASSOCIATESLIBRARY> libraryRefForObjects) {
        this.libraryRefForObjects = libraryRefForObjects;
    }

    /**
     * Returns an immutable empty list while the field is null, so callers can iterate without a
     * null check but cannot add to it.
     */
    public List<IFCRELASSOCIATESLIBRARY> getLibraryRefForObjects() {
        if (libraryRefForObjects == null) {
            return Collections.emptyList();
        }
        return libraryRefForObjects;
    }
}
