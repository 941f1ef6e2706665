/*
 * Typesafe constant class; its single instance marks a change of the selected component and is
 * compared by identity.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ComponentViewerPluginStateEnumeration {
   public static final ComponentViewerPluginStateEnumeration SELECTED_COMPONENT_CHANGED = new ComponentViewerPluginStateEnumeration();
}
