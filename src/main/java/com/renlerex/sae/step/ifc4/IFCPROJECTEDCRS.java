/*
 * Describes a projected coordinate reference system: the inherited name, description and geodetic
 * datum, plus vertical datum, map projection, zone and unit. The constructor and setAllAttributes
 * write seven values through setters. getAllAttributes returns those seven followed by the
 * inherited coordinate-operation and well-known-text entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTEDCRS extends IFCCOORDINATEREFERENCESYSTEM
{
	// Constructors
	public IFCPROJECTEDCRS() {}
	
	public IFCPROJECTEDCRS(
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER geodeticDatum,
		IFCIDENTIFIER verticalDatum,
		IFCIDENTIFIER mapProjection,
		IFCIDENTIFIER mapZone,
		IFCNAMEDUNIT mapUnit)
	{
		setName(name);
		setDescription(description);
		setGeodeticDatum(geodeticDatum);
		setVerticalDatum(verticalDatum);
		setMapProjection(mapProjection);
		setMapZone(mapZone);
		setMapUnit(mapUnit);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		// Indexes 0 to 6 are read. The two extra entries that getAllAttributes returns at 7 and 8
		// are not restored.
		setName((IFCLABEL) attributes.get(0));
		setDescription((IFCTEXT) attributes.get(1));
		setGeodeticDatum((IFCIDENTIFIER) attributes.get(2));
		setVerticalDatum((IFCIDENTIFIER) attributes.get(3));
		setMapProjection((IFCIDENTIFIER) attributes.get(4));
		setMapZone((IFCIDENTIFIER) attributes.get(5));
		setMapUnit((IFCNAMEDUNIT) attributes.get(6));
	}

	@Override
	public List getAllAttributes()
	{
		ArrayList attributes = new ArrayList();
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getGeodeticDatum());
		attributes.add(getVerticalDatum());
		attributes.add(getMapProjection());
		attributes.add(getMapZone());
		attributes.add(getMapUnit());
		attributes.add(getHasCoordinateOperation());
		attributes.add(getWellKnownText());
		return attributes;
	}
	
	// ATTR attributes
	protected IFCIDENTIFIER verticalDatum;
	@Override
	public void setVerticalDatum(IFCIDENTIFIER verticalDatum) { this.verticalDatum = verticalDatum; }
	@Override
	public IFCIDENTIFIER getVerticalDatum() { return this.verticalDatum; }

	protected IFCIDENTIFIER mapProjection;
	public void setMapProjection(IFCIDENTIFIER mapProjection) { this.mapProjection = mapProjection; }
	public IFCIDENTIFIER getMapProjection() { return this.mapProjection; }

	protected IFCIDENTIFIER mapZone;
	public void setMapZone(IFCIDENTIFIER mapZone) { this.mapZone = mapZone; }
	public IFCIDENTIFIER getMapZone() { return this.mapZone; }

	/**
	 * The map unit is index 6 in both setAllAttributes and getAllAttributes.
	 */
	protected IFCNAMEDUNIT mapUnit;
	public void setMapUnit(IFCNAMEDUNIT mapUnit) { this.mapUnit = mapUnit; }
	public IFCNAMEDUNIT getMapUnit() { return this.mapUnit; }

}
