/*
 * Sub-context that points to a parent context and carries a target scale and views, while the four
 * inherited geometry attributes report null through overridden getters. Attribute lists keep the
 * parent's index layout: positions 2 to 5 are skipped on import and exported as null, and the
 * sub-context attributes sit at 6 to 9.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOMETRICREPRESENTATIONSUBCONTEXT extends IFCGEOMETRICREPRESENTATIONCONTEXT
{

	protected IFCGEOMETRICREPRESENTATIONCONTEXT parentContext;
	
	protected IFCPOSITIVERATIOMEASURE targetScale;
	
	protected IFCGEOMETRICPROJECTIONENUM targetView = null;
	
	protected IFCLABEL userDefinedTargetView;
	
    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT()
    {
    }

    /**
     * Needs at least ten entries because it reads index 9; entries 2 to 5 are ignored, so in a
     * ten-entry input the parent context comes from index 6 and the user-defined view from index
     * 9.
     */
    @SuppressWarnings("rawtypes")
	@Override
    public void setAllAttributes(List attributes)
    {
    	setContextIdentifier((IFCLABEL)attributes.get(0));
    	setContextType((IFCLABEL)attributes.get(1));
    	setParentContext((IFCGEOMETRICREPRESENTATIONCONTEXT)attributes.get(6));
    	setTargetScale((IFCPOSITIVERATIOMEASURE)attributes.get(7));
    	setTargetView((IFCGEOMETRICPROJECTIONENUM)attributes.get(8));
    	setUserDefinedTargetView((IFCLABEL)attributes.get(9));
    }
    
    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT(IFCLABEL _ContextIdentifier, IFCLABEL _ContextType, 
    		IFCDIMENSIONCOUNT _CoordinateSpaceDimension, IFCREAL _Precision, IFCAXIS2PLACEMENT _WorldCoordinateSystem, IFCDIRECTION _TrueNorth, 
    		IFCGEOMETRICREPRESENTATIONCONTEXT _ParentContext, IFCPOSITIVERATIOMEASURE _TargetScale,IFCGEOMETRICPROJECTIONENUM _TargetView,IFCLABEL _UserDefinedTargetView)
    {
    	// The four inherited geometry arguments are not stored here; the getters below report null
    	// for them in any case.
    	setContextIdentifier(_ContextIdentifier);
    	setContextType(_ContextType);
    	setParentContext(_ParentContext);
    	setTargetScale(_TargetScale);
    	setTargetView(_TargetView);
    	setUserDefinedTargetView(_UserDefinedTargetView);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public List getAllAttributes()
    {
        // Thirteen entries: 0-1 labels, 2-5 always null through the overrides, 6-9 the sub-context
        // attributes and 10-12 the inherited lists, so indexes 0-9 line up with setAllAttributes.
        List attributes = new ArrayList();
        attributes.add(getContextIdentifier());
        attributes.add(getContextType());
        attributes.add(getCoordinateSpaceDimension()); // derived
        attributes.add(getPrecision()); // derived
        attributes.add(getWorldCoordinateSystem()); // derived
        attributes.add(getTrueNorth()); // derived
        attributes.add(getParentContext());
        attributes.add(getTargetScale());
        attributes.add(getTargetView());
        attributes.add(getUserDefinedTargetView());
        attributes.add(getRepresentationsInContext());
        attributes.add(getHasSubContexts());
        attributes.add(getHasCoordinateOperation());

        return attributes;
    }

    /**
     * This and the next three getters return null whatever the inherited fields hold, so a value
     * stored with an inherited setter is not reported.
     */
    @Override
    public IFCDIMENSIONCOUNT getCoordinateSpaceDimension()
    {
        return null;
    }
    
    @Override
    public IFCREAL getPrecision()
    {
        return null;
    }

    @Override
    public IFCAXIS2PLACEMENT getWorldCoordinateSystem()
    {
        return null;
    }
    
    @Override
    public IFCDIRECTION getTrueNorth()
    {
        return null;
    }

    public void setParentContext(IFCGEOMETRICREPRESENTATIONCONTEXT _ParentContext)
    {
        parentContext = _ParentContext;
    }
    
    public IFCGEOMETRICREPRESENTATIONCONTEXT getParentContext()
    {
        return parentContext;
    }
    
    public void setTargetScale(IFCPOSITIVERATIOMEASURE _TargetScale)
    {
        targetScale = _TargetScale;
    }
    
    public IFCPOSITIVERATIOMEASURE getTargetScale()
    {
        return targetScale;
    }

    public void setTargetView(IFCGEOMETRICPROJECTIONENUM _TargetView)
    {
        targetView = _TargetView;
    }
    
    public IFCGEOMETRICPROJECTIONENUM getTargetView()
    {
        return targetView;
    }

    public void setUserDefinedTargetView(IFCLABEL _UserDefinedTargetView)
    {
        userDefinedTargetView = _UserDefinedTargetView;
    }
    
    public IFCLABEL getUserDefinedTargetView()
    {
        return userDefinedTargetView;
    }
}
