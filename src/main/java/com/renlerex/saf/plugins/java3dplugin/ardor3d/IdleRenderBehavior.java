package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.saf.plugins.java3dplugin.Canvas;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventAdapter;

import java.awt.event.MouseEvent;

/**
 * This behavior checks whether it's been a while since the scene model was last updated. When
 * the scene becomes idle after a modification, calls renderOnce().
 */
final class IdleRenderBehavior extends BehaviorEventAdapter
{
	// Milliseconds since the last scene modification after which the scene counts as idle.
	private final int LAZY_UPDATE_LIMIT = 500;
	
	private boolean idle = false;
	private final Canvas canvas;
	
	IdleRenderBehavior(Canvas canvas)
	{
		this.canvas = canvas;
	}

	@Override
	public void processElapsedTime(long time, MouseEvent event)
	{
		long lastUpdated = Java3dPlugin.getInstance().getSceneModel().getModificationTime();
		// Both times are in milliseconds.
		boolean canUpdate = System.currentTimeMillis() - lastUpdated > LAZY_UPDATE_LIMIT;
		
		// Renders only on the change from busy to idle, so once per idle period. For example, with
		// the last change at t=1000, the render happens on the first tick after t=1500.
		if (canUpdate != idle)
		{
			idle = canUpdate;
			if (idle)
			{
				canvas.renderOnce();
			}
		}
	}
}
