/*
 * An empty interface that serves as the type of ConfigurationDTO's type field.
 */
package com.selnenia.serviceability.app.common.sesettings;

public interface Type {

}
