/*
 * Lets the user pick an SRE file in an open dialog, reads it, records it in the plugin's opened
 * set and announces it to listeners. The dialog's filter hides files already in that set, and
 * performAction checks the set again before adding, so a file already open gets an information
 * dialog instead of a second copy. The plugin's last SRE folder sets the dialog's start directory
 * and is updated after each successful read. Parse, mapping and read failures are logged and shown
 * through showOpenErrorMessage.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.actions;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreUtils;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The action is enabled from construction on and stays so, because reactToPluginEvent ignores
 * every event.
 */
@ExtensionInterface
public final class OpenAction
    extends AbstractPluginAction<ExtensionManagerPlugin> 
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger =
        LoggerFactory.getLogger( OpenAction.class );

    /**
     * Passes only what the base filter accepts for the "sre" extension and drops files already in
     * getOpenedSres(). The set is queried on each accept call, so the listing reflects files
     * opened after this action was built.
     */
    private final FileTypeFilter filter =
        new FileTypeFilter( new String[]{ "sre" } )
        {
            @Override
            public boolean accept( File f )
            {
                return super.accept( f )
                       && !getPlugin().getOpenedSres().contains( f );
            }
        };
        
    public OpenAction( ExtensionManagerPlugin plugin )
    {
        super( plugin, "OpenAction", LicenseRequirement.COMPANY_EXTENSIONS_CREATE );
        setEnabled( true );
    }

    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
        // The enabled state of this action is not affected by SRE events.
    }

    @Override
    public void performAction( ActionEvent e )
    {
        // May be null or point to a folder that no longer exists; in both cases the dialog keeps
        // its own default directory.
        File lastFileOpened = getPlugin().getLastSreFolder();

        String title = getPlugin().getString( "AccountExtensions.ExtensionsDialog.Title" );
        String resourceType = ResourceType.SRE.name();

        SafOpenDialog openDialog = new SafOpenDialog( 
            Application.getApplication().getFrame(), 
            title, 
            resourceType, 
            filter );

        // Registers the SRE icon for the ".sre" suffix under the same resource type name that was
        // handed to the dialog.
        SafOpenDialog.registerIcon( resourceType, ".sre", ExtensionManagerPlugin.SRE_ICON );

        // Both the dialog's default directory and its chooser's current directory are set, so the
        // chooser opens in the remembered folder.
        if( ( lastFileOpened != null ) && lastFileOpened.exists() )
        {
            plugin.setLastSreFolder( lastFileOpened );
            openDialog.setDefaultDirectory( lastFileOpened );
            JFileChooser fileChooser = openDialog.getFileChooser();
            fileChooser.setCurrentDirectory( lastFileOpened );
        }

        Ui.centerInContainer( openDialog, AccountExtensionsView.getInstance().getPanel() );

        
        int response = openDialog.showOpenDialog();
        // Cancel, close or error responses end the action with nothing changed.
        if( JFileChooser.APPROVE_OPTION == response )
        {
            Resource res = openDialog.getSelectedResource();
            if( res != null )
            {
                try
                {
                    // Only file-backed resources are handled; any other Resource kind, a null file
                    // or a missing file is ignored without a message.
                    if( res instanceof ResourceFile )
                    {
                        File file = ((ResourceFile) res).getFile();
                        if( ( file != null ) && file.exists() )
                        {
                            // A null result also ends the action silently, before the last folder
                            // is updated.
                            SRE sre = SreUtils.readSreFromFile( file );
                            if( sre != null )
                            {
                                // The filter only narrows the listing, so the check is repeated
                                // here; an already open file leads to the else branch, which shows
                                // an information dialog naming the resource.
                                boolean canOpen =  !getPlugin().getOpenedSres().contains( file );
                                if( canOpen )
                                {
                                    // The file enters the opened set before listeners run, so the
                                    // next open dialog filters it out.
                                    getPlugin().getOpenedSres().add( file );
                                    ExtensionManagerPlugin plugin = getPlugin();
                                    plugin.setSre( sre );
                                
                                    sre.setFile( file );
                                    sre.updateLinks();

                                    // The SRE opened from the file is not modified yet!
                                    sre.setModified( false );

                                    // Fired last, after the file, links and modified flag are set,
                                    // so listeners see the SRE in its opened state.
                                    SREPluginStateChangedEvent sreEvent = new SREPluginStateChangedEvent
                                    (
                                        this, 
                                        this.plugin, 
                                        SREPluginStateChangedEvent.Type.SREIsOpened, 
                                        sre
                                    );

                                    this.plugin.firePlugInStateChangedEvent( sreEvent );
                                }
                                else
                                {
                                    Window windowComponentFromEvent = getWindowComponentFromEvent( e );
                                    String title2 = getPlugin().getString( "OpenAction.ExtensionExistsDialog.TITLE" );
                                    String message = getPlugin().getString( "OpenAction.ExtensionExistsMessage", res.getName() );
                                    NoOptionPane.showMessageDialog(
                                        windowComponentFromEvent,
                                        message,
                                        title2,
                                        JOptionPane.INFORMATION_MESSAGE );
                                }

                                // Runs for both the opened and the duplicate case, so the next
                                // dialog starts in this file's folder.
                                plugin.setLastSreFolder( file.getParentFile() );
                                
                                File sreFile = sre.getFile();
                                if( ( sreFile != null ) && sreFile.exists() )
                                {
                                    logger.info( "Opened SRE: {}", sre.getFile().getAbsolutePath() );
                                }
                            }
                        }
                    }
                }
                catch( JsonParseException jpEx )
                {
                    // Jackson's JsonParseException and JsonMappingException are subclasses of
                    // IOException, so their handlers must stay ahead of the IOException handler.
                    // Each handler logs its own text and shows the same error dialog.
                    logger.error( "Error in JSon Parsing.", jpEx );
                    showOpenErrorMessage( jpEx );
                }
                catch( JsonMappingException jmEx )
                {
                    logger.error( "Error in JSon Mapping.", jmEx );
                    showOpenErrorMessage( jmEx );
                }
                catch( IOException ioEx )
                {
                    logger.error( "Error in reading SRE file.", ioEx );
                    showOpenErrorMessage( ioEx );
                }
            }
        }
    }

    /**
     * All three failures end up here and get the same dialog, built by SreUtils from the plugin's
     * OpenSRE.Error and OpenSRE.PathNotFound resource strings.
     */
    private void showOpenErrorMessage( IOException ioEx )
    {
        ResourceBundle resources = ExtensionManagerPlugin.getInstance().getResources();
        SreUtils.showErrorMessage( ioEx, resources.getString( "OpenSRE.Error" ),
                                             resources.getString( "OpenSRE.PathNotFound" ) );
        
    }
}
