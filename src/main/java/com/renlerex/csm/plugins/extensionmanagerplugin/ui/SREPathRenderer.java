/*
 * Renders cells of the account extensions table as plain text. In the first column it shows a
 * tooltip with the absolute path of the row's SRE file, when that file exists.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.AccountExtensionTableModel;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class SREPathRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private String filePathTooltip = null;
	private SRE sre;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			  boolean hasFocus, int row, int column)
	{

		AccountExtensionTableModel model = (AccountExtensionTableModel)table.getModel();
		// Remembers this row's SRE. JTable prepares the renderer for the hovered cell before
		// asking it for a tooltip, so this holds the row under the mouse.
		sre = (SRE)model.getSelectedObject(row);
		
		if (sre != null && sre.getFile() != null && sre.getFile().exists())
		{
			filePathTooltip = sre.getFile().getAbsolutePath();
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
	
	@Override
	  public String getToolTipText(MouseEvent e)
	{
	  // The column is found from the mouse x position in the extensions table of the view
	  // singleton.
	  int index = AccountExtensionsView.getInstance().getPanel().getExtensionsTable()
            .getColumnModel().getColumnIndexAtX(e.getPoint().x);
    if (index == 0 && sre != null && sre.getFile() != null && sre.getFile().exists()) 
    {
      return filePathTooltip;
    }
	  return null;
	}

}
