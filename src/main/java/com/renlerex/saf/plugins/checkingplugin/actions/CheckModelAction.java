/*
 * Checks all entities of the models: the type test in CheckDesignAction's startChecking and
 * showPluginTaskDialog selects the all-entities path for this class. Its labels come from the
 * "CheckDesignAction.*" resource keys.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.plugins.checkingplugin.CheckingControllerInterface;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewApplicationMediator;

import java.util.ResourceBundle;

/*
 * The "Check Model" action. Checks all entities of the models.
 */
public class CheckModelAction extends CheckDesignAction
{
    private static final long serialVersionUID = 1L;

    public CheckModelAction(ResourceBundle bundle, LicenseRequirement requiredLicense,
            CheckingControllerInterface controller, CheckingPlugin plugin,
            CheckingViewApplicationMediator mediator)
    {
        // The tracking id "CheckDesignAction" is the resource-key prefix for this action's
        // description and short name.
        super(bundle,
              requiredLicense,
              controller,
              plugin,
              "CheckDesignAction",
              mediator);

    }
}
