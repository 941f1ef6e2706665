/*
 * Holds a closed shell's face list through inherited accessors and converts it to and from a
 * positional attribute list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCLOSEDSHELL extends IFCCONNECTEDFACESET implements IFCSHELL, IFCSOLIDORSHELL
{
	public IFCCLOSEDSHELL()
	{
		// Do nothing
	}

	public IFCCLOSEDSHELL( List<IFCFACE> cfsFaces )
	{
		setCfsFaces( cfsFaces );
	}

	public void setAllAttributes( List object )
	{
		setCfsFaces( ( List )object.get( 0 ) );
	}

	public List getAllAttributes()
	{
		List ret = new ArrayList();
		// Index 0 matches what setAllAttributes reads; the layer and style entries after it are
		// returned but never read back.
		ret.add( getCfsFaces() );
		ret.add( getLayerAssignment() );
		ret.add( getStyledByItem() );
		return ret;
	}
}
