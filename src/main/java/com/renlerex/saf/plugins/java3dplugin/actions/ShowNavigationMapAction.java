/*
 * Toggle action that shows or hides the scene's navigation map and, as a behavior listener, feeds
 * mouse and wheel events to that map while it is visible. The button state is taken from
 * NavigationMap.isVisible() at construction, and buttonSelectedStateChanged pushes each later
 * change back to the map. Each handled mouse or wheel event tells the forwarder group whether the
 * map is still busy, so the rest of the group knows the map holds the gesture. Key, touch and
 * elapsed-time events are ignored.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.saf.core.multitouch.TouchGesture;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.saf.plugins.java3dplugin.ui.NavigationMap;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.Action;

@ExtensionInterface
final class ShowNavigationMapAction
    extends AbstractToggleAction
    implements BehaviorEventListener
{
    /**
     * {@link Serializable} uses this.
     */
    private static final long serialVersionUID = 1;
    
    /** The group for event forwarding. */
    private final BehaviorEventForwarder group;

    ShowNavigationMapAction(ThreeDView view, BehaviorEventForwarder group)
    {
        super("ShowNavigationMapAction",
                Java3dPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        this.group = group;

        // Starts in step with the map's current visibility, so the button never shows a state that
        // differs from the scene.
        setSelected(NavigationMap.isVisible());

        if(!Theme.isCompactLayout() && getLargeIcon() != null)
            putValue(Action.SMALL_ICON, getLargeIcon());
    }

    @Override
    public void buttonSelectedStateChanged(boolean selected) {
        // While the action is disabled the map keeps its visibility, even though the button state
        // changed.
        if (!isEnabled())
            return;
        
        SceneModel model = Java3dPlugin.getInstance().getSceneModel();
        // The scene model and its map may both be absent; then only the button state changes.
        if (model != null && model.getNavigationMap() != null)
            model.getNavigationMap().setVisible(selected);
    }

    @Override
    protected void setIconsAndTooltips(boolean isSelected)
    {
        putValue(Action.SHORT_DESCRIPTION, isSelected ? enableTooltip : disableTooltip);
    }

    @Override
    public void processElapsedTime(long usElapsed, MouseEvent mostRecentMouseEvent)
    {
        // Needed in order to implement BehaviorEventListener and it's not used
    }

    @Override
    public void processKeyEvent(KeyEvent ke, KeyEvent releaseKe)
    {
        // Needed in order to implement BehaviorEventListener and it's not used
    }

    @Override
    public void processTouchGesture(TouchGesture gesture)
    {
        // Needed in order to implement BehaviorEventListener and it's not used
    }

    private NavigationMap getSceneNavigationMap() {
        return Java3dPlugin.getInstance().getSceneModel().getNavigationMap();
    }

    /**
     * Processes mouse event.
     *
     * @param me mouse event.
     * @param prevEvent previous mouse event.
     */
    @Override
    public void processMouseEvent(MouseEvent me, MouseEvent prevEvent) {
        if (NavigationMap.isVisible()) {
            // The map's return value becomes the group's work-in-progress flag, for example true
            // while the map is handling a drag.
            boolean workInProgress =
                    getSceneNavigationMap().processMouseEvent(me, prevEvent);
            group.setWorkInProgress(workInProgress);
            // The map can hide itself while handling the event; the button is then deselected to
            // match.
            if (!NavigationMap.isVisible())
                setSelected(false);
        } else {
            // With the map hidden, any earlier in-progress flag is cleared so the group no longer
            // waits on this listener.
            group.setWorkInProgress(false);
        }
    }

    /**
     * Processes MouseWheelEvent.
     * 
     * @param event
     *            mouse wheel event.
     */
    @Override
    public void processMouseWheelEvent(MouseWheelEvent event) {
        if (NavigationMap.isVisible()) {
            boolean workInProgress =
                getSceneNavigationMap().processMouseWheelEvent(event);
            group.setWorkInProgress(workInProgress);
        } else {
            group.setWorkInProgress(false);
        }
    }

    @Override
    public boolean isWorkInProgress() {
        // Busy state is reported through group.setWorkInProgress instead of here.
        return false;
    }

    @Override
    public void listenerChanged()
    {
    }
}
