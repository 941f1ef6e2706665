/*
 * Converts along three routes. A Renlerex Text label is rendered to base64 PNG by a shared
 * TextToPngBase64Mapper. A Renlerex Bitmap's image is encoded through ImageMapper. The base64 data
 * of a BCF Bitmap is decoded back into a Renlerex bitmap. Both toBcf routes copy height, center,
 * normal and up, set the type to "png", and return empty when encoding gives nothing. The single
 * static text mapper is shared by all callers, and clearCache delegates to it.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.smc.api.visualization.Text;

import java.awt.image.BufferedImage;
import java.util.Optional;

/**
 * Converts between BCF bitmaps and Renlerex text labels or bitmaps. Output is always PNG data
 * encoded as base64.
 */
public final class BitmapMapper {

    /**
     * One instance for the whole application, so whatever it caches is shared across calls until
     * clearCache is invoked.
     */
    private static final TextToPngBase64Mapper textToPngMapper = new TextToPngBase64Mapper();

    private BitmapMapper() {
    }

    public static Optional<Bitmap> toBcf(Text text) {
        Optional<String> base64String = textToPngMapper.getBase64String(text);
        if (base64String.isEmpty()) {
            return Optional.empty();
        }
        Bitmap bitmap = new Bitmap();
        // The label's size becomes the bitmap height in BCF.
        bitmap.setHeight(text.getSize());
        bitmap.setLocation(text.getCenter());
        bitmap.setNormal(text.getNormal());
        bitmap.setUp(text.getUp());
        bitmap.setType("png");
        bitmap.setBitmapData(base64String);
        return Optional.of(bitmap);
    }

    public static Optional<Bitmap> toBcf(com.renlerex.smc.api.visualization.Bitmap bitmap) {
        Optional<String> base64String = ImageMapper.toBase64PngStringFromImage(bitmap.getImage());
        if (base64String.isEmpty()) {
            return Optional.empty();
        }
        Bitmap newBitmap = new Bitmap();
        newBitmap.setHeight(bitmap.getHeight());
        newBitmap.setLocation(bitmap.getCenter());
        newBitmap.setNormal(bitmap.getNormal());
        newBitmap.setUp(bitmap.getUp());
        newBitmap.setType("png");
        newBitmap.setBitmapData(base64String);
        return Optional.of(newBitmap);
    }

    public static Optional<com.renlerex.smc.api.visualization.Bitmap> toRenlerex(Bitmap bitmap) {
        // Missing bitmap data and data that cannot be decoded both lead to an empty result.
        return bitmap.getBitmapData().flatMap(data -> {
            Optional<BufferedImage> imageOptional = ImageMapper.toImageFromBase64String(data);
            if (imageOptional.isEmpty()) {
                return Optional.empty();
            }

            var image = imageOptional.get();

            double height = bitmap.getHeight();
            // The width comes from the stored height and the image aspect ratio: height 2.0 with a
            // 400x100 image gives 2.0*400/100 = 8.0. Because height is a double, the arithmetic
            // stays in floating point and is not truncated.
            double width = height * image.getWidth() / image.getHeight();
            return Optional.of(com.renlerex.smc.api.visualization.Bitmap.create(
                    image,
                    bitmap.getNormal(),
                    bitmap.getUp(),
                    bitmap.getLocation(),
                    width,
                    height));
        });
    }

    public static void clearCache() {
        textToPngMapper.clearCache();
    }
}
