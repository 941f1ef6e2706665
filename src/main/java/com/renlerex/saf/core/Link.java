package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.Icon;

/**
 * A named link to a URL with an optional icon.
 */
@ExtensionInterface
public class Link
{
	/**
	 * Fields are final and set once. The constructor checks none of them, and the icon is
	 * optional.
	 */
	private final String name;
	private final String url;
	private final Icon icon;

	public Link( String name, String url, Icon icon )
	{
		this.name = name;
		this.url = url;
		this.icon = icon;
	}

	public String getName()
	{
		return name;
	}

	public String getUrl()
	{
		return url;
	}

	public Icon getIcon()
	{
		return icon;
	}
}
