/*
 * Edits the short name of the models selected in the containment tree. okPressed, reached from the
 * OK button or a released Enter key, trims the text and calls showMessage when the name duplicates
 * one in use or several models are selected; its result decides whether to proceed. Proceeding
 * sets the name on each selected model that differs, clears the model plugin's modified flag, and
 * fires a MODEL_MODIFIED event tagged SHORT_NAME_CHANGED with only the changed models.
 * getDuplicateShortNames feeds the inherited duplicate check and excludes the name the dialog
 * opened with.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ModelEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.DuplicateShortNameDialog;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

@ExtensionInterface
public final class SetShortNameDialog
	extends DuplicateShortNameDialog
{
	private static final long serialVersionUID = 1L;
	
	private final JTextField textField;
	private final ContainmentTree tree;
	/**
	 * The name the dialog opened with; getDuplicateShortNames compares against it so that keeping
	 * the current name is not reported as a duplicate.
	 */
	private final String originalShortName;
	
	public SetShortNameDialog( String shortName, ContainmentTree tree )
	{
		super( SelectionPlugin.getInstance().getString( "SetShortNameAction.DIALOG_TITLE" ) );
		this.tree = tree;
		this.originalShortName = shortName;
		textField = new JTextField( shortName );
		setFocusComponent( textField );
		initialize();
	}
	
	@Override
	protected JComponent getCustomComponent()
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 );
		textField.addKeyListener( new KeyAdapter()
		{
			@Override
			public void keyReleased( KeyEvent e )
			{
				// Enter triggers the same okPressed path as the OK button, including the duplicate
				// check.
				if( e.getKeyCode() == KeyEvent.VK_ENTER )
				{
					okPressed();
				}
			}
		} );
		panel.add( textField, c );
		return panel;
	}
	
	@SuppressFBWarnings( "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE" )
	@Override
	protected void okPressed()
	{
		boolean proceed = true;
		Collection<?> selectedObjects = tree.getSelectedUserObjects( false, SModel.class );
		String shortName = textField.getText().trim();
		// Selecting more than one model also goes through the message, because the same name would
		// then be set on each of them.
		if( isDuplicateShortName( shortName ) || selectedObjects.size() > 1 )
		{
			Vector<String> shortNames = new Vector<String>( 1 );
			shortNames.add( shortName );
			proceed = showMessage( shortNames );
		}
		if( proceed )
		{
			if( shortName != null )
			{
				// The event below lists only the models whose short name actually changed, so it
				// may carry an empty list.
				List<SModel> changed = applyShortName( selectedObjects, shortName );
				
				ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
				modelPlugin.setModelModified( false );
				
				ModelHandlingPluginStateChangedEvent event = new ModelHandlingPluginStateChangedEvent<SModel>(
					this, modelPlugin, changed, ModelHandlingPluginStateEventTypes.MODEL_MODIFIED );
				event.setInfo( ModelEvent.SHORT_NAME_CHANGED );
				modelPlugin.firePlugInStateChangedEvent( event );
			}
			super.okPressed();
		}
	}

	private List<SModel> applyShortName( Collection<?> selectedObjects, String shortName )
	{
		List<SModel> changed = new ArrayList<SModel>();
		for( Object object : selectedObjects )
		{
			if( object instanceof SModel )
			{
				SModel model = (SModel) object;
				// Models that already carry the name are skipped, so they are neither marked
				// modified nor reported as changed.
				if( !shortName.equals( model.getShortName() ) )
				{
					model.setShortName( shortName );
					model.setModified();
					changed.add( model );
				}
			}
		}
		return changed;
	}
	
	@Override
	protected JComponent getParentComponent()
	{
		return tree;
	}
	
	@Override
	protected Set<String> getDuplicateShortNames()
	{
		Set<String> duplicates = new HashSet<String>();
		String shortName = textField.getText().trim();
		
		// The unchanged name is never reported. Example: opened with "M1" and text "M1" gives an
		// empty set even though "M1" is in use; text "M2" gives {"M2"} if "M2" is in use.
		if( !originalShortName.equals( shortName ) )
		{
			if( getShortNamesInUse().containsKey( shortName ) )
			{
				duplicates.add( shortName );
			}
		}
		return duplicates;
	}
}
