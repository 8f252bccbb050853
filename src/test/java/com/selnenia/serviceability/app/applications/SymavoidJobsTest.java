/*
 * Tests the avoid lists, which name arrays a node pair must skip. For each pair the avoid file is
 * read from the first node and changes reach both nodes. The second node's database is then
 * rediscovered without the avoided arrays. The local variant also ends sessions, writes an audit
 * entry and restarts the app later. The nethost tests keep one list of host entries on both SE
 * nodes. Nodes are taken down by editing the up list in host state.
 */
package com.selnenia.serviceability.app.applications;

import static example.Jobs.call;
import static example.Jobs.lookup;
import static example.Jobs.node;
import static example.Jobs.pcliLog;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnenia.serviceability.app.applications.semgmt.sesettings.nethost.NethostDTO;
import com.selnenia.serviceability.app.applications.semgmt.sesettings.semgmtsymavoid.SEMGMTSymavoidDTO;
import com.selnenia.serviceability.app.applications.unisphere.sesettings.symavoid.SymavoidDTO;
import com.selnenia.serviceability.app.applications.vasa.vasasymavoid.VasaSymavoidDTO;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import stubs.host.AuditLogService;
import stubs.host.AuthenticationFilterEJB;

/** J11 SE-MGMT, J32 VASA and J17 local symavoid, and J12 nethost of the SE-MGMT nodes. */
class SymavoidJobsTest {

    /**
     * Both DTOs expose getList but share no type, so the bean name chooses the cast.
     */
    private static String[] list(Object dto, String bean) {
        return bean.equals("ISEMGMTSymavoid") ? ((SEMGMTSymavoidDTO) dto).getList() : ((VasaSymavoidDTO) dto).getList();
    }

    private static int status(Object dto, String bean) {
        return bean.equals("ISEMGMTSymavoid") ? ((SEMGMTSymavoidDTO) dto).getStatus() : ((VasaSymavoidDTO) dto).getStatus();
    }

    @Test
    void nodePairsAvoidTheAddedArraysAndRefuseWhenOneNodeIsDown() throws Exception {
        // Each row is the bean, the entity, the first node and the second node.
        String[][] pairs = {{"ISEMGMTSymavoid", "SE-MGMT", "203.0.113.5", "203.0.113.6"},
            {"IVasaSymavoid", "VASA", "203.0.113.27", "203.0.113.28"}};
        for (String[] p : pairs) {
            ObjectNode s = state();
            write(s);
            // The first node's avoid file is emptied so the list starts empty.
            Files.writeString(node(p[2], "var/symapi/config/symavoid"), "");
            // symmList shows the arrays known to the pair whatever the avoid file holds.
            assertArrayEquals(new String[] {"000197900101", "000197900102"}, list(call("admin", p[0], "symmList", p[1]), p[0]));
            assertArrayEquals(new String[0], list(call("admin", p[0], "symavoidList", p[1]), p[0]));
            // One known array and one unknown one are added, and both are stored.
            call("admin", p[0], "addsymavoid", p[1], "[\"000197900101\",\"000197900555\"]");
            assertArrayEquals(new String[] {"000197900101", "000197900555"},
                    list(call("admin", p[0], "symavoidList", p[1]), p[0]));
            // The second node's database then holds only the array that is not avoided.
            assertEquals("000197900102\n", Files.readString(node(p[3], "var/symapi/db/symapi_db.bin")));
            assertEquals(0, status(call("admin", p[0], "deletesymavoid", p[1], "[\"000197900101\"]"), p[0]));
            assertArrayEquals(new String[] {"000197900555"}, list(call("admin", p[0], "symavoidList", p[1]), p[0]));
            // Moving the config directory aside makes the write on the second node fail, so the
            // add reports status 1. The directory is moved back before the next step.
            Path config = node(p[3], "var/symapi/config/symavoid").getParent();
            Files.move(config, config.resolveSibling("config.off"));
            assertEquals(1, status(call("admin", p[0], "addsymavoid", p[1], "[\"000197900777\"]"), p[0]));
            Files.move(config.resolveSibling("config.off"), config);
            ((ArrayNode) s.get("up")).removeAll().add(p[2]);
            // With only the first node up, the add returns status 21.
            write(s);
            assertEquals(21, status(call("admin", p[0], "addsymavoid", p[1], "[\"000197900666\"]"), p[0]));
        }
    }

    @Test
    void localSymavoidRediscoversAndRestartsLater() throws Exception {
        write(state());
        Files.writeString(node("203.0.113.11", "var/symapi/config/symavoid"), "");
        // Audit entries and ended sessions are observed through host beans looked up by name.
        AuditLogService audit = (AuditLogService) lookup("global/common-em/common-ejb/AuditLogService");
        AuthenticationFilterEJB filter = (AuthenticationFilterEJB) lookup(
                "global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB");
        int audits = audit.getEntries().size();
        // split with limit -1 keeps trailing empty parts, so the length is occurrences plus one.
        // For example, two earlier restarts give 3, and one more gives 4.
        int restarts = pcliLog().split("RestartApp u4p", -1).length;
        call("admin", "ISymavoid", "addsymavoid", "U4P", "[\"000197900102\"]");
        assertArrayEquals(new String[] {"000197900102"},
                ((SymavoidDTO) call("admin", "ISymavoid", "symavoidList", "U4P")).getList());
        assertArrayEquals(new String[] {"000197900101"},
                ((SymavoidDTO) call("admin", "ISymavoid", "symmList", "U4P")).getList());
        // The add ends all sessions, which is recorded as "ALL".
        assertTrue(filter.getEnded().contains("ALL"));
        // The audit entry is written later, so the loop polls up to 150 times at 100 ms, about 15
        // seconds.
        for (int i = 0; i < 150 && audit.getEntries().size() == audits; i++) {
            Thread.sleep(100);
        }
        // get(audits) is the first entry added after the count was taken.
        assertTrue(audit.getEntries().get(audits).contains("Succeeded"));
        // The restart is expected after the audit entry; the extra second gives it time to be
        // logged.
        Thread.sleep(1000);
        assertEquals(restarts + 1, pcliLog().split("RestartApp u4p", -1).length);
        // Once the array leaves the avoid list, symmList shows both arrays again.
        SymavoidDTO removed = (SymavoidDTO) call("admin", "ISymavoid", "deleteSymavoidSystem", "U4P",
                "[\"000197900102\"]", "true");
        assertEquals(0, removed.getStatus());
        assertEquals(2, ((SymavoidDTO) call("admin", "ISymavoid", "symmList", "U4P")).getList().length);
    }

    @Test
    void nethostEntriesAreKeptOnBothSeNodes() throws Exception {
        ObjectNode s = state();
        write(s);
        // With the file deleted on the first node, displayNethost returns an empty list.
        Files.deleteIfExists(node("203.0.113.5", "var/symapi/config/nethost"));
        assertArrayEquals(new String[0], ((NethostDTO) call("admin", "INethost", "displayNethost", "{}")).getList());
        // The first entry has two spaces; the asserts below show it is stored with one.
        call("admin", "INethost", "addNethost", "{\"list\":[\"hosta  unisphere\",\"hostb seuser\"]}");
        // The entries are written to the second node as well.
        assertEquals("hosta unisphere\nhostb seuser\n", Files.readString(node("203.0.113.6", "var/symapi/config/nethost")));
        assertArrayEquals(new String[] {"hosta unisphere", "hostb seuser"},
                ((NethostDTO) call("admin", "INethost", "displayNethost", "{}")).getList());
        call("admin", "INethost", "removeNethost", "{\"list\":[\"hosta unisphere\"]}");
        // Removal matches the single-space form and reaches the first node too.
        assertEquals("hostb seuser\n", Files.readString(node("203.0.113.5", "var/symapi/config/nethost")));
        ((ArrayNode) s.get("up")).removeAll().add("203.0.113.5");
        write(s);
        // With one SE node up, the add returns status 21.
        assertEquals(21, ((NethostDTO) call("admin", "INethost", "addNethost", "{\"list\":[\"hostc x\"]}")).getStatus());
    }
}
