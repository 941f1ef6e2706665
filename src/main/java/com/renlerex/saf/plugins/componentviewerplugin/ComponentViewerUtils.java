/*
 * Turns a property value into display form. The property's type is checked first, and for double,
 * integer, boolean and date properties the result comes from the property itself, not from value.
 * For other properties, value's runtime type decides.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DateProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.util.Arrays;

@ExtensionInterface
public class ComponentViewerUtils {
   public static Object formatPropertyValue(Property<?> property, Object value) {
      if (property instanceof DoubleProperty) {
         return UnitSettingProxy.getFormat((DoubleProperty)property).format(property.getValue());
      } else if (property instanceof IntegerProperty) {
         return UnitSettingProxy.get().getDecimalFormat().format(property.getValue());
      } else if (property instanceof BooleanProperty) {
         boolean booleanValue = ((BooleanProperty)property).getBooleanValue();
         return PluginResourceBundles.COMPONENT_VIEW_PLUGIN.getResources().getString(booleanValue ? "ComponentViewTableModel.TRUE" : "ComponentViewTableModel.FALSE");
      } else if (property instanceof DateProperty) {
         return ((DateProperty)property).getStringValue();
      } else if (value instanceof IComponent) {
         return ((IComponent)value).getDisplayName();
      } else if (value instanceof byte[]) {
         // Integer division: 1500 bytes shows "1 KB" and 1000 bytes shows "0 KB".
         return ((byte[])value).length / 1024 + " KB";
      } else {
         // An empty array becomes "" and a non-empty one uses list form, such as "[a, b]"; any
         // other value, including null, is returned unchanged.
         return (value instanceof Object[] ? (((Object[])value).length == 0 ? "" : Arrays.asList(((Object[])value)).toString()) : value);
      }
   }
}
