/*
 * Reads and writes the connector settings through java.util.prefs, in the user node of this
 * package. Servers live in a child node named servers as numbered keys such as 0.url, 0.user,
 * 0.name and 0.key. Default filters live in a child node named filters, keyed by project id. The
 * remaining settings are plain keys of the package node. The default server is stored by the id
 * from getServerId and found again by comparing that id with each saved server.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin;

import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The settings of the BCF connector, kept in the user preferences: the servers (without passwords),
 * the default server and project, the default filter of each project and whether the synchronization
 * report is always shown.
 */
public final class BCFConnectorSettings
{
    private static final Logger logger = LoggerFactory.getLogger(BCFConnectorSettings.class);

    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(BCFConnectorSettings.class);
    private static final String SERVERS = "servers";
    private static final String FILTERS = "filters";
    private static final String DEFAULT_SERVER = "defaultServer";
    private static final String DEFAULT_PROJECT_ID = "defaultProjectId";
    private static final String DEFAULT_PROJECT_NAME = "defaultProjectName";
    private static final String SHOW_SYNCH_REPORT = "showSynchReport";

    private BCFConnectorSettings()
    {
    }

    /**
     * @return the key, URL and user that tell a server from the others
     */
    public static String getServerId(ServerInfo server)
    {
        // Joins key, URL and user with |, so key A, URL U and user N give A|U|N. A change to any
        // of the three makes the stored default no longer match.
        return server.getServerKey() + "|" + server.getServerURL() + "|" + server.getUser();
    }

    public static List<ServerInfo> loadServers()
    {
        List<ServerInfo> servers = new ArrayList<>();
        Preferences node = PREFERENCES.node(SERVERS);
        // Reads indexes upward until the first one without a url, so a gap ends the list.
        for (int i = 0; node.get(i + ".url", null) != null; i++) {
            // The password argument is always empty because passwords are never saved; a missing
            // key stays null.
            ServerInfo server = new ServerInfo(node.get(i + ".user", ""), "", node.get(i + ".url", ""),
                node.get(i + ".key", null));
            server.setName(node.get(i + ".name", ""));
            servers.add(server);
        }
        return servers;
    }

    public static void saveServers(List<ServerInfo> servers)
    {
        Preferences node = PREFERENCES.node(SERVERS);
        // Clearing first removes indexes left over from a longer list. A failure is only logged,
        // and writing continues.
        clear(node);
        for (int i = 0; i < servers.size(); i++) {
            ServerInfo server = servers.get(i);
            // String.valueOf turns a null value into the text "null", since Preferences.put throws
            // on null values.
            node.put(i + ".name", String.valueOf(server.getName()));
            node.put(i + ".user", String.valueOf(server.getUser()));
            node.put(i + ".url", String.valueOf(server.getServerURL()));
            node.put(i + ".key", String.valueOf(server.getServerKey()));
        }
    }

    public static void saveDefaultServerAndProject(ServerInfo server, BCFProject project)
    {
        // Preferences.put rejects null, so the project must have both an id and a name here.
        PREFERENCES.put(DEFAULT_SERVER, getServerId(server));
        PREFERENCES.put(DEFAULT_PROJECT_ID, project.getId());
        PREFERENCES.put(DEFAULT_PROJECT_NAME, project.getName());
    }

    public static void removeDefaultServerAndProject()
    {
        PREFERENCES.remove(DEFAULT_SERVER);
        PREFERENCES.remove(DEFAULT_PROJECT_ID);
        PREFERENCES.remove(DEFAULT_PROJECT_NAME);
    }

    /**
     * @return the default server, if it is still among the saved servers, with the default project
     */
    public static Optional<ServerOptions> loadDefaultServerOptions()
    {
        String serverId = PREFERENCES.get(DEFAULT_SERVER, null);
        String projectId = PREFERENCES.get(DEFAULT_PROJECT_ID, null);
        // Both the server id and the project id are required; a missing project name becomes
        // empty.
        if (serverId == null || projectId == null) {
            return Optional.empty();
        }
        BCFProject project = new BCFProject();
        project.setId(projectId);
        project.setName(PREFERENCES.get(DEFAULT_PROJECT_NAME, ""));
        // Also empty when the default server is no longer in the saved list.
        return loadServers().stream()
            .filter(server -> getServerId(server).equals(serverId))
            .findFirst()
            .map(server -> new ServerOptions(server, project));
    }

    public static Optional<String> getDefaultFilterNameForProject(String projectId)
    {
        return Optional.ofNullable(PREFERENCES.node(FILTERS).get(projectId, null));
    }

    public static void setDefaultFilterForProject(String projectId, String filterName)
    {
        PREFERENCES.node(FILTERS).put(projectId, filterName);
    }

    /**
     * Removes the filter from every project that has it as its default.
     */
    public static void removeDefaultFilterFromProjects(String filterName)
    {
        Preferences node = PREFERENCES.node(FILTERS);
        try {
            // keys() reads the backing store; if it fails, the error is logged and nothing is
            // removed. A null filterName throws NullPointerException.
            for (String projectId : node.keys()) {
                if (filterName.equals(node.get(projectId, null))) {
                    node.remove(projectId);
                }
            }
        } catch (BackingStoreException e) {
            logger.error("Cannot read the default filters", e);
        }
    }

    public static boolean isShowSynchReport()
    {
        // The report is shown until the user turns it off.
        return PREFERENCES.getBoolean(SHOW_SYNCH_REPORT, true);
    }

    public static void setShowSynchReport(boolean show)
    {
        PREFERENCES.putBoolean(SHOW_SYNCH_REPORT, show);
    }

    private static void clear(Preferences node)
    {
        try {
            node.clear();
        } catch (BackingStoreException e) {
            logger.error("Cannot clear the saved servers", e);
        }
    }
}
