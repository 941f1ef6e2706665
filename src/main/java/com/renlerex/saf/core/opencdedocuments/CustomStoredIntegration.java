/*
 * Holds one custom integration in a mutable form that Jackson writes to and reads from JSON under
 * the property names in the annotations. It keeps the server info, the raw JWT token text, the
 * expiry in epoch seconds, the display name and the path of the token file it came from. The
 * no-argument constructor and setters let Jackson rebuild it when reading.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Data needed to store a custom cde integration persistently.
 *
 */
@ExtensionInterface
public class CustomStoredIntegration
{

    /**
     * These property names end up in the saved JSON files, so renaming one stops older files from
     * filling that field.
     */
    @JsonProperty( "serverInfo" )
    private BCFServerInfo serverInfo;
    @JsonProperty( "jwtToken" )
    private String jwtToken;
    /**
     * Nullable: null means no expiry is known, and the table then never marks the integration as
     * expired.
     */
    @JsonProperty( "expiry" )
    private Long expiry;
    /**
     * Also decides the storage file name: CustomIntegrationStorage sanitizes it to build the file
     * it saves to and deletes.
     */
    @JsonProperty( "serverName" )
    private String serverName;
    @JsonProperty( "filePath" )
    private String filePath;

    /**
     * Jackson needs this no-argument constructor to create an instance before filling the
     * annotated fields.
     */
    public CustomStoredIntegration()
    {
    }

    public CustomStoredIntegration( BCFServerInfo serverInfo,
                                    String jwtToken,
                                    Long expiry,
                                    String serverName,
                                    String filePath )
    {
        this.serverInfo = serverInfo;
        this.jwtToken = jwtToken;
        this.expiry = expiry;
        this.serverName = serverName;
        this.filePath = filePath;
    }

    public BCFServerInfo getServerInfo()
    {
        return serverInfo;
    }

    public void setServerInfo( BCFServerInfo serverInfo )
    {
        this.serverInfo = serverInfo;
    }

    public String getJwtToken()
    {
        return jwtToken;
    }

    public void setJwtToken( String jwtToken )
    {
        this.jwtToken = jwtToken;
    }

    public Long getExpiry()
    {
        return expiry;
    }

    public void setExpiry( Long expiry )
    {
        this.expiry = expiry;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName( String serverName )
    {
        this.serverName = serverName;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath( String filePath )
    {
        this.filePath = filePath;
    }

}
