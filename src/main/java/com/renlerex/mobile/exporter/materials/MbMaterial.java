/*
 * Describes a material that yields a DTO, built in two steps. createMaterial fixes the colour and
 * specular values, then withName or withoutName on the returned stage produces the finished
 * material.
 */
package com.renlerex.mobile.exporter.materials;

public interface MbMaterial
{
    MbMaterialDTO getDTO();

    /**
     * Returns a builder stage, not a material; callers must still pick withName or withoutName to
     * get an MbMaterial.
     */
    static MaterialWithoutName createMaterial(Double redComponent,
                                              Double greenComponent,
                                              Double blueComponent,
                                              Double alphaComponent,
                                              Double specularHighlight)
    {
        return new NamedMaterial.MaterialBuilder(redComponent,
                                                 greenComponent,
                                                 blueComponent,
                                                 alphaComponent,
                                                 specularHighlight);
    }

    interface MaterialWithoutName
    {
        MbMaterial withName(String name);

        MbMaterial withoutName();
    }
}
