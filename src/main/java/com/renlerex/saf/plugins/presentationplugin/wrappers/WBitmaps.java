/*
 * Implements IBitmaps as a plain holder of one bitmap's guid, format, raw bytes and placement: a
 * reference plus a location point, normal and up directions, and a height. Each setter only stores
 * its value, with no checks or conversion. The format defaults to PNG and the height to zero;
 * every other field stays null until it is set.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.BitmapFormat;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WBitmaps implements IBitmaps
{
    private String guid;
    /**
     * Starts as PNG, so a bitmap whose format is never set reports PNG.
     */
    private BitmapFormat bitmapFormat = BitmapFormat.PNG;
    /**
     * The setter and getter pass the array reference itself, so a caller who changes the array
     * afterwards also changes what this object returns.
     */
    private byte[] bitmapBytes;
    private double height = 0;
    private String reference;
    private IPoint location;
    /**
     * Both directions are stored as given; nothing checks that they are perpendicular or of unit
     * length.
     */
    private IDirection normal;
    private IDirection up;

    @Override
    public String getReference()
    {
        return reference;
    }

    @Override
    public void setReference(String value)
    {
        reference = value;
    }

    @Override
    public IPoint getLocation()
    {
        return location;
    }

    @Override
    public void setLocation(IPoint pt)
    {
        location = pt;
    }

    @Override
    public IDirection getNormal()
    {
        return normal;
    }

    @Override
    public void setNormal(IDirection value)
    {
        normal = value;
    }

    @Override
    public IDirection getUp()
    {
        return up;
    }

    @Override
    public void setUp(IDirection value)
    {
        up = value;
    }

    @Override
    public double getHeight()
    {
        return height;
    }

    @Override
    public void setHeight(double value)
    {
        height = value;
    }

    @Override
    public String getGuid()
    {
        return guid;
    }

    @Override
    public void setGuid(String value)
    {
        this.guid = value;
    }

    @Override
    public BitmapFormat getBitmapFormat()
    {
        return bitmapFormat;
    }

    @Override
    public void setBitmapFormat(BitmapFormat format)
    {
        bitmapFormat = format;
    }

    @Override
    public byte[] getBitmapBytes()
    {
        return bitmapBytes;
    }

    @Override
    public void setBitmapBytes(byte[] bytes)
    {
        bitmapBytes = bytes;
    }
}
