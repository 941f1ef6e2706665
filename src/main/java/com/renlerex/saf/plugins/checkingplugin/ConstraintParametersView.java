/*
 * Shows the parameters of the selected constraint or constraint model in a
 * ConstraintAndConstraintModelParameterPanel. update handles two kinds of event. A perspective
 * change rebuilds the parameter panel unless the new perspective id is "RSM". A selection change
 * or the end of checking loads one control into the panel on the event dispatch thread, with
 * editing allowed only when the CHECKING_PARAMETERS_EDIT requirement holds and the control's root
 * model is not locked. The commit and cancel methods forward to the panel that the constructor
 * installs, and their casts depend on that panel staying the view panel.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.PerspectiveChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintAndConstraintModelParameterPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.SwingUtilities;

@ExtensionInterface
public class ConstraintParametersView extends DefaultView
{
    /**
     * searchPanel and delete are passed unchanged to the parameter panel.
     */
    public ConstraintParametersView(boolean searchPanel, boolean delete)
    {
        super("CONSTRAINT_PARAMETERS_VIEW",
                CheckingPlugin
                        .getInstance().getResources().getString("ConstraintParametersView.NAME"),
                LicenseRequirement.CHECKING_PARAMETERS_VIEW);
        setIcon(Icons.getIcon(
                CheckingPlugin.getInstance().getResources().getString("ConstraintParametersView.ICON")));

        ConstraintAndConstraintModelParameterPanel cp =
                new ConstraintAndConstraintModelParameterPanel(this, searchPanel, delete);
        setViewPanel(cp);
    }

    public void update(PluginStateChangedEvent event)
    {
        ConstraintAndConstraintModelParameterPanel parameterPanel =
                (ConstraintAndConstraintModelParameterPanel) getViewPanel();

        if (event instanceof PerspectiveChangedEvent) {
            PerspectiveChangedEvent pce = (PerspectiveChangedEvent) event;

            // Refresh only when switching to a perspective other than the RSM
            if (!"RSM".equals(pce.getPerspective().getId())) {
                parameterPanel.getConstraintParameterPanel().rebuild();
            }
        } else if (event instanceof CheckingPluginStateChangedEvent) {
            CheckingPluginStateChangedEvent checkingPluginEvent = (CheckingPluginStateChangedEvent) event;
            CheckingPluginStateEventTypes eventType = checkingPluginEvent.getType();

            if (eventType == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED ||
                    eventType == CheckingPluginStateEventTypes.CHECKING_ENDED) {
                // A selection change shows the event's first control, while the end of checking
                // shows the plugin's first constraint result. The value is captured here, so the
                // deferred runnable uses it as it was when the event arrived.
                final ConstraintControlInterface control =
                        (eventType == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED)
                                ? checkingPluginEvent.first()
                                : CheckingPlugin.getInstance().getFirstConstraintResult();

                // Set the parameters into the panel on the event dispatch thread.
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The license is checked when the runnable runs, not when the event
                        // arrives.
                        boolean parameterEditEnabled = LicenseRequirement.CHECKING_PARAMETERS_EDIT.isSatisfied();

                        if (control != null) {
                            // The control is cast to Entity. A model is its own starting point,
                            // and any other control starts from its parent model; for example, a
                            // constraint in a nested model resolves to the top model through
                            // getRootModel.
                            Entity entity = (Entity) control;
                            ConstraintModel rootModel = (ConstraintModel) ((ConstraintModel)
                                    (entity instanceof ConstraintModel ? entity
                                            : entity.getParentModel())).getRootModel();

                            if (rootModel.isLocked()) {
                                parameterEditEnabled = false;
                            }

                            parameterPanel.set(control, parameterEditEnabled);
                        } else {
                            // A null control is still passed to the panel, together with the
                            // license-based edit flag.
                            parameterPanel.set(null, parameterEditEnabled);
                        }
                    }
                };

                // The runnable runs at once on the event dispatch thread and is queued otherwise,
                // so the panel is only changed from that thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    runnable.run();
                } else {
                    SwingUtilities.invokeLater(runnable);
                }
            }
        }
    }

    public void commitParameterValues()
    {
        ((ConstraintAndConstraintModelParameterPanel) getViewPanel()).commitParameterValues();
    }

    public void cancelParameterValues()
    {
        ((ConstraintAndConstraintModelParameterPanel) getViewPanel()).cancelParameters();
    }
}
