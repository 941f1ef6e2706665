/*
 * Presents the signed-in user's OneDrive as one fixed hub with two projects over the same drive.
 * One project is personal (NOT_SHARED) and the other shared (SHARED_WITH_ME). The base class's
 * getProjectContents uses that share type to list either the drive root or the user's shared
 * items.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

import com.microsoft.graph.models.Drive;
import com.microsoft.graph.requests.GraphServiceClient;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphIntegrationType;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphPlugin;

import java.util.List;
import java.util.Optional;

public class OneDriveResourceProviderUIHandler extends MSGraphResourceProviderUIHandler
{
    public OneDriveResourceProviderUIHandler(GraphServiceClient<?> graphClient)
    {
        super(graphClient, MSGraphIntegrationType.ONE_DRIVE);
    }

    @Override
    public List<Hub> getHubs()
    {
        // There is a single fixed hub and no request is made. The site argument to getProjects is
        // therefore not consulted.
        return List.of(new Hub("OneDrive", "OneDrive", getIntegrationType()));
    }

    @Override
    public List<Project> getProjects(Hub site)
    {

        // One request for the user's drive. Both projects carry its id and differ only in share
        // type, which decides the listing branch in getProjectContents.
        Drive drive = getGraphClient().me()
                .drive()
                .buildRequest()
                .get();
        MSGraphPlugin plugin = MSGraphPlugin.getInstance();
        String personal = plugin.getString("Personal");
        String shared = plugin.getString("Shared");
        return List.of(new Project(personal, drive.id, ShareType.NOT_SHARED),
                new Project(shared, drive.id, ShareType.SHARED_WITH_ME));
    }

    @Override
    public Optional<String> getCustomProjectSelectorName()
    {
        // Labels come from the plugin bundle.
        return Optional.of(MSGraphPlugin.getInstance().getString("Drive"));
    }

    @Override
    public Optional<String> getCustomSelectProjectName()
    {
        return Optional.of(MSGraphPlugin.getInstance().getString("SelectDrive"));
    }
}
