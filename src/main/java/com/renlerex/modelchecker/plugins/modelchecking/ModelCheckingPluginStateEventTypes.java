/*
 * Typesafe constants compared by identity: the private constructor allows no instances beyond the
 * two fields, and equals is not overridden, so it compares identity too.
 */
package com.renlerex.modelchecker.plugins.modelchecking;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Contains states of ModelCheckingPlugin.
 */
@ExtensionInterface
public final class ModelCheckingPluginStateEventTypes
{
    private ModelCheckingPluginStateEventTypes()
    {
    }

    public static final ModelCheckingPluginStateEventTypes IFC_IMPORT_STARTED = new ModelCheckingPluginStateEventTypes();
    public static final ModelCheckingPluginStateEventTypes IFC_IMPORT_ENDED = new ModelCheckingPluginStateEventTypes();
}
