/*
 * Exposes the SelectionPlugin's checking selection set through the selection proxy interface,
 * returning the plugin's Optional as is, so an empty Optional passes straight through.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.SelectionProxy;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;

import java.util.Optional;

public class DefaultSelectionProxy implements SelectionProxy {

  @Override
  public Optional<SelectionSet<IComponent>> getCheckingSelectionSet() {
    return SelectionPlugin.getInstance().getCheckingSelectionSet();
  }
}
