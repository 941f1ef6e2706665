package com.renlerex.smp;

import java.util.Map;

/**
 * Enum representing hidden features
 */
public enum HiddenFeature
{
    /** If the user might have a trial a license it is shown as a different icon */
    TRIAL("license_options", "trial"),

    /**
     * If the user might a have workstation license it is handled as a read permission
     * and will disable browsing of server models
     */
    WORKSTATION("license_type", "workstation"),

    /** Original scripting features with Docking layout. */
    @Deprecated
    JAVASCRIPT("features", "zKGCZG7cZ6"),

    /** Indicates whether the user has super user rights or not. */
    SUPER_USER("features", "3Y3EjbHCQq");

    private final String id;
    private final String key;

    /**
     * The parameter order is (key, id), the reverse of the field order. The constants pass the map
     * key first and the id second.
     */
    HiddenFeature(String key, String id)
    {
        this.key = key;
        this.id = id;
    }

    /**
     * Determines whether this hidden feature is in the given map of features.
     *
     * @param features the map of features (key in map is the identifier of the feature)
     * @return <code>true</code> iff this hidden feature is contained in the map
     */
    public boolean isMatching(Map<String, String> features)
    {
        String value = features != null ? features.get(key) : null;
        // A substring match: the feature matches if its id occurs anywhere in the value stored
        // under key. A null map or a missing key gives false.
        return (value != null && value.contains(id));
    }

    public String getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }
}
