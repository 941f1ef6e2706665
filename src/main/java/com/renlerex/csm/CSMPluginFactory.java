package com.renlerex.csm;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csmmodelfactoryplugin.CSMModelFactoryPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.loadlibplugin.LoadConstraintLibrariesPlugin;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginFactory;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This is the factory class of the CSMPlugins. The instances of plugins are instantiated here.
 */
@ExtensionInterface
public class CSMPluginFactory implements PluginFactory
{
    /**
     * Create and return the plugins.
     *
     * @return the plugins
     */
    @Override
    public PlugInInterface[] getPlugins()
    {
        // The array size must match the slots filled below; an unfilled slot stays null.
        PlugInInterface[] piis = new PlugInInterface[4];

        // Slot 0 must hold the CSMModelFactoryPlugin because line 106 casts it back. Reordering
        // the slots throws ClassCastException.
        piis[0] = new CSMModelFactoryPlugin();
        piis[1] = LoadConstraintLibrariesPlugin.create();
        piis[2] = new CSETHandlingPlugin((CSMModelFactoryPlugin) piis[0]);
        piis[3] = ExtensionManagerPlugin.getInstance();

        return piis;
    }
}
