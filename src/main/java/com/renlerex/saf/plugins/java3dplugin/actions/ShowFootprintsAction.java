package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.FootprintsControlPanel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * A toggle action that shows or hides the footprint control panel.
 */
@ExtensionInterface
final class ShowFootprintsAction
    extends AbstractToggleAction
    implements PropertyChangeListener
{
    /** {@link Serializable} uses this. */
    private static final long serialVersionUID = 1;

    /** The view this action is bound to. */
    private final ThreeDView view;
    /** Whether the control panel toggles still need their initial reset. **/
    private boolean isFirstTime = true;

    /**
     * Constructs an action bound to the view.
     *
     * @param view
     *            view, the action is bound to.
     */
    ShowFootprintsAction(ThreeDView view)
    {
        super("ShowFootprintsAction",
                Java3dPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        this.view = view;
        addPropertyChangeListener(this);

        // In the non-compact layout the large icon also fills the small-icon slot.
        if(!Theme.isCompactLayout() && getLargeIcon() != null)
            putValue(Action.SMALL_ICON, getLargeIcon());

    }

    /**
     * Called whenever this button is pressed. Shows and hides the footprint
     * control panel according to this button's state.
     *
     * @param selected
     *            The selected state of this button the panel should match.
     */
    @Override
    public void buttonSelectedStateChanged(boolean selected) {
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        FootprintNode footprintNode = plugin.getSceneModel().getFootPrintNode();
        CanvasPanel canvasPanel = view.getCanvasPanel();
        // Without a canvas or a footprint node nothing happens, and the one-time toggle reset is
        // kept for a later call.
        if (canvasPanel == null || footprintNode == null)
            return;

        FootprintsControlPanel controlPanel = plugin.getFootprintControlPanel();
        if (selected) {
            // Footprints are recomputed only when stale, and only when the panel is shown.
            if (!footprintNode.isUpToDate())
                footprintNode.update();
            canvasPanel.add(controlPanel, BorderLayout.EAST);
            canvasPanel.revalidate();
            canvasPanel.repaint();
        }
        else
            canvasPanel.remove(controlPanel);

        if (isFirstTime && footprintNode != null) {
            // The toggles are reset once, on the first call that gets past the checks above,
            // whether it shows or hides the panel.
            controlPanel.resetToggles(true);
            isFirstTime = false;
        }

        // Also runs after removal so that the layout takes back the panel's space.
        canvasPanel.revalidate();
    }

    /**
     * Called whenever bound properties of this action change. Deselects the
     * button if this action gets disabled.
     *
     * @param e A PropertyChangeEvent describing the change.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        String property = e.getPropertyName();
        if("enabled".equals( property ))
        {
            Object newValue = e.getNewValue();
            // Disabling the action also deselects it, so a disabled button is not left selected.
            if(Boolean.FALSE.equals(newValue))
                setSelected(false);
        }
    }

    /**
     * Sets the icons and button texts.
     *
     * @param isSelected
     *            whether or not the button is selected.
     */
    @Override
    protected void setIconsAndTooltips(boolean isSelected)
    {
        putValue(Action.SHORT_DESCRIPTION, isSelected ? enableTooltip : disableTooltip);
    }
}
