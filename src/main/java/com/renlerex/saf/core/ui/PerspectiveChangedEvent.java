/*
 * Announces a changed perspective using the plug-in state-change event type. The perspective is
 * passed as the event source, and getPerspective casts it back. The plug-in argument is a private
 * EmptyPlugIn whose methods do nothing and return empty arrays, false or null.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Link;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.smc.api.internal.SMCInternal;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Event class to be used to notify GUI elements about new Perspectives.
 */
public class PerspectiveChangedEvent extends PluginStateChangedEvent<PlugInInterface>
{
    public PerspectiveChangedEvent(Perspective perspective)
    {
        // Each event gets its own EmptyPlugIn instance.
        super(perspective, new EmptyPlugIn());
    }

    public Perspective getPerspective()
    {
        // Returns getSource() cast to Perspective; the cast throws ClassCastException if the
        // source is of another type.
        return (Perspective)getSource();
    }

    /**
     * Implements each PlugInInterface method shown here with no effect: events and listeners are
     * ignored, and exit and setSMC do nothing.
     */
    private static class EmptyPlugIn implements PlugInInterface
    {

        @Override
        public <T extends PlugInInterface> void firePlugInStateChangedEvent(PluginStateChangedEvent<T> event)
        {
        }

        @Override
        public void addPlugInStateChangedListener(PlugInStateChangedListener listener)
        {
        }

        @Override
        public PluginSettingsPanel[] getSettingsPanels()
        {
            // Returns a new zero-length array rather than null, as do the other array getters, so
            // loops over the result simply do nothing.
            return new PluginSettingsPanel[0];
        }

        @Override
        public boolean hasSettingsPanels()
        {
            return false;
        }

        @Override
        public ShowSettingsAction[] getShowSettingsActions()
        {
            return new ShowSettingsAction[0];
        }

        @Override
        public void exit()
        {
        }

        @Override
        public boolean isReadyToExit()
        {
            // Reports that it is not ready to exit, and isBusy reports that it is not busy.
            return false;
        }

        @Override
        public boolean isBusy()
        {
            return false;
        }

        @Override
        public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> event)
        {
        }

        @Override
        public ResourceBundle getResources()
        {
            // Returns null, as getIcon does, so callers get no bundle or icon from this plug-in.
            return null;
        }

        @Override
        public IView[] getViews(Perspective perspective)
        {
            return new IView[0];
        }

        @Override
        public ViewLayout[] getLayouts()
        {
            return new ViewLayout[0];
        }

        @Override
        public Icon getIcon()
        {
            return null;
        }

        @Override
        public Link[] getLinks()
        {
            return new Link[0];
        }

        @Override
        public void setSMC(SMCInternal smc)
        {
        }
    }
}
