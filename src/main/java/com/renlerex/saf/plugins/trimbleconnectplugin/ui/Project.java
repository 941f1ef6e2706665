/*
 * Holds a project's name, id and region name as strings fixed at construction; nothing checks them
 * or links them to a Region object.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.ui;

/**
 * A project in a region.
 */
public class Project
{
    private final String name;
    private final String id;
    private final String region;

    public Project(String name, String id, String region)
    {
        this.name = name;
        this.id = id;
        this.region = region;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public String getRegion()
    {
        return region;
    }
}
