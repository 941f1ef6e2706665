/*
 * Records a software application by its developing organisation, version label, full name and
 * identifier. The constructor, setAllAttributes and getAllAttributes all use the same
 * four-position order: developer, version, full name, identifier. getAllAttributes adds no further
 * entries, so its output can be passed straight back to setAllAttributes to restore every field.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPLICATION extends SuperRoot {
    protected IFCORGANIZATION applicationDeveloper;
    protected IFCLABEL version;
    protected IFCLABEL applicationFullName;
    protected IFCIDENTIFIER applicationIdentifier;

    /**
     * Leaves all four attributes null until they are filled through setAllAttributes or the
     * setters.
     */
    public IFCAPPLICATION() {
    }

    public IFCAPPLICATION(IFCORGANIZATION applicationDeveloper,
                          IFCLABEL version,
                          IFCLABEL applicationFullName,
                          IFCIDENTIFIER applicationIdentifier) {
        setApplicationDeveloper(applicationDeveloper);
        setVersion(version);
        setApplicationFullName(applicationFullName);
        setApplicationIdentifier(applicationIdentifier);

    }

    @Override
    public void setAllAttributes(List list) {
        // The list must hold at least four entries, and index 0 must be an IFCORGANIZATION or the
        // cast throws ClassCastException.
        setApplicationDeveloper((IFCORGANIZATION) list.get(0));
        setVersion((IFCLABEL) list.get(1));
        setApplicationFullName((IFCLABEL) list.get(2));
        setApplicationIdentifier((IFCIDENTIFIER) list.get(3));
    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getApplicationDeveloper());
        list.add(getVersion());
        list.add(getApplicationFullName());
        list.add(getApplicationIdentifier());
        // Returns exactly four entries in the order setAllAttributes reads them.
        return list;
    }


    public void setApplicationDeveloper(IFCORGANIZATION applicationDeveloper) {
        this.applicationDeveloper = applicationDeveloper;
    }

    public IFCORGANIZATION getApplicationDeveloper() {
        return applicationDeveloper;
    }

    public void setVersion(IFCLABEL version) {
        this.version = version;
    }

    public IFCLABEL getVersion() {
        return version;
    }

    public void setApplicationFullName(IFCLABEL applicationFullName) {
        this.applicationFullName = applicationFullName;
    }

    public IFCLABEL getApplicationFullName() {
        return applicationFullName;
    }

    public void setApplicationIdentifier(IFCIDENTIFIER applicationIdentifier) {
        this.applicationIdentifier = applicationIdentifier;
    }

    public IFCIDENTIFIER getApplicationIdentifier() {
        return applicationIdentifier;
    }


}
