package com.renlerex.saf.core.ui.resourceprovider;

/**
 * Handler for retrieving folder data from a remote resource provider.
 */
public interface RemoteFolderHandler<F>
{
    /**
     * Returns the identifier for a folder in the provider.
     *
     * @param folder
     *            The remote folder object.
     * @return The folder's unique identifier.
     */
    String getFolderId( F folder );

    /**
     * Gets the last update time of the folder.
     *
     * @param folder
     *            The remote folder object
     * @return the last update time
     */
    long getFolderLastUpdated( F folder );

    /**
     * Returns the name of the folder in the provider.
     *
     * @param folder
     *            The remote folder object.
     * @return The folder name.
     */
    String getFolderName( F folder );

    /**
     * Returns the full provider path of the folder.
     *
     * @param folder
     *            The remote folder object.
     * @return The full path.
     */
    String getFolderPath( F folder );

    /**
     * Gets the user telling who last updated the folder.
     *
     * @param folder
     *            The remote folder object
     * @return The user name.
     */
    String getFolderUpdatedBy( F folder );
}
