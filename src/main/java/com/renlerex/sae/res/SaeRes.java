/*
 * Loads one resource bundle of user-facing strings and serves trimmed lookups from it, then pushes
 * many of those strings into the Swing UI defaults so that standard option panes, file choosers,
 * color choosers, progress monitors and search dialogs show the bundle's text. The bundle is held
 * in a single static field that getString fills on its first call with the default locale and this
 * class's class loader. getRes hands that same field out and does not load anything itself.
 * initSwingStringsFromResources depends on getString and rewrites the shared UIManager defaults
 * table.
 */
package com.renlerex.sae.res;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Global string resource management class. This class can fetch strings in the bundle based on key.
 */
@ExtensionInterface
public final class SaeRes
{
	/**
	 * Shared by every lookup; it stays null until the first getString call loads it, and is never
	 * reset afterwards, so later changes to the default locale do not affect it.
	 */
	private static ResourceBundle bundle = null;

	/**
	 * Returns null if no getString call has happened yet, because loading happens only inside
	 * getString.
	 */
	public static ResourceBundle getRes()
	{
		return bundle;
	}

	/**
	 * Returns the text with the given string key. The result string is trimmed.
	 * 
	 * @param key
	 *          a key associated with the text to be returned
	 * @return the trimmed text with the given string key
	 */
	public static String getString(String key)
	{
		// The bundle is resolved once using the locale current at the first lookup; every later
		// call reuses that instance.
		if (bundle == null)
		{ // set the bundle only if needed
			bundle = ResourceBundle.getBundle("com.renlerex.sae.res.SAE", Locale.getDefault(), SaeRes.class.getClassLoader());
		}
		// ResourceBundle.getString throws MissingResourceException for an absent key, so a missing
		// key surfaces as an exception here rather than as a null result.
		String value = bundle.getString(key);

		// Trimming removes leading and trailing whitespace, so a bundle entry of "  OK " is
		// returned as "OK".
		if (value != null)
			return value.trim();
		return null;
	}

	/**
	 * Replaces entries in the global UIManager defaults, so it affects Swing components whose UI
	 * reads these keys afterwards. Each value comes from getString, so one absent bundle key
	 * throws and leaves every later put in this method undone.
	 */
	public static void initSwingStringsFromResources()
	{
		// UIManager.getDefaults returns the shared defaults table, so these puts change the text
		// for the whole application rather than for one component.
		UIDefaults defaults = UIManager.getDefaults();

		// OptionPane
		defaults.put("OptionPane.cancelButtonText", SaeRes.getString("CANCEL"));
		// OK and CANCEL bundle entries are reused for both the option pane and the color chooser
		// buttons.
		defaults.put("ColorChooser.cancelText", SaeRes.getString("CANCEL"));
		// The message dialog title is set directly to an empty string instead of being looked up
		// in the bundle.
		defaults.put("OptionPane.messageDialogTitle", "");
		defaults.put("OptionPane.noButtonText", SaeRes.getString("NO"));
		defaults.put("OptionPane.okButtonText", SaeRes.getString("OK"));
		defaults.put("ColorChooser.okText", SaeRes.getString("OK"));
		defaults.put("OptionPane.cancelButtonText", SaeRes.getString("CANCEL"));
		defaults.put("OptionPane.yesButtonText", SaeRes.getString("YES"));

		// FileChooser
		defaults.put("FileChooser.acceptAllFileFilterText", SaeRes.getString("FILECHOOSER_ALLFILES"));
		// File chooser keys map to bundle keys with the FILECHOOSER_ prefix, except the open and
		// save button texts, which reuse the general OPEN and SAVEAS entries.
		defaults.put("FileChooser.cancelButtonText", SaeRes.getString("FILECHOOSER_CANCEL"));
		defaults.put("FileChooser.cancelButtonToolTipText", SaeRes.getString("FILECHOOSER_ABORTDLG"));
		// Accessible names and tooltips for the view buttons and folder buttons share the same
		// bundle entry, so a translation change updates both at once.
		defaults.put("FileChooser.detailsViewButtonAccessibleName", SaeRes.getString("FILECHOOSER_DETAILS"));
		defaults.put("FileChooser.detailsViewButtonToolTipText", SaeRes.getString("FILECHOOSER_DETAILS"));
		defaults.put("FileChooser.directoryOpenButtonText", SaeRes.getString("FILECHOOSER_DIRECTORYOPEN"));
		defaults.put("FileChooser.directoryOpenButtonToolTipText", SaeRes.getString("FILECHOOSER_DIRECTORYOPEN_OPENSELEC"));
		defaults.put("FileChooser.directoryDescriptionText", SaeRes.getString("FILECHOOSER_DIRECTORY"));
		defaults.put("FileChooser.fileDescriptionText", SaeRes.getString("FILECHOOSER_GENEFILE"));
		defaults.put("FileChooser.fileNameLabelText", SaeRes.getString("FILECHOOSER_FILENAME"));
		defaults.put("FileChooser.filesOfTypeLabelText", SaeRes.getString("FILECHOOSER_FILESOFTYPE"));
		defaults.put("FileChooser.helpButtonText", SaeRes.getString("FILECHOOSER_HELP"));
		defaults.put("FileChooser.helpButtonToolTipText", SaeRes.getString("FILECHOOSER_FCHELP"));
		defaults.put("FileChooser.homeFolderAccessibleName", SaeRes.getString("FILECHOOSER_HOME"));
		defaults.put("FileChooser.homeFolderToolTipText", SaeRes.getString("FILECHOOSER_HOME"));
		defaults.put("FileChooser.listViewButtonAccessibleName", SaeRes.getString("FILECHOOSER_LIST"));
		defaults.put("FileChooser.listViewButtonToolTipText", SaeRes.getString("FILECHOOSER_LIST"));
		defaults.put("FileChooser.lookInLabelText", SaeRes.getString("FILECHOOSER_LOOKIN"));
		defaults.put("FileChooser.newFolderAccessibleName", SaeRes.getString("FILECHOOSER_NEWFOLDER"));
		defaults.put("FileChooser.newFolderErrorText", SaeRes.getString("FILECHOOSER_ERROR"));
		defaults.put("FileChooser.newFolderToolTipText", SaeRes.getString("FILECHOOSER_CREATENFOLDER"));
		defaults.put("FileChooser.openButtonText", SaeRes.getString("OPEN"));
		defaults.put("FileChooser.openButtonToolTipText", SaeRes.getString("FILECHOOSER_OPENSELEC"));
		defaults.put("FileChooser.saveButtonText", SaeRes.getString("SAVEAS"));
		defaults.put("FileChooser.saveButtonToolTipText", SaeRes.getString("FILECHOOSER_SAVESELEC"));
		defaults.put("FileChooser.saveInLabelText", SaeRes.getString("FILECHOOSER_SAVE_IN"));
		defaults.put("FileChooser.upFolderAccessibleName", SaeRes.getString("FILECHOOSER_UP"));
		defaults.put("FileChooser.upFolderToolTipText", SaeRes.getString("FILECHOOSER_UPONELEV"));
		defaults.put("FileChooser.updateButtonText", SaeRes.getString("FILECHOOSER_UPDATE"));
		defaults.put("FileChooser.updateButtonToolTipText", SaeRes.getString("FILECHOOSER_UPDATELIST"));

		// ColorChooser
		defaults.put("ColorChooser.hsbBlueText", SaeRes.getString("COLORCHOOSER_HSBBLUETEXT"));
		defaults.put("ColorChooser.rgbGreenText", SaeRes.getString("COLORCHOOSER_RGBGREENTEXT"));
		defaults.put("ColorChooser.swatchesRecentText", SaeRes.getString("COLORCHOOSER_SWATCHESRECENTTEXT"));
		defaults.put("ColorChooser.hsbHueText", SaeRes.getString("COLORCHOOSER_HSBHUETEXT"));
		defaults.put("ColorChooser.hsbGreenText", SaeRes.getString("COLORCHOOSER_HSBGREENTEXT"));
		defaults.put("ColorChooser.previewText", SaeRes.getString("COLORCHOOSER_PREVIEWTEXT"));
		defaults.put("ColorChooser.swatchesNameText", SaeRes.getString("COLORCHOOSER_SWATCHESNAMETEXT"));
		defaults.put("ColorChooser.hsbSaturationText", SaeRes.getString("COLORCHOOSER_HSBSATURATIONTEXT"));
		defaults.put("ColorChooser.rgbRedText", SaeRes.getString("COLORCHOOSER_RGBREDTEXT"));
		defaults.put("ColorChooser.hsbBrightnessText", SaeRes.getString("COLORCHOOSER_HSBBRIGHTNESSTEXT"));
		defaults.put("ColorChooser.resetText", SaeRes.getString("COLORCHOOSER_RESETTEXT"));
		defaults.put("ColorChooser.rgbNameText", SaeRes.getString("COLORCHOOSER_RGBNAMETEXT"));
		defaults.put("ColorChooser.hsbRedText", SaeRes.getString("COLORCHOOSER_HSBREDTEXT"));
		defaults.put("ColorChooser.hsbNameText", SaeRes.getString("COLORCHOOSER_HSBNAMETEXT"));

		defaults.put("ColorChooser.rgbBlueText", SaeRes.getString("COLORCHOOSER_RGBBLUETEXT"));
		// From here the bundle keys are identical to the Swing default keys, unlike the upper-case
		// keys used above.
		defaults.put("ColorChooser.hslHueText", SaeRes.getString("ColorChooser.hslHueText"));
		defaults.put("ColorChooser.hslLightnessText", SaeRes.getString("ColorChooser.hslLightnessText"));
		defaults.put("ColorChooser.hslSaturationText", SaeRes.getString("ColorChooser.hslSaturationText"));
		defaults.put("ColorChooser.hslTransparencyText", SaeRes.getString("ColorChooser.hslTransparencyText"));
		defaults.put("ColorChooser.hsvHueText", SaeRes.getString("ColorChooser.hsvHueText"));
		defaults.put("ColorChooser.hsvSaturationText", SaeRes.getString("ColorChooser.hsvSaturationText"));
		defaults.put("ColorChooser.hsvTransparencyText", SaeRes.getString("ColorChooser.hsvTransparencyText"));
		defaults.put("ColorChooser.hsvValueText", SaeRes.getString("ColorChooser.hsvValueText"));
		// These mnemonic entries are stored as Integer objects set to -1 rather than taken from
		// the bundle.
		defaults.put("ColorChooser.swatchesMnemonic", Integer.valueOf(-1));
		defaults.put("ColorChooser.rgbMnemonic", Integer.valueOf(-1));
		defaults.put("ColorChooser.hslMnemonic", Integer.valueOf(-1));
		defaults.put("ColorChooser.hsvMnemonic", Integer.valueOf(-1));
		defaults.put("ColorChooser.hsbMnemonic", Integer.valueOf(-1));
		defaults.put("ColorChooser.rgbHexCodeText", SaeRes.getString("ColorChooser.rgbHexCodeText"));
		
		defaults.put("ProgressMonitor.progressText", SaeRes.getString("PROGRESSMONITOR_PROGRESSTEXT"));
		
		// The date picker link format is also a bundle string, used as a format pattern by
		// whatever component reads this key.
		defaults.put("JXDatePicker.linkFormat", SaeRes.getString("JXDatePicker.linkFormat"));
		
		// XDialog / Find. 
		defaults.put("XDialog.close", SaeRes.getString("FindDialog.Close"));
		// The search field label, search title and match entry all reuse the FindDialog.Find text.
		defaults.put("Search.searchFieldLabel", SaeRes.getString("FindDialog.Find"));
		defaults.put("Search.wrapSearch", SaeRes.getString("FindDialog.WrapSearch"));
		defaults.put("Search.matchCase", SaeRes.getString("FindDialog.CaseSensitive"));
		defaults.put("Search.backwardsSearch", SaeRes.getString("FindDialog.Backward"));
		defaults.put("Search.searchTitle", SaeRes.getString("FindDialog.Find"));
		defaults.put("Search.match", SaeRes.getString("FindDialog.Find"));
		defaults.put("Search.notFound", SaeRes.getString("FindDialog.ValueNotFound"));
	}
}
