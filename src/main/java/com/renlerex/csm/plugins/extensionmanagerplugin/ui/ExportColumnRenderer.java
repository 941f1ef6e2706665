/*
 * Renders a table cell as either a warning icon or a checkbox, depending on whether the row's
 * resource file still exists. For each cell it reads the SreResource from column 0 of the same
 * row, replaces the panel's single child and sets a tooltip from the plugin's strings. When no SRE
 * is selected in the account extensions panel, only the colours are updated, and the child and
 * tooltip left by the previous call stay. The setBackground and setForeground overrides keep the
 * checkbox's colours in step with the panel.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreResource;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

@ExtensionInterface
final class ExportColumnRenderer
    extends JPanel
    implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private final ExtensionManagerPlugin plugin = ExtensionManagerPlugin.getInstance();

    /**
     * loadIcon returns null when the icon has no image, and the label then shows no icon.
     */
    private final ImageIcon redTriangle =
        loadIcon( plugin.getString( "ExtensionManager.MissingLink.RedTriangle" ) );

    /**
     * One label and one checkbox are reused for every cell; each call removes the current child
     * and adds one of them back.
     */
    private final JLabel label = new JLabel( redTriangle, SwingConstants.CENTER );

    private final JCheckBox chkBox = new JCheckBox();

    public ExportColumnRenderer()
    {
        setLayout( new BorderLayout() );
    }

    private static ImageIcon loadIcon( String iconName )
    {
        ImageIcon result = null;
        ImageIcon icon = Icons.getIcon( iconName );
        if( icon.getImage() != null )
        {
            result = icon;
        }
        return result;
    }

    @Override
    public void setBackground( Color c )
    {
        // The null check is needed because JPanel's constructor installs look-and-feel colours
        // through these setters before chkBox is assigned.
        super.setBackground( c );
        if( chkBox != null )
        {
            chkBox.setBackground( c );
        }
    }

    @Override
    public void setForeground( Color c )
    {
        // Only an enabled checkbox takes the foreground colour; a disabled one keeps its own.
        super.setForeground( c );
        if( chkBox != null && chkBox.isEnabled() )
        {
            chkBox.setForeground( c );
        }
    }

    @Override
    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column )
    {
        // Set background color
        this.setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
        // Set foreground color
        this.setForeground( isSelected ? table.getSelectionForeground() : table.getForeground() );

        // Sets the column model's column 1 to 25 pixels on every render call.
        TableColumn exportColumn = table.getColumnModel().getColumn( 1 );
        exportColumn.setPreferredWidth( 25 );
        exportColumn.setMaxWidth( 25 );

        SRE currentSre = AccountExtensionsView.getInstance().getPanel().getCurrentSre();

        boolean brokenLink = false;
        if( currentSre != null )
        {
            // Column 0 of every row must hold an SreResource for this cast to succeed.
            SreResource sreResource = (SreResource)table.getModel().getValueAt( row, 0 );
            Resource selected = sreResource.getResourceFile();
            // A missing file selects the warning branch whatever the cell's value is.
            brokenLink = !selected.exists();

            setToolTipText( "" );
            if( brokenLink )
            {
                removeAll();
                add( label );

                // Tooltip
                String tooltipText = plugin.getString( "ExtensionManager.MissingLink.RedTriangle.Tooltip", selected.getName() );
                setToolTipText( tooltipText );
            }
            else
            {
                // value is read as a Boolean only for ResourceFile resources; other resources
                // render unchecked, in grey, with a disabled box.
                boolean isChecked = ( selected instanceof ResourceFile ) ? ((Boolean)value).booleanValue() : false;
                chkBox.setSelected( isChecked );

                if( !( selected instanceof ResourceFile ) )
                {
                    this.setForeground( Color.GRAY );
                }

                // Tooltip
                String tooltipText = null;
                // The tooltip follows the box's checked state, choosing between the export and
                // not-export texts.
                if( chkBox.isSelected() )
                {
                    tooltipText = plugin.getString( "ExtensionViewPanel.Export.ChkBxText" );
                }
                else
                {
                    tooltipText = plugin.getString( "ExtensionViewPanel.NotExport.ChkBxText" );
                }
                setToolTipText( tooltipText );
                chkBox.setEnabled( selected instanceof ResourceFile );
                removeAll();
                add( chkBox );
            }
        }

        return this;
    }
}
