/*
 * States for an external file; ExternalFile.updateStatus sets only UNKNOWN, UPTODATE or MODIFIED.
 */
package com.renlerex.sae.redox;

public enum ExternalFileStatus
{
	MISSING,
	MODIFIED,
	UPTODATE,
	NOT_CONNECTED,
	UNKNOWN
}
