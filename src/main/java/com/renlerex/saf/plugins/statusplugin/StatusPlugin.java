/*
 * Keeps the current task text and an integer percentage, and tells plugin listeners about changes
 * through StatusPluginStateChangedEvent. Progress is either set directly or derived from a Swing
 * BoundedRangeModel. setStatus with a model subscribes the plugin to that model. Each model change
 * is turned into a percentage in stateChanged and passed back through the integer setStatus, which
 * fires only on real changes. getInstance creates the shared instance lazily, and exit clears it
 * so the next call builds a new one.
 */
package com.renlerex.saf.plugins.statusplugin;

import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;

/**
 * StatusPlugin displays the current operation state of the
 * application in the status bar.
 *
 */

@ExtensionInterface
public class StatusPlugin extends DefaultPlugIn implements ChangeListener
{
    private String task;
    private int progress;
    private BoundedRangeModel progressModel;
    // singleton static access attributes
    private static StatusPlugin instance = null;

    /**
     * Returns a static instance of this class.
     *
     * @return a singleton instance of this class
     */
    public static StatusPlugin getInstance()
    {
        if (instance == null) {
            instance = new StatusPlugin();
        }
        return instance;
    }

    // BEGIN OF ARCHITECTURE METHODS

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return null;
    }

    @Override
    public void exit()
    {
        instance = null;
    }

    // END OF ARCHITECTURE METHODS

    @Override
    public void update(PluginStateChangedEvent aEvent) {}

    /**
     * Stores the task without firing an event, so listeners hear of it only on the next model
     * change. The model must not be null.
     */
    public void setStatus(final String aTask, final BoundedRangeModel aProgressModel)
    {
        task = aTask;
        if (progressModel != null && progressModel != aProgressModel) {
            progressModel.removeChangeListener(this);
        }
        progressModel = aProgressModel;
        aProgressModel.addChangeListener(this);
    }

    public void setStatus(final String aTask, final int aProgress)
    {
        // Fires only when the task or the progress differs, and StringUtils.equals counts two
        // nulls as equal. The event carries the new values, while the fields are updated only
        // after firing.
        if (!StringUtils.equals(task, aTask) || progress != aProgress) {
            firePlugInStateChangedEvent(new StatusPluginStateChangedEvent(this, aTask, aProgress));
        }
        task = aTask;
        progress = aProgress;
    }

    public String getTask()
    {
        return task;
    }

    public float getProgress()
    {
        return progress;
    }

    @Override
    public void stateChanged(final ChangeEvent aEvent)
    {
        Object source = aEvent.getSource();
        if (source instanceof BoundedRangeModel) {
            BoundedRangeModel progressModel = (BoundedRangeModel) source;
            // Scales the model position to 0..100 with integer arithmetic, multiplying first:
            // minimum 10, maximum 60 and value 35 give 100 * 25 / 50 = 50. An equal minimum and
            // maximum make the divisor zero and throw ArithmeticException.
            int currentProgressBarValue = progressModel.getValue() - progressModel.getMinimum();
            int progressBarRange = progressModel.getMaximum() - progressModel.getMinimum();
            int new_progress = 100 * currentProgressBarValue / progressBarRange;
            setStatus(task, new_progress);
        }
    }
}
