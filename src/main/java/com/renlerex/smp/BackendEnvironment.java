package com.renlerex.smp;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * Represents the environment where the backend is running on.
 * It is used in the login feature to handle multiple environments.
 */
@ExtensionInterface
public final class BackendEnvironment
{
    /**
     * Backend environment of development.
     */
    public static final BackendEnvironment DEV = new BackendEnvironment("dev", "Development", BackendEnvironmentType.DEV);

    /**
     * Backend environment of test.
     */
    public static final BackendEnvironment TEST = new BackendEnvironment("test", "Test", BackendEnvironmentType.TEST);

    /**
     * Backend environment of beta.
     */
    public static final BackendEnvironment BETA = new BackendEnvironment("beta", "Beta", BackendEnvironmentType.BETA);

    /**
     * Backend environment of production.
     */
    public static final BackendEnvironment PROD = new BackendEnvironment("prod", "Production", BackendEnvironmentType.PROD);

    /**
     * ID of the environment.
     */
    private final String id;

    /**
     * Name of the environment.
     */
    private final String name;

    /**
     * Type of the environment.
     */
    private final BackendEnvironmentType type;

    /**
     * Constructs a new BackendEnvironment.
     *
     * @param id   id of the environment
     * @param name name of the environment
     * @param type type of the environment
     */
    public BackendEnvironment(String id, String name, BackendEnvironmentType type)
    {
        // The constructor is public, so instances other than the four constants can exist. Compare
        // environments with equals, not ==.
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * Gets backend environment id.
     *
     * @return backend environment id.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Gets the type of the backend environment.
     *
     * @return type of the backend environment.
     */
    public BackendEnvironmentType getType()
    {
        return type;
    }

    @Override
    public int hashCode()
    {
        // Uses only id and type, matching equals. Two environments that differ only in name are
        // equal and hash alike.
        return Objects.hash(id, type);
    }

    @Override
    public boolean equals(Object obj)
    {
        // instanceof also rejects null. The class is final, so the check stays symmetric.
        if (!(obj instanceof BackendEnvironment))
        {
            return false;
        }
        BackendEnvironment other = (BackendEnvironment) obj;
        // Objects.equals tolerates a null id or type.
        return Objects.equals(this.id, other.id) && Objects.equals(this.type, other.type);
    }

    /**
     * Gets name of the backend environment.
     *
     * @return name of the backend environment.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Possible values for BackendEnvironment.
     */
    public enum BackendEnvironmentType
    {
        /**
         * Development.
         */
        DEV,

        /**
         * Test.
         */
        TEST,

        /**
         * Beta.
         */
        BETA,

        /**
         * Production.
         */
        PROD,
    }
}
