/*
 * Pairs a BCF server description with a project chosen on it; both are fixed at construction and
 * may be null.
 */
package com.renlerex.modelchecker.bcf.data;

import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

public final class ServerOptions {

    /**
     * Bimcollab server key
     */
    public static final String BIMCOLLAB_SERVER_KEY = "BIMCOLLAB";

    /**
     * Default server key
     */
    public static final String BCFRest_DEFAULT_SERVER_KEY = "TRIMBLE";

    /**
     * Server info
     */
    private final ServerInfo server;

    private final BCFProject project;

    public ServerOptions(ServerInfo server, BCFProject project) {
        this.server = server;
        this.project = project;
    }

    /**
     * Server info
     *
     * @return server info
     */
    public ServerInfo getServer() {
        return this.server;
    }

    public BCFProject getProject() {
        return project;
    }

    /**
     * Only nulls are checked, so any non-null server and project count as valid whatever they
     * contain.
     */
    public boolean isValid() {
        return server != null && project != null;
    }
}
