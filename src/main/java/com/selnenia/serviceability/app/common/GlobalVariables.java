/*
 * Holds the shared file paths, node addresses and ready-made shell command strings that the
 * serviceability beans run to query, control and restart applications on remote nodes. Most
 * command strings are complete ssh invocations, run as a fixed local user, that call the remote
 * pcliPath binary under sudo; some end in "name=" or a trailing space so callers can append an
 * argument. Several fields are public static but not final, so any code can reassign them at
 * runtime and every later reader sees the new value.
 */
package com.selnenia.serviceability.app.common;

public class GlobalVariables {

    /**
     * Ends with a slash because callers append a script name directly, as VPconfiguration does
     * with "serviceability.sh".
     */
    public static String scriptPath = "/opt/emc/SMAS/jboss/domain/deploy/serviceability-app.ear/scripts/";
    public static String FILE_DOWNLOAD_BASE_DIR = "/opt/emc/SMAS/jboss/domain/servers/server-0/data/download/";
    public static String FILE_UPLOAD_BASE_DIR = "/opt/emc/SMAS/jboss/domain/servers/server-0/data/upload/";

    /**
     * The command strings below repeat these addresses literally instead of building on these
     * constants, so changing an address here does not change any command; both must be edited
     * together.
     */
    public static final String mgmt1IP = "203.0.113.1";
    public static final String mgmt2IP = "203.0.113.3";
    public static final String servicea1IP = "203.0.113.17";
    public static final String servicea2IP = "203.0.113.18";
    public static final String serviceb1IP = "203.0.113.21";
    public static final String serviceb2IP = "203.0.113.22";
    public static final String file1IP = "203.0.113.17";  // Same as servicea1IP
    public static final String file2IP = "203.0.113.18"; // Same as servicea2IP
    public static final String vasa1IP = "203.0.113.27";
    public static final String vasa2IP = "203.0.113.28";
    public static final String vasaDB0IP = "203.0.113.29";
    public static final String vasaDB1IP = "203.0.113.30";
    public static final String SE1IP = "203.0.113.5";
    public static final String SE2IP = "203.0.113.6";
    public static final String SETOOLS1IP = "203.0.113.7";
    public static final String SETOOLS2IP = "203.0.113.8";

    /**
     * These three pieces appear verbatim inside every ssh command string below; accept-new records
     * an unknown host key on first connection but refuses one that has changed.
     */
    public static final String sshHostCheck = "-o StrictHostKeyChecking=accept-new";
    public static final String pcliPath = "/opt/dell/guestos/pcli/bin/pcli";
    public static final String pcliUser = "-u unisphere";

    /**
     * Callers run commands as binCmd, binCmdArgs, command, so the shell parses each command
     * string, which is what lets the network-info commands pipe into grep.
     */
    public static final String binCmd = "/bin/sh";
    public static String binCmdArgs = "-c";

    /**
     * Suffix 1 targets the mgmt1IP address and suffix 2 the mgmt2IP address; the same 1/2 pairing
     * holds for the Servicea, Serviceb and File pairs.
     */
    public static String getClustersCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.1 sudo /opt/dell/guestos/pcli/bin/pcli GetClusters";
    public static String getClustersCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.3 sudo /opt/dell/guestos/pcli/bin/pcli GetClusters";
    
    public static String productNameCommand = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.1 sudo /opt/dell/guestos/pcli/bin/pcli getProductName";
    public static String versionCommand = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.1 sudo /opt/dell/guestos/pcli/bin/pcli getVersionInfo";
	
    public static String applicationStateMgmtCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.1 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    public static String applicationStateMgmtCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.3 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    
    /**
     * Callers append an application name after "name=", as VPRestart does with "VASA-Services";
     * the File pair has the same text as this pair because the addresses coincide.
     */
    public static String applicationStateServiceaCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.17 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    public static String applicationStateServiceaCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.18 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    
    public static String applicationStateServicebCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.21 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    public static String applicationStateServicebCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.22 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    
    public static String applicationStateFileCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.17 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    public static String applicationStateFileCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.18 sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=";
    
    /**
     * Ends with a space so callers can append source and destination arguments.
     */
    public static String scpCommand = "sudo -u unisphere scp -o StrictHostKeyChecking=accept-new ";
    
    /**
     * The Offline and Online pairs target the servicea1IP and servicea2IP addresses, not the vasa
     * addresses used by VPconfiguration.
     */
    public static String VPOfflineServiceaCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.17 sudo /opt/dell/guestos/pcli/bin/pcli Offline -entity=App -name=CRG_VP";
    public static String VPOfflineServiceaCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.18 sudo /opt/dell/guestos/pcli/bin/pcli Offline -entity=App -name=CRG_VP";
    
    public static String VPOnlineServiceaCommand1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.17 sudo /opt/dell/guestos/pcli/bin/pcli Online -entity=App -name=CRG_VP";
    public static String VPOnlineServiceaCommand2 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.18 sudo /opt/dell/guestos/pcli/bin/pcli Online -entity=App -name=CRG_VP";

    public static String getExternalNATIPV4DetailsCommandMGMT0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.1"
            + " sudo /opt/dell/guestos/pcli/bin/pcli getNetworkInfo entity=external | grep EXTERNAL-IPV4:";
    public static String getExternalNATIPV4DetailsCommandMGMT1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.3"
            + " sudo /opt/dell/guestos/pcli/bin/pcli getNetworkInfo entity=external | grep EXTERNAL-IPV4:";
    
    public static String unisphereRestartCommandEEM = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.1 sudo /opt/dell/guestos/pcli/bin/pcli RestartApp -name=u4p";
    /**
     * Unlike the other commands, this is a local script path with no ssh prefix.
     */
    public static String unisphereRestartCommandLinux = "/etc/init.d/smas";
    

}
