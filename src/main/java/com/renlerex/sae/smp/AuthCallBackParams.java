package com.renlerex.sae.smp;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * A container for the parameters received in the login callback.  
 */
public class AuthCallBackParams
{
	/**
	 * A random one-time token used to identify this launcher.
	 */
	static final String randomToken = Base64.getUrlEncoder().withoutPadding()
			.encodeToString(new SecureRandom().generateSeed(16));

	private final String code;
	private final String state;

	/**
	 * The code and state are stored exactly as received. A null value for either is kept and
	 * returned as null.
	 */
	protected AuthCallBackParams(String code, String state)
	{
		this.code = code;
		this.state = state;
	}

	public String getCode()
	{
		return code;
	}

	public String getState()
	{
		return state;
	}
}
