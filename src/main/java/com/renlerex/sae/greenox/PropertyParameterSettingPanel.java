/*
 * Edits a PropertyParameter through a label that shows the chosen reference, a button that opens a
 * property chooser and a button that clears the value. The chooser writes the picked reference as
 * XML into the parameter and then refreshes the label. The clear action writes an XML document
 * with an empty property element. Each change goes through setPropertyReference, which updates the
 * label, notifies listeners and then sets the clear button from the label text.
 */
package com.renlerex.sae.greenox;

import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyChooserDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@ExtensionInterface
public class PropertyParameterSettingPanel
	extends ConstraintParameterSettingPanel<PropertyParameter>
{
	private final PropertyLabel propertyLabel = new PropertyLabel();
	private final JButton propertyDialogButton = new JButton( new PropertyDialogAction() );
	private final JButton clearButton = new JButton( new ClearPropertyAction() );
	/**
	 * Passed to the chooser as the class whose properties are offered, so the default offers
	 * properties of Entity.
	 */
	private Class<? extends Entity> entityClass = Entity.class;
	/**
	 * Null means the chooser gets no quantity filter, and all quantities stay available.
	 */
	private Class<?>[] quantityTypes;

	/**
	 * Constructor.
	 *
	 * @param parameter parameter to be configured.
	 */
	public PropertyParameterSettingPanel( PropertyParameter parameter )
	{
		super( parameter );
		// Shows an already stored reference. This also calls notifyParameterChange while the panel
		// is being built.
		PropertyReference reference = parameter.getPropertyReference();
		if( reference != null )
		{
			setPropertyReference( reference );
		}
	}

	/**
	 * Set entity class.
	 *
	 * @param entityClass entity class
	 */
	public void setEntityClass( Class<? extends Entity> entityClass )
	{
		this.entityClass = entityClass;
	}

	/**
	 * Sets the quantity types. The list of available quantities in the dialog is filter by providing
	 * this list. None for all. Default is none.
	 *
	 * @param types quantity types
	 */
	public void setQuantityTypes( Class<?>... types )
	{
		quantityTypes = types;
	}

	/**
	 * Entity class that is filtered in the dialog.
	 *
	 * @return entity class
	 */
	public Class<? extends Entity> getEntityClass()
	{
		return entityClass;
	}

	@Override
	protected Component createValueComponent()
	{
		propertyLabel.setBorder( BorderFactory.createEtchedBorder() );

		propertyDialogButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		clearButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );
		buttonPanel.add( propertyDialogButton );
		buttonPanel.add( clearButton );

		JPanel panel = new JPanel( new BorderLayout( 5, 0 ) );
		panel.add( propertyLabel, BorderLayout.CENTER );
		panel.add( buttonPanel, BorderLayout.EAST );

		return panel;
	}

	@Override
	protected void updateValue( Object newValue )
	{
		// The passed value is ignored, and the label is rebuilt from the parameter's stored XML.
		PropertyReference reference = parameter.getPropertyReference();
		propertyLabel.setText( reference != null ? reference.toString() : "" );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		propertyDialogButton.setEnabled( enabled );
		propertyLabel.setEnabled( enabled );
		clearButton.setEnabled( enabled );
		super.setEnabled( enabled );
		// Enabling turns the clear button on first and then narrows it, so it stays disabled while
		// the label is empty.
		if( enabled )
		{
			updateClearButtonState();
		}
	}

	public void setPropertyReference( PropertyReference reference )
	{
		// The label is set first because updateClearButtonState reads the label text.
		propertyLabel.displayReference( reference );
		notifyParameterChange();
		updateClearButtonState();
	}

	private void updateClearButtonState()
	{
		final String s = propertyLabel.getText();
		// An empty label, as set for a null reference, disables clearing.
		clearButton.setEnabled( s != null && !s.isEmpty() );
	}

	private class PropertyLabel
		extends JLabel
	{
		private static final long serialVersionUID = 1L;

		private void displayReference( PropertyReference reference )
		{
			setText( reference != null ? reference.toString() : "" );
		}
	}

	private class PropertyDialogAction
		extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private PropertyDialogAction()
		{
			super( null, Icons.getIcon( "/icons/toolbar/dots_16x16.png" ) );
			this.putValue( Action.SHORT_DESCRIPTION, SaeRes.getString( "PropertyParameterSettingPanel.PropertyDialogAction.SHORT_DESCRIPTION" ) ); //$NON-NLS-1$
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			PropertyChooserDialog dialog = new PropertyChooserDialog( SwingUtilities.getWindowAncestor( PropertyParameterSettingPanel.this.propertyDialogButton ) );
			// Without quantity types set, the chooser is left with its own default list.
			if( quantityTypes != null )
			{
				dialog.setQuantityTypes( quantityTypes );
			}
			Ui.setLocationRelativeToComponent( dialog, SwingUtilities.getWindowAncestor( PropertyParameterSettingPanel.this.propertyDialogButton ), 0.5, 0.5, true );
			// The chooser starts from the entity class and the reference currently stored.
			dialog.setClass( getEntityClass(), parameter.getPropertyReference() );
			dialog.setVisible( true );
			// The result is read as soon as setVisible returns.
			PropertyReference result = dialog.getPropertyReference();
			// No result, or any button other than OK, leaves the parameter and the label
			// unchanged.
			if( result == null )
			{
				return;
			}
			if( dialog.getButton() == PropertyChooserDialog.OK_BUTTON )
			{
				// The value is stored before the label is refreshed, so listeners notified in
				// setPropertyReference see the new XML.
				String xmlString = new PropertyReferenceSerializer( result ).toXmlString();
				parameter.setValue( xmlString );
				setPropertyReference( result );
			}
		}
	}

	private class ClearPropertyAction
		extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private ClearPropertyAction()
		{
			super( null, Icons.getIcon( "/icons/toolbar/delete_16x16.png" ) );
			this.putValue( Action.SHORT_DESCRIPTION, SaeRes.getString( "PropertyParameterSettingPanel.ClearPropertyAction.SHORT_DESCRIPTION" ) ); //$NON-NLS-1$
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// The parameter keeps a property document with no content, and it is not set to null.
			parameter.setValue( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><property></property>" ); //$NON-NLS-1$
			// Passing null blanks the label and so disables the clear button.
			setPropertyReference( null );
		}
	}
}
