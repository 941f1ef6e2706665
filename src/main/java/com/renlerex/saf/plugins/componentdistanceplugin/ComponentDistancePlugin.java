package com.renlerex.saf.plugins.componentdistanceplugin;

import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class ComponentDistancePlugin extends DefaultPlugIn {
   private static ComponentDistancePlugin instance = null;

   /**
    * The constructor publishes itself as the singleton; getInstance relies on this instead of
    * assigning the result.
    */
   private ComponentDistancePlugin() {
      instance = this;
   }

   public static ComponentDistancePlugin getInstance() {
      if (instance == null) {
         new ComponentDistancePlugin();
      }

      return instance;
   }

   /**
    * Always uses the proxy obtained for e1, whatever e2 is.
    */
   public double getThreeDdistance(SEntity e1, SEntity e2, Point pIn1, Point pIn2, ComponentDistanceProxy.DistanceType dType, boolean is3Dbim) {
      return ComponentDistanceProxy.get(e1).getThreeDdistance(e1, e2, pIn1, pIn2, dType, is3Dbim);
   }

   /**
    * Dropping the instance makes the next getInstance build a fresh plugin.
    */
   public void exit() {
      instance = null;
   }

   /**
    * This plugin supplies no resource bundle.
    */
   public ResourceBundle initResources(Locale locale) {
      return null;
   }

   public void update(PluginStateChangedEvent e) {
   }
}
