package com.renlerex.sae.ui;

import com.renlerex.rule.ui.RuleParameterInterface;

import java.util.EventListener;

/**
 * A listener for receiving <code>ParameterChangedEvent</code> objects.
 */
public interface ParameterChangedListener<T extends RuleParameterInterface> extends EventListener {
    
    /**
     * Invoked when a <code>RuleParameter</code> object has been modified.
     *
     * @param e the event which indicates that the rule parameter has been modified.
     */
    public abstract void parameterChanged(ParameterChangedEvent<T> e);
}
