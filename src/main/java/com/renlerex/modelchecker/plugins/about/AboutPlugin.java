/*
 * Provides the about plugin, which keeps one license-info action and one update action for its
 * lifetime and builds a fresh borrow-or-return action on request. Plugin state changes reach the
 * license-info action through update, which keeps that action's enabled flag in line with whether
 * the plugin is busy.
 */
package com.renlerex.modelchecker.plugins.about;

import com.renlerex.modelchecker.plugins.about.actions.BorrowOrReturnLicenseAction;
import com.renlerex.modelchecker.plugins.about.actions.ShowLicenseKeyDialogAction;
import com.renlerex.modelchecker.plugins.about.actions.UpdateAction;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;

@ExtensionInterface
public class AboutPlugin
    extends DefaultPlugIn
{
    private final ShowLicenseKeyDialogAction showLicenseKeyDialogAction;

    private final UpdateAction updateAction;

    public AboutPlugin()
    {
        super();
        showLicenseKeyDialogAction = new ShowLicenseKeyDialogAction( this );
        updateAction = new UpdateAction( this );
    }

    public ShowLicenseKeyDialogAction getShowLicenseKeyDialogAction()
    {
        return showLicenseKeyDialogAction;
    }

    public UpdateAction getUpdateAction()
    {
        return updateAction;
    }

    public Action getBorrowLicenseAction()
    {
        // Each call builds a new action, so its labels reflect the borrow state at the time of the
        // call and separate callers never share one instance.
        return new BorrowOrReturnLicenseAction( this );
    }

    @Override
    public void exit()
    {
    }

    @Override
    public ResourceBundle initResources( Locale locale )
    {
        return ResourceBundle.getBundle( "com.renlerex.saf.plugins.about.res.About", locale );
    }

    @Override
    public void update( PluginStateChangedEvent event )
    {
        showLicenseKeyDialogAction.reactToPluginEvent( event );
    }
}
