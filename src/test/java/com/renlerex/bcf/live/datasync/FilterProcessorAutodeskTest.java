/*
 * Sets up a hub server with one project and points the client library's global Configuration and
 * default ApiClient at it. It then builds a ProjectSupport for that project using a three-legged
 * OAuth token. A filter asking for type Clash and status open is turned into query pairs, and the
 * test checks which pairs remain.
 */
package com.renlerex.bcf.live.datasync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrinex.client.ApiClient;
import com.evrinex.client.Configuration;
import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.renlerex.bcf.live.autodesk.ProjectSupport;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.ui.FilterOptions;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.autodesk.AutodeskServer;

/**
 * The issue filter that BCF Live sends to an Autodesk project whose types come from the stand-in
 * server: a stored topic type that the project does not know leaves the type filter out.
 */
class FilterProcessorAutodeskTest {

    @Test
    void unknownTopicTypeLeavesTheTypeFilterOut() throws Exception {
        AutodeskServer server = new AutodeskServer(0);
        try {
            String projectId = server.addProject(server.addHub("Hub", "US"), "Tower", "ACC");
            // The base path and token URL are set on the global configuration before the default
            // ApiClient is created on the next line.
            Configuration.getConfiguration().setBasePath(server.getUrl())
                .setTokenUrl(server.getUrl() + "/authentication/v2/token");
            Configuration.setDefaultApiClient(new ApiClient());
            OAuth2ThreeLegged auth = new OAuth2ThreeLegged("client", "secret", "http://localhost:10553/Callback",
                List.of("data:read"), Boolean.TRUE);
            ProjectSupport project = new ProjectSupport(new com.renlerex.bcf.live.ui.data.AutodeskServer(
                "Forma", "Hub", auth, auth.getAccessToken("code")), projectId);
            FilterOptions options = new FilterOptions();
            options.setTopicTypes(List.of("Clash"));
            options.setTopicStatuses(List.of("open"));
            FilterProcessorAutodesk filter = new FilterProcessorAutodesk(BCFAPIVersion.Autodesk);
            filter.setFilterOptions(options);

            // Pairs are rendered as name=value. The expected list holds exactly one pair,
            // filter[status]=open, so no type pair was produced.
            assertEquals(List.of("filter[status]=open"), filter.generateFilterAsPairList(project, projectId).stream()
                .map(pair -> pair.getName() + "=" + pair.getValue()).toList());
        } finally {
            server.stop();
        }
    }
}
