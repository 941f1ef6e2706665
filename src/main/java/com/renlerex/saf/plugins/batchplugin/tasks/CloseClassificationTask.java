/*
 * Closes every open classification whose localized name matches classificationName under
 * Operators.MATCHES_CASE. The matches are closed in one call through the plugin's close action,
 * together with the plugin's classification panel, and each one is then logged. If nothing
 * matches, only a warning is logged.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationPluginPanel;
import com.renlerex.saf.plugins.filteringplugin.Operators;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Closes classifications matching the given name.
 */
public class CloseClassificationTask
    extends BatchTask
{
    private final String classificationName;

    private static final Logger logger = LoggerFactory.getLogger(CloseClassificationTask.class);

    public CloseClassificationTask(String classificationName)
    {
        this.classificationName = classificationName;
    }

    @Override
    public void run()
    {
        ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();

        // Matching uses the localized name, while the log line after closing uses getName, so the
        // two names shown can differ.
        Classification[] classificationsToClose = classificationPlugin.getClassifications().stream()
            .filter(e -> Operators.MATCHES_CASE.accept(e.getLocalizedName(), classificationName))
            .toArray(Classification[]::new);

        if (classificationsToClose.length > 0) {
            ClassificationPluginPanel classificationPluginPanel = classificationPlugin.getClassificationPanel();
            // All matches are passed together in a single close call.
            classificationPlugin.getCloseAction()
                .closeClassifications(classificationPluginPanel, classificationsToClose);
            Arrays.stream(classificationsToClose)
                .forEach(e -> logger.info("Classification closed: {}", e.getName()));
        } else {
            logger.warn("No matching classifications found to close.");
        }
    }
}
