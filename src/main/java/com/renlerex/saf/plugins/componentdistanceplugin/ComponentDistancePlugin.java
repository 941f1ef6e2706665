package com.renlerex.saf.plugins.componentdistanceplugin;

import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

@ExtensionInterface
public class ComponentDistancePlugin extends DefaultPlugIn {
   private static ComponentDistancePlugin instance = null;

   /**
    * The distance types measured by this plugin; each one is measured by the proxy type of the same name.
    */
   public enum DistanceType {
      Minimum3D,
      Vertical,
      Horizontal,
      Above,
      Below
   }

   /**
    * One measured distance and its closest points on the two entities. A negative distance means that
    * no distance of that type exists.
    */
   public static class Distance {
      private final double distance;
      private final Point p1;
      private final Point p2;

      public Distance(double distance, Point p1, Point p2) {
         this.distance = distance;
         this.p1 = p1;
         this.p2 = p2;
      }

      public double getDistance() {
         return distance;
      }

      public Point getP1() {
         return p1;
      }

      public Point getP2() {
         return p2;
      }
   }

   /**
    * The distances measured between two entities, by type.
    */
   public static class ShortestDistances {
      private final Map<DistanceType, Distance> distances = new EnumMap<>(DistanceType.class);

      public Distance getDistanceObject(DistanceType type) {
         return distances.get(type);
      }
   }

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
    * Measures the given type and the other types between the two entities.
    */
   public ShortestDistances getShortestDistance(SEntity e1, SEntity e2, Collection<DistanceType> otherTypes, DistanceType dType, boolean is3Dbim) {
      ShortestDistances result = new ShortestDistances();
      measure(result, e1, e2, dType, is3Dbim);
      if (otherTypes != null) {
         for (DistanceType type : otherTypes) {
            measure(result, e1, e2, type, is3Dbim);
         }
      }
      return result;
   }

   private void measure(ShortestDistances result, SEntity e1, SEntity e2, DistanceType type, boolean is3Dbim) {
      Point p1 = new Point();
      Point p2 = new Point();
      double distance = getThreeDdistance(e1, e2, p1, p2, ComponentDistanceProxy.DistanceType.valueOf(type.name()), is3Dbim);
      result.distances.put(type, new Distance(distance, p1, p2));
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
