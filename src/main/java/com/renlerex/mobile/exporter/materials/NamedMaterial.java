package com.renlerex.mobile.exporter.materials;

final class NamedMaterial
    implements MbMaterial
{
    /**
     * Refers to the builder rather than copying it, so materials made from one builder share its
     * colour values, which never change after construction.
     */
    private MaterialBuilder builder;
    private String name;

    private NamedMaterial(MaterialBuilder builder, String name)
    {
        this.builder = builder;
        this.name = name;
    }

    @Override
    public MbMaterialDTO getDTO()
    {
        // Reads the builder's fields on each call; name is null for an unnamed material. The
        // specular highlight passed to createMaterial arrives here as shininessComponent.
        return new MbMaterialDTO(name,
                                 builder.redComponent,
                                 builder.greenComponent,
                                 builder.blueComponent,
                                 builder.alphaComponent,
                                 builder.shininessComponent);
    }

    /**
     * A builder class for creating named and unnamed materials.
     */
    static class MaterialBuilder
        implements MaterialWithoutName
    {
        private Double redComponent;
        private Double greenComponent;
        private Double blueComponent;
        private Double alphaComponent;
        private Double shininessComponent;

        /**
         * Create a new material builder.
         *
         * @param redComponent        Color red component
         * @param greenComponent      Color green component
         * @param blueComponent       Color blue component
         * @param alphaComponent      Color alpha component
         * @param shininessComponent  Specular highlight of the material
         */
        MaterialBuilder(Double redComponent,
                        Double greenComponent,
                        Double blueComponent,
                        Double alphaComponent,
                        Double shininessComponent)
        {
            this.redComponent = redComponent;
            this.greenComponent = greenComponent;
            this.blueComponent = blueComponent;
            this.alphaComponent = alphaComponent;
            this.shininessComponent = shininessComponent;
        }

        /**
         * Create a new named material.
         *
         * @param name Name of the material.
         */
        public NamedMaterial createNamed(String name)
        {
            return new NamedMaterial(this, name);
        }

        /**
         * Create a new unnamed material.
         */
        public NamedMaterial createUnnamed()
        {
            // A null name marks the material as unnamed.
            return new NamedMaterial(this, null);
        }

        @Override
        public MbMaterial withoutName()
        {
            return createUnnamed();
        }

        @Override
        public MbMaterial withName(String name)
        {
            return createNamed(name);
        }
    }
}
