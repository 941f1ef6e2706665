/*
 * Gives access to the BCF servers known to the application, authentication against one of them,
 * the coordination values, and slides looked up by id.
 */
package com.renlerex.smc.api.bcflive;

import com.renlerex.smc.api.communication.Slide;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The BCF servers of the application and the issues exchanged with them.
 */
public interface BcfApi {

    List<BCFServer> getBCFServerList();

    /**
     * Unlike the flat list above, custom servers come grouped under string keys.
     */
    Map<String, List<BCFServer>> getCustomBCFServers();

    /**
     * @return the access token for the server
     */
    String authenticate(BCFServer server);

    /**
     * Both slide lookups take a set of ids and return a map keyed by those ids.
     */
    Map<UUID, Slide> getExportedSlides(Set<UUID> uids);

    void setCoordinationValues(BCFCoordinationValues bcfCoordinationValues);

    Map<UUID, Slide> getSlides(Set<UUID> uids);
}
