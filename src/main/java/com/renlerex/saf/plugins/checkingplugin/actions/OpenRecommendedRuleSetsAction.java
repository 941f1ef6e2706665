/*
 * Narrows when the recommended-rule-set action is offered, on top of the enablement computed by
 * the inherited recommended-files logic. The extra checks run only while that inherited result is
 * enabled, so they can disable the action but never enable it.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.OpenRecommendedFilesAction;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

@ExtensionInterface
public final class OpenRecommendedRuleSetsAction
    extends OpenRecommendedFilesAction<ConstraintModel>
{
    private static final long serialVersionUID = 1L;
    
    public OpenRecommendedRuleSetsAction(CheckingPlugin plugin)
    {
        super(plugin, LicenseRequirement.CHECKING_RULESET_OPEN);
    }
    
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        super.reactToPluginEvent(event);
        if (isEnabled())
        {
            boolean showOpenRulesetActionsEnabled = true;
            // Main users only need a current product model; the role and recommended-file checks
            // are skipped for them.
            if (DefaultPlugIn.isSMCMainUser())
            {
                showOpenRulesetActionsEnabled =
                    ProductModelHandlingPlugin.getInstance().getCurrentModel() != null;
            }
            else
            {
                boolean isModel = ProductModelHandlingPlugin.getInstance().isModel();
                // Short-circuits on isModel, so no recommended-file search runs when no model is
                // loaded.
                boolean hasRecommendedFiles = isModel
                    && !((ModelHandlingPlugin) getPlugin()).getOpenRecommendedAction().findRecommendedFiles(false).isEmpty();
                if (ProductModelHandlingPlugin.getInstance().isModel())
                {
                    RolePlugin rolePlug = RolePlugin.getInstance();
                    List roles = rolePlug.getValidRoles((ModelHandlingPlugin) getPlugin());
                    // With a model, the action is enabled either when no role is active and at
                    // least one valid role exists, or when recommended files are found. For
                    // example, an active role and no recommended files give false, while no active
                    // role and two valid roles give true.
                    showOpenRulesetActionsEnabled = 
                        (isModel
                            && !rolePlug.isRole()
                            && roles.size() > 0)
                        || !((ModelHandlingPlugin) getPlugin()).getOpenRecommendedAction().findRecommendedFiles(false).isEmpty();
                }
                else
                {
                    // hasRecommendedFiles is already false whenever isModel was false, so this
                    // branch disables the action.
                    showOpenRulesetActionsEnabled = hasRecommendedFiles;
                }
            }
            
            setEnabled(showOpenRulesetActionsEnabled);
        }
    }
}
