/*
 * Contract for a typed, named category with an optional parent and a comparable key used for
 * ordering.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.categories;

import java.util.Optional;

public interface ICategory {

    public abstract Comparable getSorterKey();

    public abstract String getType();

    public abstract String getName();

    public abstract Optional<ICategory> getParent();

    public abstract void setParent(ICategory category);

}
