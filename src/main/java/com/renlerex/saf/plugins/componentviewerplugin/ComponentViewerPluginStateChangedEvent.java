/*
 * Event that carries the component viewer plugin, the component selected when it was created, and
 * the kind of change. It adds these two values to the base plugin event and returns them exactly
 * as given.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ComponentViewerPluginStateChangedEvent extends PluginStateChangedEvent {
   IComponent selectedComponent;
   ComponentViewerPluginStateEnumeration state;

   public ComponentViewerPluginStateChangedEvent(Object source, ComponentViewerPlugin plugin, IComponent selectedComponent, ComponentViewerPluginStateEnumeration state) {
      super(source, plugin);
      this.selectedComponent = selectedComponent;
      this.state = state;
   }

   public IComponent getSelectedComponent() {
      return this.selectedComponent;
   }

   public ComponentViewerPluginStateEnumeration getStateChange() {
      return this.state;
   }
}
