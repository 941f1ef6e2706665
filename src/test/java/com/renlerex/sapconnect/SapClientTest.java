package com.renlerex.sapconnect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.documentService.DocumentsApi;
import com.renlerex.sapconnect.rest.documentService.FoldersApi;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObject;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectProperties;
import com.renlerex.sapconnect.rest.projectPartnerService.UsersApi;
import com.renlerex.sapconnect.rest.projectService.ProjectsApi;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.sap.SapServer;

class SapClientTest
{
    private static SapApiClient client(SapServer server, String service)
    {
        SapApiClient client = new SapApiClient();
        client.setBasePath(server.getUrl() + "/" + service);
        client.setAccessToken("token");
        return client;
    }

    @Test
    void browsesDownloadsAndChecksInDocuments(@TempDir Path dir) throws Exception
    {
        SapServer server = new SapServer(0);
        try {
            String folderId = server.addFolder(server.addProject("Tower"), "Models");
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            server.addDocument(folderId, "tower.ifc", original);

            String projectId = String.valueOf(new ProjectsApi(client(server, "ProjectService/v1/"))
                .projectsGet(null, null, null, null, null, null).getValue().get(0).getId());
            assertEquals("User", new UsersApi(client(server, "ProjectPartnerService/v1/odata/v2"))
                .usersGet(null, null, null, null, null, null, null).getD().getResults().get(0).getLastName());
            SapApiClient documentClient = client(server, "DocumentService/v1/");
            FoldersApi folders = new FoldersApi(documentClient);
            String root = folders.projectProjectIdRootFolderDetailsGet(projectId).getProperties().getCmisobjectId().getValue();
            CmisObjectProperties folder = folders.projectProjectIdFoldersFolderIdGetObjectList(projectId, root, false)
                .getBody().getObjects().get(0).getObject().getProperties();
            CmisObjectProperties document = folders.projectProjectIdFoldersFolderIdGetObjectList(projectId,
                folder.getCmisobjectId().getValue(), false).getBody().getObjects().get(0).getObject().getProperties();
            assertEquals("tower.ifc", document.getCmiscontentStreamFileName().getValue());

            DocumentsApi documents = new DocumentsApi(documentClient);
            String documentId = document.getCmisobjectId().getValue();
            assertArrayEquals(original,
                documents.projectProjectIdDocumentsDocumentIdGetInputStream(projectId, documentId, false).readAllBytes());

            byte[] changed = "ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8);
            CmisObject checkedOut = documents.projectProjectIdPwcPost(documentId, projectId);
            CmisObject checkedIn = documents.projectProjectIdPwcPwcIdPut(null, null,
                Files.write(dir.resolve("upload.ifc"), changed).toFile(), "tower.ifc", projectId,
                checkedOut.getProperties().getCmisversionSeriesCheckedOutId().getValue());
            assertEquals("2.0", checkedIn.getProperties().getCmisversionLabel().getValue());
            assertArrayEquals(changed, server.getDocument(folderId, "tower.ifc"));
        } finally {
            server.stop();
        }
    }
}
