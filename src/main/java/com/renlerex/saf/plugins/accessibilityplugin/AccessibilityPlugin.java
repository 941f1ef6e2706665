/*
 * Lazily created singleton plugin that keeps a model's accessible-areas proxy in step with changes
 * to that model. When the product model-handling plugin reports that a model was opened, modified
 * or closed, update clears the accessible-areas proxy of the current model. getAccessibleArea asks
 * the proxy that belongs to the given space's own model. exit drops the instance, so the next
 * getInstance builds a new plugin.
 */
package com.renlerex.saf.plugins.accessibilityplugin;

import com.renlerex.proxy.AccessibleAreasProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class AccessibilityPlugin extends DefaultPlugIn 
{

    /**
     * Set by the constructor and reset to null by exit; while it is null, getInstance creates a
     * new plugin.
     */
    private static AccessibilityPlugin instance = null;


    /**
     * Constructs the plugin. ( Singleton )
     */
    private AccessibilityPlugin( ) 
    {
        // The constructor stores itself here, so getInstance only has to call new and then return
        // this field.
        instance = this;
    }



    /**
     * Returns instance of the plugin.
     * 
     * @return AccessibilityPlugin - instance of the plugin
     */
    public static AccessibilityPlugin getInstance( )
    {
        if ( instance == null )
        {
            new AccessibilityPlugin( );
        }

        return instance;
    }



    @Override
    public ResourceBundle initResources( Locale locale )
    {
        return ResourceBundle.getBundle(
                "com.renlerex.saf.plugins.accessibilityplugin.res.AccessibilityPlugin", 
                                                            locale );
    }



    @Override
    public void exit( )
    {
        instance = null;
    }



    @Override
    public void update( PluginStateChangedEvent event )
    {
        if ( event instanceof ModelHandlingPluginStateChangedEvent )
        {
            final ModelHandlingPluginStateChangedEvent e = 
                    (ModelHandlingPluginStateChangedEvent) event;
            final ProductModelHandlingPlugin modelHandlingPlugin = 
                    ProductModelHandlingPlugin.getInstance( );
            // May be null; the check below then skips the clearing, even for a close event.
            SModel model = modelHandlingPlugin.getCurrentModel( );
            // Identity check: only events whose source is the product model-handling singleton
            // itself are handled.
            if ( e.getPlugin( ) == modelHandlingPlugin )
            {
                final ModelHandlingPluginStateEventTypes type = e.getType( );
                // Any other event type leaves the proxy untouched.
                if ( ( model != null ) 
                     && ( type.equals( ModelHandlingPluginStateEventTypes.MODEL_MODIFIED ) 
                          || type.equals( ModelHandlingPluginStateEventTypes.MODEL_CLOSED ) 
                          || type.equals( ModelHandlingPluginStateEventTypes.MODEL_OPENED ) ) )
                {
                    AccessibleAreasProxy proxy = 
                            model.getProxies( ).getAccessibleAreasProxy( );
                    proxy.clear( );
                }
            }
        }
    }



    /**
     * Returns the accessible area of the given space, without the areas
     * taken by obstacles in the space.
     * 
     * @param space
     *            Space.
     * @return Accessible area of the given space.
     */
    public AccessibleArea getAccessibleArea( SSpace space )
    {
        // Proxies are looked up from the space, so the area comes from that space's model rather
        // than from the plugin's current model.
        return Proxies.get( space ).getAccessibleAreasProxy( ).getAccessibleArea( space );
    }

}
