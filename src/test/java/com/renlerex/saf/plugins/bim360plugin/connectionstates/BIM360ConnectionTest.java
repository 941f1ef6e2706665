/*
 * Exercises the plugin's browsing, download, upload and status refresh against a local
 * AutodeskServer on a free port. Each test points the client library's global Configuration at the
 * server and replaces the default ApiClient. It exchanges a code for a token, then plants a
 * ConnectedState into the plugin's private connectionState field, so the plugin acts as signed in
 * without a browser. The first test walks hub, project, top folder and file through the UI
 * handler, reads the file, uploads a changed copy and expects version 2. The second gives two
 * tracked versions of one file an old timestamp and expects both to be reported modified. Each
 * server is stopped in finally, so its port is released even when an assertion fails.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrinex.client.ApiClient;
import com.evrinex.client.Configuration;
import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.model.Folder;
import com.evrinex.client.model.Hub;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.Project;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.bim360plugin.BIM360Resource;
import com.renlerex.saf.plugins.bim360plugin.ui.BIM360ResourceProviderUIHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.autodesk.AutodeskServer;

class BIM360ConnectionTest
{
    @Test
    void signsInBrowsesOpensAndSavesAModel(@TempDir Path dir) throws Exception
    {
        AutodeskServer server = new AutodeskServer(0);
        try {
            // The hub is created in region US, which getHubName below shows as the prefix "[US]".
            String hubId = server.addHub("Hub", "US");
            String folderId = server.addTopFolder(server.addProject(hubId, "Tower", "ACC"), "Project Files");
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            server.addFile(folderId, "tower.ifc", original);

            // Where the plugin points the client: the base and sign-in addresses of its integration details.
            Configuration.getConfiguration().setBasePath(server.getUrl())
                .setAuthorizationUrl(server.getUrl() + "/authentication/v2/authorize")
                .setTokenUrl(server.getUrl() + "/authentication/v2/token")
                .setRefreshTokenUrl(server.getUrl() + "/authentication/v2/token");
            // The default ApiClient is replaced after the addresses are set, so the client is
            // built with the server's base path.
            Configuration.setDefaultApiClient(new ApiClient());
            OAuth2ThreeLegged oauth = new OAuth2ThreeLegged("client", "secret", BIM360ConnectionState.CALLBACK_URL,
                List.of("data:read", "data:write"), Boolean.TRUE);
            // Exchanges the code for a token at the server's token address, so the credentials
            // hold a token before any data call.
            oauth.getAccessToken("code");
            BIM360Credentials credentials = new BIM360Credentials(oauth, "user@example.com");
            BIM360Plugin plugin = BIM360Plugin.getInstance();
            var state = BIM360Plugin.class.getDeclaredField("connectionState");
            state.setAccessible(true);
            // A no-op consumer is passed as the state's first argument; setting the field directly
            // puts the plugin in the connected state without the sign-in flow.
            state.set(plugin, new ConnectedState(s -> { }, plugin, credentials));

            BIM360ResourceProviderUIHandler handler = new BIM360ResourceProviderUIHandler(credentials);
            Hub hub = handler.getHubs().get(0);
            assertEquals("[US] Hub", handler.getHubName(hub));
            Project project = handler.getProjects(hub).get(0);
            // The name filters accept everything; the first entry of the project contents is
            // expected to be the top folder "Project Files".
            Folder folder = handler.getProjectContents(hub, project, name -> true).getContents().get(0).getFolder();
            FolderOrItem<Folder, Item> file = handler.getFolderContents(hub, project, folder, name -> true).get(0);
            assertEquals("tower.ifc", file.getDisplayName());
            // The item is converted with the file type "IFC"; the first resource of the returned
            // list is used.
            BIM360Resource resource =
                (BIM360Resource) handler.convertToResource(List.of(file.getItem()), project, folder, "IFC").get(0);

            assertArrayEquals(original, resource.getInputStream().readAllBytes());

            byte[] changed = "ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8);
            Path local = Files.write(dir.resolve("tower.ifc"), changed);
            // Uploading the local copy adds a version on the server: the count goes from 1 to 2,
            // and the resource itself then reports "2".
            resource.upload(local.toFile());
            assertEquals(2, server.getVersionCount(folderId, "tower.ifc"));
            assertArrayEquals(changed, server.getFile(folderId, "tower.ifc"));
            assertEquals("2", resource.getVersion().orElseThrow());
        } finally {
            server.stop();
        }
    }

    @Test
    void refreshShowsEachTrackedVersionOfAChangedFileAsModified() throws Exception
    {
        AutodeskServer server = new AutodeskServer(0);
        try {
            String projectId = server.addProject(server.addHub("Hub", "US"), "Tower", "ACC");
            String folderId = server.addTopFolder(projectId, "Project Files");
            // The server holds one item in this folder; the tracked files below refer to it under
            // two version numbers.
            String itemId = server.addFile(folderId, "tower.ifc", "ISO-10303-21;".getBytes(StandardCharsets.UTF_8));
            Configuration.getConfiguration().setBasePath(server.getUrl())
                .setTokenUrl(server.getUrl() + "/authentication/v2/token");
            Configuration.setDefaultApiClient(new ApiClient());
            OAuth2ThreeLegged oauth = new OAuth2ThreeLegged("client", "secret", BIM360ConnectionState.CALLBACK_URL,
                List.of("data:read"), Boolean.TRUE);
            oauth.getAccessToken("code");
            BIM360Plugin plugin = BIM360Plugin.getInstance();
            var state = BIM360Plugin.class.getDeclaredField("connectionState");
            state.setAccessible(true);
            state.set(plugin, new ConnectedState(s -> { }, plugin, new BIM360Credentials(oauth, "user@example.com")));

            // Two models track the file as version 1 and, renamed, as version 2, both opened before its last change.
            List<ExternalFile> files = new ArrayList<>();
            // Both resources name the same project, folder and item, and differ only in their file
            // name and version string.
            for (String version : List.of("1", "2")) {
                BIM360Resource resource = new BIM360Resource("tower-" + version + ".ifc", "/Tower/Project Files", "IFC",
                    projectId, folderId, itemId, version);
                // A value of 1000 ms after the epoch puts the resource's last change and the
                // file's timestamp far in the past, before the file's change on the server.
                resource.setLastModified(1000L);
                ExternalFile file = new ExternalFile(resource, "IFC");
                file.setTimeStamp(1000L);
                files.add(file);
            }
            // Refreshes the status of both tracked files in one call; the loop below expects each
            // to be MODIFIED.
            plugin.updateExternalFileStatus(files, true);

            for (ExternalFile file : files) {
                assertEquals(ExternalFileStatus.MODIFIED, file.getStatus());
            }
        } finally {
            server.stop();
        }
    }
}
