/*
 * Immutable value of the folder browser: every field is set once by the constructor and only read
 * afterwards.
 */
package com.renlerex.saf.plugins.sapplugin.ui;

/**
 * A folder of a project, with its path from the server name; modifiedOn is in epoch milliseconds.
 */
public class Folder
{
    private final String name;
    private final String id;
    private final String path;
    private final String modifiedOn;
    private final String modifiedBy;
    private final boolean readOnly;

    /**
     * Stores values as given, nulls included, so callers must keep the order of the string
     * arguments: name, id, path, modifiedOn, modifiedBy.
     */
    public Folder(String name, String id, String path, String modifiedOn, String modifiedBy, boolean readOnly)
    {
        this.name = name;
        this.id = id;
        this.path = path;
        this.modifiedOn = modifiedOn;
        this.modifiedBy = modifiedBy;
        this.readOnly = readOnly;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * Returned as the string it was given, without parsing.
     */
    public String getModifiedOn()
    {
        return modifiedOn;
    }

    public String getModifiedBy()
    {
        return modifiedBy;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }
}
