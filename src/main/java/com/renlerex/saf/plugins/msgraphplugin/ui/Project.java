/*
 * Immutable name, id and share type of a drive. Because two listings can carry the same id,
 * shareType is needed along with id to tell them apart.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

/**
 * A drive, shown as a project; the personal and the shared-with-me listings of OneDrive share one drive id.
 */
public class Project
{
    private final String name;
    private final String id;
    private final ShareType shareType;

    public Project(String name, String id, ShareType shareType)
    {
        this.name = name;
        this.id = id;
        this.shareType = shareType;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public ShareType getShareType()
    {
        return shareType;
    }
}
