/*
 * Exercises jobs run by a shell script on the nodes: certificate files on an SE-MGMT node, log
 * archives from four kinds of node, and the VP configuration file. The Jobs helper maps each node
 * to a local directory through node and records commands sent to nodes in a log read by pcliLog.
 * Tests compare that log before and after a call by taking the part past its old length. Each test
 * first resets host state with write(state()).
 */
package com.selnenia.serviceability.app.applications;

import static example.Jobs.call;
import static example.Jobs.node;
import static example.Jobs.pcliLog;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnenia.serviceability.app.applications.semgmt.secertificates.SECertificateDTO;
import com.selnenia.serviceability.app.applications.vasa.vpconfiguration.VPconfigurationDTO;
import com.selnenia.serviceability.app.common.GlobalVariables;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

/** Jobs through scripts/serviceability.sh: J13 SE certificates, J10/J16/J24/J27 log archives, J31 VP configuration. */
class ScriptJobsTest {

    /**
     * The Base64 of the text is wrapped in quotes so it reads as a JSON string argument.
     */
    private static String b64(String text) {
        return "\"" + Base64.getEncoder().encodeToString(text.getBytes()) + "\"";
    }

    /**
     * Works only for SECertificateDTO results; any other DTO throws ClassCastException.
     */
    private static String out(Object dto) {
        return ((SECertificateDTO) dto).getOutput();
    }

    @Test
    void seCertificatesAreImportedListedUpdatedAndDeletedOnTheNode() throws Exception {
        write(state());
        // Directory on the second SE node that holds the certificate files checked below.
        Path certs = node("203.0.113.6", "var/symapi/config/cert");
        // Cleanup comes first so the listing below holds only the three imports.
        call("admin", "ISECertificate", "cleanup", "SE-MGMT-1");
        call("admin", "ISECertificate", "importKey", "k.pem", b64("KEY"), "SE-MGMT-1");
        call("admin", "ISECertificate", "importCert", "c.pem", b64("CERT"), "SE-MGMT-1");
        call("admin", "ISECertificate", "importTrust", "t.pem", b64("TRUST"), "SE-MGMT-1");
        String listed = out(call("admin", "ISECertificate", "list", "SE-MGMT-1"));
        // Imported files are listed under import/, sorted by name.
        assertTrue(listed.contains("import/c.pem\nimport/k.pem\nimport/t.pem"));
        // x.pem was never imported, so the update fails with status 1 and must leave the listing
        // unchanged.
        SECertificateDTO half = (SECertificateDTO) call("admin", "ISECertificate", "update", "x.pem", "c.pem", "t.pem", "SE-MGMT-1");
        assertEquals(1, half.getStatus());
        assertEquals(listed, out(call("admin", "ISECertificate", "list", "SE-MGMT-1")));
        // With all three names present, the update places the trust file under trust/.
        call("admin", "ISECertificate", "update", "k.pem", "c.pem", "t.pem", "SE-MGMT-1");
        assertEquals("TRUST", Files.readString(certs.resolve("trust/t.pem")));
        call("admin", "ISECertificate", "genSelfSignCertificate", "SE-MGMT-1");
        assertTrue(Files.readString(certs.resolve("self_signed.crt")).startsWith("-----BEGIN CERTIFICATE-----"));
        // The expected listing after the delete has the key at the top level beside the
        // self-signed pair and trust/t.pem, with the import/ entries gone.
        call("admin", "ISECertificate", "delCertificate", "c.pem", "SE-MGMT-1");
        assertEquals("k.pem\nself_signed.crt\nself_signed.key\ntrust/t.pem\n",
                out(call("admin", "ISECertificate", "list", "SE-MGMT-1")));
        // Deleting the same certificate again fails with status 1.
        SECertificateDTO missing = (SECertificateDTO) call("admin", "ISECertificate", "delCertificate", "c.pem", "SE-MGMT-1");
        assertEquals(1, missing.getStatus());
        // A file name with path parts is refused with an error that names the input.
        SECertificateDTO bad = (SECertificateDTO) call("admin", "ISECertificate", "importKey", "../x", b64("K"), "SE-MGMT-1");
        assertEquals("Invalid file name : ../x", bad.getError());
        // writeToFile to a path outside the upload directory gives status 1 and creates nothing.
        SECertificateDTO outside = (SECertificateDTO) call("admin", "ISECertificate", "writeToFile", "/tmp/se-outside.pem", b64("X"));
        assertEquals(1, outside.getStatus());
        assertTrue(Files.notExists(Path.of("/tmp/se-outside.pem")));
        // The user "none" is refused by the role check even for a path inside the upload
        // directory.
        assertThrows(RuntimeException.class, () -> call("none", "ISECertificate", "writeToFile",
                GlobalVariables.FILE_UPLOAD_BASE_DIR + "n.pem", b64("X")));
        // The log length before the restart, so only the new line is compared.
        String log = pcliLog();
        assertTrue(out(call("admin", "ISECertificate", "restart", "SE-MGMT-1")).contains("restarted"));
        assertEquals("SE-MGMT-1 stordaemon restart storsrvd\n", pcliLog().substring(log.length()));
        // getIP returns the other SE node, not the one whose certificate directory was checked
        // above.
        assertEquals("203.0.113.5", call("admin", "ISECertificate", "getIP"));
    }

    @Test
    void logArchivesHoldTheNodesLogs() throws Exception {
        write(state());
        // Each row is a node, a bean and an optional entity argument. A null third column means
        // the call passes no entity.
        String[][] jobs = {{"203.0.113.11", "IUnisphereDownload", null}, {"203.0.113.6", "ISEMGMTDownload", "SE-MGMT-1"},
            {"203.0.113.7", "ISETOOLSDownload", null}, {"203.0.113.30", "IVASADownload", "VASA-DB-1"}};
        for (String[] job : jobs) {
            // A marker log naming the node, so the archive can be matched to it.
            Files.writeString(node(job[0], "var/log/job.log"), "log of " + job[0]);
            if (job[2] == null) {
                call("admin", job[1], "getEMCGrabArchive");
            } else {
                call("admin", job[1], "getEMCGrabArchive", job[2]);
            }
            // All beans write the same archive name, so each pass replaces the last and checks
            // only its own node. The tar is only gunzipped and searched as raw bytes, which works
            // because tar stores file contents unchanged.
            try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(
                    GlobalVariables.FILE_DOWNLOAD_BASE_DIR + "EMC_GRAB_LOGS.tar.gz"))) {
                assertTrue(new String(in.readAllBytes()).contains("log of " + job[0]), job[1]);
            }
        }
    }

    @Test
    void vpConfigurationIsReadSetAndRestarted() throws Exception {
        write(state());
        // The six keys are in the order getList returns their values.
        Files.writeString(node("203.0.113.28", "opt/vp/config/vp.conf"), "VPLogFileSize=10\nVPLogLevel=INFO\n"
                + "VPNumerOfFilesRetained=5\nVPMaxSession=100\nVPRetainCert=true\nVPSymapiDebugLog=false\n");
        VPconfigurationDTO get = (VPconfigurationDTO) call("admin", "IVPconfiguration", "getConfiguration", "VASA-1");
        assertArrayEquals(new String[] {"10", "INFO", "5", "100", "true", "false"}, get.getList());
        // Sets VPMaxSession to 150 first; setConfiguration then passes 150 again.
        call("admin", "IVPconfiguration", "setMaxSession", "VASA-1", "150");
        String log = pcliLog();
        VPconfigurationDTO set = (VPconfigurationDTO) call("admin", "IVPconfiguration", "setConfiguration", "VASA-1",
                "20", "DEBUG", "5", "150", "true", "false");
        assertTrue(set.getOutput().contains("SIGHUP"));
        // The reload line may appear after the call returns, so the loop polls up to 20 times at
        // 100 ms, about two seconds.
        for (int i = 0; i < 20 && !pcliLog().substring(log.length()).contains("VASA-1 VP reload"); i++) {
            Thread.sleep(100);
        }
        assertTrue(pcliLog().substring(log.length()).contains("VASA-1 VP reload VPLogFileSize=20 VPLogLevel=DEBUG"));
        get = (VPconfigurationDTO) call("admin", "IVPconfiguration", "getConfiguration", "VASA-1");
        assertArrayEquals(new String[] {"20", "DEBUG", "5", "150", "true", "false"}, get.getList());
        // A value containing a semicolon is refused with status 1.
        assertEquals(1, ((VPconfigurationDTO) call("admin", "IVPconfiguration", "setLogLevel", "VASA-1", "a;b")).getStatus());
        // The file is rewritten without VPMaxSession, so setConfiguration reports that key as
        // missing with status 1.
        Files.writeString(node("203.0.113.28", "opt/vp/config/vp.conf"), "VPLogFileSize=20\nVPLogLevel=DEBUG\n"
                + "VPNumerOfFilesRetained=5\nVPRetainCert=true\nVPSymapiDebugLog=false\n");
        VPconfigurationDTO partly = (VPconfigurationDTO) call("admin", "IVPconfiguration", "setConfiguration", "VASA-1",
                "20", "INFO", "5", "150", "true", "false");
        assertEquals(1, partly.getStatus());
        assertTrue(partly.getError().contains("VPMaxSession is not in"), partly.getError());
        // The node is removed from the up list by position, so this depends on the order state()
        // returns. With it down, setConfiguration must give a nonzero status.
        ObjectNode down = state();
        ((ArrayNode) down.get("up")).remove(10); // 203.0.113.28
        write(down);
        assertTrue(((VPconfigurationDTO) call("admin", "IVPconfiguration", "setConfiguration", "VASA-1",
                "20", "INFO", "5", "150", "true", "false")).getStatus() != 0);
    }
}
