package com.renlerex.saf.plugins.bcfconnectorplugin;

import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Save the number of items synchronized during an import/export operation
 *
 */
public final class SynchronizationReport 
{
	/**
	 * Option-specific data
	 *
	 */
	public enum Option
	{
		PullChanges,
		PushChanges,
		PullNew,
		PushNew,
		Error,
		Warning,
		Version;
	}
	
	/**
	 * Data storage per option. Currently used options are above
	 */
	private final HashMap<Option, ArrayList<Object>> optionLists;

	/**
	 * Initialize data storage per option (optimally only for Error and Warning?)
	 */
	public SynchronizationReport()
	{
		// Every Option gets an empty list up front, so get(option) never returns null and every
		// count starts at 0.
		optionLists = new HashMap<Option, ArrayList<Object>>();
		for (Option opt : Option.values()) 
		{
			optionLists.put(opt, new ArrayList<Object>());
		}
	}

	
	/**
	 * Save the given data to the list of the given option.
	 * @param data 
	 * @param option 
	 */
	public void add(Object data, Option option)
	{
		// Stored as Object, but toHtml casts every Error entry to Throwable, so only Throwables
		// belong under Error.
		optionLists.get(option).add(data);
	}
	
	/**
	 * Add given data (or a list in some cases)
	 * @param data collection of data objects
	 * @param option
	 */
	public void addAll(Collection<? extends Object> data, Option option)
	{
		// Appends to the option's existing list in iteration order; a null collection throws
		// NullPointerException.
		final ArrayList<Object> list = optionLists.get(option);
		for (final Object obj : data)
		{
			list.add(obj);
		}
	}
	
	/**
	 * @param option as filter
	 * @return number of items in the wanted list
	 */
	public int getCount(Option option)
	{
		return optionLists.get(option).size();
	}
	
	/**
	 * @return A formatted html-string which shows what we've done between servers and Renlerex:
	 * 1. Number of changed issues pulled and pushed
	 * 2. Number of new issues pulled and pushed
	 * 3. Errors
	 * 4. Warnings
	 * 5. Versions and date
	 */
	@SuppressFBWarnings(value="CBX_CUSTOM_BUILT_XML")
	public String toHtml()
	{
		final int changesPulled = getCount(Option.PullChanges);
		final int changesPushed = getCount(Option.PushChanges);
		final int newPulled = getCount(Option.PullNew);
		final int newPushed = getCount(Option.PushNew);
		final int errorCount = getCount(Option.Error);			// Errors kept apart from warnings?
		final int warningCount = getCount(Option.Warning);
		final ResourceBundle res = BCFConnectorPlugin.getInstance().getResources();
			
		final StringBuilder sb = new StringBuilder();
		
		sb.append("<b>" + res.getString("ChangesToIssues") + "</b><br>\n");
		sb.append(res.getString("ImportFromServer") + ": " + changesPulled);
		sb.append("<br>\n");
		sb.append(res.getString("ExportToServer") + ": " + changesPushed);
		sb.append("<br>\n");
		sb.append("<br>\n");

		sb.append("<b>" + res.getString("NewIssues") + "</b><br>\n");
		sb.append(res.getString("ImportFromServer") + ": " + newPulled);
		sb.append("<br>\n");
		sb.append(res.getString("ExportToServer") + ": " + newPushed);
		sb.append("<br>\n");
		
		
		
		//--- Write errors
		
		if (errorCount > 0) 
		{
			sb.append("<br>\n");
			sb.append("<b>" + res.getString("Errors") + "</b><br>\n");
			// A non-Throwable Error entry throws ClassCastException here and the report is not
			// built.
			for (final Object obj : optionLists.get(Option.Error))
				sb.append(((Throwable)obj).getMessage()).append("<br>\n");
		}
		
		if (warningCount > 0) 
		{
			sb.append("<br>\n");
			sb.append("<b>" + res.getString("Warnings") + "</b><br>\n");
			
			for (final Object obj : optionLists.get(Option.Warning)) 
			{
				// Warnings accept any object and are written with toString first.
				sb.append(obj).append("<br>\n");
				if (obj instanceof Throwable) {
					// BCFConnectorException warnings show only their text; other Throwables also
					// get stack frames.
					if (!(obj instanceof BCFConnectorException))
					{
						final Throwable th = (Throwable)obj;
						final StackTraceElement[] stack = th.getStackTrace(); 
						// At most the top six frames, e.g. a 20-frame trace prints frames 0 to 5.
						if (stack != null) for(int i=0; i< stack.length && i < 6; i++)
						{
							sb.append(stack[i]);
							sb.append("<br>\n");
						}
					}
				}
				sb.append("<br>\n");
			}
		}

		// Each Version entry goes on its own line.
		for (final Object obj : optionLists.get(Option.Version)) 
		{
			sb.append("<br>\n");
			sb.append(obj);
		}

		for (final SMPProductInfo info : ExtensionHandler.getInstance().getProducts()) 
		{
			// Only a product whose ID equals this exact string adds its name and version line.
			if ("QNy9JbUAGN".equals(info.getId())) 
			{
				sb.append("<br>\n");
				sb.append(info.getName());
				sb.append(" v.");
				sb.append(info.getVersionNumber());
			}
		}
		sb.append("<br>\n");
		// The report always ends with the current date in UnitSettingPlugin's date format.
		sb.append(UnitSettingPlugin.getInstance().getDateFormat().format(new Date()));
		
		return sb.toString();
	}

	/**
	 * @return true if there is at least one warning or error
	 */
	public boolean hasWarningsOrErrors() {
		// Changes, new items and versions do not count here.
		return getCount(Option.Error) > 0 || getCount(Option.Warning) > 0;
	}
}
