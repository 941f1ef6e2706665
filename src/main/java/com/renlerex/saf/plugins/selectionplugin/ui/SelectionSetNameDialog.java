/*
 * A dialog with OK and Cancel that asks for a selection-set name, starting from a given name that
 * is fully selected. The constructors gather the names to refuse into a set. After each key
 * release the OK button is enabled, and the text shown in its normal colour, only when the text is
 * non-empty and not among those names; otherwise it turns red. Callers in SelectionSetActions
 * check getButton and read getEnteredName after setVisible.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@ExtensionInterface
final class SelectionSetNameDialog extends OkCancelDialog implements KeyListener
{
	private static final long serialVersionUID = 1L;

	private final JLabel nameLabel;

	private final JTextField nameField;

	/**
	 * Names that make the input invalid, matched exactly and case-sensitively through the HashSet.
	 */
	private final HashSet<String> currentNames;

	/**
	 * Saved so the text colour can go back from red once the name is valid again.
	 */
	private final Color defaultFG;

	private SelectionSetNameDialog( String name, String title )
	{
		super( title );
		this.currentNames = new HashSet<String>();
		this.nameLabel = new JLabel( SelectionPlugin.getInstance().getString(
			SelectionSetNameDialog.class.getSimpleName() + ".nameLabel.Name" ) );
		this.nameField = new JTextField( name );
		this.nameField.setColumns( 20 );
		this.defaultFG = this.nameField.getForeground();
		// Selecting the whole default name lets the first keystroke replace it.
		this.nameField.select( 0, name.length() );
		this.nameField.addKeyListener( this );
		initialize();
	}

	/**
	 * Names in <code>names</code> are not accepted as the new name.
	 */
	SelectionSetNameDialog( String name, String title, Collection<String> names )
	{
		this( name, title );
		for ( String name0 : names )
		{
			this.currentNames.add( name0 );
		}
	}

	/**
	 * Refuses the names of all given sets.
	 */
	SelectionSetNameDialog( String name, String title, SelectionSet<IComponent>[] ssets )
	{
		this( name, title );
		for ( SelectionSet<IComponent> sset : ssets )
		{
			this.currentNames.add( sset.getName() );
		}
	}

	@Override
	protected JComponent getCustomComponent()
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gridBagCons = new GridBagConstraints();
		gridBagCons.insets = new Insets( 0, 0, 0, 0 );
		gridBagCons.anchor = GridBagConstraints.NORTHWEST;
		gridBagCons.weighty = 1;

		panel.add( this.nameLabel, gridBagCons );
		// The field goes on the row below the label, stretches across the width and has a 5-pixel
		// left inset.
		gridBagCons.gridy++;
		gridBagCons.weightx = 1;
		gridBagCons.fill = GridBagConstraints.HORIZONTAL;
		gridBagCons.insets = new Insets( 0, 5, 0, 0 );
		panel.add( this.nameField, gridBagCons );
		return panel;
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
	}

	@Override
	public void keyReleased( KeyEvent e )
	{
		// Validation runs only on key release, so the starting name is not checked until a key is
		// released.
		boolean isValidName = isNameValid();
		getOkButton().setEnabled( isValidName );
		this.nameField.setForeground( isValidName ? this.defaultFG : Color.RED );
	}

	@Override
	public void keyTyped( KeyEvent e )
	{
	}

	private boolean isNameValid()
	{
		String nameStr = this.nameField.getText();
		// Example: with {"A"} refused, "A" and "" are invalid, while "a" and " " are valid.
		return (nameStr != null && nameStr.length() > 0 && this.currentNames.contains( nameStr ) == false);
	}

	/**
	 * @return A possibly illegal name for a selection set, as currently entered in the name field.
	 */
	String getEnteredName()
	{
		return this.nameField.getText();
	}
}
