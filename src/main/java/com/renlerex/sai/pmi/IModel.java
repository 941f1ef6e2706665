package com.renlerex.sai.pmi;

import java.util.Enumeration;

/**
 * Model extension interface that enables a property plug-in to add custom observers to model.
 */
public interface IModel extends IObject, Savable
{
	/**
	 * Get a flag telling whether the model has been modified.
	 */
	boolean isModified(boolean clear);

    /**
     * Gets the components of this model.
     */
    Enumeration getComponents();

    /**
     * Adds a component to this model.
     */
    void addComponent(IComponent component);

    /**
     * Returns the number of components contained in this model.
     */
    int getComponentCount();

	/**
	 * Returns the version of this model.
	 */
	IVersion getVersion();

    /**
     * Marks this model to be modified and thus it needs to be saved.
     */
    void setModified();

    /**
     * Closes this model.
     */
    void close();

	/**
	 * Gets the name of this model.
	 */
	String getName();

	/**
	 * Tells whether this model has been created by the integrator during
	 * current run or loaded from previous run or persistent source.
	 */
	boolean getIsNew();
}
