/*
 * Joins the folder and item handler contracts so one object serves both.
 */
package com.renlerex.saf.core.ui.resourceprovider;

public interface RemoteItemOrFolderHandler<F, I>
    extends RemoteFolderHandler<F>, RemoteItemHandler<I>
{
}
