/*
 * Singleton parameters view that routes plugin events into a
 * ConstraintAndConstraintModelParameterPanel. Switching to the perspective with id "RSM" rebuilds
 * the constraint parameter panel. A selection change shows the selected
 * ConstraintControlInterface, editable only when the source tree is modifiable, and clears the
 * panel otherwise. A CURRENT_CSET_CHANGED event from the plugin singleton reloads the tasks of the
 * current model.
 */
package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.PerspectiveChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ConstraintParametersView;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintAndConstraintModelParameterPanel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Shows the parameters of the active tree item.
 */
@ExtensionInterface
public class CSETParametersView
	extends ConstraintParametersView
{

	private static CSETParametersView instance = null;

	private CSETParametersView()
	{
		super( true, true );
	}

	/**
	 * Gets the instance of this view.
	 *
	 * @return the instance of this view.
	 */
	public static CSETParametersView getInstance()
	{
		if ( instance == null ) {
			instance = new CSETParametersView();
		}

		return instance;
	}

	@Override
	public void update( final PluginStateChangedEvent event )
	{
		// The view panel is cast before the event type is checked, so it must be this panel type
		// for every event.
		final ConstraintAndConstraintModelParameterPanel panel
				= (ConstraintAndConstraintModelParameterPanel) getViewPanel();
		if ( event instanceof PerspectiveChangedEvent ) {
			PerspectiveChangedEvent pce = (PerspectiveChangedEvent) event;
			if ( "RSM".equals( pce.getPerspective().getId() ) ) {
				panel.getConstraintParameterPanel().rebuild();
			}
		}
		else if ( event instanceof CSETHandlingPluginStateChangedEvent ) {
			final CSETHandlingPluginStateChangedEvent stEvt = (CSETHandlingPluginStateChangedEvent) event;
			final Object changedObject = stEvt.getChangedObject();
			final CSETHandlingPluginEventEnumeration eventType = stEvt.getType();
			if ( eventType == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED ) {
				boolean editingEnabled = false;
				// Editing stays off when the event did not come from a CSETHandlingTree.
				if ( event.getSource() instanceof CSETHandlingTree ) {
					editingEnabled = ( (CSETHandlingTree) event.getSource() ).isModifiable();
				}
				if ( changedObject instanceof ConstraintControlInterface ) {
					final ConstraintControlInterface constraintControl
							= (ConstraintControlInterface) changedObject;
					panel.set( constraintControl, editingEnabled );
				}
				else {
					// Any other selection, including null, clears the panel and disables editing.
					panel.set( null, false );
				}
			}
			else if ( eventType == CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED
						   && stEvt.getPlugin() == CSETHandlingPlugin.getInstance() ) {
				panel.setTasks( CSETHandlingPlugin.getInstance().getCurrentModel(), true );
			}
		}

	}

}
