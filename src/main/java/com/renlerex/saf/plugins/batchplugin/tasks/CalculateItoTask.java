/*
 * Calculates information takeoffs open in SMC. With no name it calculates all of them; otherwise
 * it calculates each open definition whose name equals itoName exactly. When nothing is open, or
 * nothing matches, it logs a warning instead.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ito.InformationTakeoff;
import com.renlerex.smc.api.ito.ItoDefinition;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calculates ITO.
 */
public class CalculateItoTask
    extends BatchTask
{
    private static final Logger logger = LoggerFactory.getLogger(CalculateItoTask.class);

    /**
     * Null means calculate every open ITO, and a blank name is rejected with a warning. Any other
     * name is compared with case-sensitive equals.
     */
    private final String itoName;

    public CalculateItoTask(String itoName)
    {
        this.itoName = itoName;
    }

    @Override
    public void run()
    {
        InformationTakeoff informationTakeoff = SMC.getInformationTakeoff();
        List<ItoDefinition> allOpenItoDefinitions = informationTakeoff.getItoDefinitions();

        if (allOpenItoDefinitions.isEmpty()) {
            logger.warn("There are no ITOs opened in the model");
            return;
        }

        // Checked after the emptiness test, so calculateAll runs only when at least one ITO is
        // open.
        if (itoName == null) {
            informationTakeoff.calculateAll();
            logger.info("Calculated all ITOs");
            return;
        }

        if (itoName.isBlank()) {
            logger.warn("Empty ITO name mentioned in the Autorun XML file");
            return;
        }

        // Every matching definition is calculated, so several open ITOs with the same name are
        // each calculated and logged.
        int matchingOpenItoDefinitionCount = 0;
        for (ItoDefinition itoDefinition : allOpenItoDefinitions) {
            if (itoDefinition.getName().equals(itoName)) {
                informationTakeoff.calculate(itoDefinition);
                logger.info("Calculated ITO with name: {}", itoName);
                matchingOpenItoDefinitionCount++;
            }
        }

        if (matchingOpenItoDefinitionCount == 0) {
            // The warning lists the open names joined by ", ", for example "A, B".
            String currentItoNames = allOpenItoDefinitions.stream().map(ItoDefinition::getName).collect(
                Collectors.joining(", "));
            logger.warn(
                "ITO with name {} not found. ITOs which are currently open: {}",
                itoName,
                currentItoNames);
        }
    }
}
