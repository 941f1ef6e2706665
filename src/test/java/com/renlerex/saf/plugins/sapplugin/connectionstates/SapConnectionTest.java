package com.renlerex.saf.plugins.sapplugin.connectionstates;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sap.config.SapConfiguration;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.saf.plugins.sapplugin.SapResource;
import com.renlerex.saf.plugins.sapplugin.ui.Folder;
import com.renlerex.saf.plugins.sapplugin.ui.Item;
import com.renlerex.saf.plugins.sapplugin.ui.Project;
import com.renlerex.saf.plugins.sapplugin.ui.SapResourceProviderUIHandler;
import com.renlerex.saf.plugins.sapplugin.ui.Server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.sap.SapServer;

class SapConnectionTest
{
    @Test
    void signsInBrowsesOpensAndSavesAModel(@TempDir Path dir) throws Exception
    {
        SapServer server = new SapServer(0);
        try {
            // addProject returns the project id that addFolder needs; the folder id is kept to
            // look up the document after upload.
            String folderId = server.addFolder(server.addProject("Tower"), "Models");
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            server.addDocument(folderId, "tower.ifc", original);
            SapConfiguration configuration = new SapConfiguration();
            configuration.setName("SAP");
            configuration.setBaseUrl(server.getUrl() + "/");
            configuration.setTokenUrl(server.getUrl() + "/oauth/token");
            configuration.setRefreshTokenUrl(server.getUrl() + "/oauth/token");
            configuration.setClientId("client");
            configuration.setClientSecret("secret");
            // Made current before the credentials are created and used, so every later call
            // reaches the local server through these URLs.
            SapConfiguration.setCurrentConfiguration(configuration);

            SapCredentials credentials = new SapCredentials("http://localhost/Callback");
            credentials.obtainAccessToken("code");
            assertEquals("sap.user@example.com", credentials.userName());
            SapPlugin plugin = SapPlugin.getInstance();
            // The connection state is a private field, so it is replaced by reflection. This skips
            // the interactive sign-in; the s -> { } consumer ignores state notifications.
            var state = SapPlugin.class.getDeclaredField("connectionState");
            state.setAccessible(true);
            state.set(plugin, new SapConnectedState(s -> { }, plugin, credentials));

            SapResourceProviderUIHandler handler = new SapResourceProviderUIHandler(credentials);
            Server hub = handler.getHubs().get(0);
            Project project = handler.getProjects(hub).get(0);
            assertEquals("Tower", project.name());
            // The filter name -> true accepts every entry; the project's root folder must exist or
            // orElseThrow fails the test.
            Folder root = handler.getProjectContents(hub, project, name -> true).getRootFolder().orElseThrow();
            // The first entry under the root is the Models folder created above, and the first
            // entry in that folder is tower.ifc.
            Folder folder = handler.getFolderContents(hub, project, root, name -> true).get(0).getFolder();
            FolderOrItem<Folder, Item> file = handler.getFolderContents(hub, project, folder, name -> true).get(0);
            assertEquals("User Sap", file.getUpdatedBy());
            // "IFC" is the type the item is converted as; one item in gives one resource at index
            // 0.
            SapResource resource =
                (SapResource) handler.convertToResource(List.of(file.getItem()), project, folder, "IFC").get(0);

            assertArrayEquals(original, resource.getInputStream().readAllBytes());

            byte[] changed = "ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8);
            // Files.write returns the path it wrote, so the changed bytes are uploaded from a real
            // file in the JUnit temp directory.
            resource.upload(Files.write(dir.resolve("tower.ifc"), changed).toFile());
            assertArrayEquals(changed, server.getDocument(folderId, "tower.ifc"));
            // One upload over the seeded document moves its version to 2.0.
            assertEquals("2.0", resource.getVersion().orElseThrow());
        } finally {
            // Stopped in finally so the server closes even when an assertion above fails.
            server.stop();
        }
    }
}
