/*
 * Inverts another filter: accept returns the opposite of the wrapped filter's result. toString
 * writes an XML-like NOT node that nests the wrapped filter's text.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class NotFilter implements NamedEntityFilterInterface {

    private static final long serialVersionUID = -1756183972632479252L;

    /**
     * Package-visible and not null-checked; it must be set before accept or toString is called.
     */
    EntityFilterInterface original;
    private String name = ""; // never null for valid filters

    public NotFilter(EntityFilterInterface original) {
        this.original = original;
    }

    public void setOriginal(EntityFilterInterface original) {
        this.original = original;
    }

    public EntityFilterInterface getOriginal() {
        return original;
    }

    @Override
    public boolean accept(Entity entity) {
        return !original.accept(entity);
    }

    /**
     * If the wrapped text starts with "<", it is nested as a child, e.g. <NOT name = "x"><AND
     * ...></NOT>. Otherwise it goes into an attribute, e.g. <NOT name = "x" filter = "abc"></NOT>.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(20);
        sb.append("<NOT name = \"").append(getName()).append("\"");

        // Write sub filter
        String subFilterStr = original.toString();
        boolean isNode = subFilterStr.startsWith("<");
        if (isNode) {
            sb.append(">");
        } else {
            sb.append(" filter = \"");
        }
        sb.append(subFilterStr);
        if (!isNode) {
            sb.append("\">");
        }
        sb.append("</NOT>");

        return sb.toString();
    }

    /**
     * A null name is ignored and the previous name is kept, so getName never returns null.
     */
    @Override
    public void setName(String newName) {
        if (newName != null) {
            name = newName;
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
