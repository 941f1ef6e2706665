/*
 * Holds the settings for one issue server as a model entity: a name, URL, user, password and a
 * server key whose value selects the server type. The four-argument string constructor and
 * readObject keep key and type consistent by deriving whichever is missing through the nested
 * enum's two mapping methods. User and password are transient, so Java serialization does not
 * write them and they are null after reading, while equals and hashCode compare all six fields.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

@ExtensionInterface
public final class ServerInfo extends Entity
{
    private static final long serialVersionUID = 3449937641446587297L;

    private String name;
    /**
     * Transient fields are skipped by default serialization and are not restored in readObject.
     */
    private transient String user;
    private transient String password;
    private String serverURL;
    /**
     * The initializer runs for constructed objects but not on deserialization, which is why
     * readObject has to handle a null type.
     */
    private ServerType type = ServerType.BIMCollab;

    /**
     * Set by the string constructors; the deprecated constructor leaves it null until readObject
     * or setServerKey fills it.
     */
    private String serverKey;

    /**
     * @return the type
     */
    public ServerType getServerType()
    {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setServerType(ServerType type)
    {
        this.type = type;
    }

    /**
     * @return the serverKey
     */
    public String getServerKey()
    {
        return serverKey;
    }

    /**
     * @param serverKey
     *            the serverKey to set
     */
    public void setServerKey(String serverKey)
    {
        this.serverKey = serverKey;
    }

    /**
     * Delegates with the default key, so the type resolves to the first enum constant.
     */
    public ServerInfo(String user, String password, String serverURL)
    {
        this(user, password, serverURL, "BIMCOLLAB");
    }

    public ServerInfo(String user, String password, String serverURL, String serverKey)
    {
        this.user = user;
        this.password = password;
        this.serverURL = serverURL;
        // A null or blank key falls back to the default key, and other keys are trimmed; for
        // example " abc " becomes "abc", which maps to the second type.
        this.serverKey = serverKey == null || serverKey.trim().isEmpty() ? "BIMCOLLAB" : serverKey.trim();
        this.type = ServerType.getServerType(this.serverKey);
    }

    /**
     * Sets the type directly without a server key.
     */
    @Deprecated
    public ServerInfo(String user, String password, String serverURL, ServerType type)
    {
        this.user = user;
        this.password = password;
        this.serverURL = serverURL;
        this.type = type;
    }

    /**
     * @return the name
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the user
     */
    public String getUser()
    {
        return user;
    }

    /**
     * @param user
     *            the user to set
     */
    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * @return the serverURL
     */
    public String getServerURL()
    {
        return serverURL;
    }

    /**
     * @param serverURL
     *            the serverURL to set
     */
    public void setServerURL(String serverURL)
    {
        this.serverURL = serverURL;
    }

    @Override
    public String toString()
    {
        // Returns null when no name has been set.
        return getName();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
        // With neither value in the stream, the default key is used, and the last step then maps
        // it to the first type.
        if (this.serverKey == null && this.type == null) {
            this.serverKey = "BIMCOLLAB";
        }
        // Only type is provided. Derive serverKey from the type.
        if (this.serverKey == null && this.type != null) {
            this.serverKey = this.type.getDefaultServerKey();
        }
        // Only serverKey is provided. Find the type
        if (this.type == null) {
            // Runs whenever the type is still null, including after the first step, so a type is
            // always set on return.
            this.type = ServerType.getServerType(this.serverKey);
        }

    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the same six fields as equals, so equal objects give equal hash codes.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        result = prime * result + ((serverURL == null) ? 0 : serverURL.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + ((serverKey == null) ? 0 : serverKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerInfo other = (ServerInfo)obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (password == null) {
            if (other.password != null)
                return false;
        } else if (!password.equals(other.password))
            return false;
        if (serverURL == null) {
            if (other.serverURL != null)
                return false;
        } else if (!serverURL.equals(other.serverURL))
            return false;
        // Identity comparison is enough because enum constants are singletons.
        if (type != other.type)
            return false;
        if (user == null) {
            if (other.user != null)
                return false;
        } else if (!user.equals(other.user))
            return false;
        if (serverKey == null) {
            if (other.serverKey != null)
                return false;
        } else if (!serverKey.equals(other.serverKey))
            return false;
        return true;
    }

    /**
     * Types of the BCF server.
     */
    public static enum ServerType
    {
        BIMCollab,
        BCFRest;

        public static ServerType getServerType(String serverType)
        {
            // Matching ignores case, and any other value, including null, gives the second type.
            return "BIMCOLLAB".equalsIgnoreCase(serverType) ? BIMCollab : BCFRest;
        }

        public String getDefaultServerKey()
        {
            String serverKey;
            switch (this) {
                case BCFRest :
                    serverKey = "TRIMBLE";
                    break;
                case BIMCollab:
                // Applying getServerType to either returned key gives back the same constant, so
                // key and type round-trip.
                default:
                    serverKey = "BIMCOLLAB";
                    break;
            }
            return serverKey;
        }
    }

}
