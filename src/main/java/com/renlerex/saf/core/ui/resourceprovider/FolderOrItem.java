/*
 * Wraps either a folder or an item and gives the browser table one type to show and sort. Each
 * accessor checks which side is set and asks the handler for that side's data. compareTo puts
 * folders before items and sorts each group by display name, ignoring case.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Comparator;

import javax.annotation.Nullable;

/**
 * Represents either a resource provider folder or item
 * 
 * @param <F> Data type used for folders
 * @param <I> Data type used for items
 */
public final class FolderOrItem<F, I> implements Comparable<FolderOrItem<F, I>>
{
    private final F folder;
    private final I item;
    private final RemoteItemOrFolderHandler<F, I> handler;

    /**
     * The factories are the only way to build one, and each leaves the other side null. If the
     * given folder or item is null, neither side is set: isFolder and isItem are both false, the
     * getters give null, and getLastUpdated gives 0.
     */
    public static <F, I> FolderOrItem<F, I> createFolder(F folder, RemoteItemOrFolderHandler<F, I> handler)
    {
        return new FolderOrItem<>(folder, null, handler);
    }

    public static <F, I> FolderOrItem<F, I> createItem(I item, RemoteItemOrFolderHandler<F, I> handler)
    {
        return new FolderOrItem<>(null, item, handler);
    }

    private FolderOrItem(F folder, I item, RemoteItemOrFolderHandler<F, I> handler)
    {
        this.folder = folder;
        this.item = item;
        this.handler = handler;
    }

    @Nullable
    public F getFolder()
    {
        return this.folder;
    }

    @Nullable
    public I getItem()
    {
        return this.item;
    }

    @Nullable
    public String getDisplayName()
    {
        if (this.folder != null) {
            return handler.getFolderName(this.folder);
        } else if (this.item != null) {
            return handler.getItemName(this.item);
        } else {
            return null;
        }
    }

    @Nullable
    public String getVersion()
    {
        if (this.item != null) {
            return handler.getVersion(this.item);
        } else {
            return null;
        }
    }

    @Nullable
    public Long getSize()
    {
        if (this.item != null) {
            return handler.getItemSize(this.item);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when neither side is set. FolderOrItemTableModel.formatDate turns 0 into an empty
     * cell.
     */
    public long getLastUpdated()
    {
        if (this.folder != null) {
            return handler.getFolderLastUpdated(this.folder);
        } else if (this.item != null) {
            return handler.getItemLastUpdated(this.item);
        } else {
            return 0;
        }
    }

    @Nullable
    public String getUpdatedBy()
    {
        if (this.folder != null) {
            return handler.getFolderUpdatedBy(this.folder);
        } else if (this.item != null) {
            return handler.getItemUpdatedBy(this.item);
        } else {
            return null;
        }
    }

    public boolean isLocked()
    {
        // isItem is checked first, so the handler is never asked about a null item.
        return isItem() && handler.isItemLocked(item);
    }

    public boolean isItem()
    {
        return item != null;
    }

    public boolean isFolder()
    {
        return folder != null;
    }

    @Override
    public String toString()
    {
        // May return null when neither side is set.
        return this.getDisplayName();
    }

    @Override
    @SuppressFBWarnings("EQ_COMPARETO_USE_OBJECT_EQUALS")
    public int compareTo(FolderOrItem<F, I> o)
    {
        // Two folders "beta" and "Alpha" sort as Alpha then beta, and null names go last. A folder
        // against an item gives -1 and an item against a folder gives 1, so folders come first.
        if (this.isFolder() == o.isFolder()) {
            // If both items are folders or data items, sort them by display name, ignoring case.
            return Comparator.nullsLast(String::compareToIgnoreCase).compare(this.getDisplayName(), o.getDisplayName());
        } else if (this.isFolder()) {
            // Sort folders before other elements
            return -1;
        } else {
            return 1;
        }
    }
}
