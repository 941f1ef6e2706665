/*
 * Progress monitor that ignores every progress and task update and answers false each time
 * isCanceled is called.
 */
package com.renlerex.proxy;

public class HeadlessProgressMonitor implements ProgressMonitorProxy {

    @Override
    public void setProgress(int workDone, int totalWork) {

    }

    @Override
    public void setProgress(int percentage) {

    }

    @Override
    public void close() {

    }

    @Override
    public void setCurrentTask(int newTaskIndex) {

    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void moveToNextTask() {

    }
}
