/*
 * Issue sort keys; toString looks up a localised label by constant name on first call and caches
 * it per constant.
 */
package com.renlerex.modelchecker.bcf;

public enum SortBy 
{
    Number,
    Title,
    CreatedBy,
    AssignedTo,
    Milestone,
    Area,
    Priority,
    Type,
    Status,
    ;
    
    private String displayName = null;

    public String toString()
    {
        if (displayName == null)
        {
            displayName = BCFConnectorPlugin.getInstance().getString(name());
        }
        return displayName;
    }
}
