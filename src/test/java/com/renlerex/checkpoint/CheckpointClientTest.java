package com.renlerex.checkpoint;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.checkpoint.rest.ModelsApi;
import com.renlerex.checkpoint.rest.ProjectsApi;
import com.renlerex.checkpoint.rest.VersionsApi;
import com.renlerex.checkpoint.rest.model.Model;
import com.renlerex.checkpoint.rest.model.ModelVersion;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.checkpointplugin.ui.Region;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import standin.checkpoint.CheckpointServer;

class CheckpointClientTest
{
    @Test
    void listsProjectsAndReadsTheLatestModelVersion() throws Exception
    {
        CheckpointServer server = new CheckpointServer(0);
        try {
            String projectId = server.addProject("Tower");
            server.addModel(projectId, "tower.sldb", "first".getBytes(StandardCharsets.UTF_8));
            server.addModel(projectId, "tower.sldb", "second".getBytes(StandardCharsets.UTF_8));
            IntegrationDetailsStore.putOrOverrideIntegrationDetails(
                new IntegrationDetails(IntegrationDetails.CHECKPOINT_US).setBaseUrl(server.getUrl()));
            ApiClient client = new ApiClient();
            client.setBasePath(Region.baseUrlFromId("US"));
            client.setAccessToken("token");

            assertEquals("Tower", new ProjectsApi(client).apiFilesV1ProjectsGet().getItems().get(0).getName());
            assertEquals(1, new ProjectsApi(client).apiFilesV1ProjectsProjectIdMembersGetWithHttpInfo(projectId).getBody()
                .getItems().size());
            Model model = new ModelsApi(client).apiFilesV1ProjectsProjectIdModelsGet(projectId).getItems().get(0);
            VersionsApi versions = new VersionsApi(client);
            ModelVersion latest = versions.apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGet(projectId, model.getId());
            assertEquals(2, latest.getVersion());
            String url = versions.apiFilesV1ProjectsProjectIdModelsModelIdVersionsVersionIdPreSignedDownloadUrlGetWithHttpInfo(
                projectId, model.getId(), latest.getId()).getBody().replaceAll("^\"|\"$", "");
            try (var in = URI.create(url).toURL().openStream()) {
                assertArrayEquals("second".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
            }
        } finally {
            server.stop();
        }
    }
}
