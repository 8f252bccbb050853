/*
 * Covers the VASA jobs. Details carry provider URLs built from the node network entries, a VP is
 * taken offline and back online, discovery fills a node's database, and temp files are cleared.
 * State comes from write(state()), nodes are local directories reached through node, and commands
 * sent to nodes appear in pcliLog.
 */
package com.selnenia.serviceability.app.applications;

import static example.Jobs.call;
import static example.Jobs.node;
import static example.Jobs.pcliLog;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnenia.serviceability.app.applications.vasa.vasasystem.VASASystemDTO;
import com.selnenia.serviceability.app.applications.vasa.vasasystem.cleartempfiles.ClearTempFilesDTO;
import com.selnenia.serviceability.app.applications.vasa.vasasystem.discoversystem.DiscoverSystemDTO;
import com.selnenia.serviceability.app.applications.vasa.vasasystem.vprestart.VPRestartDTO;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J25 VASA details, J28 discover, J29 temp files, J30 VP offline/online, against the appliance. */
class VasaJobsTest {

    @Test
    void vasaDetailsCarryTheNatAddressesOfRunningProviders() throws Exception {
        ObjectNode s = state();
        ((ObjectNode) s.at("/network/MGMT-1")).put("EXTERNAL-IPV4", "198.51.100.77");
        // Changing MGMT-1's external address shows the URL is built from the network entry of the
        // node the provider runs on.
        write(s);
        VASASystemDTO d = (VASASystemDTO) call("secadmin", "IVASASystem", "getSystemDetails");
        assertArrayEquals(new String[] {"VASA-0", "VASA-1", "VASA-DB-0"}, d.getEntityList());
        // Each URL is https, the node address, port 5989 and a fixed path. The database entity
        // gets an empty string.
        assertArrayEquals(new String[] {"https://198.51.100.10:5989/vasa-providers.xml",
            "https://198.51.100.77:5989/vasa-providers.xml", ""}, d.getUrlList());
    }

    @Test
    void vpGoesOfflineThenOnlineOnItsNode() throws Exception {
        write(state());
        VPRestartDTO off = (VPRestartDTO) call("admin", "IVPRestart", "vpOffline", "VASA-1");
        assertEquals("success", off.getOutput());
        VASASystemDTO d = (VASASystemDTO) call("admin", "IVASASystem", "getSystemDetails");
        // Index 1 is VASA-1; offline shows in its status and blanks its URL.
        assertEquals("Offline", d.getStatusList()[1]);
        assertEquals("", d.getUrlList()[1]);
        call("admin", "IVPRestart", "vpOnline", "VASA-1");
        // Offline and then online must be logged in that order against the same service entity.
        assertTrue(pcliLog().contains("SERVICEA-1 Offline CRG_VP\nSERVICEA-1 Online CRG_VP"));
        // secadmin may read details but may not change a VP.
        assertThrows(RuntimeException.class, () -> call("secadmin", "IVPRestart", "vpOnline", "VASA-1"));
    }

    @Test
    void discoverAndTempFileCleanupWorkOnTheChosenNode() throws Exception {
        write(state());
        Path db = node("203.0.113.28", "var/symapi/db/symapi_db.bin");
        // The database is removed first, so its content after discovery comes from discoverSystem
        // alone.
        Files.deleteIfExists(db);
        DiscoverSystemDTO disco = (DiscoverSystemDTO) call("admin", "IDiscoverSystem", "discoverSystem", "VASA-1");
        assertEquals(0, disco.getStatus());
        assertEquals("000197900101\n000197900102\n", Files.readString(db));
        // The temp file sits on the first VASA node and is cleared through VASA-0, so the entity
        // name selects the node.
        Path tmp = node("203.0.113.27", "var/tmp/vp.tmp");
        Files.writeString(tmp, "t");
        ClearTempFilesDTO cleared = (ClearTempFilesDTO) call("admin", "IClearTempFiles", "clearTempFiles", "VASA-0");
        assertEquals(0, cleared.getStatus());
        assertFalse(Files.exists(tmp));
    }
}
