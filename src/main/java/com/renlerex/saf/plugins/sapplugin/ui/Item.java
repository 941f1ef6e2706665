/*
 * Immutable value of one document row: the constructor sets every field and the getters only read
 * them.
 */
package com.renlerex.saf.plugins.sapplugin.ui;

/**
 * A document of a folder, with its version series and whether it is checked out.
 */
public class Item
{
    private final String name;
    private final String id;
    private final String versionSeriesId;
    private final String version;
    private final String modifiedOn;
    private final String modifiedBy;
    /**
     * Boxed, so the size can be null when none was given.
     */
    private final Long size;
    private final boolean readOnly;

    /**
     * Eight values, six of them consecutive strings, are stored unchecked, so callers must keep
     * the order name, id, versionSeriesId, version, modifiedOn, modifiedBy.
     */
    public Item(String name, String id, String versionSeriesId, String version, String modifiedOn, String modifiedBy, Long size, boolean readOnly)
    {
        this.name = name;
        this.id = id;
        this.versionSeriesId = versionSeriesId;
        this.version = version;
        this.modifiedOn = modifiedOn;
        this.modifiedBy = modifiedBy;
        this.size = size;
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

    public String getVersionSeriesId()
    {
        return versionSeriesId;
    }

    public String getVersion()
    {
        return version;
    }

    public String getModifiedOn()
    {
        return modifiedOn;
    }

    public String getModifiedBy()
    {
        return modifiedBy;
    }

    /**
     * May return null; unboxing it without a check throws.
     */
    public Long getSize()
    {
        return size;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }
}
