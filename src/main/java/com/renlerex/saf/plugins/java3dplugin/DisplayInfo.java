/*
 * An immutable value holder: the vendor, renderer and version strings and the instancing flag are
 * set once in the constructor and only read afterwards.
 */
package com.renlerex.saf.plugins.java3dplugin;

/**
 * What the OpenGL context reports about the display adapter.
 */
public final class DisplayInfo
{
    private final String vendor;

    private final String renderer;

    private final String version;

    private final boolean geometryInstancingSupported;

    /**
     * Values are stored as given, without null or format checks.
     */
    public DisplayInfo(String vendor, String renderer, String version, boolean geometryInstancingSupported)
    {
        this.vendor = vendor;
        this.renderer = renderer;
        this.version = version;
        this.geometryInstancingSupported = geometryInstancingSupported;
    }

    public String getVendor()
    {
        return vendor;
    }

    public String getRenderer()
    {
        return renderer;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isGeometryInstancingSupported()
    {
        return geometryInstancingSupported;
    }
}
