/*
 * Runs the checking plugin's check, but only when a model and at least one ruleset are open;
 * otherwise it logs an error and returns.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class CheckTask
    extends BatchTask
{
    private static final Logger logger = LoggerFactory.getLogger(CheckTask.class);

    @Override
    public void run()
    {
        if (!ProductModelHandlingPlugin.getInstance().isModel()) {
            logger.error("CheckTask failed. No model open.");
            return;
        }

        // A model with no open ruleset also counts as a failure, and check is not called.
        if (CheckingPlugin.getInstance().getModels().isEmpty()) {
            logger.error("CheckTask failed. No ruleset open.");
        } else {
            logger.info("Checking model.");
            CheckingPlugin.getInstance().check();
        }
    }
}
