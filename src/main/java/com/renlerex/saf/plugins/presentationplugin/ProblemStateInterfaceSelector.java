package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.greenox.ProblemStateInterface;

/**
 * Something that has a selection of ProblemStateInterfaces with a priority.
 */
public interface ProblemStateInterfaceSelector
{
    /**
     *
     * @return the selected psis
     */
    ProblemStateInterface[] getSelectedPsis();

    /**
     * @return the priority of this selection.
     */
    int getPriority();
}
