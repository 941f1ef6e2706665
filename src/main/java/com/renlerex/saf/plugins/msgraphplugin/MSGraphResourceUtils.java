package com.renlerex.saf.plugins.msgraphplugin;

import com.google.gson.JsonElement;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.serializer.AdditionalDataManager;

import java.lang.invoke.MethodHandles;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities to verify MSGraph items and similar.
 */
public final class MSGraphResourceUtils
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	private MSGraphResourceUtils()
	{
	}

	/**
	 * find() matches anywhere in the name and is case-sensitive, so reserved words such as CON
	 * also reject names that only contain them, e.g. "ICON.ifc". "~$" is rejected only at the
	 * start.
	 */
	private static final Pattern invalidNamePattern =
		Pattern.compile("(?:[<>:\"/\\\\|?*\n\r\t\0\f]|\\.\\.|\\.lock|CON|PRN|AUX|NUL|COM\\d|LPT\\d|_vti_|desktop\\.ini|^~\\$)");

	/**
	 * OneDrive and Sharepoint do no allow following in item names.
	 */
	public static boolean isInvalidItemName(String itemName)
	{
		int length = itemName.length();
		// Names must be 1 to 255 characters.
		return length < 1 || length > 255 || invalidNamePattern.matcher(itemName).find();
	}

	@Nullable
	public static String getUserName(MSGraphIntegrationType integrationType)
	{
		if (MSGraphIntegrationType.SHARE_POINT == integrationType)
		{
			return SharePointIntegration.getInstance().getUserName();
		}
		if (MSGraphIntegrationType.ONE_DRIVE == integrationType)
		{
			return OneDriveIntegration.getInstance().getUserName();
		}
		return null;
	}

	/*
	 * Returns true when the item is checked out by a user whose e-mail differs from the given one.
	 */
	public static boolean isCheckedOutByOther(DriveItem item, String myEmail)
	{
		// Any missing link in the publication/checkedOutBy/user chain, or an unknown own e-mail,
		// counts as not reserved.
		if (item == null || myEmail == null || item.publication == null || item.publication.checkedOutBy == null ||
			item.publication.checkedOutBy.user == null)
		{
			return false; // Not checked out at all or does not support reservation
		}

		AdditionalDataManager additionalDataManager = item.publication.checkedOutBy.user.additionalDataManager();
		if (additionalDataManager == null)
		{
			return false;
		}
		JsonElement userEmail = additionalDataManager.get("email");

		if (userEmail == null)
		{
			return false;
		}
		// E-mails are compared ignoring case.
		return !myEmail.equalsIgnoreCase(userEmail.getAsString());
	}
}
