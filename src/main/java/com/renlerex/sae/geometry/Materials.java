/*
 * Pairs each material with the vertex group at the same list position; the constructor rejects
 * lists of different sizes, and forEach hands each pair to a consumer in list order.
 */
package com.renlerex.sae.geometry;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public class Materials
{
    private List<VertexGroupInfo> vertexGroups;
    private List<MaterialInfo> materialInfos;

    /**
     * Constant representing an empty Materials instance.
     */
    public static final Materials EMPTY = new Materials( Collections.emptyList(), Collections.emptyList() );

    public Materials( List<MaterialInfo> materialInfos, List<VertexGroupInfo> vertexGroups )
    {
        if( materialInfos.size() != vertexGroups.size() )
        {
            // Throws InternalError when the sizes differ, so every instance has as many groups as
            // materials.
            throw new InternalError( Materials.class.getName() +
                                     ": There should be the same amount of materials and vertex groups." );
        }

        this.materialInfos = materialInfos;
        this.vertexGroups = vertexGroups;
    }

    public static Materials singleMaterial( MaterialInfo onlyMat,
                                            int verticesInList,
                                            TransformationMatrix matrix )
    {
        return new Materials( Collections.singletonList( onlyMat ),
                              Collections.singletonList( new VertexGroupInfo( verticesInList, matrix ) ) );
    }

    public static Materials singleMaterial( MaterialInfo onlyMat,
                                            int verticesInList )
    {
        // Passes a null matrix to the three-argument form.
        return singleMaterial( onlyMat, verticesInList, null );
    }

    public void forEach( BiConsumer<MaterialInfo, VertexGroupInfo> consumer )
    {
        // The sizes are equal by construction, so this is the shared size.
        int n = Math.min( materialInfos.size(), vertexGroups.size() );
        for( int i = 0; i < n; i++ )
        {
            MaterialInfo materialInfo = materialInfos.get( i );
            VertexGroupInfo vertexGroupInfo = vertexGroups.get( i );
            consumer.accept( materialInfo, vertexGroupInfo );
        }
    }

    public boolean isEmpty()
    {
        // Checking the materials alone suffices because both lists have the same size.
        return materialInfos.isEmpty();
    }
}
