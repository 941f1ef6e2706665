package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.ui.InfoPanel;
import com.renlerex.csm.plugins.csethandlingplugin.ui.MultiLanguageTextEditor;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Lazily created singleton view that shows the selected constraint or model in an InfoPanel. Its
 * one toolbar action opens MultiLanguageTextEditor for that entity's names and descriptions in
 * every application language. update keeps the action's enabled state and the panel's editability
 * in step with the selection. After an OK result, the action marks the owning model modified and
 * fires CURRENT_CSET_CHANGED, so that listeners such as CSETParametersView reload the current
 * model.
 */
@ExtensionInterface
public final class CSETInfoView
	extends DefaultView
{
	private static CSETInfoView instance;

	private final MultiEditAction multiEditAction;

	private CSETInfoView( final CSETHandlingPlugin plugin )
	{
		super( "com.renlerex.csm.CSM.info", plugin.getResources().getString( "CSETInfoView.NAME" ),
		       LicenseRequirement.FOR_ANY );
		setViewPanel( new InfoPanel( plugin, this ) );

		final String smallIconLocation = plugin.getResources().getString( "CSETInfoView.SMALL_ICON" );
		setIcon( Icons.getIcon( smallIconLocation ) );

		this.multiEditAction = new MultiEditAction( plugin );
		final DefaultViewToolBar bar = new DefaultViewToolBar( "" );
		bar.add( multiEditAction );
		setToolBar( bar );
	}

	public static CSETInfoView getInstance()
	{
		if ( instance == null ) {
			instance = new CSETInfoView( CSMPerspective.getInstance().getCsetHandlingPlugin() );
		}
		return instance;
	}

	public void update( final PluginStateChangedEvent evt )
	{
		// Only selection changes are handled; every other event is ignored.
		if ( evt instanceof CSETHandlingPluginStateChangedEvent
				   && CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED ==
							((CSETHandlingPluginStateChangedEvent) evt).getType() ) {
			final CSETHandlingPluginStateChangedEvent evt1 = (CSETHandlingPluginStateChangedEvent) evt;
			final InfoPanel panel = (InfoPanel) getViewPanel();
			final Object object = evt1.getChangedObject();
			final boolean isModifiable
					= object != null && ( (CSETHandlingTree) evt1.getSource() ).isModifiable();
			this.multiEditAction.setEnabled( isModifiable );
			panel.setEditable( isModifiable );
			panel.showEntityInfo( object );
		}
	}


	private final class MultiEditAction
		extends AbstractPluginAction<CSETHandlingPlugin>
	{
		private static final long serialVersionUID = 1L;

		protected MultiEditAction( final CSETHandlingPlugin plugin )
		{
			super( plugin, "CSETInfoView.MultiEditAction", LicenseRequirement.FOR_ANY );
		}

		@Override
		public void performAction( final ActionEvent evt )
		{
			final InfoPanel panel = (InfoPanel) CSETInfoView.this.getViewPanel();
			final Object object = panel.getCurrentEntity();

			LocalizedString names = null;
			LocalizedString descriptions = null;
			Model model = null;

			// For a Constraint, the localized name and explanation are edited and its parent model
			// is marked modified. For a ConstraintModel, its descriptive name and description are
			// edited, and the model itself is marked.
			if ( object instanceof Constraint constraint ) {
				names = constraint.getOrCreateLocalizedName();
				descriptions = constraint.getOrCreateLocalizedExplanation();
				model = constraint.getParentModel();
			}
			else if ( object instanceof ConstraintModel constraintModel ) {
				names = constraintModel.getOrCreateLocalizedDescriptiveName();
				descriptions = constraintModel.getOrCreateLocalizedDescription();
				model = constraintModel;
			}

			final MultiLanguageTextEditor editor = new MultiLanguageTextEditor( names, descriptions,
			                                                                    CSETHandlingPlugin.getInstance()
																						.getString(
																								"CSETInfoView.MultiEditAction.titleName" ),
			                                                                    Application.getLanguages() );
			// The dialog's result is read once setVisible returns.
			Ui.centerInContainer( editor, CSETInfoView.this.getViewPanel() );
			editor.setVisible( true );

			// An OK result means okPressed saw at least one changed name or description. Only then
			// is the model flagged and CURRENT_CSET_CHANGED fired for the plugin's current model.
			if ( editor.getButton() == MultiLanguageTextEditor.OK_BUTTON ) {
				model.setModified( true );
				this.plugin.firePlugInStateChangedEvent(
						new CSETHandlingPluginStateChangedEvent( this, plugin,
								plugin.getCurrentModel(),
								CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED ) );
			}

			// Refreshed whatever the result, because MultiLanguageTextEditor.okPressed writes all
			// fields back into the LocalizedStrings before choosing between OK and Cancel.
			panel.showEntityInfo( object );

		}

		@Override
		public void reactToPluginEvent( final PluginStateChangedEvent pse )
		{
		}
	}

}
