/*
 * A lazily created singleton that hands out one server connection per server type and holds state
 * shared by the connector. That state is the server options each presentation uses and, per
 * project id, the allowed topic types, statuses, stages and priorities. Connections are made on
 * first request and then reused. The value maps are returned as the live objects, so whatever
 * fills them is seen by every other user.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin;

import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab.BIMCollabServer;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.BCFAPIServer;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

/**
 * Synchronizes presentations with BCF servers: BIMcollab and servers of the BCF API. Keeps one server
 * connection of each type, the server options chosen for each presentation and the values that the
 * projects of the servers allow.
 */
@ExtensionInterface
public class BCFConnectorPlugin extends DefaultPlugIn
{
    private static BCFConnectorPlugin instance = null;

    /**
     * An EnumMap keyed by type holds at most one connection per type.
     */
    private final Map<ServerInfo.ServerType, BCFServerInterface> servers = new EnumMap<>(ServerInfo.ServerType.class);
    /**
     * Weak keys: an entry disappears once its presentation is no longer reachable elsewhere.
     * Unlike getServer, access is not synchronized.
     */
    private final Map<Presentation, ServerOptions> serverOptionsByPresentation = new WeakHashMap<>();
    private final Map<String, List<String>> topicTypesMap = new HashMap<>();
    private final Map<String, List<String>> topicStatusesMap = new HashMap<>();
    private final Map<String, List<String>> stagesMap = new HashMap<>();
    private final Map<String, List<String>> prioritiesMap = new HashMap<>();

    /**
     * Synchronized so that two threads asking at once get the same instance.
     */
    public static synchronized BCFConnectorPlugin getInstance()
    {
        if (instance == null) {
            instance = new BCFConnectorPlugin();
        }
        return instance;
    }

    private BCFConnectorPlugin()
    {
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.bcfconnectorplugin.res.BCFConnectorPlugin", locale);
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update(PluginStateChangedEvent e)
    {
    }

    /**
     * @return the connection to servers of the given type, created on first use
     */
    public synchronized BCFServerInterface getServer(ServerInfo.ServerType type)
    {
        // BIMCollab gets a BIMCollabServer; every other type gets a BCFAPIServer. The method's
        // lock ensures one connection is created per type.
        return servers.computeIfAbsent(type, t -> t == ServerInfo.ServerType.BIMCollab
            ? new BIMCollabServer(this) : new BCFAPIServer(this));
    }

    public Optional<ServerOptions> getServerOptionsForPresentation(Presentation presentation)
    {
        // Empty when no options were stored for this presentation, or when its entry was dropped
        // along with it.
        return Optional.ofNullable(serverOptionsByPresentation.get(presentation));
    }

    public void putServerOptionsForPresentation(Presentation presentation, ServerOptions options)
    {
        serverOptionsByPresentation.put(presentation, options);
    }

    /**
     * The maps below hold, by project id, the values that the server allows.
     */
    public Map<String, List<String>> getTopicTypesMap()
    {
        return topicTypesMap;
    }

    public Map<String, List<String>> getTopicStatusesMap()
    {
        return topicStatusesMap;
    }

    public Map<String, List<String>> getStagesMap()
    {
        return stagesMap;
    }

    public Map<String, List<String>> getPrioritiesMap()
    {
        return prioritiesMap;
    }
}
