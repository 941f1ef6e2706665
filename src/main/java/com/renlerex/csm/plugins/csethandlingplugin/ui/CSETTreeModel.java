/*
 * Shows a tree of IObjectTreeTableNode items as a tree table. Its columns hold the node itself, a
 * constraint's support tag, a constraint's help URL and, when enabled at construction, the node
 * again for a hyperlink column. Values come from a node's user object only when it is a
 * Constraint, and column names come from the plugin's resource bundle.
 */
package com.renlerex.csm.plugins.csethandlingplugin.ui;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.net.URL;
import java.util.ResourceBundle;

/**
 * Tree table model for constraint sets, with an optional hyperlink column.
 */
@ExtensionInterface
public class CSETTreeModel
	extends IObjectTreeTableModel
{

	public static final int NAME_COLUMN = 0;
	public static final int SUPPORT_TAG_COLUMN = 1;
	public static final int HELP_COLUMN = 2;
	public static final int HYPERLINK_COLUMN = 3;

	/**
	 * Fixed at construction; decides whether index 3 is counted by getColumnCount.
	 */
	private final boolean hyperlinkColumnEnabled;



	/**
	 * Creates an object tree table model with the given root node.
	 *
	 * @param root                   the root node of the tree
	 * @param hyperlinkColumnEnabled true to enable hyperlink column
	 */
	public CSETTreeModel( IObjectTreeTableNode root, boolean hyperlinkColumnEnabled )
	{
		super( root );
		this.hyperlinkColumnEnabled = hyperlinkColumnEnabled;
	}



	/**
	 * Removes every child of the root, but the root node itself stays.
	 */
	public void clear()
	{
		( (IObjectTreeTableNode)getRoot() ).removeAllChildNodes( this );
	}



	@Override
	public int getColumnCount()
	{
		// With the flag off the count is 3, so only indexes 0 to 2 exist and HYPERLINK_COLUMN is
		// not reached through the count.
		return hyperlinkColumnEnabled ? 4 : 3;
	}



	@Override
	public Class<?> getColumnClass( int column )
	{
		// Name and support-tag columns keep the superclass type; only the help and hyperlink
		// columns report URL and Hyperlink.
		Class<?> clazz = super.getColumnClass( column );

		switch( column )
		{
			case HELP_COLUMN:
			{
				clazz = URL.class;
				break;
			}
			case HYPERLINK_COLUMN:
			{
				clazz = Hyperlink.class;
				break;
			}
		}

		return clazz;
	}



	@Override
	public Object getValueAt( Object node, int column )
	{
		Object value = null;

		switch( column )
		{
			case NAME_COLUMN:

				value = node;
				break;

			case SUPPORT_TAG_COLUMN:

				// Values that are not IObjectTreeTableNode leave the value null, while tree nodes
				// without a Constraint get an empty string.
				if( node instanceof IObjectTreeTableNode )
				{
					IObjectTreeTableNode node2 = (IObjectTreeTableNode)node;

					if( node2.getUserObject() instanceof Constraint )
					{
						Constraint constraint = (Constraint)node2.getUserObject();
						value = constraint.getSupportTag();
					}
					else
					{
						value = "";
					}
				}
				break;
			case HELP_COLUMN:

				if( node instanceof IObjectTreeTableNode )
				{
					IObjectTreeTableNode node2 = (IObjectTreeTableNode)node;

					// Non-constraint rows return null here, which HelpColumnSupport draws with no
					// icon and skips on click.
					if( node2.getUserObject() instanceof Constraint )
					{
						Constraint constraint = (Constraint)node2.getUserObject();
						value = constraint.getHelpUrl();
					}
				}
				break;

			case HYPERLINK_COLUMN:

				value = node;
				break;
		}

		return value;
	}



	@Override
	public String getColumnName( int column )
	{
		String columnName = "";
		// Columns other than 0 to 2, including the hyperlink column, keep the empty name.
		ResourceBundle bundle = CSETHandlingPlugin.getInstance().getResources();

		switch( column )
		{
			case 0:

				columnName = bundle.getString( "CSETTreeModel.COLUMN_NAME_0" );
				break;
			case 1:

				columnName = bundle.getString( "CSETTreeModel.COLUMN_NAME_1" );
				break;

			case 2:

				columnName = bundle.getString( "CSETTreeModel.COLUMN_NAME_2" );
				break;
		}

		return columnName;
	}



}
