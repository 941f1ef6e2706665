/*
 * Caches the PMI resource bundle and loads it again whenever the JVM default locale differs from
 * the locale of the cached bundle.
 */
package com.renlerex.sai.pmi.res;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class Res
{
	private static ResourceBundle bundle = null;

	public static ResourceBundle getResources()
	{
		if (bundle == null || !bundle.getLocale().equals(Locale.getDefault()))
		{
			bundle = ResourceBundle.getBundle("com.renlerex.sai.pmi.res.PMI", Locale.getDefault()); //$NON-NLS-1$
		}
		
		return bundle;
	}
}
