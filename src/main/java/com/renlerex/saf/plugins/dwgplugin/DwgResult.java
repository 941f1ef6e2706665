/*
 * Carries the outcome code of a DWG operation, with an optional argument such as an exception
 * text, and turns it into a localized message. Codes are grouped by value: negative means failure,
 * 0 to 9 some degree of success, above 10 information only. The check methods test these ranges,
 * and toString maps each known code to a resource key of the DwgPlugin bundle.
 */
package com.renlerex.saf.plugins.dwgplugin;

import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;

/**
 * DWG op result.
 *
 */
@ExtensionInterface
public class DwgResult
{
    /* numbers above 10 - info */
    public static final int XREF_UNREFERENCED = 23;
    public static final int XREF_FILE_NOT_FOUND = 22;
    public static final int XREF_UNRESOLVED = 21;
    public static final int NO_OBJECTS = 11;

    /* numbers 0-9 - somewhat succeeded */
    public static final int USER_ABORTED = 3;
    public static final int PARTIALLY_SUCCEEDED = 2;
    public static final int SUCCEEDED = 1;
    public static final int ALREADY_DONE = 0;

    /* negative numbers - failed */
    public static final int UNSPECIFIED_ERROR = -1;
    public static final int NOT_SUPPORTED = -2;
    public static final int LOW_MEMORY = -3;
    public static final int JNI_NOT_AVAILABLE = -4;

    public static final int DLL_NOT_LOADED = -11;
    public static final int DLL_NOT_INITIALIZED = -12;

    public static final int FILE_NOT_FOUND = -21;
    public static final int FILE_CORRUPTED = -22;
    public static final int INVALID_PASSWORD = -23;

    public static final int FILE_CANNOT_READ = -31;
    public static final int EVALUATION_FAILED = -32;
    public static final int OBJECT_LOADING_ERROR = -41;

    /* instance scope */
    private int code = SUCCEEDED;
    /**
     * Set only by the two-argument set; the one-argument set clears it, so an old argument never
     * stays with a new code.
     */
    private String varyingArgument = null;

    /** @return error check */
    public boolean isFailed()
    {
        return code < 0;
    }

    /** @return info check */
    public boolean isInfo()
    {
        // Code 10 itself is neither info, nor somewhat succeeded, nor failed; 11 and 21 to 23
        // count as info.
        return code > 10;
    }

    /** @return entirely succeeded check */
    public boolean isFullySucceeded()
    {
        // Only SUCCEEDED counts here; ALREADY_DONE, PARTIALLY_SUCCEEDED and USER_ABORTED are
        // somewhat succeeded but not fully.
        return code == SUCCEEDED;
    }

    /** @return partially succeeded check */
    public boolean isSomeWhatSucceeded()
    {
        return code >= 0 && code < 10;
    }

    /**
     * @return varyingArgument
     */
    public String getVaryingArgument()
    {
        return varyingArgument;
    }

    /**
     * @param code
     * @return this
     */
    public DwgResult set(int code)
    {
        // Returning this allows chaining, as in new DwgResult().set(NOT_SUPPORTED).toString().
        this.code = code;
        this.varyingArgument = null;
        return this;
    }

    /**
     * @param code
     * @param argument
     * @return this
     */
    public DwgResult set(int code, String argument)
    {
        this.code = code;
        this.varyingArgument = argument;
        return this;
    }

    /**
     * @return toString() or with argument if there was one
     */
    public String toLongDescription()
    {
        String longDescription = toString();
        if (varyingArgument != null) {
            // Example: FILE_NOT_FOUND set with a path as argument gives the localized
            // file-not-found text, a dash, then the path.
            longDescription += " - " + varyingArgument;
        }
        return longDescription;
    }

    @Override
    public String toString()
    {
        // Codes without a case, such as 5 or 10, keep the ??? text; the bundle is fetched through
        // the DwgPlugin class on every call.
        String desc = "???";
        ResourceBundle res = DefaultPlugIn.getResources(DwgPlugin.class);
        switch (code) {
        case ALREADY_DONE:
            desc = res.getString("DwgResult.ALREADY_DONE");
            break;
        case SUCCEEDED:
            desc = res.getString("DwgResult.SUCCEEDED");
            break;
        case PARTIALLY_SUCCEEDED:
            desc = res.getString("DwgResult.PARTIALLY_SUCCEEDED");
            break;
        case USER_ABORTED:
            desc = res.getString("DwgResult.USER_ABORTED");
            break;
        case NO_OBJECTS:
            desc = res.getString("DwgResult.NO_OBJECTS");
            break;

        case XREF_UNRESOLVED:
            desc = res.getString("DwgResult.XREF_UNRESOLVED");
            break;
        case XREF_FILE_NOT_FOUND:
            desc = res.getString("DwgResult.XREF_FILE_NOT_FOUND");
            break;
        case XREF_UNREFERENCED:
            desc = res.getString("DwgResult.XREF_UNREFERENCED");
            break;

        case JNI_NOT_AVAILABLE:
            desc = res.getString("DwgResult.JNI_NOT_AVAILABLE");
            break;
        case LOW_MEMORY:
            desc = res.getString("DwgResult.LOW_MEMORY");
            break;
        case NOT_SUPPORTED:
            desc = res.getString("DwgResult.NOT_SUPPORTED");
            break;
        case UNSPECIFIED_ERROR:
            desc = res.getString("DwgResult.UNSPECIFIED_ERROR");
            break;
        case DLL_NOT_INITIALIZED:
            desc = res.getString("DwgResult.DLL_NOT_INITIALIZED");
            break;
        case DLL_NOT_LOADED:
            desc = res.getString("DwgResult.DLL_NOT_LOADED");
            break;
        case FILE_NOT_FOUND:
            desc = res.getString("DwgResult.FILE_NOT_FOUND");
            break;
        case FILE_CORRUPTED:
            desc = res.getString("DwgResult.FILE_CORRUPTED");
            break;
        case INVALID_PASSWORD:
            desc = res.getString("DwgResult.INVALID_PASSWORD");
            break;
        case FILE_CANNOT_READ:
            desc = res.getString("DwgResult.FILE_CANNOT_READ");
            break;
        case EVALUATION_FAILED:
            desc = res.getString("DwgResult.EVALUATION_FAILED");
            break;
        case OBJECT_LOADING_ERROR:
            desc = res.getString("DwgResult.OBJECT_LOADING_ERROR");
            break;
        default:
            break;
        }
        return desc;
    }
}
