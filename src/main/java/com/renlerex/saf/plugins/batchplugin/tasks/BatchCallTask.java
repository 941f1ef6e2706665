/*
 * Logs its start, then delegates to the given BatchRun to run the target named targetName.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.plugins.batchplugin.BatchRun;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class BatchCallTask
    extends BatchTask
{
    /**
     * Passed unchanged to runTarget; this class does not check it for null or blank.
     */
    private final String targetName;
    private final BatchRun batchRun;

    private static final Logger logger = LoggerFactory.getLogger(BatchCallTask.class);

    public BatchCallTask(BatchRun batchRun, String targetName)
    {
        this.batchRun = batchRun;
        this.targetName = targetName;
    }

    @Override
    public void run()
    {
        logger.info("BatchCallTask started.");
        this.batchRun.runTarget(this.targetName);
    }
}
