/*
 * Immutable holder for one file of a drive: its name, id, drive id, version string, last update
 * time and author, size and a locked flag. All are fixed by the constructor and exposed through
 * getters.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

/**
 * A file of a drive, with its published version and whether another user has checked it out.
 */
public class Item
{
    private final String name;
    private final String id;
    private final String driveId;
    private final String version;
    private final long lastUpdated;
    private final String updatedBy;
    /**
     * Boxed, so unlike lastUpdated it can be null; unboxing a null size throws, so callers must
     * check first.
     */
    private final Long size;
    private final boolean locked;

    public Item(String name, String id, String driveId, String version, long lastUpdated, String updatedBy, Long size, boolean locked)
    {
        this.name = name;
        this.id = id;
        this.driveId = driveId;
        this.version = version;
        this.lastUpdated = lastUpdated;
        this.updatedBy = updatedBy;
        this.size = size;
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

    public String getDriveId()
    {
        return driveId;
    }

    public String getVersion()
    {
        return version;
    }

    public long getLastUpdated()
    {
        return lastUpdated;
    }

    public String getUpdatedBy()
    {
        return updatedBy;
    }

    public Long getSize()
    {
        return size;
    }

    public boolean isLocked()
    {
        return locked;
    }
}
