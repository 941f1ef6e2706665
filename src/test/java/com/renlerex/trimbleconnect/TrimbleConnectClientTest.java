package com.renlerex.trimbleconnect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.trimbleconnect.rest.FilesApi;
import com.renlerex.trimbleconnect.rest.model.FileUploadDetailsResponse;
import com.renlerex.trimbleconnect.rest.model.FileUploadDto;
import com.renlerex.trimbleconnect.rest.model.ListItemsinaFolderResponse;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import standin.trimble.TrimbleConnectServer;

class TrimbleConnectClientTest
{
    @Test
    void browsesDownloadsAndUploadsInARegion() throws Exception
    {
        TrimbleConnectServer server = new TrimbleConnectServer(0);
        try {
            String folderId = server.addFolder(server.addProject("Tower"), "Models");
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            server.addFile(folderId, "tower.ifc", original);
            IntegrationDetailsStore.putOrOverrideIntegrationDetails(
                new IntegrationDetails(IntegrationDetails.TRIMBLE_CONNECT).setBaseUrl(server.getUrl() + "/tc/api/2.0"));

            ApiFactory factory = ApiFactory.create("token", "europe").orElseThrow();
            String rootId = factory.getProjectsApi().listallProjects(true, true, "+name").get(0).getRootId();
            ListItemsinaFolderResponse folder = factory.getFoldersApi().listItemsinaFolder(rootId).get(0);
            assertEquals("FOLDER", folder.getType());
            ListItemsinaFolderResponse file = factory.getFoldersApi().listItemsinaFolder(folder.getId()).get(0);
            assertEquals(1, file.getRevision());

            FilesApi files = factory.getFilesApi();
            HttpClient http = HttpClient.newHttpClient();
            String url = files.downloadURL(file.getId(), file.getVersionId(), null, null).getUrl();
            assertArrayEquals(original,
                http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray()).body());

            byte[] changed = "ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8);
            FileUploadDetailsResponse upload = files.initiateFilePackageUploadWithHttpInfo(
                new FileUploadDto().name("tower.ifc"), folder.getId(), "FOLDER", null, "false", null, null, null).getBody();
            assertEquals(FileUploadDetailsResponse.StatusEnum.UPLOADABLE, upload.getStatus());
            http.send(HttpRequest.newBuilder(URI.create(upload.getContents().get(0).getUrl()))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(changed)).build(), HttpResponse.BodyHandlers.discarding());
            FileUploadDetailsResponse done = files.getFileUploadDetails(upload.getUploadId(), true);
            assertEquals(FileUploadDetailsResponse.StatusEnum.DONE, done.getStatus());
            assertEquals(file.getId(), done.getFileId());
            assertArrayEquals(changed, server.getFile(folder.getId(), "tower.ifc"));
        } finally {
            server.stop();
        }
    }
}
