/*
 * Lists three certificate environments, each with two keystore aliases. The system property
 * ssc-offline-license picks which alias getAlias returns, and fromValue maps back from the first
 * alias.
 */
package com.renlerex.util.offline;

import javax.annotation.Nullable;

public enum OfflineCertificateAlias
{
	RENLEREX_PROD( "renlerex-prod", "renlerex-10duke-prod" ),
	RENLEREX_BETA( "renlerex-beta", "renlerex-10duke-beta" ),
	RENLEREX_TEST( "renlerex-test", "renlerex-10duke-test" );

	/**
	 * Read once at class load, so it is true only when the property equals "true" (ignoring case),
	 * and later changes are not seen.
	 */
	private static final boolean offlineLicense =
			Boolean.getBoolean( "ssc-offline-license" );

	private final String alias;
	private final String alias10Duke;

	OfflineCertificateAlias( String sscAlias, String alias10Duke )
	{
		alias = sscAlias;
		this.alias10Duke = alias10Duke;
	}

	public String getAlias()
	{
		return offlineLicense ? alias : alias10Duke;
	}

	public String get10DukeAlias()
	{
		return alias10Duke;
	}

	public String sscAlias()
	{
		return alias;
	}

	@Nullable
	public static OfflineCertificateAlias fromValue(final String alias)
	{
		for (OfflineCertificateAlias offlineCertificateAlias : values()) {
			if (offlineCertificateAlias.alias.equals(alias)) {
				return offlineCertificateAlias;
			}
		}
		// Matching is exact and case-sensitive, so lookups by the second alias return null.
		return null;
	}
}
