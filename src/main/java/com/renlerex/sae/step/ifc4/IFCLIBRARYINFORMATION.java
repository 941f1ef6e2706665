/*
 * Holds the descriptive data of an external library: name, version, publisher, version date,
 * location and description, plus two back-reference lists to the objects and references that point
 * at it. The six plain attributes can be filled through the constructor, the individual setters or
 * the positional setAllAttributes, and all three routes end in the same setters. getAllAttributes
 * returns the six attributes followed by the two back-reference lists. Implementing
 * IFCLIBRARYSELECT lets an instance sit wherever that marker type is expected.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCLIBRARYINFORMATION extends IFCEXTERNALINFORMATION implements com.renlerex.sae.step.ifc4.IFCLIBRARYSELECT {

    protected IFCLABEL name;
    protected IFCLABEL version;
    protected IFCACTORSELECT publisher;
    protected IFCDATETIME versionDate;
    protected IFCURIREFERENCE location;
    protected IFCTEXT description;
    /**
     * Both back-reference lists start as null and are filled only through their setters; the
     * getters hide the null by returning an empty list.
     */
    protected List<IFCRELASSOCIATESLIBRARY> libraryInfoForObjects = null;
    protected List<IFCLIBRARYREFERENCE> hasLibraryReferences = null;

    public IFCLIBRARYINFORMATION() {
    }

    public IFCLIBRARYINFORMATION(IFCLABEL name,
                                 IFCLABEL version,
                                 IFCACTORSELECT publisher,
                                 IFCDATETIME versionDate,
                                 IFCURIREFERENCE location,
                                 IFCTEXT description) {
        setName(name);
        setVersion(version);
        setPublisher(publisher);
        setVersionDate(versionDate);
        setLocation(location);
        setDescription(description);
    }

    /**
     * Reads a positional list that must hold at least six entries in this order: name, version,
     * publisher, version date, location, description. A shorter list throws
     * IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException. Extra
     * entries are ignored, so the two back-reference lists never come in this way.
     */
    public void setAllAttributes(List attributes) {
        setName((IFCLABEL) attributes.get(0));
        setVersion((IFCLABEL) attributes.get(1));
        setPublisher((IFCACTORSELECT) attributes.get(2));
        setVersionDate((IFCDATETIME) attributes.get(3));
        setLocation((IFCURIREFERENCE) attributes.get(4));
        setDescription((IFCTEXT) attributes.get(5));
    }

    /**
     * Returns eight entries, where setAllAttributes reads only six. Feeding this output back into
     * setAllAttributes restores the six attributes at indices 0 to 5 and skips the two lists at
     * indices 6 and 7.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getName());
        attributes.add(this.getVersion());
        attributes.add(this.getPublisher());
        attributes.add(this.getVersionDate());
        attributes.add(this.getLocation());
        attributes.add(this.getDescription());
        
        attributes.add(this.getLibraryInfoForObjects());
        attributes.add(this.getHasLibraryReferences());
        return attributes;
    }

    public void setName(IFCLABEL name) {
        this.name = name;
    }

    public IFCLABEL getName() {
        return this.name;
    }

    public void setVersion(IFCLABEL version) {
        this.version = version;
    }

    public IFCLABEL getVersion() {
        return this.version;
    }

    public void setPublisher(IFCACTORSELECT publisher) {
        this.publisher = publisher;
    }

    public IFCACTORSELECT getPublisher() {
        return this.publisher;
    }

    public void setVersionDate(IFCDATETIME versionDate) {
        this.versionDate = versionDate;
    }

    public IFCDATETIME getVersionDate() {
        return this.versionDate;
    }

    public void setLocation(IFCURIREFERENCE location) {
        this.location = location;
    }

    public IFCURIREFERENCE getLocation() {
        return this.location;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return this.description;
    }

    public void setLibraryInfoForObjects(List<IFCRELASSOCIATESLIBRARY> libraryInfoForObjects) {
        // Stores the caller's list as is, so later changes the caller makes to that list show up
        // here.
        this.libraryInfoForObjects = libraryInfoForObjects;
    }

    /**
     * When no list was set, the result is Collections.emptyList(), which is immutable. Calling add
     * on it throws UnsupportedOperationException, so a caller must install its own mutable list
     * through the setter first.
     */
    public List<IFCRELASSOCIATESLIBRARY> getLibraryInfoForObjects() {
        if (libraryInfoForObjects == null) {
            return Collections.emptyList();
        }
        return libraryInfoForObjects;
    }

    public void setHasLibraryReferences(List<IFCLIBRARYREFERENCE> hasLibraryReferences) {
        this.hasLibraryReferences = hasLibraryReferences;
    }

    public List<IFCLIBRARYREFERENCE> getHasLibraryReferences() {
        if (hasLibraryReferences == null) {
            return Collections.emptyList();
        }
        return hasLibraryReferences;
    }
}
