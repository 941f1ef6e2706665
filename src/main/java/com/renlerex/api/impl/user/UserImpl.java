/*
 * Holds a username and treats two users as equal when their usernames match, whatever User
 * implementation the other object is; the hash is taken from that same name.
 */
package com.renlerex.api.impl.user;

import com.renlerex.smc.api.user.User;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

public class UserImpl implements User {

    private final String username;

    public UserImpl(String username) {
        this.username = username;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    @SuppressFBWarnings(
        value = "NSE_NON_SYMMETRIC_EQUALS",
        justification = "We intentionally only test the API similarity."
    )
    public boolean equals(Object other) {
        if (!(other instanceof User)) {
            return false;
        } else {
            // The comparison uses the User interface getter, so the other object's class does not
            // matter and only the username strings are compared.
            return getUsername().equals(((User)other).getUsername());
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(getUsername());
    }
}
