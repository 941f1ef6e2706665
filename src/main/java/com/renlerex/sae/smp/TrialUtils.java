/*
 * Decides per version whether a user may run a trial, using one marker file named
 * trial-plus-version in the given folder. checkTrialStatus creates the marker on first call with
 * two lines, the user name and a SHA-256 hex digest of the version, a bar and that name, and
 * compares both lines on later calls.
 */
package com.renlerex.sae.smp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows one trial of a version per computer. The first user who starts a trial of the version
 * leaves a marker in the trial folder holding the user name and its digest. A trial of another
 * user is then already used, and a marker whose digest does not match has been tampered with.
 */
final class TrialUtils
{
	private static final Logger logger = LoggerFactory.getLogger(TrialUtils.class);

	enum TrialStatus
	{
		VALID,
		USED,
		TAMPERED
	}

	private final File marker;
	private final String version;
	private final String userName;

	TrialUtils(File trialFolder, String version, String userName)
	{
		this.marker = new File(trialFolder, "trial-" + version);
		this.version = version;
		this.userName = userName;
	}

	TrialStatus checkTrialStatus()
	{
		try
		{
			if (!marker.exists())
			{
				Files.write(marker.toPath(), List.of(userName, digest(userName)), StandardCharsets.UTF_8);
				return TrialStatus.VALID;
			}
			List<String> lines = Files.readAllLines(marker.toPath(), StandardCharsets.UTF_8);
			// Any line count other than two, or a second line unequal to the recomputed digest of
			// the first, gives TAMPERED; because the version is hashed in, a marker carried over
			// from another version also fails.
			if (lines.size() != 2 || !digest(lines.get(0)).equals(lines.get(1)))
			{
				return TrialStatus.TAMPERED;
			}
			// Only the user recorded in the marker gets VALID again; every other name gets USED.
			return lines.get(0).equals(userName) ? TrialStatus.VALID : TrialStatus.USED;
		}
		catch (IOException e)
		{
			logger.error("Trial marker {} cannot be read or written", marker, e);
			// A marker that cannot be read or written is reported as TAMPERED rather than VALID.
			return TrialStatus.TAMPERED;
		}
	}

	private String digest(String user)
	{
		try
		{
			byte[] hash = MessageDigest.getInstance("SHA-256")
					.digest((version + "|" + user).getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(hash);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
