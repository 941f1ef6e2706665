/*
 * Converts bitmaps between the library's IBitmaps objects and the REST Bitmap class, in both
 * directions. Outgoing bitmaps copy their geometry through MappingUtils and Base64-encode the
 * image bytes. Incoming bitmaps are built with the shared object factory, and an empty Optional is
 * returned when required parts are missing.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.Bitmap;
import com.renlerex.bcf.interfaces.BitmapFormat;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.IObjectFactory;

import java.util.Base64;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BitmapMapper
{
    private static final Logger logger = LoggerFactory.getLogger(BitmapMapper.class);
    final IObjectFactory objectFactory;

    public BitmapMapper(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    /**
     * Expects a non-null bitmap that has a format. The image bytes are Base64-encoded, so bytes
     * {1, 2, 3} become "AQID". A null location, normal or up vector becomes null in the result.
     */
    public Bitmap iBitmapsToBitmap(IBitmaps iBitmaps)
    {
        Bitmap bitmap = new Bitmap();
        bitmap.setGuid(iBitmaps.getGuid());
        // The format value is lowercased here and uppercased again in bitmapToIBitmaps, so the
        // REST type is always lower case.
        bitmap.setType(iBitmaps.getBitmapFormat().value().toLowerCase());
        bitmap.setHeight(iBitmaps.getHeight());
        bitmap.setLocation(MappingUtils.toLocation(iBitmaps.getLocation()));
        bitmap.setNormal(MappingUtils.toNormal(iBitmaps.getNormal()));
        bitmap.setUp(MappingUtils.toNormal(iBitmaps.getUp()));
        bitmap.setBitmapData(Optional.of(Base64.getEncoder().encodeToString(iBitmaps.getBitmapBytes())));
        return bitmap;
    }

    /**
     * Returns empty when the factory yields null, or when the bitmap, its guid, location, normal
     * or up vector is null. The geometry is converted only after this check because the
     * MappingUtils converters used below do not accept null.
     */
    public Optional<IBitmaps> bitmapToIBitmaps(Bitmap bitmap)
    {
        IBitmaps bitmaps = objectFactory.createBitmaps();
        if ((bitmaps != null) && (bitmap != null) && (bitmap.getGuid() != null)
            && (bitmap.getLocation() != null) && (bitmap.getNormal() != null) && (bitmap.getUp() != null)) {
            bitmaps.setGuid(bitmap.getGuid());
            // A REST type of "png" is looked up as "PNG". The type is not part of the null check
            // above.
            bitmaps.setBitmapFormat(BitmapFormat.fromValue(bitmap.getType().toUpperCase()));
            bitmaps.setHeight(bitmap.getHeight());
            bitmaps.setLocation(MappingUtils.toIPointFromLocation(bitmap.getLocation(), objectFactory));
            bitmaps.setNormal(MappingUtils.toIDirection(bitmap.getNormal(), objectFactory));
            bitmaps.setUp(MappingUtils.toIDirection(bitmap.getUp(), objectFactory));

            // Absent data leaves the bytes unset. Malformed Base64 makes the decoder throw
            // IllegalArgumentException, which is not caught here.
            bitmap.getBitmapData().map(str -> Base64.getDecoder().decode(str))
                .ifPresent(bitmaps::setBitmapBytes);

            // The reference is set to the same guid as the bitmap.
            bitmaps.setReference(bitmap.getGuid());
        } else {
            logger.error("Couldn't create Bitmap. Guid, location or vectors are null");
            return Optional.empty();
        }
        return Optional.ofNullable(bitmaps);
    }
}
