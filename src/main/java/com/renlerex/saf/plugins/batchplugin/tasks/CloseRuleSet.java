/*
 * Closes the checking plugin's rulesets whose names match ruleSetName under
 * Operators.MATCHES_CASE, but only while a model is open. All matching rulesets are closed in one
 * call, and each one is then logged. If no model is open, or nothing matches, only a warning is
 * logged.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Closes the rulesets matching the given name.
 */
public class CloseRuleSet
    extends BatchTask
{
    private final String ruleSetName;

    private static final Logger logger = LoggerFactory.getLogger(CloseRuleSet.class);

    public CloseRuleSet(String chosenRuleSetName)
    {
        this.ruleSetName = chosenRuleSetName;
    }

    @Override
    public void run()
    {
        // Without an open model, no ruleset lookup is made.
        if (!ProductModelHandlingPlugin.getInstance().isModel()) {
            logger.warn("Ruleset cannot be closed. No model open.");
        } else {
            logger.info("Closing ruleset(s) matching : {}", ruleSetName);
            ConstraintModel[] models = CheckingPlugin.getInstance().getModels().stream()
                .filter(rs -> Operators.MATCHES_CASE.accept(rs.getName(), ruleSetName))
                .toArray(ConstraintModel[]::new);

            if (models.length > 0) {
                // All matches are closed in a single call, and the per-ruleset "Closing" messages
                // are logged only after that call returns.
                CheckingPlugin.getInstance().getCloseAction().closeModels(models);
                Arrays.stream(models)
                    .forEach(m -> logger.info("Closing ruleset with name {}", m.getName()));
            } else {
                logger.warn("No matching rulesets found to close.");
            }
        }
    }
}
