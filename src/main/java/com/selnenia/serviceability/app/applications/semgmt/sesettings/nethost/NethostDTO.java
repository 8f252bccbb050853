package com.selnenia.serviceability.app.applications.semgmt.sesettings.nethost;

public class NethostDTO {
}
