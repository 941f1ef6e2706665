/*
 * Wraps either a folder or an item from the service, so the browser table can read name, version,
 * size, modification time and user the same way for both. Each constructor sets exactly one of the
 * two fields, and every getter branches on which one is set. compareTo gives the table its default
 * order through ORDER.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.evrinex.client.model.Folder;
import com.evrinex.client.model.FolderAttributes;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemAttributes;
import com.evrinex.client.model.JsonApiResource;
import com.renlerex.saf.plugins.bim360plugin.BIM360ResourceUtils;

import java.util.Comparator;

/**
 * One row of the BIM 360 browser: a folder or an item. Folders sort before items, each by name.
 */
final class BrowserRow implements Comparable<BrowserRow>
{
    /**
     * Booleans sort false before true, so rows whose isItem is false (the folders) come first.
     * Ties are broken by name, ignoring case, which gives for example folder "b", then item "A",
     * then item "c".
     */
    private static final Comparator<BrowserRow> ORDER = Comparator.comparing(BrowserRow::isItem)
        .thenComparing(BrowserRow::getName, String.CASE_INSENSITIVE_ORDER);

    private final Folder folder;
    private final Item item;

    BrowserRow(Folder folder)
    {
        this.folder = folder;
        this.item = null;
    }

    BrowserRow(Item item)
    {
        this.folder = null;
        this.item = item;
    }

    boolean isFolder()
    {
        return folder != null;
    }

    boolean isItem()
    {
        return item != null;
    }

    Folder getFolder()
    {
        return folder;
    }

    Item getResource()
    {
        return item;
    }

    /**
     * Whether the row is an item reserved by another user.
     */
    boolean isLocked()
    {
        // A missing attributes object or a null reserved flag counts as not locked.
        return isItem() && item.getAttributes() != null && Boolean.TRUE.equals(item.getAttributes().getReserved());
    }

    /**
     * Items show the icon of their file type; folders show the folder icon instead.
     */
    boolean hasIcon()
    {
        return isItem();
    }

    String getName()
    {
        if (isFolder()) {
            FolderAttributes attributes = folder.getAttributes();
            // A folder or item without attributes is shown by its id instead.
            return attributes != null ? attributes.getEffectiveName() : folder.getId();
        }
        ItemAttributes attributes = item.getAttributes();
        return attributes != null ? attributes.getEffectiveName() : item.getId();
    }

    /**
     * The displayable version of an item's tip; null for a folder.
     */
    String getVersion()
    {
        return isItem() ? BIM360ResourceUtils.getDisplayableVersion(item.getIncluded()) : null;
    }

    /**
     * The storage size of an item's tip; null for a folder.
     */
    Long getSize()
    {
        if (isItem()) {
            // The first included resource that has attributes supplies the size. If no included
            // resource has attributes, the result is null.
            for (JsonApiResource resource : item.getIncluded()) {
                if (resource.getAttributes() != null) {
                    return resource.getAttributes().getStorageSize();
                }
            }
        }
        return null;
    }

    String getLastUpdated()
    {
        if (isFolder()) {
            return folder.getAttributes() != null ? folder.getAttributes().getLastModifiedTime() : null;
        }
        return item.getAttributes() != null ? item.getAttributes().getLastModifiedTime() : null;
    }

    String getUpdatedBy()
    {
        if (isFolder()) {
            return folder.getAttributes() != null ? folder.getAttributes().getLastModifiedUserName() : null;
        }
        return item.getAttributes() != null ? item.getAttributes().getLastModifiedUserName() : null;
    }

    @Override
    public int compareTo(BrowserRow other)
    {
        return ORDER.compare(this, other);
    }
}
