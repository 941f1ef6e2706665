/*
 * Keeps the user's unit and format choices (length, area, volume, percent, angle, date and time)
 * as stored enum settings and copies them into the shared UnitSettingProxy, which every format
 * getter here reads back from. Construction loads the stored values, registers the plugin as
 * change listener, then publishes every value to the proxy. Later, each committed change is saved
 * alone and only the proxy entry for its group is rebuilt. The public setters write straight to
 * the proxy and never touch the stored settings. getValue picks a unit format from a property's
 * quantity type and rounds numeric values with it, and one lazily built action shows a settings
 * panel per group.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.UnitSetting;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.ui.LengthUnitSettingPanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class UnitSettingPlugin
    extends DefaultPlugIn
    implements SettingChangeListener {

  private static final Logger logger = LoggerFactory.getLogger(UnitSettingPlugin.class);

  /**
   * Created lazily by getInstance and cleared by exit, so the next getInstance after exit builds a
   * fresh plugin that loads the stored values again and publishes them again.
   */
  private static UnitSettingPlugin instance = null;

  /**
   * Computed once from the default locale and used only to pick the defaults of the three unit
   * settings.
   */
  private final boolean useImperialUnits;

  /**
   * Holds the six groups registered below: load fills all their values and save writes one
   * committed setting.
   */
  private final Settings settings;
  private final EnumSetting lengthUnitSetting;
  private final EnumSetting areaUnitSetting;
  private final EnumSetting volumeUnitSetting;
  private final EnumSetting lengthDecimalsSetting;
  private final EnumSetting lengthFractionsSetting;
  private final EnumSetting areaDecimalsSetting;
  private final EnumSetting volumeDecimalsSetting;
  private final EnumSetting percentDecimalsSetting;
  private final EnumSetting angleDecimalsSetting;
  private final EnumSetting dateFormatSetting;
  private final EnumSetting timeFormatSetting;

  /**
   * Each group is both a unit of storage in settings and the content of one dialog panel; the
   * length group carries unit, decimals and fractions so they are edited and published together.
   */
  private final SettingGroup lengthGroup;
  private final SettingGroup areaGroup;
  private final SettingGroup volumeGroup;
  private final SettingGroup percentGroup;
  private final SettingGroup angleGroup;
  private final SettingGroup dateTimeGroup;

  private ShowSettingsAction showSettingsAction = null;

  /**
   * The first call runs the constructor, which loads the stored values and publishes them, so the
   * proxy reflects the user's choices only after this has been called once.
   */
  public static UnitSettingPlugin getInstance() {
    if (instance == null) {
      instance = new UnitSettingPlugin();
    }
    return instance;
  }

  private UnitSettingPlugin() {
    // Example: default locale en_US gives imperial defaults, fi_US and en_GB give metric ones.
    String defaultCountry = Locale.getDefault().getCountry();
    // Imperial defaults for the US country unless the language is Finnish
    useImperialUnits = StringUtils.equals(defaultCountry, Locale.US.getCountry())
        && !StringUtils.equals(Locale.getDefault().getLanguage(), "fi");

    this.settings = new PreferencesSettings(UnitSettingPlugin.class);

    // Only the three unit settings depend on the locale; the decimals, fractions and date/time
    // defaults are the same everywhere.
    this.lengthUnitSetting = new EnumSetting("length-unit", LengthUnitType.getLengthUnits(),
                                             useImperialUnits ? LengthUnitType.FEET_AND_FRACTIONAL_INCHES
                                                              : LengthUnitType.METER_OR_MILLIMETER);
    this.areaUnitSetting = new EnumSetting("area-unit", AreaUnitType.getAreaUnits(),
                                           useImperialUnits ? AreaUnitType.SQUARE_FEET
                                                            : AreaUnitType.SQUARE_METER);
    this.volumeUnitSetting = new EnumSetting("volume-unit", VolumeUnitType.getVolumeUnits(),
                                             useImperialUnits ? VolumeUnitType.CUBIC_FEET
                                                              : VolumeUnitType.CUBIC_METER_OR_LITER);
    // Length, area and volume default to 2 decimals, percent and angle to 0; angle draws its
    // choices from its own ANGLE_DECIMALS list.
    this.lengthDecimalsSetting = new EnumSetting("length-unit-decimals", DecimalType.DECIMALS,
                                                 DecimalType.DECIMAL_2);
    this.lengthFractionsSetting = new EnumSetting("length-unit-fractions", FractionType.FRACTIONS,
                                                  FractionType.FRACTION_16);
    this.areaDecimalsSetting = new EnumSetting("area-unit-decimals", DecimalType.DECIMALS,
                                               DecimalType.DECIMAL_2);
    this.volumeDecimalsSetting = new EnumSetting("volume-unit-decimals", DecimalType.DECIMALS,
                                                 DecimalType.DECIMAL_2);
    this.percentDecimalsSetting = new EnumSetting("percent-decimals", DecimalType.DECIMALS,
                                                  DecimalType.DECIMAL_0);
    this.angleDecimalsSetting = new EnumSetting("angle-decimals", DecimalType.ANGLE_DECIMALS,
                                                DecimalType.DECIMAL_0);
    this.dateFormatSetting = new EnumSetting("date-formats", DateFormatTypes.FORMATS,
                                             DateFormatTypes.DEFAULT);
    this.timeFormatSetting = new EnumSetting("time-formats", TimeFormatTypes.formats,
                                             TimeFormatTypes.DEFAULT);

    this.lengthGroup = new SettingGroup("Length", lengthUnitSetting, lengthDecimalsSetting,
                                        lengthFractionsSetting);

    this.areaGroup = new SettingGroup("Area", areaUnitSetting, areaDecimalsSetting);
    this.volumeGroup = new SettingGroup("Volume", volumeUnitSetting, volumeDecimalsSetting);
    this.percentGroup = new SettingGroup("Percent", percentDecimalsSetting);
    this.angleGroup = new SettingGroup("Angle", angleDecimalsSetting);
    this.dateTimeGroup = new SettingGroup("DateTime", dateFormatSetting, timeFormatSetting);

    // Groups are registered before load so load has settings to fill. The listener is attached
    // only after load, and the applySettingsToProxy call below is what publishes the loaded
    // values.
    settings.addSettingGroup(lengthGroup, areaGroup, volumeGroup, percentGroup, angleGroup,
                             dateTimeGroup);
    settings.load();
    settings.addSettingChangeListener(this);

    // Without this the proxy would keep its earlier values until the user commits a change in the
    // dialog.
    applySettingsToProxy();

    // A trial parse with the length format just published; a failure is only logged, so
    // construction still completes and the instance is still stored.
    try {
      getLengthFormat().parse("0 m");
    } catch (Exception e) {
      logger.error("Failed to parse length format", e);
    }
  }

  /**
   * Publishes all seven proxy entries from the current setting values. The casts assume each
   * EnumSetting holds the enum type it was built with, or a ClassCastException is thrown. The
   * angle unit is always DEGREES; only its decimals come from a setting.
   */
  private void applySettingsToProxy() {
    UnitSettingProxy proxy = UnitSettingProxy.get();
    proxy.setLengthSetting(new UnitSetting<>((LengthUnitType)this.lengthUnitSetting.getValue(),
                                             (DecimalType)this.lengthDecimalsSetting.getValue(),
                                             (FractionType)this.lengthFractionsSetting.getValue()));
    proxy.setAreaSetting(new UnitSetting<>((AreaUnitType)this.areaUnitSetting.getValue(),
                                           (DecimalType)this.areaDecimalsSetting.getValue()));
    proxy.setVolumeSetting(new UnitSetting<>((VolumeUnitType)this.volumeUnitSetting.getValue(),
                                             (DecimalType)this.volumeDecimalsSetting.getValue()));
    proxy.setPercentFormat((DecimalType)percentDecimalsSetting.getValue());
    proxy.setDateFormat((DateFormatTypes)dateFormatSetting.getValue());
    proxy.setTimeFormat((TimeFormatTypes)timeFormatSetting.getValue());
    proxy.setAngleSetting(new UnitSetting<>(AngleUnitType.DEGREES,
                                            (DecimalType)this.angleDecimalsSetting.getValue()));
  }

  /**
   * Saves only the committed setting, then finds its group by reference comparison with the fields
   * and rebuilds that proxy entry from all of the group's current values. Example: committing
   * lengthDecimalsSetting as DECIMAL_3 publishes UnitSetting(current length unit, DECIMAL_3,
   * current fraction). A setting that matches no field is saved but not published.
   */
  @Override
  public void valueCommited(Setting setting) {
    settings.save(setting);

    if (setting == lengthUnitSetting ||
        setting == lengthDecimalsSetting ||
        setting == lengthFractionsSetting) {
      UnitSettingProxy.get()
          .setLengthSetting(new UnitSetting<>((LengthUnitType)lengthUnitSetting.getValue(),
                                              (DecimalType)lengthDecimalsSetting.getValue(),
                                              (FractionType)lengthFractionsSetting.getValue()));
    } else if (setting == areaUnitSetting || setting == areaDecimalsSetting) {
      UnitSettingProxy.get().setAreaSetting(
          new UnitSetting<>((AreaUnitType)areaUnitSetting.getValue(),
                            (DecimalType)areaDecimalsSetting.getValue()));
    } else if (setting == volumeUnitSetting || setting == volumeDecimalsSetting) {
      UnitSettingProxy.get().setVolumeSetting(
          new UnitSetting<>((VolumeUnitType)volumeUnitSetting.getValue(),
                            (DecimalType)volumeDecimalsSetting.getValue()));
    } else if (setting == percentDecimalsSetting) {
      UnitSettingProxy.get().setPercentFormat((DecimalType)percentDecimalsSetting.getValue());
    } else if (setting == angleDecimalsSetting) {
      UnitSettingProxy.get().setAngleSetting(
          new UnitSetting<>(AngleUnitType.DEGREES, (DecimalType)angleDecimalsSetting.getValue()));
    } else if (setting == dateFormatSetting) {
      UnitSettingProxy.get().setDateFormat((DateFormatTypes)dateFormatSetting.getValue());
    } else if (setting == timeFormatSetting) {
      UnitSettingProxy.get().setTimeFormat((TimeFormatTypes)timeFormatSetting.getValue());
    }
  }

  /**
   * Resets and edits are ignored; only commits reach storage and the proxy.
   */
  @Override
  public void valueReseted(Setting setting) {
    // nop
  }

  @Override
  public void valueEdited(Setting setting) {
    // nop
  }

  @Override
  public ShowSettingsAction[] getShowSettingsActions() {
    return new ShowSettingsAction[]{getSettingsAction()};
  }

  /**
   * Built once and reused, but getSettingsPanels creates new panels on every call. Length gets its
   * own panel class; the other five groups use the generic SettingsPanel. All panels share the
   * same resource bundle and key string.
   */
  private ShowSettingsAction getSettingsAction() {
    if (showSettingsAction == null) {
      final ResourceBundle res = getResources();
      showSettingsAction = new ShowSettingsAction(this, "ShowSettingsAction.Units",
                                                  res, LicenseRequirement.FOR_ANY, null) {
        private static final long serialVersionUID = 1L;

        @Override
        public PluginSettingsPanel[] getSettingsPanels() {
          return new PluginSettingsPanel[]{
              new LengthUnitSettingPanel(lengthGroup, res, "Settings."),
              new SettingsPanel(areaGroup, res, "Settings."),
              new SettingsPanel(volumeGroup, res, "Settings."),
              new SettingsPanel(percentGroup, res, "Settings."),
              new SettingsPanel(angleGroup, res, "Settings."),
              new SettingsPanel(dateTimeGroup, res, "Settings.")
          };
        }
      };
      showSettingsAction.setUseTabbedPaneInDialog(false);
    }
    return showSettingsAction;
  }

  /**
   * These getters read from the proxy, so they reflect both dialog commits and the direct setters
   * below.
   */
  public DateFormat getDateOnlyFormat() {
    return UnitSettingProxy.get().getDateOnlyFormat();
  }

  public DateFormat getTimeOnlyFormat() {
    return UnitSettingProxy.get().getTimeOnlyFormat();
  }

  public DateFormat getDateFormat() {
    return UnitSettingProxy.get().getDateFormat();
  }

  public LengthFormat getLengthFormat() {
    return UnitSettingProxy.get().getLengthFormat();
  }

  public AreaFormat getAreaFormat() {
    return UnitSettingProxy.get().getAreaFormat();
  }

  /**
   * Builds a length setting with no fraction part and sends it only to the proxy. It is not
   * stored, so a new instance reverts it. The next commit of any length setting also replaces it
   * with the stored values. The other direct setters below behave the same way.
   */
  public void setLengthFormat(LengthUnitType unit, DecimalType decimals) {
    UnitSettingProxy.get().setLengthSetting(new UnitSetting<>(unit, decimals));
  }

  public void setLengthSetting(UnitSetting<LengthUnitType> setting) {
    UnitSettingProxy.get().setLengthSetting(setting);
  }

  public void setVolumeSetting(UnitSetting<VolumeUnitType> setting) {
    UnitSettingProxy.get().setVolumeSetting(setting);
  }

  public void setAreaSetting(UnitSetting<AreaUnitType> setting) {
    UnitSettingProxy.get().setAreaSetting(setting);
  }

  public void setAreaFormat(AreaUnitType unit, DecimalType decimals) {
    UnitSettingProxy.get().setAreaSetting(new UnitSetting<>(unit, decimals));
  }

  public void setVolumeFormat(VolumeUnitType unit, DecimalType decimals) {
    UnitSettingProxy.get().setVolumeSetting(new UnitSetting<>(unit, decimals));
  }

  public void setDateFormat(DateFormatTypes format) {
    UnitSettingProxy.get().setDateFormat(format);
  }

  public void setTimeFormat(TimeFormatTypes format) {
    UnitSettingProxy.get().setTimeFormat(format);
  }

  public void setPercentFormat(DecimalType format) {
    UnitSettingProxy.get().setPercentFormat(format);
  }

  public VolumeFormat getVolumeFormat() {
    return UnitSettingProxy.get().getVolumeFormat();
  }

  public DecimalFormat getDecimalFormat() {
    return UnitSettingProxy.get().getDecimalFormat();
  }

  public PercentFormat getPercentFormat() {
    return UnitSettingProxy.get().getPercentFormat();
  }

  public AngleFormat getAngleFormat() {
    return UnitSettingProxy.get().getAngleFormat();
  }

  /**
   * This method returns result for given entity, rounded according to the detected types,
   * and unit settings.
   *
   * @param propertyReference reference to property.
   * @param entity            entity from which to retrieve property value.
   * @return property value or result of evaluation.
   */
  public static Object getValue(PropertyReference propertyReference, Entity entity) {
    // Only area, length and volume quantity types get a format; for any other type the property
    // value is returned unchanged.
    UnitFormat format = null;
    UnitSettingProxy proxy = UnitSettingProxy.get();
    Class<?> c = propertyReference.getQuantityType();
    if (c == AreaFormat.class) {
      format = proxy.getAreaFormat();
    } else if (c == LengthFormat.class) {
      format = proxy.getLengthFormat();
    } else if (c == VolumeFormat.class) {
      format = proxy.getVolumeFormat();
    }
    Object value = propertyReference.getValue(entity);

    // Double.valueOf ignores the locale: "12.5" becomes a number and is rounded, while "12,5" or
    // "n/a" fail and stay strings.
    if (format != null) {
      if (value instanceof String) {
        // Numeric strings are parsed so that they get rounded too
        try {
          value = Double.valueOf(value.toString());
        } catch (Exception e) {
          // Do nothing
        }
      }

      if (value instanceof Number) {
        // Rounding is left to the chosen format's getRoundedInternalValue, so the result follows
        // the current decimals setting for that quantity.
        value = format.getRoundedInternalValue(((Number)value).doubleValue());
      }
    }
    return value;
  }

  /**
   * Only drops the singleton reference; the next getInstance builds a new plugin that reloads and
   * republishes the settings.
   */
  @Override
  public void exit() {
    instance = null;
  }

  @Override
  public void update(PluginStateChangedEvent stateEvent) {
    // nop
  }

  /**
   * targetLocale is not used; the bundle is looked up by name only.
   */
  @Override
  public ResourceBundle initResources(Locale targetLocale) {
    return ResourceBundles.getResources(PluginResourceBundles.UNITSETTING_PLUGIN.getBundleName());
  }

  @Override
  public Icon getIcon() {
    return Icons.getIcon("/icons/file/units_16x16.png");
  }

  /**
   * Matches getShowSettingsActions, which always returns one action.
   */
  @Override
  public boolean hasSettingsPanels() {
    return true;
  }
}
