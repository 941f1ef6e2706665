/*
 * Accessor contract for a bitmap placed in a viewpoint: identifier, reference, raw bytes and
 * format, positioned by a location point, normal and up directions and a height.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface IBitmaps {
    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);

    BitmapFormat getBitmapFormat();

    void setBitmapFormat(final BitmapFormat bitmapFormat);

    @NotNull String getReference();

    void setReference(@NotNull final String reference);

    @NotNull IPoint getLocation();

    void setLocation(@NotNull final IPoint location);

    @NotNull IDirection getNormal();

    void setNormal(@NotNull final IDirection normal);

    @NotNull
    IDirection getUp();

    void setUp(@NotNull final IDirection up);

    double getHeight();

    void setHeight(final double height);

    @NotNull byte[] getBitmapBytes();

    void setBitmapBytes(@NotNull byte[] bitmap);
}
