/*
 * Applies a selected layout and, as a side effect, reopens recommended files in the checking or
 * Ito view when a model is loaded but that view's plugin holds no models. The reopening goes
 * through the plugin's own open-recommended action. It runs only when the new layout contains that
 * view and the action is enabled by license.
 */
package com.renlerex.modelchecker.ui;

import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.OpenRecommendedFilesAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@ExtensionInterface
public final class SmcPerspectivePanel
    extends PerspectivePanel
{

    /**
     * Required by Serializable
     */
    private static final long serialVersionUID = 1L;

    public SmcPerspectivePanel( Perspective specification )
    {
        super( specification );
    }

    @Override
    public void setSelectedLayout( ViewLayout layout )
    {
        // The super call comes first so the layout is applied in every case, including null; a
        // null layout then just skips the reopening.
        super.setSelectedLayout( layout );
        if ( layout == null ) {
            return;
        }
        // Hack for reopening the recommended files in the checking/ito panels automatically.
        if ( ProductModelHandlingPlugin.getInstance().isModel() ) {
            // Only bother if we have a model.
            if ( CheckingPlugin.getInstance().getModels().isEmpty() ||
                ItoPlugin.getInstance().getModels().isEmpty() ) {
                // Only do the extra work if any of the panels is emptied by the current layout.
                Set<String> ids = new HashSet<>();
                // Collecting the layout's view ids into a set lets each plugin view be looked up
                // by its unique id.
                Collections.addAll( ids, layout.getViewIds() );
                OpenRecommendedFilesAction action = null;
                // check for checking
                if ( ids.contains( CheckingPlugin.getInstance().getCheckingView().getUniqueId() ) ) {
                    action = CheckingPlugin.getInstance().getOpenRecommendedAction();
                }
                // When both views are in the layout, this replaces the checking action, so only
                // the Ito plugin's recommended files are opened.
                if ( ids.contains( ItoPlugin.getInstance().getView().getUniqueId() ) ) {
                    action = ItoPlugin.getInstance().getOpenRecommendedAction();
                }
                if ( action != null && action.isEnabledByLicense() ) {
                    // The outer test passes if either plugin is empty, so the chosen action's own
                    // plugin is checked again; a plugin that already holds models is left alone.
                    if ( ( (ModelHandlingPlugin) action.getPlugin() ).getModels().isEmpty() ) {
                        action.openRecommendedFiles(
                            new ActionEvent( this, 0, "Hacking action from SmcPerspectivePanel" ),
                            false );
                    }
                }
            }
        }
    }

}
