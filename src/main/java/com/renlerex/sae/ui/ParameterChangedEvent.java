package com.renlerex.sae.ui;

import com.renlerex.rule.ui.RuleParameterInterface;

import java.util.EventObject;

/**
 * An event which indicates that a <code>RuleParameter</code> has been modified.
 */
public class ParameterChangedEvent<T extends RuleParameterInterface> extends EventObject {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the event was built with the single-argument constructor, so listeners must allow
     * for that.
     */
    private final T parameter;

    /**
     * Instantiate a <code>ParameterChangedEvent</code>.
     *
     * @param source a reference to the object modifying the <code>RuleParameter</code>.
     * @param param the modified rule parameter.
     */
    public ParameterChangedEvent(Object source, T param) {
        super(source);
        this.parameter = param;
    }

    /**
     * Instantiate a <code>ParameterChangedEvent</code>. No rule parameter is associated with the event object.
     *
     * @param source a reference to the object modifying the <code>RuleParameter</code>.
     */
    public ParameterChangedEvent(Object source) {
        this(source, null);
    }

    /**
     * Returns the rule parameter that was modified.
     *
     * @return the modified rule parameter.
     */
    public T getParameter() {
        return this.parameter;
    }
}
