/*
 * Builds a view that shows the constraint-check results of components and keeps it in step with
 * plugin events. The constructor takes its name and icon from CheckingPlugin strings, then builds
 * a CheckedComponentsViewPanel and its toolbar and installs both. When a license requirement is
 * given but not satisfied, the interactive parts of both are disabled. update() sends each
 * incoming event to one of three kinds of refresh. A selected-result change passes the event's
 * objects to the panel. Checking or model changes reload the plugin's current constraint result.
 * Hyperlink events only repaint.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckedComponentsViewPanel;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.ComponentHierarchyPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.List;

import javax.swing.JToolBar;

@ExtensionInterface
public class CheckedComponentsView extends DefaultView
{
	/**
	 * Passing a null license requirement means nothing gets disabled, because the check in the
	 * two-argument constructor needs a non-null requirement.
	 */
	public CheckedComponentsView()
	{
		this(null, null);
	}

	@VisibleForTesting
	public CheckedComponentsView(ComponentHierarchyPanel componentHierarchyPanel, LicenseRequirement licenseRequirement)
	{
		// The view is registered with LicenseRequirement.FOR_ANY, while the licenseRequirement
		// argument only decides whether the panel and toolbar are disabled.
		super("CHECKED_COMPONENTS_VIEW",
		      CheckingPlugin.getInstance().getString("CheckedComponentsView.NAME"),
		      LicenseRequirement.FOR_ANY);
		setIcon(Icons.getIcon(CheckingPlugin.getInstance().getString("CheckedComponentsView.SMALL_ICON")));

		CheckedComponentsViewPanel viewPanel = new CheckedComponentsViewPanel(this, componentHierarchyPanel);
		// The toolbar is created before the license check so that both the panel and the toolbar
		// can be disabled in one place.
		JToolBar viewToolBar = viewPanel.createToolBarWithLicenseRequirement(licenseRequirement);
		if (licenseRequirement != null && !licenseRequirement.isSatisfied())
		{
			UpsellComponentDisabler.disableInteractiveComponentsRecursively(viewPanel);
			UpsellComponentDisabler.disableInteractiveComponentsRecursively(viewToolBar);
		}

		setViewPanel(viewPanel);
		setToolBar(viewToolBar);
	}

	/**
	 * Events that match none of the branches, and checking event types other than the three
	 * handled below, leave the panel unchanged.
	 */
	public void update(PluginStateChangedEvent event)
	{
		if (event instanceof CheckingPluginStateChangedEvent)
		{
			CheckingPluginStateEventTypes type = ((CheckingPluginStateChangedEvent) event).getType();
			if (type == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED)
			{
				// The event holds null when it was created without changed objects, and that null
				// is passed on to set().
				Collection changedObjects = ((CheckingPluginStateChangedEvent) event).getChangedObject();
				((CheckedComponentsViewPanel) getViewPanel()).set(changedObjects);
			}
			else if (type == CheckingPluginStateEventTypes.CHECKING_ENDED ||
			         type == CheckingPluginStateEventTypes.DECISION_CHANGED)
			{
				// The whole current result is reloaded from the plugin instead of being read from
				// the event.
				showCurrentConstraintResult();
			}
		}
		else if (event instanceof ModelHandlingPluginStateChangedEvent &&
		         event.getPlugin() == ProductModelHandlingPlugin.getInstance())
		{
			ModelHandlingPluginStateChangedEvent modelHandlingPluginStateEvent =
				(ModelHandlingPluginStateChangedEvent) event;

			if (modelHandlingPluginStateEvent.getPlugin() == ProductModelHandlingPlugin.getInstance())
			{
				// MODEL_CLOSED, MODEL_OPENED and MODEL_MODIFIED all lead to the same reload, and
				// other model-handling types are ignored.
				if (modelHandlingPluginStateEvent.getType() ==
				    ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
				{
					showCurrentConstraintResult();
				}
				else
				if (modelHandlingPluginStateEvent.getType() ==
				    ModelHandlingPluginStateEventTypes.MODEL_OPENED
				    || modelHandlingPluginStateEvent.getType() ==
				    ModelHandlingPluginStateEventTypes.MODEL_MODIFIED)
				{
					showCurrentConstraintResult();
				}
			}
		}
		else if (event instanceof HyperlinkPluginStateChangedEvent)
		{
			// The panel's content is not reset, it is only drawn again.
			getViewPanel().repaint();
		}
	}

	/**
	 * Shows the current constraint results in the view panel.
	 */
	private void showCurrentConstraintResult()
	{
		// Reads the result list straight from the CheckingPlugin singleton.
		List constraintResult =
			CheckingPlugin.getInstance().getCurrentConstraintResult();
		((CheckedComponentsViewPanel) getViewPanel()).set(constraintResult);
	}
}
