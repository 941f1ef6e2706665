/*
 * Loads the native DWG handler library once and keeps the resulting support object as a shared
 * singleton, reporting the outcome through a DwgResult. Support is offered only in a non-headless
 * session with the DWG open license. Then getInstance loads the library and runs the native
 * initialize, keeping the object only if that result is not a failure. Instances create DwgFile
 * proxies for reading.
 */
package com.renlerex.saf.plugins.dwgplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Support for DWG file access through the native DwgHandler library, kept as a singleton.
 *
 */
@ExtensionInterface
public final class DwgSupport
{
    private static final Logger LOG = LoggerFactory.getLogger(DwgSupport.class);

    /* class scope */
    private static DwgSupport instance = null;

    public static DwgSupport getInstance(DwgResult result)
    {
        if (!Proxies.isHeadless() && LicenseRequirement.MODEL_DWG_OPEN.isSatisfied()) {
            if (instance == null) {
                DwgSupport instanceOut = null;

                try {
                    // A path given in this system property is loaded as a file path; otherwise the
                    // name DwgHandler64 is resolved on the library path.
                    String decidedPath = System.getProperty("DwgHandlerPath");
                    if (decidedPath == null) {
                        System.getProperty("os.arch");
                        decidedPath = "DwgHandler64";
                        System.loadLibrary(decidedPath);
                    } else {
                        System.load(decidedPath);
                        LOG.info("Loaded {}", decidedPath);
                    }
                    instanceOut = new DwgSupport();

                    // The native initialize code becomes the result; a negative code discards the
                    // new object, so a later call tries loading again.
                    result.set(instanceOut.initialize());
                } catch (UnsatisfiedLinkError ule) {
                    result.set(DwgResult.DLL_NOT_LOADED, ule.toString());
                } catch (SecurityException se) {
                    result.set(DwgResult.UNSPECIFIED_ERROR, se.toString());
                } catch (NullPointerException npe) {
                    result.set(DwgResult.UNSPECIFIED_ERROR, npe.toString());
                } catch (Exception e) {
                    result.set(DwgResult.UNSPECIFIED_ERROR, e.toString());
                }
                if (result.isFailed()) {
                    LOG.error("{}", result.toLongDescription());
                } else {
                    instance = instanceOut;
                }
            } else {
                // An existing instance reports SUCCEEDED without loading again.
                result.set(DwgResult.SUCCEEDED);
            }
        } else {
            // Without the license or in headless mode the result is NOT_SUPPORTED, and the current
            // field, null unless set by an earlier call, is returned.
            result.set(DwgResult.NOT_SUPPORTED);
        }
        return instance;
    }

    /* instance scope */
    private String version = new String();

    private DwgSupport()
    {
    }

    private native int initialize();

    /**
     * @param path
     * @return dwgFile at the path
     */
    public DwgFile createFileForReading(String path)
    {
        return new DwgFile(path);
    }

    /**
     * @return library version
     */
    public String getLibraryVersion()
    {
        return version;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    @Override
    protected void finalize()
    {
        clearInstance();
    }

    private static void clearInstance()
    {
        instance = null;
    }
}
