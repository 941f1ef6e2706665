/*
 * Edits the name property of a group of secure compartments through a label and an editable combo
 * box, preloaded with three localized choices. Calls must come in order: setProperties collects
 * the compartments' name properties, init fills the box with their trimmed values and selects the
 * longest, and commit writes the chosen text back to every property and then drops the collection.
 * Text the user types is added to the list once selected.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SSecureCompartment;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

@ExtensionInterface
public class SecureCompartmentPropertiesPanel extends PropertiesPanel {
   private static final long serialVersionUID = 1L;
   private JComboBox typeComboBox = null;
   /**
    * Passed straight to the DefaultComboBoxModel, which keeps this Vector as its list, so items
    * appended here show up as combo box entries.
    */
   private final Vector<Object> comboBoxValues;
   /**
    * StringProperty objects gathered by setProperties; null before the first setProperties and
    * again after each commit.
    */
   private Collection typeProperties = null;

   public SecureCompartmentPropertiesPanel() {
      ResourceBundle resources = CompartmentationPlugin.getInstance().getResources();
      this.comboBoxValues = new Vector();
      this.comboBoxValues.add(resources.getString("SecureCompartmentPropertiesPanel.PUBLIC"));
      this.comboBoxValues.add(resources.getString("SecureCompartmentPropertiesPanel.RESTRICTED"));
      this.comboBoxValues.add(resources.getString("SecureCompartmentPropertiesPanel.SECURE"));
      // Constraint arguments are gridx 0, gridy 0, one cell, weightx 0, weighty 1, anchor 18
      // (GridBagConstraints.NORTHWEST) and fill 2 (HORIZONTAL); the same object is then changed
      // for the second column.
      GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0);
      this.add(new JLabel(resources.getString("SecureCompartmentPropertiesPanel.TYPE")), c);
      ++c.gridx;
      c.weightx = 1.0;
      c.insets.left = 5;
      this.add(this.getTypeComboBox(), c);
   }

   private JComboBox getTypeComboBox() {
      // Created lazily on first call, which is from the constructor, so init and commit always
      // work on the same box.
      if (this.typeComboBox == null) {
         this.typeComboBox = new JComboBox(new DefaultComboBoxModel(this.comboBoxValues)) {
            private static final long serialVersionUID = 1L;

            // Skips null and any item already present by equals, and appends to the shared Vector,
            // so repeated values from init or from typing are listed once.
            public void addItem(Object item) {
               if (item != null && !SecureCompartmentPropertiesPanel.this.comboBoxValues.contains(item)) {
                  SecureCompartmentPropertiesPanel.this.comboBoxValues.add(item);
               }

            }
         };
         this.typeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
               // 1 is ItemEvent.SELECTED; a value typed into the editable box is added to the list
               // when it becomes selected.
               if (event.getStateChange() == 1) {
                  Object item = SecureCompartmentPropertiesPanel.this.typeComboBox.getSelectedItem();
                  SecureCompartmentPropertiesPanel.this.typeComboBox.addItem(item);
               }

            }
         });
         this.typeComboBox.setEditable(true);
      }

      return this.typeComboBox;
   }

   /**
    * Null values count as "" and every value is trimmed before it is added. Example: values " B ",
    * "Secure" and null become "B", "Secure" and "", and "Secure" (length 6) is selected. If
    * setProperties has not been called, or it was given an empty collection, nothing changes.
    */
   public void init() {
      if (this.typeProperties != null && !this.typeProperties.isEmpty()) {
         String longestType = null;
         Iterator iterator = this.typeProperties.iterator();

         while(iterator.hasNext()) {
            StringProperty property = (StringProperty)iterator.next();
            String type = property.getStringValue();
            if (type == null) {
               type = "";
            }

            type = type.trim();
            // Strict less-than keeps the first of several values with the same length.
            if (longestType == null || longestType.length() < type.length()) {
               longestType = type;
            }

            this.getTypeComboBox().addItem(type);
         }

         if (longestType != null) {
            this.getTypeComboBox().setSelectedItem(longestType);
         }
      }

   }

   /**
    * Every collected property gets the same text, with a null selection written as "". Clearing
    * afterwards means a second commit, or an init, does nothing until setProperties is called
    * again.
    */
   public void commit() {
      if (this.typeProperties != null && !this.typeProperties.isEmpty()) {
         String type = (String)this.getTypeComboBox().getSelectedItem();
         if (type == null) {
            type = "";
         }

         Iterator iterator = this.typeProperties.iterator();

         while(iterator.hasNext()) {
            StringProperty property = (StringProperty)iterator.next();
            property.setValue(type);
         }
      }

      if (this.typeProperties != null) {
         // Only the list built in setProperties is cleared; the caller's collection is left as it
         // was.
         this.typeProperties.clear();
         this.typeProperties = null;
      }

   }

   /**
    * Every element must be an SSecureCompartment, or the cast throws ClassCastException; a null
    * collection throws at size().
    */
   public void setProperties(Collection formerCompartments) {
      this.typeProperties = new ArrayList(formerCompartments.size());
      Iterator iterator = formerCompartments.iterator();

      while(iterator.hasNext()) {
         SSecureCompartment compartment = (SSecureCompartment)iterator.next();
         this.typeProperties.add(compartment.getNameProperty());
      }

   }
}
