/*
 * Creates one ApiClient per factory, sets its token, asks the regions endpoint which address
 * serves the requested region, and switches the client's base path to that address before wrapping
 * it. The files, folders and projects API objects it hands out are new on each call, but they all
 * share that one client. Its token and base path therefore apply to every one of them.
 */
package com.renlerex.trimbleconnect;

import com.renlerex.trimbleconnect.rest.FilesApi;
import com.renlerex.trimbleconnect.rest.FoldersApi;
import com.renlerex.trimbleconnect.rest.ProjectsApi;
import com.renlerex.trimbleconnect.rest.RegionsApi;

import java.lang.invoke.MethodHandles;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The API classes of one region, sharing a client with the given access token whose base path is
 * the API address of that region.
 */
public final class ApiFactory
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final ApiClient apiClient;

    private ApiFactory(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    /**
     * Looks the region up among the available regions; empty without an access token, for an
     * unknown region or when the regions can't be read.
     */
    public static Optional<ApiFactory> create(String accessToken, String region)
    {
        if (accessToken == null) {
            return Optional.empty();
        }
        ApiClient apiClient = new ApiClient();
        apiClient.setAccessToken(accessToken);
        try {
            // The regions request goes to the default base path, because the base path changes
            // only after a match. Locations must match exactly and with the same case, a null
            // region matches nothing, and the first match wins.
            return new RegionsApi(apiClient).getAvailableRegions().stream()
                .filter(r -> r.getLocation() != null && r.getLocation().equals(region))
                .findFirst()
                .map(r -> new ApiFactory(apiClient.setBasePath(r.getTcApi())));
        }
        catch (Exception e) {
            // Any failure, such as a refused token or an unreachable service, is logged and
            // becomes an empty result instead of an exception.
            logger.error("Failed to read the Trimble Connect regions", e);
            return Optional.empty();
        }
    }

    public FilesApi getFilesApi()
    {
        return new FilesApi(apiClient);
    }

    public FoldersApi getFoldersApi()
    {
        return new FoldersApi(apiClient);
    }

    public ProjectsApi getProjectsApi()
    {
        return new ProjectsApi(apiClient);
    }
}
