package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AWTEvent;

/**
 * This event is dispatched when a clipping plane is added, the planes are set, or when the state of an existing
 * plane has been changed.
 */
@ExtensionInterface
public class ModelClipModifiedEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;
	public final static int PLANE_ADDED = 0;
	public final static int PLANES_SET = 1;
	public final static int PLANE_ENABLED = 2;
	public final static int PLANE_MODIFIED = 3;

	private final int modification;
	private final ClipPlane modifiedPlane;
	private final int modifiedPlaneIndex;

	public ModelClipModifiedEvent(Object source, int modification, ClipPlane modifiedPlane, int modifiedPlaneIndex) {
		// The modification kind doubles as the AWT event id, so getID and getModification return
		// the same value.
		super(source, modification);
		this.modification = modification;
		this.modifiedPlane = modifiedPlane;
		// The plane and its index are stored as given, with no check against the modification
		// kind.
		this.modifiedPlaneIndex = modifiedPlaneIndex;
	}

	public int getModification() {
		return modification;
	}

	public ClipPlane getModifiedPlane() {
		return modifiedPlane;
	}

	public int getModifiedPlaneIndex() {
		return modifiedPlaneIndex;
	}
}
