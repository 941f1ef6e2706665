/*
 * Connection and setup states a BCF server reports via getServerState.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin;

public enum BCFServerState 
{
	OK,
	ERROR,
	SETUP_DONE,
	SETUP_NOT_DONE;
}
