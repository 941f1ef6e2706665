/*
 * Wraps a single constraint check as a fork/join task, so running it in a ForkJoinPool returns the
 * check's result enumeration.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;

import java.util.concurrent.RecursiveTask;

/**
 * Forked task that runs a check through the given constraint control in the given checking context.
 */
public class CheckTask extends RecursiveTask<ConstraintResultsEnumeration> {

    private static final long serialVersionUID = 1L;

    /**
     * Marked transient because ForkJoinTask is serializable; these references are left out of
     * serialization.
     */
    private final transient ConstraintControlInterface constraintControl;
    private final transient CheckingContext checkingContext;

    public CheckTask(ConstraintControlInterface constraintControl,
                     CheckingContext checkingContext) {
        this.constraintControl = constraintControl;
        this.checkingContext = checkingContext;
    }

    @Override
    protected ConstraintResultsEnumeration compute() {
        // Performs the whole check directly, without forking subtasks.
        return constraintControl.runCheck(checkingContext);
    }
}
