package org.infra.tee.hydration.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host product's annotation that marks a bean's abstract class as the type the
 * rest of the product calls. It carries no behaviour here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmitInvokerBean {
}
