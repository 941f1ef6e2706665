package com.renlerex.saf.core;

import javax.swing.Action;

/**
 * Defines a plugin component that can listen to plugin state changes and is also 
 * an action.
 */
public interface PluginAction extends PluginReactiveComponent, Action {

}
