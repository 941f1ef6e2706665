/*
 * Entity filter that also supplies a Swing panel through getUI.
 */
package com.renlerex.sae.redox;

import javax.swing.JPanel;

/**
 * Entity filters that need to create a ui (Swing)
 */
public interface WithUIEntityFilterInterface extends EntityFilterInterface
{

    public abstract JPanel getUI();

}
