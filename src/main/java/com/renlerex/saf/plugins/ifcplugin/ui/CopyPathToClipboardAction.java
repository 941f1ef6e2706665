/*
 * Action that copies the display locations of the resources returned by a supplier to the system
 * clipboard, one per line. The supplier is read each time the action runs. The action carries the
 * platform copy shortcut and shows it in its tooltip.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CopyPathToClipboardAction extends AbstractSafAction
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	private static final long serialVersionUID = 1L;
	private final transient Supplier<List<Resource>> resourcesSupplier;

	CopyPathToClipboardAction(Supplier<List<Resource>> pResourcesSupplier)
	{
		super("IfcUpdateDialog.CopyPathToClipboardAction",
			IfcPlugin.getInstance().getResources(),
			LicenseRequirement.MODEL_UPDATE_DIALOG);

		resourcesSupplier = pResourcesSupplier;
		putValue(Action.ACCELERATOR_KEY, Shortcuts.getCopyKeyStroke());
		Shortcuts.useShortcutSymbolsInActionTooltip(this);
	}

	@Override
	public void performAction(ActionEvent pEvent)
	{
		// Each location includes both optional parts the two true flags ask for. For example, two
		// selected resources give two lines joined by a newline with none after the last.
		final String str = resourcesSupplier.get().stream()
			.map(resource -> ResourceUtils.getPrettyLocation(resource, true, true))
			.collect(Collectors.joining("\n"));

		// Nothing is copied for an empty selection or all-blank locations, so existing clipboard
		// contents stay.
		if (!str.isBlank())
		{
			copyToClipboard(str);
		}
	}

	private static void copyToClipboard(String pText)
	{
		try
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// A null owner means no callback when another program later takes the clipboard.
			clipboard.setContents(new StringSelection(pText), null);
		}
		catch (Exception exception)
		{
			// Clipboard failures are logged and not passed on, so the action never throws to the
			// UI.
			logger.error("Error copying to clipboard", exception);
		}
	}

}
