package com.selnenia.serviceability.Helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ServiceabilityHelperTest {

    private final ServiceabilityHelper helper = new ServiceabilityHelper();

    @Test
    void readXmlStringGivesCodeRowsAndNodeEvenWhenNodeComesLast() throws Exception {
        String xml = "<r><status><code>0</code></status><output><Container_VP>Running</Container_VP>"
                + "<Container_VP_Postgres>Stopped</Container_VP_Postgres><Node>SERVICEA-1</Node></output></r>";
        assertArrayEquals(new String[] {"0",
            "Container_VP\tRunning\tSERVICEA-1\nContainer_VP_Postgres\tStopped\tSERVICEA-1\n", "SERVICEA-1"},
                helper.readXmlString(xml));
        assertEquals(null, helper.readXmlString("<r><output><Node>X</Node></output></r>")[0]);
    }

    @Test
    void parseApplicationStateOutputMapsContainersToEntitiesByNodeSuffix() {
        Map<String, String> states = helper.parseApplicationStateOutput(
                "Container_U4P\tRunning\tMGMT-0\n"
                + "Container_vWitness\tRunning\tMGMT-0\n"
                + "Container_vWitness Stopped MGMT-1\n"
                + "Container_Storstpd\tRunning\tMGMT-1\n"
                + "Container_VP\tRunning\tSERVICEB-0\n"
                + "Container_VP_Postgres\tRunning\tSERVICEA-1\n"
                + "Container_VP\tNot Running\tSERVICEA-1\n"
                + "eha\tRunning\tMGMT-0\n");
        assertEquals(Map.of("Unisphere", "Running==MGMT-0", "SE-MGMT-0", "Running==MGMT-0",
                "SE-MGMT-1", "Stopped==MGMT-1", "SE-TOOLS-1", "Running==MGMT-1", "VASA-0", "Running==SERVICEB-0",
                "VASA-DB-1", "Running==SERVICEA-1"), states);
        assertEquals(Map.of(), helper.parseApplicationStateOutput(""));
    }
}
