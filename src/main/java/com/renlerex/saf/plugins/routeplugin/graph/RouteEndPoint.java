package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Start and end points inside the graph. A route end point is associated with a building
 * component and a direction vector.
 */
@ExtensionInterface
public class RouteEndPoint
	extends RoutePoint
{
	private static final long serialVersionUID = 5107342764881543317L;

	/**
	 * Undefined type
	 */
	public static final int UNDEFINED = 0;
	/**
	 * Door or opening type
	 */
	public static final int DOOR = 1;
	/**
	 * Stair type
	 */
	public static final int STAIR = 2;
	/**
	 * Ramp type
	 */
	public static final int RAMP = 3;
	/**
	 * Elevator type
	 */
	public static final int ELEVATOR = 4;
	/**
	 * Corner type
	 */
	public static final int CORNER = 5;

	/**
	 * May be null, and isDeleted then reports false.
	 */
	private final IComponent component;

	private final Vector3d direction;

	// Type of the route point
	private int type;


	/**
	 * Creates new route end point associated with the specified component.
	 *
	 * @param component Component
	 * @param location  Coordinates of the route point
	 * @param direction Direction vector
	 * @param type      Type
	 */
	public RouteEndPoint(IComponent component, Point3d location, Vector3d direction, int type)
	{
		this.component = component;
		this.direction = direction;
		// Passing UNDEFINED leaves the type to be inferred by getType.
		this.type = type;
		set(location);
	}

	/**
	 * Creates new route end point associated with the specified component.
	 *
	 * @param component Component
	 * @param direction Direction vector
	 * @param type      Type
	 */
	public RouteEndPoint(IComponent component, Vector3d direction, int type)
	{
		// Unlike the first constructor, this one does not set the location.
		this.component = component;
		this.direction = direction;
		this.type = type;
	}

	public RouteEndPoint(IComponent component, Vector3d direction)
	{
		this.component = component;
		this.direction = direction;
		this.type = UNDEFINED;
	}

	public IComponent getComponent()
	{
		return component;
	}

	public Vector3d getDirection()
	{
		return direction;
	}

	/**
	 * Return the type of the route end point.
	 *
	 * @return UNDEFINED if it cannot be determined
	 */
	public int getType()
	{
		// Determine lazily
		if (this.type == UNDEFINED) {
			// Openings count as DOOR, and a space endpoint counts as ELEVATOR. CORNER is never
			// inferred, only passed in. Unmatched components stay UNDEFINED and are checked again
			// on each call.
			if (this.component instanceof SDoor || this.component instanceof SOpening) {
				this.type = DOOR;
			} else if (this.component instanceof SStair) {
				this.type = STAIR;
			} else if (this.component instanceof SRamp) {
				this.type = RAMP;
			} else if (this.component instanceof SSpace) {
				this.type = ELEVATOR;
			}
		}
		return this.type;
	}

	@Override
	public boolean isDeleted()
	{
		return component != null && component.isDeleted();
	}
}
