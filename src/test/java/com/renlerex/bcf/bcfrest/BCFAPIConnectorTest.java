/*
 * Tests the BCF REST connector against a BCF-API server that each test starts and stops itself,
 * and tests the OAuth2 authorization-code flow used for sign-in. The connector is pointed at the
 * server with client credentials, and then its authenticator's credential is replaced directly
 * with a bearer token, so requests are signed without a browser. The first two tests list projects
 * and post, update, comment on and list topics, with a token that expires and one that does not.
 * The third checks what the flow puts in the browser URL and what it sends to the token endpoint.
 */
package com.renlerex.bcf.bcfrest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.BasicAuthentication;
import com.renlerex.bcf.bcfrest.conversionClasses.Comment;
import com.renlerex.bcf.bcfrest.conversionClasses.Project;
import com.renlerex.bcf.bcfrest.conversionClasses.Topic;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.bcfapi.BcfApiServer;

/**
 * The BCF REST connector lists the projects of a BCF-API server and creates, edits and comments its
 * topics; the test starts behind the browser sign-in.
 */
class BCFAPIConnectorTest {

    @Test
    void listsAndEditsTopics() throws Exception {
        // Port 0 is passed, and the URL is always read back from the server rather than fixed.
        BcfApiServer server = new BcfApiServer(0);
        try {
            server.addProject("p1", "Tower");
            BCFAPIConnector connector = new BCFAPIConnector();
            // The token endpoint sits under the server's URL, and the scope list is empty.
            connector.connect(server.getUrl(), new OAuth2ClientCredentials(server.getUrl() + "oauth2/token",
                "client", "secret", List.of()));
            // Replacing the credential after connect makes later requests carry the bearer token
            // in the Authorization header, with an expiry of 3600 seconds.
            connector.authenticator.credential =
                new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken("token")
                    .setExpiresInSeconds(3600L);

            assertEquals(List.of("Tower"), connector.getProjects().stream().map(Project::getName).toList());
            Topic topic = new Topic();
            topic.setTitle("Wall clash");
            topic.setTopicType("Clash");
            topic.setTopicStatus("Open");
            // postTopic returns the topic as the server stored it. Its GUID is what the later put
            // and comment address.
            Topic created = connector.postTopic("p1", topic).orElseThrow();
            created.setTopicStatus("Closed");
            // Sends the status change from Open to Closed, and orElseThrow fails the test if the
            // put returns nothing.
            connector.putTopic("p1", created.getGuid(), created).orElseThrow();
            Comment comment = new Comment();
            comment.setComment("Moved the duct");
            connector.postComment("p1", created.getGuid(), comment).orElseThrow();

            // Reading back from the server shows that the put replaced the topic, since the count
            // is still 1, and that the title was kept.
            List<Topic> topics = connector.getTopics("p1");
            assertEquals(1, topics.size());
            assertEquals("Closed", topics.get(0).getTopicStatus());
            assertEquals("Wall clash", topics.get(0).getTitle());
            assertEquals(List.of("Moved the duct"), connector.getComments("p1", created.getGuid()).stream()
                .map(Comment::getComment).toList());
        } finally {
            server.stop();
        }
    }

    @Test
    void tokenWithoutExpirySignsRequests() throws Exception {
        BcfApiServer server = new BcfApiServer(0);
        try {
            server.addProject("p1", "Tower");
            BCFAPIConnector connector = new BCFAPIConnector();
            connector.connect(server.getUrl(), new OAuth2ClientCredentials(server.getUrl() + "oauth2/token",
                "client", "secret", List.of()));
            // The token server gave this token no expiry.
            connector.authenticator.credential =
                new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken("token");

            // Listing succeeds with this credential, so a token with no expiry still signs the
            // request.
            assertEquals(List.of("Tower"), connector.getProjects().stream().map(Project::getName).toList());
        } finally {
            server.stop();
        }
    }

    @Test
    void signInSendsTheClientIdAndKeepsTheSecretOutOfTheBrowser() throws Exception {
        URI tokenUri = URI.create("http://localhost/oauth2/token");
        // Builds the flow as the authorization app does, with both endpoints on localhost. Nothing
        // is contacted, because only URL building and the client authentication are read.
        AuthorizationCodeFlow flow = BCFAPIAuthorizationApp.Builder.createFlow(
            URI.create("http://localhost/oauth2/auth"), tokenUri,
            new OAuth2ClientCredentials(tokenUri.toString(), "client", "secret", List.of()));

        String browserUrl = flow.newAuthorizationUrl().build();
        // The browser URL must carry client_id but not the secret, and the URL is also the failure
        // message.
        assertTrue(browserUrl.contains("client_id=client") && !browserUrl.contains("secret"), browserUrl);
        BasicAuthentication tokenRequestAuth = (BasicAuthentication) flow.getClientAuthentication();
        // The token request authenticates with HTTP Basic, using the client id as user name and
        // the secret as password.
        assertEquals("client:secret", tokenRequestAuth.getUsername() + ":" + tokenRequestAuth.getPassword());
    }
}
