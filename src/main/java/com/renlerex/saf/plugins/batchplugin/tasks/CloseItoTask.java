/*
 * Closes every open ITO model whose name matches itoName under Operators.MATCHES_CASE through the
 * ITO plugin's close action, then logs each closed name. If nothing matches, only a warning is
 * logged.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Closes ITO.
 */
public class CloseItoTask
    extends BatchTask
{
    private static final Logger logger = LoggerFactory.getLogger(CloseItoTask.class);

    private final String itoName;

    public CloseItoTask(String itoName)
    {
        this.itoName = itoName;
    }

    @Override
    public void run()
    {
        ItoPlugin itoPlugin = ItoPlugin.getInstance();

        List<ItoSettings> itoModels = itoPlugin.getModels();
        ItoSettings[] matchingModels = itoModels.stream()
            .filter(itoSettings -> Operators.MATCHES_CASE.accept(itoSettings.getName(), itoName))
            .toArray(ItoSettings[]::new);

        if (matchingModels.length > 0) {
            // All matching models are closed in one call before any of them is logged.
            itoPlugin.getCloseAction().closeModels(matchingModels);
            for (ItoSettings closedItoSettings : matchingModels) {
                logger.info("ITO closed with name {} ", closedItoSettings.getName());
            }

        } else {
            logger.warn("No matching ITOs found to close.");
        }
    }
}
