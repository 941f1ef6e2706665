/*
 * Actor subtype that adds an occupant type, held in an object property, on top of the person and
 * organization inherited from SActor.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.renlerex.construction.res.ConstructionRes;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * An entity with this interface is an occupant.
 */
@ExtensionInterface
public class SOccupant extends SActor
{
	private static final long serialVersionUID = -4460070715354388102L;
	
	public enum OccupantType
	{
		ASSIGNEE, ASSIGNOR, LESSEE, LESSOR, LETTINGAGENT, OWNER, TENANT, USERDEFINED, NOTDEFINED;
		@Override
		public String toString()
		{
			// The text comes from the construction resources under a key such as
			// "SOccupant.OccupantType.TENANT"; name() still returns the bare constant.
			return ConstructionRes.getString("SOccupant.OccupantType." + name());
		}
	}
	
	private ObjectProperty<OccupantType> occupantType = new ObjectProperty<>(this);
	
	public final ObjectProperty<OccupantType> getOccupantTypeProperty()
	{
		return occupantType;
	}
}
