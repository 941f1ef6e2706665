package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorSettings;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model holding the configured servers, one server per row.
 */
@SuppressWarnings("serial")
public final class ServersTableModel extends DefaultTableModel implements ModifiableTableModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new <code>ServersTableModel</code> instance.
	 */
	public ServersTableModel()
	{
		// The table starts with no rows and one column. Each row holds the ServerInfo object
		// itself, loaded from the settings.
		super(0, 1);
		List<ServerInfo> servers = BCFConnectorSettings.loadServers();
		for (ServerInfo serverInfo : servers)
		{
			addRow(new Object[] {serverInfo});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		// No cell can be edited in place.
		return false;
	}

	/**
	 * Inserts the row only if it holds exactly one server info.
	 */
	public void addRow(int index, Vector<Object> values)
	{
		// Null vectors, wrong sizes or non-ServerInfo values are ignored without error.
		if (values != null && values.size() == 1 && values.get(0) instanceof ServerInfo)
		{
			insertRow(index, values);
		}
	}

	/**
	 * Moving rows is not supported.
	 */
	public void moveRows(int[] rows, int diff)
	{
	}

	/**
	 * Getter method of the list containing servers info.
	 */
	public List<ServerInfo> getServers()
	{
		// A new list is returned in row order; changing it does not change the table.
		List<ServerInfo> serversinfo = new ArrayList<>();
		int rowCount = this.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			serversinfo.add((ServerInfo) this.getValueAt(i, 0));
		}
		return serversinfo;
	}
}
