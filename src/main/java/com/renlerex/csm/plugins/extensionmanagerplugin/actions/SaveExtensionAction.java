/*
 * Saves the plugin's current SRE, to its own file when that file exists and through the save-as
 * flow otherwise. reactToPluginEvent keeps the action enabled only while there is something to
 * save, which means an SRE that is modified or has no file yet. Events that carry no SRE leave the
 * enabled state unchanged.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.actions;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.File;

@ExtensionInterface
public final class SaveExtensionAction
    extends AbstractPluginAction<ExtensionManagerPlugin>
{
    private static final long serialVersionUID = 1L;

    public SaveExtensionAction( ExtensionManagerPlugin plugin )
    {
        super( plugin, "SaveExtensionAction", LicenseRequirement.COMPANY_EXTENSIONS_CREATE );
    }

    @Override
    public void performAction( ActionEvent e )
    {
        if( isEnabledByLicense() )
        {
            ExtensionManagerPlugin plugin = getPlugin();
            SRE sre = plugin.getSre();
            if( sre != null )
            {
                File file = sre.getFile();
                // A file that was set but has since been deleted also goes to saveSreAs, so the
                // user picks a new location.
                if( ( file != null ) && file.exists() )
                {
                    plugin.saveSre( sre, file );
                }
                else
                {
                    plugin.saveSreAs( sre );        
                }
            }
        }
    }

    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
        if( event instanceof SREPluginStateChangedEvent )
        {
            SREPluginStateChangedEvent sreStateChanged = (SREPluginStateChangedEvent) event;
            SREPluginStateChangedEvent.Type type = sreStateChanged.getType();

            SRE sre = sreStateChanged.getSre();
            if( sre != null )
            {
                switch( type )
                {
                    case CurrentSREChanged:
                        // Example: a freshly opened SRE has a file and modified is false, so
                        // selecting it disables the action; a new SRE with no file enables it.
                        setEnabled( sre.isModified() || ( sre.getFile() == null ) );
                        break;

                    // Renaming an SRE or editing its description always makes it savable.
                    case SRENameChanged:
                    case SREDescriptionChanged:
                        setEnabled( true );
                        break;

                    // Uses the panel's current selection instead of the closed SRE carried by the
                    // event, and disables the action when no row is selected.
                    case SREIsClosed:
                        {
                            sre = AccountExtensionsView.getInstance().getPanel().getCurrentSre();
                            setEnabled( sre != null 
                                        && ( sre.isModified() || sre.getFile() == null ) );
                        }
                        break;

                    case SRESaved:
                        setEnabled( false );
                        break;

                    case SREIsNew:
                        setEnabled( sre != null );
                        break;
                    
                    // Any other type, including SREIsOpened, disables the action, which matches
                    // OpenAction resetting the modified flag before it fires.
                    default:
                        setEnabled( false );
                        break;
                }
            }


        }
    }
}
