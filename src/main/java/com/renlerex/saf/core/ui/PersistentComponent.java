package com.renlerex.saf.core.ui;

import org.jdom2.Element;

/**
 * Those components that implement this interface must take care that the proper
 * persistent information appears in the following ways:
 * 
 * - On component (re)creation, and after the persistent information in the
 * Element changes, the component shall be directly reconfigured to the new
 * settings. Note: This is not always possible, for instance if the persistence
 * element corresponds to a newly selected (selectable) tree node. In such
 * situations it is sufficient if the component notices that the persistence data
 * is invalid and prompts the user to select another one, or automatically
 * chooses a proper one.
 * 
 * - PlugIn should listen the change of the content of the JDOM element. If the
 * element is modified, a PLUGIN_CHANGED event must be fired so that the content
 * of the Element gets saved.
 * 
 * - All messages shall reference the names of the components (tabs, tab view
 * panels) etc. with storeIDs, not ordinary names. ID's are not localized, so
 * the message sent from a deserialized component shall appear independent of
 * the system language and locale.
 * 
 */
public interface PersistentComponent
{
    /**
     * The persistence element corresponding to this (graphical) component. It
     * can also be an invalid or empty component, for instance because of a
     * semi-deserialized state of the whole project.
     * 
     * @return The corresponding persistence element. Should be non-transient,
     *         to indicate that it was associated with this TabViewPanel at
     *         some moment.
     */
    public Element getElement();
}
