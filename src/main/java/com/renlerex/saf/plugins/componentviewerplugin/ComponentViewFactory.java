/*
 * Contract for what builds the component viewer panel: it supplies the panel, fills it for an
 * object, optionally reloading property sources and using a classification code, clears it, and
 * lists quantity properties.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.sae.redox.Property;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;

import javax.swing.JPanel;

public interface ComponentViewFactory {
   JPanel getPanel();

   void createView(IObject object, boolean reloadPropertySources, String classificationCode);

   void createView(IObject object, boolean reloadPropertySources);

   void createView(IObject object);

   void clearView();

   Property<?>[] getQuantityProperties(IComponent component);
}
