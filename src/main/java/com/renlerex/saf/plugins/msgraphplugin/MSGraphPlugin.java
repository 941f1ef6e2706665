/*
 * Supplies one shared plug-in object for the MS Graph integration. getInstance creates it on the
 * first call and returns the same object after that. initResources loads the plug-in's localized
 * string bundle. getProjectImportProxy fetches the application's project import proxy from the
 * mediator on first use and caches it; setProjectImportProxy can supply one beforehand so the
 * application is never asked.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Implements common tasks for the Saf Check MS Graph Integration.
 */
@ExtensionInterface
public final class MSGraphPlugin extends DefaultPlugIn
{
	private static MSGraphPlugin instance = null;

	private ProjectImportProxy projectImportProxy = null;

	/**
	 * Synchronized, so two threads racing on the first call cannot each construct an instance.
	 */
	public static synchronized MSGraphPlugin getInstance()
	{
		if (instance == null)
		{
			instance = new MSGraphPlugin();
		}
		return instance;
	}

	@Override
	public void exit()
	{
		// Nothing to do
	}

	@Override
	public ResourceBundle initResources(Locale locale)
	{
		return ResourceBundle.getBundle("com.renlerex.saf.plugins.msgraphplugin.res.MSGraphPlugin", locale);
	}

	@Override
	public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> event)
	{
		// Nothing to do
	}

	@VisibleForTesting
	public void setProjectImportProxy(ProjectImportProxy proxy)
	{
		this.projectImportProxy = proxy;
	}

	public ProjectImportProxy getProjectImportProxy()
	{
		if (projectImportProxy == null)
		{
			projectImportProxy = Application.getApplication().getMediator().getProjectImportProxy();
		}
		return projectImportProxy;
	}
}
