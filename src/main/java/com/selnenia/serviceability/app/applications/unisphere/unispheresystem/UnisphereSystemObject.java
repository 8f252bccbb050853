/*
 * Pairs a node name with its running status, both package-visible fields set by the constructor.
 */
package com.selnenia.serviceability.app.applications.unisphere.unispheresystem;

public class UnisphereSystemObject {

    String nodeName;
    String runningStatus;

    public UnisphereSystemObject(String nodeName, String runningStatus) {
        this.nodeName = nodeName;
        this.runningStatus = runningStatus;
    }
}
