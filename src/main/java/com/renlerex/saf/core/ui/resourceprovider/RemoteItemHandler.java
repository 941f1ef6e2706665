package com.renlerex.saf.core.ui.resourceprovider;

/**
 * Handler for retrieving item data from a remote resource provider.
 */
public interface RemoteItemHandler<I>
{
    /**
     * Returns the name of the item in the provider.
     *
     * @param item
     *            The remote item object.
     * @return The item name.
     */
    String getItemName( I item );

    /**
     * Returns the current version of the item in the provider.
     *
     * @param item
     *            The remote item object.
     */
    String getVersion( I item );

    /**
     * Gets the last update time of the item.
     *
     * @param item
     *            The remote item object
     * @return the last update time
     */
    long getItemLastUpdated( I item );

    /**
     * Gets the user telling who last updated the item.
     *
     * @param item
     *            The remote item object
     * @return The user name.
     */
    String getItemUpdatedBy( I item );

    /**
     * Boxed Long unlike the long timestamp getters, so null is a possible return.
     */
    Long getItemSize( I item );

    /**
     * Part of the same per-item contract as the getters above.
     */
    public boolean isItemLocked( I item );
}
