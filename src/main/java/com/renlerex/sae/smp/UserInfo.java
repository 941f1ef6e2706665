/*
 * Snapshots the current session's user name and whether its license is a trial, as an immutable
 * serializable pair that is built only through getInstance.
 */
package com.renlerex.sae.smp;

import com.renlerex.sae.redox.Session;

import java.io.Serializable;

/**
 * The user who saved a model and the kind of license it was saved with. A model saved with a
 * trial license opens only for the same user.
 */
public final class UserInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum LicenseType
	{
		SMC,
		SMC_TRIAL
	}

	private final String userName;
	private final LicenseType type;

	private UserInfo(String userName, LicenseType type)
	{
		this.userName = userName;
		this.type = type;
	}

	/**
	 * The user and license of the current session.
	 */
	public static UserInfo getInstance()
	{
		// Each call builds a fresh snapshot; a trial license maps to SMC_TRIAL and every other
		// license to SMC.
		return new UserInfo(Session.getUserName(false),
				Session.getLicense().isTrial() ? LicenseType.SMC_TRIAL : LicenseType.SMC);
	}

	public String getUserName()
	{
		return userName;
	}

	public LicenseType getType()
	{
		return type;
	}
}
