package stubs.host;

import com.emc.em.common.security.user.IUser;

import java.util.Set;

/**
 * Stand-in for a user signed in to the host product: a name and the roles chosen at the start
 * ("admin", "secadmin", or none).
 */
public class SignedInUser implements IUser {

    private final String name;
    private final Set<String> roles;

    public SignedInUser(String name, Set<String> roles) {
        this.name = name;
        this.roles = roles;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<String> getRoles() {
        return roles;
    }

    @Override
    public String toString() {
        return name + roles;
    }
}
