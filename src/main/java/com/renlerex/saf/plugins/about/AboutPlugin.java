/*
 * Supplies the actions for the license key dialog, updates and license borrowing, and loads this
 * plug-in's resource bundle for a given locale. The dialog and update actions are created once per
 * plug-in instance and returned on every call. Plug-in state events go to the license key dialog
 * action.
 */
package com.renlerex.saf.plugins.about;

import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.about.actions.BorrowOrReturnLicenseAction;
import com.renlerex.saf.plugins.about.actions.ShowLicenseKeyDialogAction;
import com.renlerex.saf.plugins.about.actions.UpdateAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * AboutPlugin is a SAF plug-in providing the license key dialog, update and
 * license borrowing actions.
 */
@ExtensionInterface
public class AboutPlugin extends DefaultPlugIn
{
    private final ShowLicenseKeyDialogAction licenseKeyDialogAction = new ShowLicenseKeyDialogAction(this);
    private final UpdateAction updateAction = new UpdateAction(this);

    public ShowLicenseKeyDialogAction getShowLicenseKeyDialogAction()
    {
        return this.licenseKeyDialogAction;
    }

    public UpdateAction getUpdateAction()
    {
        return updateAction;
    }

    /**
     * Builds a new action on each call, so callers get separate instances rather than a shared
     * one.
     */
    public Action getBorrowLicenseAction()
    {
        return new BorrowOrReturnLicenseAction(this);
    }

    @Override
    public void exit()
    {
        // No actions required
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.about.res.About", locale);
    }

    /**
     * Only the license key dialog action receives the event; the update action is not notified.
     */
    @Override
    public void update(PluginStateChangedEvent event)
    {
        this.licenseKeyDialogAction.reactToPluginEvent(event);
    }
}
