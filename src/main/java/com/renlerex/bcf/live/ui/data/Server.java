/*
 * A named server entry identified by a unique id and a URL; both are non-null in every constructor
 * shown. The name is used only for display through toString. Equality uses the id and URL but
 * ignores the name.
 */
package com.renlerex.bcf.live.ui.data;

import com.renlerex.smc.api.bcflive.BCFServer;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Minimal representation of a Server
 */
public class Server implements BCFServer
{

    private String uniqueId;
    private String url = "";
    private String name = "";

    public Server(String name) {
        // Name and unique id share one value, and the URL stays empty.
        this.name = this.uniqueId = name;
    }

    /**
     * Only the id and the trimmed URL are copied, so the name stays empty and toString returns "".
     */
    public Server(BCFServer server) {
        this.uniqueId = server.getUniqueId();
        this.url = server.getUrl().trim();
    }

    public Server(String name, String uniqueId, String url) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.url = url.trim();
    }

    @Override
    @Nonnull
    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    @Override
    @Nonnull
    public String getUrl()
    {
        return url;
    }

    /**
     * The value is stored as given, without the trimming the constructors apply.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Server)) return false;
        Server server = (Server) o;
        // For example, ("A", "id", "u ") equals ("B", "id", "u"): the names differ and the first
        // URL is trimmed in the constructor.
        return this.uniqueId.equals(server.uniqueId) &&
                this.url.equals(server.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId, url);
    }
}
