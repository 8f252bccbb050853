/*
 * A single embedded-install query.
 */
package com.emc.em.common.admin;

/**
 * Stand-in for the host product's admin service contract (the part this module calls).
 */
public interface IAdminService {
    boolean isEmbedded();
}
