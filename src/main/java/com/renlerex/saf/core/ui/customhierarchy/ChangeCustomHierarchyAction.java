/*
 * Wraps one CustomHierarchy as a Swing action whose label and tooltip are the hierarchy's name.
 * Triggering the action hands that same hierarchy to the callback supplied at construction, and
 * getCustomHierarchy lets callers tell which hierarchy an action belongs to.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.icons.Icons;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} to change {@link CustomHierarchy}.
 */
public final class ChangeCustomHierarchyAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings("NFF_NON_FUNCTIONAL_FIELD")
    private final transient CustomHierarchy hierarchy;

    @SuppressFBWarnings("NFF_NON_FUNCTIONAL_FIELD")
    private final transient Consumer<CustomHierarchy> callback;

    @SuppressFBWarnings({"PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS", "EI_EXPOSE_REP2"})
    public ChangeCustomHierarchyAction(CustomHierarchy hierarchy, Consumer<CustomHierarchy> callback)
    {
        // The name is read at construction only, so a later rename of the hierarchy leaves the
        // label and tooltip unchanged.
        super(hierarchy.getName(), Icons.getIcon("/icons/toolbar/empty_16x16.png"));
        this.hierarchy = hierarchy;
        this.callback = callback;
        putValue(SHORT_DESCRIPTION, hierarchy.getName());
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Passes the stored instance itself, not a copy.
        callback.accept(hierarchy);
    }

    /**
     * Returns the {@link CustomHierarchy} related to this action.
     * 
     * @return the selected {@link CustomHierarchy}.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public CustomHierarchy getCustomHierarchy()
    {
        return hierarchy;
    }
}
