/*
 * Selects whole components by picking at a mouse position in the 3D scene. Without shift the
 * picked entity's root entity is selected; with shift the picked entity itself is. One constructor
 * sets up a popup-menu variant with no event forwarder and popup-specific texts. The other sets up
 * a tool variant with a keyboard shortcut, where left clicks select. Both variants end in the
 * inherited apply.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;

import javax.swing.SwingUtilities;

/**
 * An action for selecting whole components.
 */
@ExtensionInterface
final class SelectComponentAction
    extends PointingBehaviorAction
{
    private static final long serialVersionUID = 1L;

    private final String info = Java3dPlugin.getInstance().getResources().getString("SelectComponentAction.INFO");

    SelectComponentAction(ThreeDView view)
    {
        // Popup variant: a null forwarder, and NAME and SHORT_DESCRIPTION are replaced by the
        // popup strings.
        super(view, "SelectComponentAction", LicenseRequirement.FOR_ANY, null);
        this.putValue(SHORT_DESCRIPTION,
                tryGetString(Java3dPlugin.getInstance().getResources(), "SelectComponentAction.POPUP_SHORT_DESCRIPTION"));
        this.putValue(NAME, tryGetString(Java3dPlugin.getInstance().getResources(), "SelectComponentAction.POPUP_NAME"));
    }

    SelectComponentAction(ThreeDView view, BehaviorEventForwarder eventForwarder)
    {
        // Tool variant: it receives mouse events through the forwarder and is bound to the
        // select-tool shortcut.
        super(view, "SelectComponentAction", LicenseRequirement.FOR_ANY, eventForwarder);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.SELECT_TOOL);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // With a stored popup event, selection happens at that event's position and the info text
        // is not set. Otherwise only the status info text is shown.
        if (this.popupEvent != null) {
            selectComponentUnderPointer(this.popupEvent);
        } else {
            Application.getApplication().getStatus().setInfoText(info);
        }
        // The base performAction runs in both cases, after any selection.
        super.performAction(event);
    }

    @Override
    public void processMouseEvent(MouseEvent event, MouseEvent clickEvent)
    {
        // Only left-button clicks select. Every other event, including other buttons and drags, is
        // handled by the base class.
        if (isClickEvent(event) && SwingUtilities.isLeftMouseButton(event)) {
            selectComponentUnderPointer(event);
        } else {
            super.processMouseEvent(event, clickEvent);
        }
    }

    /**
     * Selects the component picked at the cursor position: its root entity, or the picked
     * entity itself when shift is held down.
     *
     * @param event the mouse event
     */
    private void selectComponentUnderPointer(MouseEvent event)
    {
        // Get mouse coordinates assuming that they refer to the top left corner.
        int x = event.getX();
        int y = event.getY();

        // The view coordinates go straight to the scene model's picker. A null result means
        // nothing is under the pointer, and nothing is selected.
        IComponent component = Java3dPlugin.getInstance().getSceneModel().getPickedComponent(x, y);
        if (component != null) {
            HashSet toSelect = new HashSet<>();
            // A picked component that is not an SEntity is ignored, and apply is not called.
            if (component instanceof SEntity) {
                if (!event.isShiftDown()) {
                    // findRootEntity replaces the picked entity with its root, so clicking any
                    // part selects the whole component.
                    toSelect.add(EntityGeometryHelper.findRootEntity((SEntity) component));
                } else {
                    toSelect.add(component);
                }
                // apply receives the one-element set together with the event.
                apply(toSelect, event);
            }
        }
    }

}
