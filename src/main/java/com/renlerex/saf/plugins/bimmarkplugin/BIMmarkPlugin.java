/*
 * Plugin entry point for BIMmark: a lazily created single instance with no resources and no exit
 * or update work. Its only service is building a new BIMmarkDialog attached to the application
 * frame.
 */
package com.renlerex.saf.plugins.bimmarkplugin;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.bimmarkplugin.ui.BIMmarkDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class BIMmarkPlugin extends DefaultPlugIn {


    private static BIMmarkPlugin instance = null;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static BIMmarkPlugin getInstance() {
        if ( instance == null ) {
            instance = new BIMmarkPlugin();
        }
        return instance;

    }

    private BIMmarkPlugin() {}

    /**
     * The plugin has no resources, return null.
     */
    @Override
    public ResourceBundle initResources( final Locale locale ) {
        return null;
    }

    @Override
    public void exit() {
        /**
         * Do nothing on exit.
         */
    }

    @Override
    public void update( final PluginStateChangedEvent e ) {
        /**
         * Do nothing on update.
         */
    }

    /**
     * Each call builds a fresh dialog, so no computed result carries over between dialogs.
     */
    public BIMmarkDialog getBIMMarkDialog() {
        ApplicationFrame appFrame = Application.getApplication().getFrame();
        return new BIMmarkDialog(appFrame);
    }

}
