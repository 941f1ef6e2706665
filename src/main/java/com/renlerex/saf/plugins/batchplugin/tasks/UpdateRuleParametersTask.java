/*
 * Batch task that asks each rule stored in the currently open model to refresh its parameters from
 * an external source, then logs the outcome for that rule. It reads the model from
 * ProductModelHandlingPlugin when run starts, so a model must already be open. If none is open, it
 * logs an error and does nothing.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class UpdateRuleParametersTask extends BatchTask
{
    private final static Logger logger = LoggerFactory.getLogger(UpdateRuleParametersTask.class);

    public UpdateRuleParametersTask()
    {
    }

    @Override
    public void run()
    {
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        if (model == null) {
            logger.error("Can't run UpdateRuleParametersTask. No model open.");
            return;
        }
        Enumeration<RuleSerializedState> serializedRules = model.getEntities(RuleSerializedState.class);
        while (serializedRules.hasMoreElements()) {
            RuleSerializedState state = serializedRules.nextElement();
            Rule rule = state.getRule();
            // Serialized states without a rule are skipped and are not counted as failures.
            if (rule == null) {
                continue;
            }

            Optional<Boolean> updated = rule.updateParametersFromExternalSource();
            // An empty Optional produces no log line; true is logged as a success at info level
            // and false as a failure at warn level.
            if (updated.isPresent()) {
                String name = rule.getName();
                if (updated.get()) {
                    logger.info("Rule '{}' parameters updated.", name);
                } else {
                    logger.warn("Rule '{}' parameters update failed.", name);
                }
            }
        }
    }

}

//EOF
