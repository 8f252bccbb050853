package com.selnenia.serviceability.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.interceptor.InterceptorBinding;

/**
 * This annotation class is used for for specifying authorization level of an user to perform the operations.
 * For specifying authorization level , the authValue attribute of this class is used which is enumerated attribute for
 * ServiceabilityAuthorizationEnum class values. These values are used by @ServiceabilityAuthorizationInterceptor
 * to verify the roles and priviledges.
 * For e.g. an annotation @ServiceabilityAuthorizationInterceptorBinding(authValue=ADMIN_SECURITY_ADMIN) is used to specify admin and security admin
 * of a function.
 *
 */
@InterceptorBinding
@Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@Target({ java.lang.annotation.ElementType.TYPE, java.lang.annotation.ElementType.METHOD })
public @interface ServiceabilityAuthorizationInterceptorBinding {
    // Left unset, the level is NONE and the interceptor refuses the call. A method must name ADMIN
    // or ADMIN_SECURITY_ADMIN to be callable.
    @Nonbinding
    ServiceabilityAuthorizationEnum authValue() default ServiceabilityAuthorizationEnum.NONE;
}
