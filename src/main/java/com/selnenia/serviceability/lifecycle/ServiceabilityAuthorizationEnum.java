package com.selnenia.serviceability.lifecycle;

/**
 * This enum class is used as values of @ServiceabilityAuthorizationInterceptorBinding annotation
 * authValue attributes. These annotation attributes is used by @ServiceabilityAuthorizationInterceptor
 * to identify the authorization level of the user .
 *
 */
public enum ServiceabilityAuthorizationEnum {
    /**
     * NONE is the binding's default, and the interceptor refuses it like any value it does not
     * list.
     */
    NONE,
    ADMIN,
    ADMIN_SECURITY_ADMIN
}
