/*
 * Holds the encoded bytes of a viewpoint image with their format, plus a thumbnail that callers
 * cache through setThumbnail. Replacing the bytes drops the cached thumbnail, and getThumbnail
 * hands it out only when its pixel size matches the requested ThumbnailSize.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;

import java.awt.image.BufferedImage;
import java.util.Optional;

public final class Snapshot
{
    // Snapshot bytes
    private byte[] bytes;

    private SnapshotType type;

    private BufferedImage thumbnail;

    // Copy constructor
    public Snapshot(Snapshot snapshot)
    {
        setType(snapshot.getType());
        // The byte array is referenced, not duplicated, and the source's thumbnail is not carried
        // over.
        setBytes(snapshot.getBytes());
    }

    public Snapshot(SnapshotType type, byte[] bytes)
    {
        setType(type);
        setBytes(bytes);
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
        // Clears the thumbnail so it cannot describe older bytes.
        this.thumbnail = null;
    }

    public SnapshotType getType()
    {
        return type;
    }

    public void setType(SnapshotType type)
    {
        this.type = type;
    }

    public Optional<BufferedImage> getThumbnail(ThumbnailSize size)
    {
        if (thumbnail != null)
        {
            if (thumbnail.getWidth() == size.getWidth() && thumbnail.getHeight() == size.getHeight())
            {
                return Optional.of(thumbnail);
            }
        }
        return Optional.empty();
    }

    public void setThumbnail(BufferedImage thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public enum SnapshotType
    {
        JPG,
        PNG
    }
}
