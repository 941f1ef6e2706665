package com.renlerex.saf.plugins.dwgplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * DWG file data access proxy.
 *
 */
@ExtensionInterface
public class DwgFile
{
    private final String path;
    private String creatorAppName = "";
    private double unitRate = 0.0d;
    private int entityCount = -1;
    private long proxyHandle = 0;

    /**
     * Creates the native proxy at construction time. A handle of 0 marks an instance with no live
     * proxy.
     */
    public DwgFile(String path)
    {
        this.path = path;
        proxyHandle = createProxy();
    }

    /**
     * @return name of the CAD application that created the DWG
     */
    public String getCreatorAppName()
    {
        return creatorAppName;
    }

    /**
     * @return number of objects in the DWG
     */
    public int getEntityCount()
    {
        return entityCount;
    }

    /**
     * @return unit rate of the DWG, default 0
     */
    public double getUnitRate()
    {
        return unitRate;
    }

    /**
     * @return check if this instance is valid
     */
    public boolean isAlive()
    {
        return proxyHandle != 0;
    }

    public void open(DwgResult result)
    {
        // Stores the native return code in the caller's result. See DwgResult for what each range
        // means.
        result.set(open(proxyHandle));
    }

    public void openSecured(String password, DwgResult result)
    {
        result.set(openSecured(proxyHandle, password));
    }

    /* 
     * Tries to parse and inform all entities in the DWG file to the given interface.
     * The native proxy is released afterwards.
     *
     * @return check if the given interface was informed
     */
    public boolean parseData(DwgIntegrationInterface dii, DwgProgressInterface dpi)
    {
        // Parsing is one-shot: the proxy is destroyed and the handle is zeroed afterwards, so a
        // second call returns false and informs nothing.
        boolean opened = proxyHandle != 0;

        if (opened) {
            // The progress maximum is entityCount, which starts at -1 and is not assigned by this
            // class's Java code.
            dpi.start(entityCount);

            parseData(proxyHandle, dii, dpi);

            destroyProxy(proxyHandle);
            proxyHandle = 0;
        }
        return opened;
    }

    @Override
    protected void finalize()
    {
        // Covers instances that were never parsed. Zeroing the handle keeps the same proxy from
        // being destroyed twice.
        if (proxyHandle != 0) {
            destroyProxy(proxyHandle);
            proxyHandle = 0;
        }
    }

    private native long createProxy();

    private native void destroyProxy(long proxyHandle);

    private native int open(long proxyHandle);

    private native int openSecured(long proxyHandle, String password);

    private native void parseData(
            long proxyHandle,
            DwgIntegrationInterface dii,
            DwgProgressInterface dpi);
}
