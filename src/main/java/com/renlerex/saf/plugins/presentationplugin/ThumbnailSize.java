/*
 * Five fixed thumbnail sizes. Each step adds 64 to the width and 48 to the height, so every size
 * keeps a 4:3 ratio.
 */
package com.renlerex.saf.plugins.presentationplugin;

/**
 * The sizes of the issue snapshot thumbnails, smallest first.
 */
public enum ThumbnailSize
{
    S(96, 72),
    M(160, 120),
    L(224, 168),
    XL(288, 216),
    XXL(352, 264);

    private final int width;
    private final int height;

    ThumbnailSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
