/*
 * Singleton plugin behind the component information view: it owns persisted display settings,
 * builds its view lazily from a view factory, and shows the currently selected object.
 * viewComponent records the selection at once and builds the panel later on the Swing event
 * thread. update reacts to model, CAD import, hyperlink and checking events by showing the
 * selection again or clearing it. selectedObject links these paths, and update resets it to null
 * before showing it again so the same-object guard lets the refresh through.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.IfcSettingsProxy;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.redox.MaterialListSeparator;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ui.DefaultComponentViewFactory;
import com.renlerex.saf.plugins.componentviewerplugin.ui.DefaultComponentViewerPanel;
import com.renlerex.saf.plugins.componentviewerplugin.ui.ObjectBrowserToolBar;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

@ExtensionInterface
public final class ComponentViewerPlugin extends DefaultPlugIn {
   private ComponentViewerView view = null;
   private static ComponentViewerPlugin instance = null;
   private ComponentViewFactory viewFactory = null;
   /**
    * Colours keyed by IFC property set name, filled only through setPropertySetSourceColor.
    */
   private final HashMap propertySetSourceColors = new HashMap();
   /**
    * While false, viewComponent does nothing; a refresh from update then leaves selectedObject
    * null.
    */
   private boolean viewingEnabled = true;
   /**
    * Fixed at construction: true only if the "-ent" command-line argument was given.
    */
   private final boolean entityViewerMode;
   private final Settings settings;
   private final SettingGroup settingGroup;
   private final BooleanSetting showAdvancedInfo;
   private final BooleanSetting showIfcValueType;
   private final BooleanSetting hideMaterialPropertiesWithoutValues;
   private final BooleanSetting hideIdentificationPropertiesWithoutValues;
   private final EnumSetting materialListSeparatorSetting;
   private final IfcSettingsProxy ifcSettingsProxy;
   /**
    * Last object passed to viewComponent, compared by identity to skip rebuilding the view for the
    * same object.
    */
   private IObject selectedObject;

   private ComponentViewerPlugin() {
      this.entityViewerMode = Application.hasCommandLineArgument("-ent");
      this.settings = new PreferencesSettings(ComponentViewerPlugin.class);
      this.settingGroup = new SettingGroup("InfoView");
      this.showAdvancedInfo = new BooleanSetting("show-advanced-info-view", Boolean.valueOf(true));
      this.showIfcValueType = new BooleanSetting("show-ifc-value-type", Boolean.valueOf(false));
      this.hideMaterialPropertiesWithoutValues = new BooleanSetting("hide-material-properties-without-values", Boolean.valueOf(true));
      this.hideIdentificationPropertiesWithoutValues = new BooleanSetting("hide-identification-properties-without-values", Boolean.valueOf(false));
      this.materialListSeparatorSetting = new EnumSetting("material-list-separator", MaterialListSeparator.values(), MaterialListSeparator.COMMA);
      this.ifcSettingsProxy = new MaterialListSeparatorSettings();
      this.selectedObject = null;
      // Assigned before the calls below, so any getInstance call made during the rest of
      // construction returns this object instead of creating another.
      instance = this;
      UserPreference.initIfcSettingProxy(this.ifcSettingsProxy);
      this.settingGroup.addSetting(this.showAdvancedInfo);
      this.settingGroup.addSetting(this.showIfcValueType);
      this.settingGroup.addSetting(this.hideIdentificationPropertiesWithoutValues);
      this.settingGroup.addSetting(this.hideMaterialPropertiesWithoutValues);
      this.settingGroup.addSetting(this.materialListSeparatorSetting);
      this.settings.addSettingGroup(this.settingGroup);
      // Loading runs after all five settings are in the group, and the theme flag is then read
      // from the loaded value.
      this.settings.load();
      Theme.setShowAdvancedInfoView(this.showAdvancedInfo.getValue());
      this.settings.addSettingChangeListener(new SettingChangeListener() {
         public void valueEdited(Setting setting) {
         }

         public void valueReseted(Setting setting) {
         }

         // Only the committed setting is saved. Advanced info is pushed to the theme, and the two
         // hide flags refresh the panel. The IFC value type column and the separator are only
         // saved, and the separator is read again on each request through
         // MaterialListSeparatorSettings.
         public void valueCommited(Setting setting) {
            ComponentViewerPlugin.this.settings.save(setting);
            if (setting == ComponentViewerPlugin.this.showAdvancedInfo) {
               Theme.setShowAdvancedInfoView(ComponentViewerPlugin.this.showAdvancedInfo.getValue());
            } else if (setting == ComponentViewerPlugin.this.hideMaterialPropertiesWithoutValues || setting == ComponentViewerPlugin.this.hideIdentificationPropertiesWithoutValues) {
               DefaultComponentViewerPanel viewerPanel = (DefaultComponentViewerPanel)ComponentViewerPlugin.this.getViewFactory().getPanel();
               if (viewerPanel != null) {
                  viewerPanel.refreshView();
               }
            }

         }
      });
   }

   /**
    * After exit clears instance, the next call builds a new plugin, which registers its settings
    * and loads them again.
    */
   public static ComponentViewerPlugin getInstance() {
      if (instance == null) {
         instance = new ComponentViewerPlugin();
      }

      return instance;
   }

   public boolean isHideMaterialPropertiesWithoutValues() {
      return this.hideMaterialPropertiesWithoutValues.getValue();
   }

   public boolean isHideIdentificationPropertiesWithoutValues() {
      return this.hideIdentificationPropertiesWithoutValues.getValue();
   }

   public PluginSettingsPanel[] getSettingsPanels() {
      return new PluginSettingsPanel[]{new SettingsPanel(this.settingGroup, this.getResources(), "SettingPanel.")};
   }

   public ShowSettingsAction[] getShowSettingsActions() {
      ShowSettingsAction show = new ShowSettingsAction(this);
      show.setUseTabbedPaneInDialog(false);
      show.setForceGroupNames(true);
      return new ShowSettingsAction[]{show};
   }

   public boolean hasSettingsPanels() {
      return true;
   }

   public Icon getIcon() {
      return Icons.getIcon(this.getResources().getString("ComponentViewerView.SMALL_ICON"));
   }

   public boolean isShowIfcValueTypesColumn() {
      return this.showIfcValueType.getValue();
   }

   public MaterialListSeparator getMatListSeparator() {
      Object value = this.materialListSeparatorSetting.getValue();
      // Falls back to COMMA when the stored value is not a MaterialListSeparator, for example when
      // it is null.
      return value instanceof MaterialListSeparator ? (MaterialListSeparator)value : MaterialListSeparator.COMMA;
   }

   public void setViewingEnabled(boolean viewingEnabled) {
      this.viewingEnabled = viewingEnabled;
   }

   public IComponent getSelectedComponent() {
      // Null when nothing is selected or the selection is not an IComponent.
      return (IComponent)(this.selectedObject instanceof IComponent ? this.selectedObject : null);
   }

   public void viewComponent(IObject component, final boolean reloadPropertySources) {
      this.viewComponent(component, reloadPropertySources, (String)null);
   }

   public void viewComponent(final IObject component, final boolean reloadPropertySources, final String classificationCode) {
      // selectedObject changes at once on the calling thread, but the panel is built later by
      // invokeLater. getSelectedComponent can therefore report the new object before the panel
      // shows it.
      if (this.viewingEnabled && this.selectedObject != component) {
         this.selectedObject = component;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               ComponentViewerPlugin.this.getViewFactory().createView(component, reloadPropertySources, classificationCode);
               ComponentViewerPlugin.this.getView().setUpdated(true);
            }
         });
      }

   }

   public void viewComponent(final IObject component) {
      // Same guard and deferral as the three-argument form, but it uses the factory's one-argument
      // createView.
      if (this.viewingEnabled && this.selectedObject != component) {
         this.selectedObject = component;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               ComponentViewerPlugin.this.getViewFactory().createView(component);
               ComponentViewerPlugin.this.getView().setUpdated(true);
            }
         });
      }

   }

   /**
    * Runs synchronously, unlike viewComponent, and resets the selection so the next viewComponent
    * for any object is not skipped.
    */
   public void clearView() {
      this.selectedObject = null;
      this.getViewFactory().clearView();
   }

   public ResourceBundle initResources(Locale locale) {
      return ResourceBundle.getBundle("com.renlerex.saf.plugins.componentviewerplugin.res.ComponentViewer", locale);
   }

   public void exit() {
      instance = null;
   }

   /**
    * Each handled event decides whether the current selection must be shown again. A closed model
    * clears the view when its factory is the ProductModelFactory singleton or the selection is
    * deleted. A modified model, a finished CAD import, any hyperlink event, and a changed checking
    * decision all ask for a refresh. Opened, closed and modified models and finished imports also
    * update the toolbar. getInstance().getView() builds the view if it does not exist yet.
    */
   public void update(PluginStateChangedEvent event) {
      boolean needsViewUpdate = false;
      if (event instanceof ModelHandlingPluginStateChangedEvent) {
         ModelHandlingPlugin source = (ModelHandlingPlugin)event.getPlugin();
         ModelHandlingPluginStateEventTypes type = ((ModelHandlingPluginStateChangedEvent)event).getType();
         if (type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
            if (source.getModelFactory() == ProductModelFactory.getInstance() || this.selectedObject != null && this.selectedObject.isDeleted()) {
               this.getViewFactory().clearView();
               this.selectedObject = null;
            }

            needsViewUpdate = true;
            ((ObjectBrowserToolBar)getInstance().getView().getToolBar()).update();
         } else if (type == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
            ((ObjectBrowserToolBar)getInstance().getView().getToolBar()).update();
         } else if (type == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
            ((ObjectBrowserToolBar)getInstance().getView().getToolBar()).update();
            needsViewUpdate = true;
         }
      } else if (event instanceof CadPluginStateChangedEvent) {
         CadPluginStateChangedEvent cadEvent = (CadPluginStateChangedEvent)event;
         if (cadEvent.getType() == CadPluginStateEventTypes.IMPORT_ENDED) {
            needsViewUpdate = true;
            ((ObjectBrowserToolBar)getInstance().getView().getToolBar()).update();
         }
      } else if (event instanceof HyperlinkPluginStateChangedEvent) {
         needsViewUpdate = true;
      } else if (event instanceof CheckingPluginStateChangedEvent) {
         CheckingPluginStateChangedEvent cphe = (CheckingPluginStateChangedEvent)event;
         if (cphe.getType() == CheckingPluginStateEventTypes.DECISION_CHANGED) {
            needsViewUpdate = true;
         }
      }

      // The selection is set to null first, so viewComponent's same-object check does not skip it;
      // a deleted object is cleared instead. If a closed model already cleared the selection, no
      // refresh happens.
      if (needsViewUpdate && this.selectedObject != null) {
         IObject updateObject = this.selectedObject;
         this.selectedObject = null;
         if (!updateObject.isDeleted()) {
            this.viewComponent(updateObject);
         } else {
            this.clearView();
         }
      }

   }

   /**
    * Lazily defaults to DefaultComponentViewFactory; the casts in getView and the settings
    * listener require its panel to be a DefaultComponentViewerPanel.
    */
   public ComponentViewFactory getViewFactory() {
      if (this.viewFactory == null) {
         this.viewFactory = new DefaultComponentViewFactory();
      }

      return this.viewFactory;
   }

   public boolean isEntityViewerMode() {
      return this.entityViewerMode;
   }

   /**
    * Built once: the factory's panel goes inside a ViewPanel, and the panel's own toolbar becomes
    * the view toolbar. The INFO license is checked only here, on first creation; if it is not
    * satisfied, interactive components in both the panel and the toolbar are disabled.
    */
   public DefaultView getView() {
      if (this.view == null) {
         this.view = new ComponentViewerView(this.getResources());
         this.view.setIcon(Icons.getIcon(this.getResources().getString("ComponentViewerView.SMALL_ICON")));
         ViewPanel viewPanel = new ViewPanel(this.view);
         DefaultComponentViewerPanel panel = (DefaultComponentViewerPanel)this.getViewFactory().getPanel();
         viewPanel.setPanel(panel);
         this.view.setViewPanel(viewPanel);
         ObjectBrowserToolBar toolbar = panel.getToolBar();
         if (!LicenseRequirement.INFO.isSatisfied()) {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(panel);
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(toolbar);
         }

         this.view.setToolBar(toolbar);
      }

      return this.view;
   }

   public void setPropertySetSourceColor(String ifcPropertySetName, Color color) {
      // A null name or colour is ignored; a later colour for the same name replaces the earlier
      // one.
      if (ifcPropertySetName != null && color != null) {
         this.propertySetSourceColors.put(ifcPropertySetName, color);
      }

   }

   public Color getPropertySetSourceColor(String ifcPropertySetName) {
      // Null for a null name or a name with no colour set.
      return ifcPropertySetName != null ? (Color)this.propertySetSourceColors.get(ifcPropertySetName) : null;
   }

   /**
    * Gives the IFC settings proxy the current separator string, read from the setting on every
    * call, so a changed separator takes effect without registering again.
    */
   private class MaterialListSeparatorSettings implements IfcSettingsProxy {
      private MaterialListSeparatorSettings() {
      }

      public String getMaterialListSeparator() {
         return ComponentViewerPlugin.this.getMatListSeparator().getSeparator();
      }
   }
}
