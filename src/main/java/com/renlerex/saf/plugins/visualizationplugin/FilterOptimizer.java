package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.CompositeFilter;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

@ExtensionInterface
public class FilterOptimizer
{
    /**
     * Rebuilds an OrFilter with leaf filters of the same kind merged into one multi-filter, and an
     * AndFilter with its leaves kept apart, recursing into nested composites. Any other composite
     * is returned unchanged.
     * The unchecked cast assumes every child is a ComponentFilter.
     */
    @SuppressWarnings( "unchecked" )
    public static com.renlerex.smc.api.filter.ComponentFilter optimize( CompositeFilter composite )
    {
        CompositeFilter result = null;

        if( composite instanceof OrFilter )
        {
            result = new OrFilter();
        }
        else if( composite instanceof AndFilter )
        {
            result = new AndFilter();
        }

        if( result != null )
        {
            groupFilters( composite.getFilters(), result.getFilters(), result instanceof OrFilter );

            // If merging leaves a single filter, it is returned without the wrapper. For example,
            // an OrFilter of three ModelFilters becomes one MultiModelFilter.
            if( result.getSize() == 1 )
            {
                return result.getFilters().get( 0 );
            }
            else
            {
                return result;
            }
        }
        else
        {
            return composite;
        }
    }


    /**
     * Each multi-filter goes into output at the position of the first filter of its kind, and
     * later filters of that kind merge into it. Other filters keep their relative order. output
     * must be a different list from input. Without merge (the children of an AND, where a
     * multi-filter would accept any one of the values) leaves are copied as they are.
     */
    static void groupFilters( List<com.renlerex.smc.api.filter.ComponentFilter> input,
                              List<com.renlerex.smc.api.filter.ComponentFilter> output, boolean merge )
    {
        MultiModelFilter modelFilter = null;
        MultiLayerFilter layerFilter = null;
        MultiClassFilter classFilter = null;
        MultiContainerFilter containerFilter = null;

        for( com.renlerex.smc.api.filter.ComponentFilter tmp : input )
        {
            if( merge && tmp instanceof ModelFilter )
            {
                if( modelFilter == null )
                {
                    modelFilter = new MultiModelFilter();
                    output.add( modelFilter );
                }
                modelFilter.addId( ( (ModelFilter)tmp ).getId() );
            }

            else if( merge && tmp instanceof LayerFilter )
            {
                if( layerFilter == null )
                {
                    layerFilter = new MultiLayerFilter();
                    output.add( layerFilter );
                }
                layerFilter.addLayer( ( (LayerFilter)tmp ).getLayer() );
            }
            else if( merge && tmp instanceof ClassFilter )
            {
                if( classFilter == null )
                {
                    classFilter = new MultiClassFilter();
                    output.add( classFilter );
                }
                classFilter.addClass( ( (ClassFilter)tmp ).getClazz() );
            }
            else if( merge && tmp instanceof ContainerFilter )
            {
                if( containerFilter == null )
                {
                    containerFilter = new MultiContainerFilter();
                    output.add( containerFilter );
                }
                containerFilter.add( (ContainerFilter)tmp );
            }
            else
            {
                if( tmp instanceof CompositeFilter )
                {
                    com.renlerex.smc.api.filter.ComponentFilter optimized = optimize( (CompositeFilter)tmp );

                    output.add( ( optimized != null ? optimized : tmp ) );
                }
                else
                {
                    output.add( tmp );
                }
            }
        }

    }
}
