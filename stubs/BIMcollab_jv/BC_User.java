/*
 * In this stub IsDeleted is always false and IsAssignable is always true, whatever user the name
 * stands for.
 */
package BIMcollab_jv;

/**
 * Stand-in for a user of the BIMcollab client library: only the members the BCF connector calls.
 */
public final class BC_User {

    private final String name;

    public BC_User(String name) {
        this.name = name;
    }

    public String GetName() {
        return name;
    }

    public boolean IsDeleted() {
        return false;
    }

    public boolean IsAssignable() {
        return true;
    }
}
