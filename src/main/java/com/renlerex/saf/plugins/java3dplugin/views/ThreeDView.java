/*
 * Wraps the engine's canvas panel in a view and builds the 3D toolbar that drives it. The
 * toolbar's actions are mapped onto the canvas, and its behavior action groups are registered with
 * the engine's event handler when one exists. The toolbar is shown only while the view panel is
 * showing.
 */
package com.renlerex.saf.plugins.java3dplugin.views;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.actions.ThreeDViewToolbar;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

@ExtensionInterface
public final class ThreeDView
    extends DefaultView
{
    private final ViewPanel viewPanel;
    private final ThreeDViewToolbar toolbar;
    private final CanvasPanel canvasPanel;

    /**
     * Constructs the 3D view.
     *
     * @param plugin the plugin
     */
    public ThreeDView(Java3dPlugin plugin)
    {
        super("3D_VIEW", plugin.getResources().getString("ThreeDView.NAME"), LicenseRequirement.FOR_ANY);

        setOpaqueView(false);

        viewPanel = new ViewPanel(this);
        viewPanel.setOpaque(false);
        setIcon(Icons.getIcon(plugin.getResources().getString("ThreeDView.SMALL_ICON")));

        setViewPanel(viewPanel);
        viewPanel.addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                // Show the toolbar only while the view panel is showing
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    toolbar.setVisible(viewPanel.isShowing());
                }
            }
        });

        toolbar = new ThreeDViewToolbar(this);
        // The canvas panel belongs to the engine; this view only hosts it.
        canvasPanel = plugin.getEngine().getCanvasPanel();

        toolbar.mapActions(canvasPanel);

        EngineEventHandler eventHandler = Java3dPlugin.getInstance().getEngine().getEventHandler();
        // Without an event handler the toolbar's action groups are never registered and receive no
        // behavior events.
        if (eventHandler != null) {
            for (BehaviorEventListener actionGroup : toolbar.getBehaviorActionGroups()) {
                eventHandler.addBehaviorEventListener(actionGroup);
            }
        }

        // The canvas is placed in the panel last, after the toolbar has been wired to it.
        viewPanel.setPanel(canvasPanel);
    }

    public ThreeDViewToolbar getThreeDViewToolbar()
    {
        return toolbar;
    }

    public CanvasPanel getCanvasPanel()
    {
        return canvasPanel;
    }

    public void setEnabled(boolean enabled)
    {
        canvasPanel.setEnabled(enabled);
        toolbar.setEnabled(enabled);
        // Disabling also invalidates the canvas's rendered image; enabling leaves the image as it
        // is.
        if (!enabled) {
            canvasPanel.invalidateRenderedImage();
        }
    }

    /**
     * Focus goes to the canvas panel, not to the view.
     */
    public void requestFocus()
    {
        canvasPanel.requestFocus();
    }
}
