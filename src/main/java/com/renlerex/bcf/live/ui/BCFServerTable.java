/*
 * A ServerTable that saves its model's servers to a Preferences node and reads them back.
 * saveServers first deletes every child node, then writes the servers under Server_0, Server_1 and
 * so on in model order. loadServers clears the model and rebuilds one Server from each child whose
 * name starts with Server_. Exceptions in either method are logged, not thrown, so a save that
 * fails partway leaves storage only partly rewritten.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.smc.api.bcflive.BCFServer;

import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BCFServerTable extends ServerTable
{
    private static final Logger logger = LoggerFactory.getLogger(ServerTable.class);
    private final Preferences preferences;

    public BCFServerTable(final Preferences preferences)
    {
        super();
        this.preferences = preferences;
    }

    public void saveServers()
    {

        try
        {
            // Removing every child first means servers deleted from the table do not linger in
            // storage.
            for (String ser : preferences.childrenNames())
            {
                preferences.node(ser).removeNode();
            }
            int i = 0;
            ServerTableModel model = (ServerTableModel)getModel();
            for (final BCFServer server : model.getServers())
            {
                // The node is created and the index advanced for every server, before the name
                // check below.
                Preferences serverPreference = preferences.node("Server_" + i++);

                String url = server.getUrl();
                // The cast requires every BCFServer in the model to be a Server; any other type
                // throws ClassCastException, which the catch below logs.
                String serverName = ((Server)server).getName();
                String serverKey = server.getUniqueId();

                if (serverName != null && !serverName.isEmpty())
                {
                    String serverUrl = url.trim();
                    // Name and URL are trimmed before storing, but the unique id is stored as is.
                    serverPreference.put("Name", serverName.trim());
                    serverPreference.put("URL", serverUrl);
                    serverPreference.put("ServerKey", serverKey);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Failed to save servers", e);
        }
    }

    public final void loadServers()
    {
        ServerTableModel model = (ServerTableModel)getModel();
        try
        {
            // Only children named with the Server_ prefix are read; any other child node is
            // ignored.
            List<String> nodes = Stream.of(preferences.childrenNames()).filter(next -> next.startsWith("Server_")).toList();
            // The model is cleared only after childrenNames has succeeded, so a failure there
            // leaves the existing rows in place.
            model.clear();
            for (String nodeName : nodes)
            {
                Preferences node = preferences.node(nodeName);
                String serverUrl = node.get("URL", "");
                String serverName = node.get("Name", "");
                String serverKey = node.get("ServerKey", "");
                // A value missing from the node is read as an empty string, so an incomplete node
                // still yields a Server with empty fields.
                Server server = new Server(serverKey);
                server.setName(serverName);
                server.setUrl(serverUrl);
                model.add(server);
            }
        }
        catch (Exception ex)
        {
            logger.error("Failed to load saved servers", ex);
        }
    }
}
