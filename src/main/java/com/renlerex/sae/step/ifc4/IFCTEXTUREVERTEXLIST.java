/*
 * Stores texture coordinates as a list of lists of parameter values and exchanges them as a
 * one-entry attribute list. When read, only a null outer list is replaced by an immutable empty
 * list, and the inner lists come back exactly as stored. The raw cast in setAllAttributes does not
 * check that the entry holds lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTUREVERTEXLIST extends IFCPRESENTATIONITEM {

    protected List<List<IFCPARAMETERVALUE>> texCoordsList = null;

    public IFCTEXTUREVERTEXLIST() {
    }

    public IFCTEXTUREVERTEXLIST(List<List<IFCPARAMETERVALUE>> texCoordsList) {
        setTexCoordsList(texCoordsList);
    }

    public void setAllAttributes(List attributes) {
        setTexCoordsList((List) attributes.get(0));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getTexCoordsList());

        return list;
    }

    public void setTexCoordsList(List<List<IFCPARAMETERVALUE>> texCoordsList) {
        this.texCoordsList = texCoordsList;
    }

    public List<List<IFCPARAMETERVALUE>> getTexCoordsList() {
        if (texCoordsList == null) {
            return Collections.emptyList();
        }

        return texCoordsList;
    }
}
