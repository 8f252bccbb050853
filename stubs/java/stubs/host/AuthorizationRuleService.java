package stubs.host;

import com.emc.em.common.security.user.IUser;
import com.emc.em.common.security.user.UserContext;

/**
 * Stand-in for the host's authorization rule service: answers the two role checks that the
 * serviceability interceptor asks, from the roles of the user signed in for the call. No user
 * means no role.
 */
public class AuthorizationRuleService {

    public Boolean isUserAdminForLocalSymmInV4() {
        return hasRole("admin");
    }

    public Boolean isUserSecurityAdminForLocalSymmInV4() {
        return hasRole("secadmin");
    }

    private static boolean hasRole(String role) {
        IUser user = UserContext.getUserContext().getUser();
        return user != null && user.getRoles().contains(role);
    }
}
