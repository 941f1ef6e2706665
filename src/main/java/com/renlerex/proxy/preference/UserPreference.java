/*
 * Holds process-wide settings objects in static fields. Each field starts with a default that
 * needs no outside setup and can be swapped by its matching init method. Every getter returns
 * whatever object is current at the time of the call. Setup code should therefore call the init
 * methods before other code reads settings, or earlier readers will hold the defaults.
 */
package com.renlerex.proxy.preference;

import com.renlerex.proxy.DefaultIfcSettings;
import com.renlerex.proxy.DefaultRenderingSettings;
import com.renlerex.proxy.HeadlessUnitSettingProxy;
import com.renlerex.proxy.IfcSettingsProxy;
import com.renlerex.proxy.ImageStoreProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.smc.api.settings.GeneralSettings;

public final class UserPreference {
		
	private static UnitSettingProxy unitSettingProxy = new HeadlessUnitSettingProxy();
	/**
	 * The default rendering settings object is built with the two constructor arguments 1024 and
	 * 768.
	 */
	private static RenderingSettings renderingSettings = new DefaultRenderingSettings(1024, 768);
	private static IfcSettingsProxy ifcSettingProxy = new DefaultIfcSettings();
    /**
     * The field is public and final, so callers cannot replace the setting object but can change
     * its value directly. Its value starts as true.
     */
    public static final BooleanSetting useNameFromIfcHeader = new BooleanSetting("use-name-from-ifc-header-in-reports", true);
	/**
	 * These are the fallback general settings. The thread count is the processor count minus one,
	 * with a floor of one: 8 processors give 7 threads, and 1 processor gives 1.
	 */
	private static GeneralSettings generalSettings = new GeneralSettings() {			
		@Override
		public int getThreadCount() {
			// Always at least one thread, leaving one processor free when possible
			return Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
		}
		
		@Override
		public String getCurrentUser() {
			// This fixed text is returned as the user name no matter who runs the process.
			return "n/a";
		}
	};
	
	/**
	 * This empty anonymous subclass overrides nothing, so every ImageStoreProxy method keeps its
	 * inherited default behaviour.
	 */
	private static ImageStoreProxy imageStoreProxy = new ImageStoreProxy() { };

	private UserPreference() { }
	
	public static UnitSettingProxy getUnitSettingProxy() {
		return unitSettingProxy;
	}
	
	public static IfcSettingsProxy getIfcSettingProxy() {
		return ifcSettingProxy;
	}
	
	public static void initUnitSettingProxy(UnitSettingProxy unitSettingProxy) {
		UserPreference.unitSettingProxy = unitSettingProxy;
	}
	
	public static void initIfcSettingProxy(IfcSettingsProxy ifcSettingProxy) {
		UserPreference.ifcSettingProxy = ifcSettingProxy;
	}
	
	public static RenderingSettings getRenderingSettings() {
		return renderingSettings;
	}
	
	public static void initRenderingSettings(RenderingSettings renderingSettings) {
		UserPreference.renderingSettings = renderingSettings;
	}
	
	public static GeneralSettings getGeneralSettings() {
		return generalSettings;
	}
	
	public static void initGeneralSettings(GeneralSettings generalSettings) {
		UserPreference.generalSettings = generalSettings;
	}
	
	public static ImageStoreProxy getImageStoreProxy() {
		return imageStoreProxy;
	}

	public static void initImageStoreProxy(ImageStoreProxy imageStoreProxy) {
		UserPreference.imageStoreProxy = imageStoreProxy;
	}

    /**
     * Used to tell if the name of the application stored in the header of incoming IFC model should be used in
     * generated reports.
	 * @return true if name from IFC header should be used.
	 */
	public static boolean isUseNameFromIfcHeader() {
		// Reads the live value of the public setting, so a change made through the field is seen
		// here at once.
		return useNameFromIfcHeader.getValue();
	}
}
