/*
 * Immutable holder for one folder of a drive: its name, id, path, when and by whom it was last
 * updated, the id of its drive and a locked flag. Every value is fixed by the constructor and only
 * read back through getters.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

/**
 * A folder of a drive, with its path from the hub name.
 */
public class Folder
{
    private final String name;
    private final String id;
    private final String path;
    private final long lastUpdated;
    private final String updatedBy;
    private final String driveId;
    private final boolean locked;

    /**
     * Stores the values as given, without null or range checks.
     */
    public Folder(String name, String id, String path, long lastUpdated, String updatedBy, String driveId, boolean locked)
    {
        this.name = name;
        this.id = id;
        this.path = path;
        this.lastUpdated = lastUpdated;
        this.updatedBy = updatedBy;
        this.driveId = driveId;
        this.locked = locked;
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

    public long getLastUpdated()
    {
        return lastUpdated;
    }

    public String getUpdatedBy()
    {
        return updatedBy;
    }

    public String getDriveId()
    {
        return driveId;
    }

    public boolean isLocked()
    {
        return locked;
    }
}
