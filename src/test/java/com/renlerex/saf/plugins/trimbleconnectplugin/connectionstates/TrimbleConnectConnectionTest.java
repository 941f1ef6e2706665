package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.core.ui.resourceprovider.ProjectContents;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectResource;
import com.renlerex.saf.plugins.trimbleconnectplugin.ui.Folder;
import com.renlerex.saf.plugins.trimbleconnectplugin.ui.Item;
import com.renlerex.saf.plugins.trimbleconnectplugin.ui.Project;
import com.renlerex.saf.plugins.trimbleconnectplugin.ui.Region;
import com.renlerex.saf.plugins.trimbleconnectplugin.ui.TrimbleConnectResourceProviderUIHandler;
import com.renlerex.trimbleconnect.ApiClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.trimble.TrimbleConnectServer;

class TrimbleConnectConnectionTest
{
    @Test
    void signsInBrowsesOpensAndSavesAModel(@TempDir Path dir) throws Exception
    {
        TrimbleConnectServer server = new TrimbleConnectServer(0);
        try {
            // addProject returns the project id for addFolder; the folder id is kept to fetch the
            // file after upload.
            String folderId = server.addFolder(server.addProject("Tower"), "Models");
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            server.addFile(folderId, "tower.ifc", original);
            // The API base is the server URL plus /tc/api/2.0; token and refresh-token exchanges
            // share one endpoint.
            IntegrationDetails details = new IntegrationDetails(IntegrationDetails.TRIMBLE_CONNECT)
                .setBaseUrl(server.getUrl() + "/tc/api/2.0").setClientId("client").setClientSecret("secret")
                .setTokenUrl(server.getUrl() + "/oauth/token").setRefreshTokenUrl(server.getUrl() + "/oauth/token");
            // Stored before any credential or handler call, so they read this base URL and these
            // client values.
            IntegrationDetailsStore.putOrOverrideIntegrationDetails(details);

            // The sign-in of a stored session: its refresh token is exchanged for new tokens.
            TrimbleConnectCredentials credentials = new TrimbleConnectCredentials(TrimbleConnectionState.redirectUri);
            assertTrue(credentials.refreshAccessToken("stored-refresh-token"));
            TrimbleConnectPlugin plugin = TrimbleConnectPlugin.getInstance();
            // The connection state is a private field set by reflection, skipping the interactive
            // sign-in; the s -> { } consumer drops state notifications.
            var state = TrimbleConnectPlugin.class.getDeclaredField("connectionState");
            state.setAccessible(true);
            state.set(plugin, new ConnectedState(s -> { }, plugin, credentials));

            TrimbleConnectResourceProviderUIHandler handler =
                new TrimbleConnectResourceProviderUIHandler(new ApiClient(), credentials);
            // getHubs returns regions here; the first region and its first project are the seeded
            // Tower project.
            Region region = handler.getHubs().get(0);
            Project project = handler.getProjects(region).get(0);
            assertEquals("Tower", handler.getProjectName(project));
            ProjectContents<Folder, Item> contents = handler.getProjectContents(region, project, name -> true);
            // Unlike the project root in other providers, the first entry of the contents list is
            // directly the Models folder.
            Folder folder = contents.getContents().get(0).getFolder();
            FolderOrItem<Folder, Item> file = handler.getFolderContents(region, project, folder, name -> true).get(0);
            // One item converted as "IFC" gives one resource at index 0.
            TrimbleConnectResource resource =
                (TrimbleConnectResource) handler.convertToResource(List.of(file.getItem()), project, folder, "IFC").get(0);

            assertArrayEquals(original, resource.getInputStream().readAllBytes());

            byte[] changed = "ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8);
            // Files.write returns the written path, so the changed bytes are uploaded from a real
            // file in the temp directory.
            resource.upload(Files.write(dir.resolve("tower.ifc"), changed).toFile());
            assertArrayEquals(changed, server.getFile(folderId, "tower.ifc"));
            // The upload writes a new version onto the same item, so the item id stays the one
            // browsed above.
            assertEquals(file.getItem().getId(), resource.getItemId());
        } finally {
            // Stopped in finally so the server closes even when an assertion fails.
            server.stop();
        }
    }
}
