package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.modelhandling.actions.NewModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

/** Action for creating a new model. */
@ExtensionInterface
public final class NewCsetAction extends NewModelAction<ConstraintModel>
{

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this class.
     *
     * @param plugin the plugin that owns the action
     */
    public NewCsetAction(CSETHandlingPlugin plugin)
    {
        // These are resource keys for the name, description and icon. Model creation itself is
        // inherited from NewModelAction for ConstraintModel.
        super(plugin, "NewCsetAction.NAME", "NewCsetAction.SHORT_DESCRIPTION",
            "NewCsetAction.SMALL_ICON");
    }
}
