/*
 * Builds a single-selection, non-editable table of SREs inside a scroll pane and turns settled
 * selection changes into CurrentSREChanged events fired through the plugin. The table and its
 * panel are created lazily by getExtensionsTable and buildPanel, and the constructor places the
 * result in the centre of the view. addSre adds to the model and selects the new row, which
 * triggers the selection listener, so adding an SRE also announces it as current. getCurrentSre
 * reads the selected row back through the same model.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.AccountExtensionTableModel;
import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The <code>AccountExtensionsViewPanel</code> is the main panel for managing Program Extensions.
 * It contains a table of the SREs, backed by an <code>AccountExtensionTableModel</code>.
 *
 */
@ExtensionInterface
public class AccountExtensionsViewPanel
    extends ViewPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared model: getExtensionsTable builds the table on it, and the selection listener reads
     * rows from it directly.
     */
    private AccountExtensionTableModel extensionModel = new AccountExtensionTableModel();

    private SafTable extensionTable = null;
    private JPanel panel = null;

    /**
     * The constructor, simply build components by default 
     */
    public AccountExtensionsViewPanel( IView view )
    {
        super( view );
        add( buildPanel(), BorderLayout.CENTER );
    }
    
    /**
     * Needs extensionTable to exist; the constructor guarantees this through buildPanel, which
     * calls getExtensionsTable.
     */
    public SRE getCurrentSre()
    {
        int selectedRow = extensionTable.getSelectedRow();
        return (SRE) ( ( AccountExtensionTableModel ) extensionTable.getModel() ).getSelectedObject( selectedRow );
    }

    private JPanel buildPanel()
    {
        if( panel == null ) 
        {
            panel = new JPanel( new GridBagLayout() );
            GridBagConstraints gridBagConstraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ),
                0, 0 );

            panel.add( Ui.createScrollPane( getExtensionsTable(), -1, false ),
                gridBagConstraints );
        }

        getExtensionsTable().getSelectionModel().addListSelectionListener( new ListSelectionListener()
        {
            @Override
            public void valueChanged( ListSelectionEvent e )
            {
                // Skips intermediate events while a selection is still changing, so one event is
                // fired per settled selection.
                if( !e.getValueIsAdjusting() )
                {
                    // With nothing selected getMinSelectionIndex returns -1; if the model returns
                    // null for it, a CurrentSREChanged event with no SRE is still fired, and
                    // SaveExtensionAction ignores events without an SRE.
                    int selectedRow = getExtensionsTable().getSelectionModel().getMinSelectionIndex();
                    Object object = extensionModel.getSelectedObject( selectedRow );
                    // Rows holding any other object type fire nothing.
                    if( object instanceof SRE || object == null )
                    {
                        SREPluginStateChangedEvent stateEvent =
                            new SREPluginStateChangedEvent( extensionModel, 
                                                            ExtensionManagerPlugin.getInstance(),
                                                            SREPluginStateChangedEvent.Type.CurrentSREChanged,
                                                            (SRE) object );

                        ExtensionManagerPlugin.getInstance().firePlugInStateChangedEvent( stateEvent );
                    }
                }
            }
        } );

        return panel;
    }
    
    public void addSre( SRE sre )
    {
        SafTable table = getExtensionsTable();    
        AccountExtensionTableModel model = (AccountExtensionTableModel) table.getModel();
        // The row count taken before adding is the index that gets selected: with 3 rows, row 3 is
        // selected after the SRE is added.
        int rowCount = table.getRowCount();
        model.addSRE( sre );

        // In SINGLE_SELECTION mode addSelectionInterval replaces the previous selection rather
        // than extending it.
        table.getSelectionModel().addSelectionInterval( rowCount, rowCount );
    }

    public SafTable getExtensionsTable() 
    {
        if( extensionTable == null ) 
        {
            extensionTable = new SafTable( extensionModel );
            extensionTable.setEditable( false );
            extensionTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            // String cells use SREPathRenderer and ImageIcon cells use MissingLinkRenderer; column
            // 2 is capped at 40 pixels wide.
            extensionTable.setDefaultRenderer( String.class, new SREPathRenderer() );   
            
            TableColumn exportColumn = extensionTable.getColumn( 2 );
            exportColumn.setPreferredWidth( 40 );
            exportColumn.setMaxWidth( 40 );
            exportColumn.setResizable( true );           
            
            extensionTable.setDefaultRenderer( ImageIcon.class, new MissingLinkRenderer() );
        }

        return extensionTable;
    }
}
