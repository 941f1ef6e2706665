/*
 * Pairs a region's name with its API base address, both fixed at construction and returned as
 * given, with no check or slash handling.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.ui;

/**
 * A region of Trimble Connect, shown as a hub: its name and the base address of its API.
 */
public class Region
{
    private final String name;
    private final String apiBaseUrl;

    public Region(String name, String apiBaseUrl)
    {
        this.name = name;
        this.apiBaseUrl = apiBaseUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getApiBaseUrl()
    {
        return apiBaseUrl;
    }
}
