/*
 * Ties a named set of properties to a material definition. Its four stored attributes (name,
 * description, properties and material) go to and from a positional list at indices 0 to 3.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 MATERIALPROPERTIES.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMATERIALPROPERTIES extends IFCEXTENDEDPROPERTIES {
  public IFCMATERIALPROPERTIES() {
    super();
  }

  public IFCMATERIALPROPERTIES(IFCIDENTIFIER name,
      IFCTEXT description,
      List<IFCPROPERTY> properties,
      IFCMATERIALDEFINITION material) {
    super();
    setName(name);
    setDescription(description);
    setProperties(properties);
    setMaterial(material);

	}

  public void setAllAttributes(List attributes) {
    setName((IFCIDENTIFIER) attributes.get(0));
    setDescription((IFCTEXT) attributes.get(1));
    setProperties((List<IFCPROPERTY>) attributes.get(2));
    setMaterial((IFCMATERIALDEFINITION) attributes.get(3));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getProperties());
    attributes.add(getMaterial());
		// Index 4 carries the inherited hasExternalReferences result. setAllAttributes stops at
		// index 3, so this entry is not restored from the list.
		attributes.add(getHasExternalReferences());
    return attributes;
  }

  public void setMaterial(IFCMATERIALDEFINITION material) {
    this.material = material;
  }

  public IFCMATERIALDEFINITION getMaterial() {
    return this.material;
  }

	// Accepts any IFCMATERIALDEFINITION, not only IFCMATERIAL.
	protected IFCMATERIALDEFINITION material;
}
