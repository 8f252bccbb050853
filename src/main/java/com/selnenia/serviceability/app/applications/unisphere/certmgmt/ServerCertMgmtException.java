/*
 * Unchecked exception for certificate-management failures; its four constructors mirror
 * RuntimeException's, taking a message, a cause, both or neither.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt;

public class ServerCertMgmtException extends RuntimeException {

    public ServerCertMgmtException() {
		super();
	}

	public ServerCertMgmtException(String message) {
		super(message);
	}
    
    public ServerCertMgmtException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerCertMgmtException(Throwable cause) {
        super(cause);
    }
}
