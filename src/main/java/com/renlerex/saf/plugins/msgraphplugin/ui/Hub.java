/*
 * Immutable holder for a hub's name, id and integration type. All three are set once by the
 * constructor; name and id are read back through getters.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

import com.renlerex.saf.plugins.msgraphplugin.MSGraphIntegrationType;

/**
 * A OneDrive or a SharePoint site, shown as a hub.
 */
public class Hub
{
    private final String name;
    private final String id;
    private final MSGraphIntegrationType integrationType;

    public Hub(String name, String id, MSGraphIntegrationType integrationType)
    {
        this.name = name;
        this.id = id;
        this.integrationType = integrationType;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }
}
