/*
 * Loads the native BIMcollab library and reports whether loading worked.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import com.renlerex.saf.plugins.bcfconnectorplugin.ErrorHandler;

/**
 * Loads the native part of the BIMcollab client library; a failure is kept for the loading error
 * dialog.
 */
final class LibraryLoader
{
    private LibraryLoader()
    {
    }

    static boolean load()
    {
        try {
            // The name is mapped to the platform's library file name and looked up on
            // java.library.path.
            System.loadLibrary("BIMcollab_jv");
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            // The error goes to ErrorHandler instead of propagating, so callers see only false.
            ErrorHandler.handleThrowable(e);
            return false;
        }
    }
}
