/*
 * Forwards progress for one named task to the application status. start opens the progress with a
 * base value, increment adds each size to a running total and reports that total, and end closes
 * the task.
 */
package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.plugins.dwgplugin.DwgProgressInterface;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class DwgMonitor implements DwgProgressInterface
{
    private PerspectiveStatus status = Application.getApplication().getStatus();

    private String taskName;

    protected int currentTask;

    private int progress = 0;


    public DwgMonitor(String taskName, int initialBase)
    {
        this.taskName = taskName;
    }


    @Override
    public void start(int initialBase)
    {
        status.startProgress(taskName, initialBase);
    }


    @Override
    public boolean increment(int size)
    {
        boolean ret = true;
        if (ret)
        {
            // The reported value is cumulative: increments of 5 and then 3 report 5 and then 8.
            progress += size;
            status.updateProgress(taskName, progress);
        }
        else
        {
            end();
        }
        return ret;
    }


    @Override
    public void end()
    {
        status.endProgress(taskName);
    }
}
