/*
 * Applies a live viewpoint to the 3D view. The perspective camera wins when both camera states are
 * set, the orthogonal one is used otherwise, and with neither the camera is left as it is.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.mapper.ViewpointMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.smc.api.threed.ThreeD;

/**
 * Class to visualize a viewpoint representation
 */
public final class ViewpointVisualizer
{
	private ViewpointVisualizer()
	{
		//Private constructor
		//Not called
	}
	
	static void applyViewpoint(Viewpoint viewpoint)
	{
		PerspectiveCameraState perspectiveCameraState = viewpoint.getPerspectiveCamera();
		OrthogonalCameraState orthogonalCameraState = viewpoint.getOrthogonalCamera();
		ThreeD threed = SMC.get3D();
		if (perspectiveCameraState != null)
		{
			threed.setCameraState(perspectiveCameraState);
		}
		else if (orthogonalCameraState != null)
		{
			threed.setCameraState(orthogonalCameraState);
		}
		
		// The visualization is replaced only when the viewpoint carries components; otherwise the
		// current one stays.
		if (viewpoint.getComponents() != null)
		{
			threed.setVisualization(ViewpointMapper.toVisualization(viewpoint));
		}
	}
}
