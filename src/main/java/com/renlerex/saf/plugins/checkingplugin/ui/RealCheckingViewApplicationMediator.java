/*
 * Forwards view-related requests from the checking UI to the running application: the modal-dialog
 * policy, switching to the layout that holds a view, plugin task lookups, and status-bar progress.
 * There is a single instance, created eagerly behind a private constructor. Every method calls
 * Application.getApplication() at call time instead of caching it, so each call acts on the
 * current application and perspective.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;

import java.util.Collection;

public class RealCheckingViewApplicationMediator
    implements CheckingViewApplicationMediator
{
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static RealCheckingViewApplicationMediator instance = new RealCheckingViewApplicationMediator();

    private RealCheckingViewApplicationMediator()
    {
        // Disallow creating.
    }

    public static RealCheckingViewApplicationMediator getInstance()
    {
        return instance;
    }

    @Override
    public boolean showModalPopupDialogs()
    {
        return Application.getApplication().showModalPopupDialogs();
    }

    @Override
    public void switchToLayoutContainingView( String viewName, boolean select )
    {
        Application.getApplication().getPerspective().getPerspectivePanel()
            .switchToLayoutContainingView( viewName, select );
    }

    @Override
    public int getPluginTasksCount( Object taskGroup, boolean isRestricted )
    {
        return Application.getApplication().getPerspective().getPluginTasksCount( taskGroup, isRestricted );
    }

    @Override
    public Collection<PluginTask> getPluginTasks( Object taskGroup, boolean isRestricted )
    {
        return Application.getApplication().getPerspective().getPluginTasks( taskGroup, isRestricted );
    }

    @Override
    public void endCancelProgress( String message )
    {
        Application.getApplication().getStatus().endProgress( message );
    }

    @Override
    public void startCancelProgress( String message )
    {
        Application.getApplication().getStatus().startProgress( message, 0 );
    }
}
