package com.evrinex.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrinex.client.api.FoldersApi;
import com.evrinex.client.api.HubsApi;
import com.evrinex.client.api.IssuesApi;
import com.evrinex.client.api.ItemsApi;
import com.evrinex.client.api.ObjectsApi;
import com.evrinex.client.api.ProjectsApi;
import com.evrinex.client.api.UsersApi;
import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.evrinex.client.model.Hub;
import com.evrinex.client.model.IssuePost;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiSignedS3ResourceForUpload;
import com.evrinex.client.model.Project;
import com.evrinex.client.model.UploadKey;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.autodesk.AutodeskServer;

class BIM360ClientTest
{
    @Test
    void signsInBrowsesDownloadsUploadsAndPostsIssues() throws Exception
    {
        AutodeskServer server = new AutodeskServer(0);
        try {
            String hubId = server.addHub("Hub", "US");
            String folderId = server.addTopFolder(server.addProject(hubId, "Tower", "ACC"), "Project Files");
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            server.addFile(folderId, "tower.ifc", original);
            Configuration.getConfiguration().setBasePath(server.getUrl())
                .setAuthorizationUrl(server.getUrl() + "/authentication/v2/authorize")
                .setTokenUrl(server.getUrl() + "/authentication/v2/token")
                .setRefreshTokenUrl(server.getUrl() + "/authentication/v2/token");
            ApiClient client = new ApiClient();

            OAuth2ThreeLegged auth = new OAuth2ThreeLegged("client", "secret", "http://localhost:10553/Callback",
                List.of("data:read", "data:write"), Boolean.TRUE);
            ThreeLeggedCredentials credentials = auth.getAccessToken("code");
            assertEquals("user@example.com", new UsersApi(client).getMe(auth, credentials).getData().getEmailId());

            Hub hub = new HubsApi(client).getHubs(null, null, null, auth, credentials).getData().getData().get(0);
            Project project = new ProjectsApi(client).getHubProjects(hub.getId(), auth, credentials).get(0);
            assertEquals("Tower", project.getAttributes().getName());
            String folder = new HubsApi(client).getTopFolders(hub.getId(), project.getId(), auth, credentials).getData()
                .getData().get(0).getId();
            JsonApiCollection contents = new FoldersApi(client)
                .getFolderContents(project.getId(), folder, null, null, null, 0, 200, auth, credentials).getData();
            String itemId = contents.getData().get(0).getId();

            ObjectsApi objects = new ObjectsApi(client);
            BucketAndStorageKeys keys = BIM360ResourceUtils.getBucketKeyAndObjectId(
                new ItemsApi(client).getItem(project.getId(), itemId, auth, credentials).getData());
            String url = objects.getSignedS3ResourceForDownload(keys.bucketKey(), keys.objectKey(), auth, credentials)
                .getData().getUrl();
            assertArrayEquals(original, objects.downloadFileFromS3(url, auth, credentials).readAllBytes());

            byte[] changed = "ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8);
            String storageId = new ProjectsApi(client)
                .postStorage(project.getId(), "tower.ifc", folder, auth, credentials).getData().getData().getId();
            BucketAndStorageKeys target = BIM360ResourceUtils.getBucketKeyAndStorageIdfromPath(storageId);
            JsonApiSignedS3ResourceForUpload upload = objects.getSignedS3ResourceForUpload(target.bucketKey(),
                target.objectKey(), auth, credentials).getData();
            objects.uploadObject(upload.getUrls().get(0), changed);
            objects.completeUpload(target.bucketKey(), target.objectKey(), new UploadKey().uploadKey(upload.getUploadKey()),
                credentials);
            int version = new ProjectsApi(client).postVersion(project.getId(),
                BIM360ResourceUtils.createVersionPayload("tower.ifc", itemId, storageId), auth, credentials)
                .getData().getData().getAttributes().getVersionNumber();
            assertEquals(2, version);
            assertArrayEquals(changed, server.getFile(folderId, "tower.ifc"));

            IssuesApi issues = new IssuesApi(client);
            IssuePost issue = new IssuePost();
            issue.setTitle("Door too narrow");
            issue.setIssueSubtypeId("subtype-1");
            issues.postAccIssue(project.getId(), issue, auth, credentials);
            assertEquals("Door too narrow", issues.getAccIssues(project.getId(), auth, credentials, List.of()).get(0)
                .getTitle());
        } finally {
            server.stop();
        }
    }
}
