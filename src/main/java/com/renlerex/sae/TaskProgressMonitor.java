/*
 * Reports the progress of a run of several tasks to the application status bar as one overall
 * percentage. The status is taken from the application when the monitor is built. Without an
 * application, every status call is skipped and the monitor counts as headless. The constructor
 * starts the progress display, and updates for the current task, given as a fraction or as done
 * and total, are scaled into that task's share of the whole. Calling close ends the display.
 */
package com.renlerex.sae;

import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

/**
 * <p>
 * Task progress monitor. Tracks progress of a collection of tasks instead of just 1.
 * </p>
 */
@ExtensionInterface
public class TaskProgressMonitor
    implements ProgressMonitorProxy {

    protected static final int MAX_PROGRESS = 100;

    protected final int taskCount;
    protected int currentTask;

    private final String message;
    /**
     * This is initialized before the constructor body runs, so the null check there already sees
     * it.
     */
    private PerspectiveStatus status = Application.getApplication() != null
        ? Application.getApplication().getStatus()
        : null;

    /**
     * @param message message
     * @param taskCount number of tasks
     */
    public TaskProgressMonitor(final String message, final int taskCount) {
        this.message = message;
        this.taskCount = taskCount;

        if (status != null) {
            status.startProgress(message, MAX_PROGRESS);
        }
    }

    public int getCurrentTask() {
        return currentTask;
    }

    @Override
    public void setCurrentTask(final int currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    public void moveToNextTask() {
        currentTask++;
    }

    /**
     * Sets progress of the current task.
     *
     * @param progressAsPercentage progress of the current task as a fraction between 0 and 1
     */
    public void setProgress(double progressAsPercentage) {
        // Out-of-range input is clamped, so 1.4 counts as 1.0 and -0.2 counts as 0.0.
        progressAsPercentage = Math.min(1.0, Math.max(0.0, progressAsPercentage));

        // The current task's fraction fills only its own slice: with 4 tasks, task index 1 and 0.5
        // done, 0.5/4 + 1/4 = 0.375, which is reported as 37.
        double newProgress = progressAsPercentage / taskCount
            + (double) currentTask / taskCount;

        setProgress((int) (MAX_PROGRESS * newProgress));
    }

    @Override
    public void setProgress(final int percentage) {
        if (status != null) {
            status.updateProgress(message, percentage);
        }
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    public boolean isHeadless() {
        return status == null;
    }

    @Override
    public void setProgress(final int done, final int total) {
        setProgress((double) done / total);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void close() {
        if (status != null) {
            status.endProgress(message);
        }
    }

    public BoundedRangeModel getBoundedRangeModel() {
        return new TaskBoundedRangeModel();
    }

    private class TaskBoundedRangeModel
        extends DefaultBoundedRangeModel {

        private static final long serialVersionUID = 1L;

        @Override
        public void setValue(final int value) {
            super.setValue(value);
            // Forwards the model value as a fraction of its maximum, so a value of 50 with a
            // maximum of 100 marks the current task as half done.
            setProgress(value, getMaximum());
        }
    }
}
