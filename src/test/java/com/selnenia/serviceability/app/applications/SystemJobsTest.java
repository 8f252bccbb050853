/*
 * Checks the system-detail and symacl-id jobs by editing the host state JSON before each call. The
 * edits cover container states under /containers, the up list of reachable nodes, and the symacl
 * map from node to id. write publishes the edited state, so each change applies to the calls after
 * it.
 */
package com.selnenia.serviceability.app.applications;

import static example.Jobs.call;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnenia.serviceability.app.applications.semgmt.semgmtsystem.MGMTSystemDTO;
import com.selnenia.serviceability.app.applications.setools.setoolssystem.ToolsSystemDTO;
import com.selnenia.serviceability.app.applications.unisphere.unispheresystem.UnisphereSystemDTO;

import org.junit.jupiter.api.Test;

/** J8, J14, J23 system details and J9, J15, J26 symacl ids, against the appliance stand-in. */
class SystemJobsTest {

    @Test
    void systemDetailsShowEachNodeAndTheDefaultsOfAStoppedOne() throws Exception {
        ObjectNode s = state();
        ((ObjectNode) s.at("/containers/MGMT-1")).put("Container_vWitness", "Stopped");
        ((ObjectNode) s.at("/containers/MGMT-1")).put("Container_Storstpd", "Stopped");
        ((ObjectNode) s.at("/containers/MGMT-1")).put("Container_U4P", "Running");
        ((ObjectNode) s.at("/containers/MGMT-0")).put("Container_U4P", "Stopped");
        // MGMT-1 has stopped containers and U4P is stopped on MGMT-0, which sets up the expected
        // lists below.
        write(s);
        MGMTSystemDTO se = (MGMTSystemDTO) call("secadmin", "IMGMTSystem", "getSystemDetails");
        // Both SE entities are reported on MGMT-0 as Running despite the stopped containers on
        // MGMT-1.
        assertArrayEquals(new String[] {"Running", "Running"}, se.getStatusList());
        assertArrayEquals(new String[] {"MGMT-0", "MGMT-0"}, se.getNodeList());
        UnisphereSystemDTO u = (UnisphereSystemDTO) call("admin", "IUnisphereSystem", "getSystemDetails");
        assertArrayEquals(new String[] {"Unisphere-1"}, u.getEntityList());
        // U4P is Stopped on MGMT-0 but Running on MGMT-1, and the single entity reads Running.
        assertArrayEquals(new String[] {"Running"}, u.getStatusList());
        ((ArrayNode) s.get("up")).remove(0); // MGMT-0 down
        // With the first up entry removed, SE-TOOLS reports "-" for both status and node.
        write(s);
        ToolsSystemDTO t = (ToolsSystemDTO) call("admin", "IToolsSystem", "getSystemDetails");
        assertArrayEquals(new String[] {"SE-TOOLS"}, t.getEntityList());
        assertArrayEquals(new String[] {"-"}, t.getStatusList());
        assertArrayEquals(new String[] {"-"}, t.getNodeList());
    }

    @Test
    void symaclIdsComeFromTheirNodesAndFallBackToTheSecond() throws Exception {
        ObjectNode s = state();
        ObjectNode ids = (ObjectNode) s.get("symacl");
        ids.put("203.0.113.6", "SE-SECOND");
        ids.put("203.0.113.11", "LOCAL-ID");
        ids.put("203.0.113.28", "VASA-SECOND");
        // The first SE node has no id, so the SE lookup falls back to the second node's.
        ids.remove("203.0.113.5");
        write(s);
        // strip removes surrounding whitespace from the returned text before comparing.
        assertEquals("SE-SECOND", ((String) call("admin", "ISEMGMTSymacl", "getSeMgmtSymaclDetails")).strip());
        assertEquals("LOCAL-ID", ((String) call("admin", "IUnisphereSymacl", "getUnisphereSymaclDetails")).strip());
        assertEquals("VASA-SECOND", ((String) call("admin", "IVASASymacl", "getVasaProviderSymacl", "203.0.113.28")).strip());
        // Without an id for the first VASA node, the VASA details also come from the second.
        ids.remove("203.0.113.27");
        write(s);
        assertEquals("VASA-SECOND", ((String) call("admin", "IVASASymacl", "getVASASymaclDetails")).strip());
        // With neither SE node holding an id, the result is the empty string, compared unstripped.
        ids.remove("203.0.113.6");
        write(s);
        assertEquals("", call("admin", "ISEMGMTSymacl", "getSeMgmtSymaclDetails"));
    }
}
