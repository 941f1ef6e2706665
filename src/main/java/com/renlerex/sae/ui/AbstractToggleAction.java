package com.renlerex.sae.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for toggle actions.
 * 
 */
@ExtensionInterface
public abstract class AbstractToggleAction extends AbstractSafAction implements ItemListener {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(AbstractToggleAction.class);

	/**
	 * These are key suffixes looked up in the bundle as name + "." + suffix, for example
	 * "X.SHORT_DESCRIPTION_DISABLED" for the name "X".
	 */
	public static final String ICON_DISABLED = "ICON_DISABLED";
	public static final String SMALL_ICON_DISABLED = "SMALL_ICON_DISABLED";
	public static final String SHORT_DESCRIPTION_DISABLED = "SHORT_DESCRIPTION_DISABLED";
	public static final String SHORT_NAME_DISABLED = "SHORT_NAME_DISABLED";

	/**
	 * Holds the selection state. This action listens to it, so every change updates the icons and
	 * tooltips and then calls buttonSelectedStateChanged.
	 */
	private final ButtonModel buttonModel;

	protected Icon enableIcon;
	protected Icon disableIcon;
	protected final String enableTooltip;
	protected final String disableTooltip;

	protected String disabledName;
	protected String enabledName;

	/**
	 * Constructor.
	 * 
	 * @param model Button model
	 * @param enableIcon Icon to use when model is on
	 * @param disableIcon Icon to use when model is off
	 * @param enableTooltip Tooltip to use when button is on
	 * @param disableTooltip Tooltip to use when button is off
	 */
	private AbstractToggleAction(ButtonModel model, Icon enableIcon, Icon disableIcon, String enableTooltip,
			String disableTooltip, LicenseRequirement licenseRequirement) {
		// No bundle is passed here, so the icons and tooltips come only from the arguments.
		super(null, null, null, licenseRequirement);
		this.buttonModel = model;
		this.buttonModel.addItemListener(this);
		this.enableIcon = enableIcon;
		this.disableIcon = disableIcon;
		this.enableTooltip = enableTooltip;
		this.disableTooltip = disableTooltip;
		// Shows the state that matches the model's current selection, which may already be on.
		setIconsAndTooltips(isSelected());
	}

	/**
	 * Constructor.
	 * 
	 * @param name Button name
	 * @param messages Message bundle
	 * @param licenseRequirement The requirements for the module license
	 */
	public AbstractToggleAction(String name, ResourceBundle messages, LicenseRequirement licenseRequirement) {
		super(name, messages, licenseRequirement);
		this.buttonModel = new JToggleButton.ToggleButtonModel();
		this.buttonModel.addItemListener(this);

		this.enableTooltip = (String) getValue(Action.SHORT_DESCRIPTION);
		String disableTooltipRaw = tryGetString(messages, name + "." + SHORT_DESCRIPTION_DISABLED);
		String disableNameRaw = tryGetString(messages, name + "." + SHORT_NAME_DISABLED);

		// Missing disabled entries fall back to the enabled ones, so both states then show the
		// same text.
		this.disableTooltip = disableTooltipRaw != null ? disableTooltipRaw : enableTooltip;
		// This may be null, and then setIconsAndTooltips never touches Action.NAME.
		this.enabledName = tryGetString(messages, name + ".SHORT_NAME");
		this.disabledName = disableNameRaw != null ? disableNameRaw : enabledName;

		// Must run after the tooltips and names are set, because loadIcons ends by calling
		// setIconsAndTooltips.
		loadIcons(name, messages, false);

	}

	/**
	 * Constructor.
	 * 
	 * @param name Button name
	 * @param messages Message bundle
	 * @param large If true, load large icon, otherwise load small icon
	 */
	public AbstractToggleAction(String name, ResourceBundle messages, boolean large) {
		super(name, messages, LicenseRequirement.FOR_ANY);
		this.buttonModel = new JToggleButton.ToggleButtonModel();
		this.buttonModel.addItemListener(this);
		this.enableTooltip = (String) getValue(Action.SHORT_DESCRIPTION);

		String disableTooltipRaw = tryGetString(messages, name + "." + SHORT_DESCRIPTION_DISABLED);
		String disableNameRaw = tryGetString(messages, name + "." + SHORT_NAME_DISABLED);

		this.disableTooltip = disableTooltipRaw != null ? disableTooltipRaw : enableTooltip;
		this.enabledName = tryGetString(messages, name + ".SHORT_NAME");
		this.disabledName = disableNameRaw != null ? disableNameRaw : enabledName;

		loadIcons(name, messages, large);

	}

	/**
	 * Constructor.
	 * 
	 * @param model Button model
	 * @param enableIcon Icon to use when model is on
	 * @param disableIcon Icon to use when model is off
	 * @param enableTooltip Tooltip to use when button is on
	 * @param disableTooltip Tooltip to use when button is off
	 */
	public AbstractToggleAction(ButtonModel model, Icon enableIcon, Icon disableIcon, String enableTooltip,
			String disableTooltip) {
		this(model, enableIcon, disableIcon, enableTooltip, disableTooltip, LicenseRequirement.FOR_ANY);
	}

	/**
	 * Constructor.
	 * 
	 * @param model Button model
	 * @param icon Icon to use when model is on or off
	 * @param enableTooltip Tooltip to use when button is on
	 * @param disableTooltip Tooltip to use when button is off
	 */
	public AbstractToggleAction(ButtonModel model, Icon icon, String enableTooltip, String disableTooltip) {
		this(model, icon, icon, enableTooltip, disableTooltip, LicenseRequirement.FOR_ANY);
	}

	/**
	 * Constructor.
	 * 
	 * @param icon Icon to use when button is on or off
	 * @param enableTooltip Tooltip to use when button is on
	 * @param disableTooltip Tooltip to use when button is off
	 */
	public AbstractToggleAction(Icon icon, String enableTooltip, String disableTooltip) {
		this(new JToggleButton.ToggleButtonModel(), icon, icon, enableTooltip, disableTooltip,
				LicenseRequirement.FOR_ANY);
	}

	/**
	 * Constructor.
	 * 
	 * @param icon Icon to use when button is on or off
	 * @param tooltip Tooltip to use when button is on or off
	 */
	public AbstractToggleAction(Icon icon, String tooltip) {
		this(new JToggleButton.ToggleButtonModel(), icon, icon, tooltip, tooltip, LicenseRequirement.FOR_ANY);
	}

	@SuppressFBWarnings(value = "UI_INHERITANCE_UNSAFE_GETRESOURCE", justification = "SpotBugs warns on using getClass().getResource(...), when a class can be extended."
			+ " Since this is the way how we actually load the resources in subclasses, this warning can be ignored safely.")
	private void loadIcons(String name, ResourceBundle messages, boolean large) {
		// The enabled icon is the action's own large or small icon.
		this.enableIcon = large ? getLargeIcon()
				: getSmallIcon();
		ImageIcon disabledIcon = null;
		String disabledIconUrlRaw = tryGetString(messages, name + "." + (large ? ICON_DISABLED : SMALL_ICON_DISABLED));
		if (disabledIconUrlRaw != null) {
			// Paths under "/icons/" go through Icons. Other paths resolve against the runtime
			// subclass, so they are found next to the concrete class.
			if (disabledIconUrlRaw.startsWith("/icons/")) {
				disabledIcon = Icons.getIcon(disabledIconUrlRaw);
			} else {
				Class cls = getClass();
				URL resource = cls.getResource(Icons.verifyCorrectPathAgainstThemeAndType(cls, disabledIconUrlRaw));
				if (resource != null) {
					try {
						disabledIcon = new SafImageIcon(resource);
					} catch (final Exception e) {
						logger.error("Error setting the icon", e);
					} catch (final Error e) {
						logger.error("Error setting the icon", e);
					}
				}
			}
		}
		this.disableIcon = disabledIcon != null ? disabledIcon : enableIcon;

		setIconsAndTooltips(isSelected());
	}

	/**
	 * Empty implementation of performAction since we don't use it for reacting to actions.
	 * 
	 * @param e Event
	 */
	@Override
	public void performAction(ActionEvent e) {
	}

	public void setSelected(boolean b) {
		buttonModel.setSelected(b);
	}

	public boolean isSelected() {
		return buttonModel.isSelected();
	}

	/**
	 * true selects the enabled tooltip, icon and name; false selects the disabled ones.
	 */
	protected void setIconsAndTooltips(boolean b) {
		putValue(Action.SHORT_DESCRIPTION, b ? enableTooltip : disableTooltip);
		putValue(Action.SMALL_ICON, b ? enableIcon : disableIcon);
		if (enabledName != null) {
			putValue(Action.NAME, b ? enabledName : disabledName);
		}
	}

	/**
	 * Runs for every item event of the model, including those caused by setSelected. The state is
	 * read from the model, not from the event.
	 */
	@Override
	public void itemStateChanged(ItemEvent ie) {
		boolean b = isSelected();

		setIconsAndTooltips(b);

		buttonSelectedStateChanged(b);
	}

	/**
	 * Reacts to the changes in button selected state.
	 * 
	 * @param state Is the button selected
	 */
	public abstract void buttonSelectedStateChanged(boolean state);

	public ButtonModel getButtonModel() {
		return buttonModel;
	}

	public Icon getEnableIcon() {
		return enableIcon;
	}

	public Icon getDisableIcon() {
		return disableIcon;
	}
}
