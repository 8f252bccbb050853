/*
 * parseNatIP gives one external IPv4 per management node, MGMT-0 first, and a placeholder for a
 * node missing from the text.
 */
package com.selnenia.serviceability.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class NetworkUtilTest {

    @Test
    void parseNatIpReadsEachManagementNodeAndFillsMissingOnes() {
        // The MGMT-1 header ends in a carriage return, and netmask lines are skipped.
        String both = "MGMT-0\nEXTERNAL-IPV4: 198.51.100.10\nEXTERNAL-NETMASK-IPV4: 255.255.255.0\n"
                + "MGMT-1\r\nEXTERNAL-IPV4: 198.51.100.11\n";
        assertArrayEquals(new String[] {"198.51.100.10", "198.51.100.11"}, NetworkUtil.parseNatIP(both));
        assertArrayEquals(new String[] {"<nat-ip1>", "198.51.100.11"},
                NetworkUtil.parseNatIP("MGMT-1\nEXTERNAL-IPV4: 198.51.100.11"));
        assertArrayEquals(new String[] {"<nat-ip1>", "<nat-ip2>"}, NetworkUtil.parseNatIP(""));
    }
}
