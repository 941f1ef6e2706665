/*
 * An exception whose message is the plugin's text looked up under the key "BCFConnectorException."
 * followed by the enum name.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin;

/**
 * A failure of the BCF connector that the synchronization report shows by its text alone.
 */
public class BCFConnectorException extends Exception
{
    private static final long serialVersionUID = 1L;

    public enum Error
    {
        ProjectIsReadOnly
    }

    private final Error error;

    public BCFConnectorException(Error error)
    {
        // Calls getInstance, so creating the exception also creates the plugin singleton if it
        // does not exist yet.
        super(BCFConnectorPlugin.getInstance().getString("BCFConnectorException." + error.name()));
        this.error = error;
    }

    public Error getError()
    {
        return error;
    }
}
