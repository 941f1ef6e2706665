/*
 * Presents SharePoint sites as hubs and each site's document libraries (drives) as projects,
 * paging through Graph results in both cases. Folder and item browsing is inherited from the base
 * handler.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

import com.google.gson.JsonElement;
import com.microsoft.graph.core.CustomRequestBuilder;
import com.microsoft.graph.requests.DriveCollectionPage;
import com.microsoft.graph.requests.GraphServiceClient;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphIntegrationType;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class SharePointResourceProviderUIHandler extends MSGraphResourceProviderUIHandler
{
    public SharePointResourceProviderUIHandler(GraphServiceClient<?> graphClient)
    {
        super(graphClient, MSGraphIntegrationType.SHARE_POINT);
    }

    @Override
    public List<Hub> getHubs()
    {
        final ArrayList<Hub> sites = new ArrayList<>();
        // Lists sites matching a wildcard search, following next-page links. A missing or
        // non-object response gives an empty list.
        JsonElement request = getGraphClient().customRequest("/sites?search=*")
                .buildRequest()
                .get();
        while (request != null && request.isJsonObject()) {
            request.getAsJsonObject().get("value").getAsJsonArray().forEach((site) -> {
                JsonElement displayName = site.getAsJsonObject().get("displayName");
                JsonElement siteId = site.getAsJsonObject().get("id");

                // Entries without a primitive displayName and id are skipped. The display name is
                // passed as the first Hub argument and the site id as the second.
                if (displayName != null && siteId != null && displayName.isJsonPrimitive() && siteId.isJsonPrimitive()) {
                    String id = displayName.getAsString();
                    String guid = siteId.getAsString();
                    sites.add(new Hub(id, guid, getIntegrationType()));
                }
            });
            // The next link is used as a complete request URL. When it is missing or not a string,
            // request becomes null and the loop ends.
            JsonElement nextLink = request.getAsJsonObject().get("@odata.nextLink");
            request = nextLink != null && nextLink.isJsonPrimitive()
                    ? new CustomRequestBuilder<>(nextLink.getAsString(), getGraphClient(), null, JsonElement.class)
                            .buildRequest()
                            .get()
                    : null;
        }
        return sites;
    }

    @Override
    public List<Project> getProjects(Hub site)
    {
        return getSiteDrives(site);
    }

    private List<Project> getSiteDrives(Hub site)
    {
        ArrayList<Project> drives = new ArrayList<>();
        // The hub's id, which is the site id from getHubs, selects the site whose drives are
        // listed.
        DriveCollectionPage root = getGraphClient().sites(site.getId())
                .drives()
                .buildRequest()
                .get();

        // Paging stops on an empty page or when there is no next page.
        while (root != null && !root.getCurrentPage().isEmpty()) {
            // Each drive becomes a NOT_SHARED project, so its contents are listed from the drive
            // root.
            root.getCurrentPage().stream().forEach((d) -> drives.add(new Project(d.name, d.id, ShareType.NOT_SHARED)));
            if (root.getNextPage() == null) {
                root = null;
            } else {
                root = root.getNextPage().buildRequest().get();
            }
        }

        return drives;
    }

    @Override
    public Optional<String> getCustomProjectSelectorName()
    {
        return Optional.of(MSGraphPlugin.getInstance().getString("DocumentLibrary"));
    }

    @Override
    public Optional<String> getCustomSelectProjectName()
    {
        return Optional.of(MSGraphPlugin.getInstance().getString("SelectDocumentLibrary"));
    }
}
