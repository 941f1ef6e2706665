/*
 * Shows one view in the application's perspective panel. The action's name and description come
 * from resource patterns formatted with the view's name, and the name is upper-cased. When
 * triggered, it first calls showView with both flags false; only if the panel is then still empty
 * does it call again with the first flag true. It then defers to the superclass handling. Its
 * metadata reports the view's name and unique id.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Map;

/**
 * Action to show a view in perspective panel.
 */
@ExtensionInterface
public class ShowViewAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final IView view;

    /**
     * Constructs an instance of ShowViewAction.
     *
     * @param view View.
     */
    public ShowViewAction(final IView view)
    {
        // The name is built in a static helper because no instance method can run before the super
        // call.
        super(buildName(view),
              MessageFormat.format(Application.getResources().getString("ShowViewAction.SHORT_DESCRIPTION"),
                                   view.getName()),
              view.getIcon(),
              LicenseRequirement.FOR_ANY);

        this.view = view;
        setEnabled(true);
    }

    private static String buildName(final IView view)
    {
        // The resource pattern's {0} placeholder is replaced by the view name.
        String name = MessageFormat.format(Application.getResources().getString("ShowViewAction.NAME"), view.getName());
        if (name != null) {
            name = name.toUpperCase();
        }
        return name;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        PerspectivePanel panel = Application.getApplication().getPerspective().getPerspectivePanel();
        /*
         * Try showing the view first.
         */
        panel.showView(view, false, false);
        // The forced second attempt happens only when the first call left the panel with nothing
        // in it.
        if (panel.isEmpty()) {
            /*
             * Panel empty, force showing.
             */
            panel.showView(view, true, false);
        }

        super.actionPerformed(event);
    }

    @Override
    public Map<String, String> getActionMetadata()
    {
        // Map.of throws NullPointerException if the view returns a null name or id.
        return Map.of("view_name", view.getName(),
                      "view_unique_id", view.getUniqueId());
    }

    public IView getView()
    {
        return view;
    }
}
