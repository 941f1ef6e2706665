/*
 * Swing action that shows or hides one component and relabels itself to match. While the component
 * is visible it offers the fold-up name, tooltip and icon; otherwise it offers the fold-down ones.
 * The texts and icons are read once from the application resources when the class loads. Each
 * actionPerformed flips visibility and then refreshes the appearance, so buttons bound to the
 * action follow the new state.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Toggle a component's visibility
 */
@ExtensionInterface
public class FoldComponentAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private static final String FOLD_UP_NAME = Application.getResources().getString("FoldUpAction.NAME");
    private static final String FOLD_UP_DESCRIPTION =
        Application.getResources().getString("FoldUpAction.SHORT_DESCRIPTION");
    private static final ImageIcon FOLD_UP_ICON =
        new SafImageIcon(FoldComponentAction.class, Application.getResources().getString("FoldUpAction.SMALL_ICON"));
    private static final String FOLD_DOWN_NAME = Application.getResources().getString("FoldDownAction.NAME");
    private static final String FOLD_DOWN_DESCRIPTION =
        Application.getResources().getString("FoldDownAction.SHORT_DESCRIPTION");
    private static final ImageIcon FOLD_DOWN_ICON =
        new SafImageIcon(FoldComponentAction.class, Application.getResources().getString("FoldDownAction.SMALL_ICON"));

    private final Component component;

    /**
     * @param component the component whose visibility is toggled
     */
    protected FoldComponentAction(Component component) {
        // The component must not be null, since updateAppearance reads its visibility straight
        // away.
        this.component = component;
        setEnabled(true);
        // The starting labels reflect the component's visibility at construction. Visibility
        // changes made outside this action show only after the next toggle.
        updateAppearance();
    }

    private void updateAppearance() {
        if (component.isVisible()) {
            putValue(AbstractAction.NAME, FOLD_UP_NAME);
            putValue(AbstractAction.SHORT_DESCRIPTION, FOLD_UP_DESCRIPTION);
            putValue(AbstractAction.SMALL_ICON, FOLD_UP_ICON);
        } else {
            putValue(AbstractAction.NAME, FOLD_DOWN_NAME);
            putValue(AbstractAction.SHORT_DESCRIPTION, FOLD_DOWN_DESCRIPTION);
            putValue(AbstractAction.SMALL_ICON, FOLD_DOWN_ICON);
        }
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        component.setVisible(!component.isVisible());
        updateAppearance();
    }
}
