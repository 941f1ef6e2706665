package com.renlerex.saf.core;

import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Control interfaces for PlugIns.
 */
@ExtensionInterface
public interface PlugInInterface 
{
	/**
	 * Informs the PlugIn of a changed state. The PlugIn needs to fire the appropriate events itself.
	 * Related events should be decoupled in the PlugIn and multiplexed into a single event.
	 * @param event Generic event that can be canceled to stop the current operation.
	 */
	public abstract <T extends PlugInInterface> void firePlugInStateChangedEvent(PluginStateChangedEvent<T> event);

	/**
	 * Adds a listener.
	 * @param listener listener that is notified of state changes.
	 */
	public abstract void addPlugInStateChangedListener(PlugInStateChangedListener listener);

	/**
	 * Provides all settings panels of this PlugIn.
	 * @return The settings panels of the PlugIn.
	 */
	PluginSettingsPanel[] getSettingsPanels();

	/**
	 * @return true if this PlugIn defines some settings panels via {@link #getSettingsPanels()} 
	 */
	public abstract boolean hasSettingsPanels();

	/**
	 * Provides all the showSettingsActionfor this plugIn.
	 * @return Returns the actions which show the settings.
	 */
	ShowSettingsAction[] getShowSettingsActions();
	
	/**
	 * Defines custom processes at the time the PlugIn is unloaded from the application.
	 * This can be called with the event queue locked.
	 */
	public abstract void exit();
	
	/**
	 * Checks if it is ok to exit the plugin
	 * 
	 * @return true when the plugin is ready to exit, false when not
	 */
	public abstract boolean isReadyToExit();
	
	/**
	 * Checks if this PlugIn is currently busy.
	 * @return true if the PlugIn currently needs the UI.
	 */
	public abstract boolean isBusy();

	/**
	 * Update this plugin against the new state indicated by the event.
	 * @param event
	 */
	public abstract <T extends PlugInInterface> void update(PluginStateChangedEvent<T> event);
	
	/**
	 * Gets the localisation resources for the PlugIn.
	 * @return ResourceBundle used by the PlugIn.
	 */
	public abstract ResourceBundle getResources();

	/**
	 * Gets all the views provided by this PlugIn.
	 * @return List of the views in this PlugIn.
	 */
	public abstract IView[] getViews(Perspective perspective);
	
	/**
	 * Gets all layouts used by this PlugIn.
	 * @return all custom layouts used by the PlugIn.
	 */
	public abstract ViewLayout[] getLayouts();
	
	/**
	 * Gets the icon to identify this PlugIn.
	 * @return Identifying icon of the plugin.
	 */
	public abstract Icon getIcon();
	
	/**
	 * Gets the helper links provided by the PlugIn.
	 * @return List of the links defined by the PlugIn.
	 */
	public abstract Link[] getLinks();
	
	/**
	 * Sets the link to the current SMC that the PlugIn operates on. Note that this 
	 * link will only change at the actual state change of the application after
	 * the PlugIn event queue has been handled. 
	 * Note that in between state changes, some PlugIns may choose to replace certain
	 * information by the provided SMC.   
	 * 
	 * @param SMC SMC instance that will be the project from next state change onwards.  
	 */
	public abstract void setSMC(SMCInternal SMC);
	
}
