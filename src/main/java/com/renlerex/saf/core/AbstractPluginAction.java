/*
 * Base for Swing actions owned by a plugin: the constructors read texts and icons from the
 * plugin's resource bundle through the superclass, and the plugin is kept for subclasses.
 * Owner-view lookup prefers the plugin's single view in the current perspective.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * An AbstractPluginAction is linked to a plugin.
 *
 * @param <T> the type of plugin that owns this action.
 * @see AbstractSafAction
 */
@ExtensionInterface
public abstract class AbstractPluginAction<T extends PlugInInterface> extends AbstractSafAction implements PluginAction {
    private static final long serialVersionUID = 1L;

    protected final T plugin;

    protected AbstractPluginAction(T plugin, String key, LicenseRequirement licenseRequirement) {
        // The plugin must not be null here, since its resources are read before anything else.
        super(key, plugin.getResources(), licenseRequirement);
        this.plugin = plugin;
    }

    protected AbstractPluginAction(T plugin, String name, String shortDescription, String icon, LicenseRequirement lr) {
        super(name, shortDescription, icon, plugin.getResources(), lr);
        this.plugin = plugin;
    }

    @Override
    public T getPlugin() {
        return plugin;
    }

    @Override
    protected IView getOwnerView(ActionEvent e) {
        if (plugin != null) {
            IView[] views = plugin.getViews(Application.getApplication().getPerspective());
            // With zero or several views the owner is ambiguous, so the event source's component
            // chain decides instead.
            if (views.length == 1) {
                return views[0];
            }
        }
        return super.getOwnerView(e);
    }

}
