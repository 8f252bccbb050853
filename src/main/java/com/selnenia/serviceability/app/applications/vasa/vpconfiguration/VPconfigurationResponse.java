package com.selnenia.serviceability.app.applications.vasa.vpconfiguration;

public class VPconfigurationResponse {
}
