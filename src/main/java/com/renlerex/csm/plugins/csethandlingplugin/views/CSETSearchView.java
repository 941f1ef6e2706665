/*
 * Shows constraint search results in a ResultsPanel and keeps them current. update() sorts
 * incoming plugin events into those that need the rule sets refreshed. For a constraint selection
 * it also moves the panel's parameter-change listener from the previously selected constraint's
 * setting panels to the new constraint's panels. A shared instance is created lazily by
 * getInstance() from the perspective's CSET handling plugin, and the toolbar carries the plugin's
 * search action.
 */
package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.ui.ResultsPanel;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ui.RuleProviderUtils;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Implements the constraint search view.
 */
@ExtensionInterface
public class CSETSearchView extends DefaultView {

	/**
	 * Assigned only by getInstance(); the public constructor does not set it.
	 */
	private static CSETSearchView instance = null;

	/**
	 * Constraint whose setting panels currently have the results panel registered as a
	 * parameter-change listener; null until the first constraint selection event.
	 */
	private Constraint selectedConstraint = null;

	public static CSETSearchView getInstance()
	{
		  if (instance == null) {
                  // Built on the first call with the perspective's plugin; later calls return the
                  // same object.
                  instance = new CSETSearchView(CSMPerspective.getInstance().getCsetHandlingPlugin());
            } 
		  return instance; 
	}

	public CSETSearchView(CSETHandlingPlugin plugin)
	{
        super("com.renlerex.csm.CSETSearchView", plugin.getResources().getString("CSETSearchView.NAME"), //$NON-NLS-1$ //$NON-NLS-2$
                LicenseRequirement.FOR_ANY);
        // Must stay a ResultsPanel, since update() casts getViewPanel() to it.
        setViewPanel(new ResultsPanel(this));
		setIcon(Icons.getIcon(plugin.getResources().getString("CSETSearchView.SMALL_ICON"))); //$NON-NLS-1$

		// Here we only need to add the Rule search RSM action which is in the plugin
		DefaultViewToolBar toolbar = new DefaultViewToolBar(plugin.getString("CSETSearchView.NAME"));
		toolbar.add(plugin.getSearchRSMAction());
		setToolBar(toolbar);
    }

    /** Selects and scrolls to specified constraint. */
    public void select(ConstraintControlInterface cci, TreeTableNode node)
    {
        // Any other node type, including null, leaves the selection unchanged.
        if (node instanceof IObjectTreeTable)
            ((IObjectTreeTable) node).selectAndScrollToUserObject(cci);
    }


	/**
	 * Implements the reaction to state changes in the plugin or its environment.
	 */
	public void update(PluginStateChangedEvent event)
	{
		// Each accepted event only sets this flag, so the refresh at the end runs at most once per
		// event.
		boolean updateNeeded = false;
		
		if (event instanceof ModelHandlingPluginStateChangedEvent) {
			ModelHandlingPluginStateChangedEvent modelEvent = (ModelHandlingPluginStateChangedEvent) event;
			ModelHandlingPluginStateEventTypes type = modelEvent.getType();
			// Other model event types leave the results unchanged.
			if (type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
					|| type == ModelHandlingPluginStateEventTypes.MODEL_DELETED
					|| type == ModelHandlingPluginStateEventTypes.MODEL_REVERTED
					|| type == ModelHandlingPluginStateEventTypes.MODEL_CREATED
					|| type == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
				updateNeeded = true;
			}
		} else if (event instanceof ModelFactoryStateChangedEvent) {
			ModelFactoryStateChangedEvent factoryEvent = (ModelFactoryStateChangedEvent) event;
			// Among factory events, only MODEL_SET triggers a refresh.
			if (factoryEvent.getType() == ModelFactoryStateEventTypes.MODEL_SET) {
				updateNeeded = true;
			}
		} else if (event instanceof CSETHandlingPluginStateChangedEvent) {
			CSETHandlingPluginStateChangedEvent chevent = (CSETHandlingPluginStateChangedEvent) event;
			switch (chevent.getType()) {
			case CURRENT_CSET_CHANGED:
				updateNeeded = true;
				break;
			case CSETS_LOADED:
				updateNeeded = true;
				break;
			case CSET_AND_FILE_DELETED:
				updateNeeded = true;
				break;
			case SELECTED_CSET_OR_CONSTRAINT_CHANGED:
				// Selecting anything other than a Constraint causes no refresh.
				if (chevent.getChangedObject() instanceof Constraint) {
					Constraint newSelectedConstraint = (Constraint) chevent.getChangedObject();
					// On the first selection the old and new constraint are the same object, so
					// the removal block below is skipped.
					if (selectedConstraint == null) {
						selectedConstraint = newSelectedConstraint;
					}
					// Registers the results panel on each non-null setting panel of the new
					// constraint, so parameter edits there reach it.
					if (RuleProviderUtils.hasSettingsPanel(newSelectedConstraint)) {
						ResultsPanel viewPanel = (ResultsPanel) getViewPanel();
						ConstraintParameter[] controlParameters = newSelectedConstraint.getControlParameters();
						for (ConstraintParameter parameter : controlParameters) {
							ConstraintParameterSettingPanel settingParameterPanel = parameter.getSettingParameterPanel();
							if (settingParameterPanel != null) {
								settingParameterPanel.addConstraintParameterChangedListener(viewPanel);
							}
						}
					}
					// When the previous constraint differs (by equals), the panel is unregistered
					// from its setting panels, so only the current constraint's panels notify it.
					if (selectedConstraint != null && !selectedConstraint.equals(newSelectedConstraint) && RuleProviderUtils.hasSettingsPanel(selectedConstraint)) {
						ResultsPanel viewPanel = (ResultsPanel) getViewPanel();
						ConstraintParameter[] controlParameters = selectedConstraint.getControlParameters();
						for (ConstraintParameter parameter : controlParameters) {
							ConstraintParameterSettingPanel settingParameterPanel = parameter.getSettingParameterPanel();
							if (settingParameterPanel != null) {
								settingParameterPanel.removeConstraintParameterChangedListener(viewPanel);
							}
						}
					}
					updateNeeded = true;
					// Recorded after both loops, so the removal step still sees the old
					// constraint.
					selectedConstraint = newSelectedConstraint;
				}
			// The constraint case falls through to here, and default only breaks.
			default:
				break;
			}
		}
		
		// For example, MODEL_CLOSED or CSETS_LOADED sets the flag, and updateRuleSets() then runs
		// once.
		if (updateNeeded) {
			ResultsPanel resultsPanel = (ResultsPanel) getViewPanel();
			resultsPanel.updateRuleSets();
		}

	}


}
