package com.renlerex.sae.greenox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Support class for undo / cancel actions in constraint parameters. When creating this object,
 * it takes a snapshot of all the parameter values of the given constraint. When cancel() is called,
 * the parameter values are restored from the snapshot.
 */
@ExtensionInterface
public class CancelParametersSupport
{
    /** Map of parameter values, keys are name IDs and values are cloned parameter values */
    private Map savedValues = null;
    private Constraint constraint = null;

    /**
     * Returns new cancel support object
     *
     * @param constraint to "save"
     * The constraint's parameter values are stored immediately.
     */
    public CancelParametersSupport(Constraint constraint)
    {
        this.constraint = constraint;
        ConstraintParameter[] parameterArray = constraint.getControlParameters();
        // Values are cloned so that later edits to mutable values do not change the snapshot. If
        // two parameters share a name ID, the last one wins.
        savedValues = new HashMap(parameterArray.length);
        for (int i = 0; i < parameterArray.length; i++) {
            savedValues.put(parameterArray[i].getNameID(), parameterArray[i].cloneValue());
        }
    }

    /**
     * Restores the values that were stored earlier (when this object was created).
     */
    public void cancel()
    {
        ConstraintParameter[] parameterArray = constraint.getControlParameters();
        for (int i = 0; i < parameterArray.length; i++) {
            String name = parameterArray[i].getNameID();
            // A parameter added after the snapshot has no saved entry and is set to null.
            parameterArray[i].setValue(savedValues.get(name));
        }
    }
}
