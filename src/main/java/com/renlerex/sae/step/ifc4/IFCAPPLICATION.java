/*
 * Holds four attributes in its own fields (a developer organization, a version, a full name and an
 * identifier) and converts them to and from a positional list. Unlike the product classes nearby,
 * it adds no inherited values to getAllAttributes. The list it returns has exactly four entries in
 * the order setAllAttributes reads them, so a round trip restores every value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPLICATION extends SuperRoot
{
    protected IFCORGANIZATION applicationDeveloper;
    protected IFCLABEL version;
    protected IFCLABEL applicationFullName;
    protected IFCIDENTIFIER applicationIdentifier;
    
    public IFCAPPLICATION()
    {
    }
    
    public IFCAPPLICATION(IFCORGANIZATION applicationDeveloper,
        IFCLABEL version,IFCLABEL applicationFullName,
        IFCIDENTIFIER applicationIdentifier)
    {
        setApplicationDeveloper(applicationDeveloper);
        setVersion(version);
        setApplicationFullName(applicationFullName);
        setApplicationIdentifier(applicationIdentifier);
    }
    
    /**
     * Index 0 must be an IFCORGANIZATION, indices 1 and 2 IFCLABEL values, and index 3 an
     * IFCIDENTIFIER. Otherwise a ClassCastException stops it midway, with earlier fields already
     * changed.
     */
    public void setAllAttributes(List inputlist)
    {
        setApplicationDeveloper((IFCORGANIZATION)inputlist.get(0));
        setVersion((IFCLABEL)inputlist.get(1));
        setApplicationFullName((IFCLABEL)inputlist.get(2));
        setApplicationIdentifier((IFCIDENTIFIER)inputlist.get(3));
    }
    
    public List getAllAttributes()
    {
        List returnlist=new ArrayList();
        returnlist.add(getApplicationDeveloper());
        returnlist.add(getVersion());
        returnlist.add(getApplicationFullName());
        returnlist.add(getApplicationIdentifier());
        return returnlist;
    }

    /**
     * Setters store the given reference with no copy or null check, so shared objects stay shared.
     */
    public void setApplicationDeveloper(IFCORGANIZATION applicationDeveloper)
    {
        this.applicationDeveloper=applicationDeveloper;
    }

    public IFCORGANIZATION getApplicationDeveloper()
    {
        return this.applicationDeveloper;
    }

    public void setVersion(IFCLABEL version)
    {
        this.version=version;
    }

    public IFCLABEL getVersion()
    {
        return this.version;
    }

    public void setApplicationFullName(IFCLABEL applicationFullName)
    {
        this.applicationFullName=applicationFullName;
    }

    public IFCLABEL getApplicationFullName()
    {
        return this.applicationFullName;
    }

    public void setApplicationIdentifier(IFCIDENTIFIER applicationIdentifier)
    {
        this.applicationIdentifier=applicationIdentifier;
    }

    public IFCIDENTIFIER getApplicationIdentifier()
    {
        return this.applicationIdentifier;
    }
}
