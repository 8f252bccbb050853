/*
 * Two read-only accessors.
 */
package com.emc.em.common.security.user;

import java.util.Set;

/**
 * Stand-in for the host product's signed-in user: a name and the roles chosen at sign-in.
 */
public interface IUser {
    String getName();

    Set<String> getRoles();
}
