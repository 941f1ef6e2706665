/*
 * Names the two MSGraph integration kinds. Each kind has a display name and the key used to look
 * up its integration details, and both strings are the same for each constant.
 */
package com.renlerex.saf.plugins.msgraphplugin;

public enum MSGraphIntegrationType
{
    SHARE_POINT("SharePoint", "SharePoint"),
    ONE_DRIVE("OneDrive", "OneDrive");

    private final String displayName;
    private final String integrationDetailsName;

    MSGraphIntegrationType(String displayName, String integrationDetailsName)
    {
        this.displayName = displayName;
        this.integrationDetailsName = integrationDetailsName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getIntegrationDetailsName()
    {
        return integrationDetailsName;
    }
}
