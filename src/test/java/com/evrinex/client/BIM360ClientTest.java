/*
 * Runs the client end to end against a local server object. It adds a hub and a project, points
 * the shared Configuration's base and token URLs at that server, and signs in with a three-legged
 * flow. It then checks the signed-in user's email, posts an issue and reads it back by title.
 */
package com.evrinex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrinex.client.api.IssuesApi;
import com.evrinex.client.api.UsersApi;
import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.evrinex.client.model.IssuePost;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.autodesk.AutodeskServer;

/**
 * Issues of an ACC project; browsing, opening and saving run through the plugin in BIM360ConnectionTest.
 */
class BIM360ClientTest
{
    @Test
    void signsInAndPostsIssues() throws Exception
    {
        AutodeskServer server = new AutodeskServer(0);
        try {
            String projectId = server.addProject(server.addHub("Hub", "US"), "Tower", "ACC");
            // Token and refresh both go to the server's token path, so getAccessToken below
            // exchanges its code at the test server.
            Configuration.getConfiguration().setBasePath(server.getUrl())
                .setTokenUrl(server.getUrl() + "/authentication/v2/token")
                .setRefreshTokenUrl(server.getUrl() + "/authentication/v2/token");
            ApiClient client = new ApiClient();
            OAuth2ThreeLegged auth = new OAuth2ThreeLegged("client", "secret", "http://localhost:10553/Callback",
                List.of("data:read", "data:write"), Boolean.TRUE);
            ThreeLeggedCredentials credentials = auth.getAccessToken("code");
            assertEquals("user@example.com", new UsersApi(client).getMe(auth, credentials).getData().getEmailId());

            IssuesApi issues = new IssuesApi(client);
            IssuePost issue = new IssuePost();
            issue.setTitle("Door too narrow");
            issue.setIssueSubtypeId("subtype-1");
            issues.postAccIssue(projectId, issue, auth, credentials);
            // Checks element 0 of the list, so the posted issue must come first in the answer.
            assertEquals("Door too narrow", issues.getAccIssues(projectId, auth, credentials, List.of()).get(0)
                .getTitle());
        } finally {
            // Placed in finally so the server stops even when an assertion fails.
            server.stop();
        }
    }
}
