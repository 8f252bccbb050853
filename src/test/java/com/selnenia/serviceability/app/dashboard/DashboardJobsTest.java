/*
 * Calls the dashboard, high availability, NTP, restart and NAT beans through Jobs.call, then
 * checks the returned arrays, the DTO fields and the pcli log. Every test first writes a state,
 * because the state file outlives each test and an earlier test may have left nodes out of up.
 */
package com.selnenia.serviceability.app.dashboard;

import static example.Jobs.call;
import static example.Jobs.pcliLog;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnenia.serviceability.app.dashboard.highavailability.HighAvailabilityDTO;
import com.selnenia.serviceability.app.dashboard.natconfig.NatIPConfigDTO;
import com.selnenia.serviceability.app.dashboard.natconfig.NatIPConfigException;
import com.selnenia.serviceability.app.dashboard.ntpconfig.NtpConfigDTO;
import com.selnenia.serviceability.app.dashboard.ntpconfig.NtpConfigurationException;
import com.selnenia.serviceability.app.dashboard.serviceabilitysystem.ServiceabilitySystemDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J2 dashboard, J3 high availability, J4 NTP, J5 NAT and J7 restart, against the appliance stand-in. */
class DashboardJobsTest {

    @Test
    void dashboardReportsRunningPartiallyAndNotRunningWithVersions() throws Exception {
        // The arrays are parallel by index. VP is down on both SERVICEA nodes, one Stopped and one
        // Offline, and VASA is expected Not Running. The one witness down on MGMT-1 leaves
        // Solutions Enabler Partially Running.
        ObjectNode s = state();
        ((ObjectNode) s.at("/containers/MGMT-1")).put("Container_vWitness", "Stopped");
        ((ObjectNode) s.at("/containers/SERVICEA-0")).put("Container_VP", "Stopped");
        ((ObjectNode) s.at("/containers/SERVICEA-1")).put("Container_VP", "Offline");
        ((ObjectNode) s.at("/versions/MGMT")).put("Unisphere", "10.2.0.7");
        write(s);
        // Called as secadmin, while the other tests call as admin.
        ServiceabilitySystemDTO d = (ServiceabilitySystemDTO) call("secadmin", "IServiceabilitySystem", "getSystemDetails");
        assertArrayEquals(new String[] {"Solutions Enabler", "Unisphere for PowerMax", "VASA Provider"}, d.getProductList());
        assertArrayEquals(new String[] {"Partially Running", "Running", "Not Running"}, d.getStatusList());
        assertArrayEquals(new String[] {"10.1.0.2", "10.2.0.7", "10.1.0.1"}, d.getVersionList());
    }

    @Test
    void highAvailabilityAsksTheLivePeerForTheDownNode() throws Exception {
        ObjectNode s = state();
        ArrayNode up = (ArrayNode) s.get("up");
        up.remove(1); // 203.0.113.3, MGMT-1
        write(s);
        // MGMT-1 is out of up, yet its rows must appear, reported Offline through the live peer,
        // and no row may show it Running.
        HighAvailabilityDTO d = (HighAvailabilityDTO) call("admin", "IHighAvailability", "getHighAvailabilityDetails");
        List<String> rows = new ArrayList<>();
        // Joins the parallel product, status and node arrays into one string per row, so each
        // check tests a whole row.
        for (int i = 0; i < d.getProductList().length; i++) {
            rows.add(d.getProductList()[i] + " " + d.getStatusList()[i] + " " + d.getNodeList()[i]);
        }
        // rows::toString builds the failure message only when the assertion fails.
        assertTrue(rows.contains("Container_vWitness Offline MGMT-1"), rows::toString);
        assertTrue(rows.contains("Container_vWitness Running MGMT-0"), rows::toString);
        assertTrue(rows.contains("eha Running SERVICEA-1"), rows::toString);
        assertTrue(rows.stream().noneMatch(r -> r.endsWith("Running MGMT-1")), rows::toString);
    }

    @Test
    void ntpIsSetOnTheLiveNodeAndReadBackAndBadServersAreRefused() throws Exception {
        write(state());
        // The read-back, the success flag and the pcli line together show that the update went to
        // MGMT-0 and was stored.
        call("admin", "INtpConfig", "setNtpConfiguration", "{\"serverURL\":\"ntp9.example.com\"}");
        NtpConfigDTO out = (NtpConfigDTO) call("admin", "INtpConfig", "getNtpConfiguration");
        assertEquals("ntp9.example.com", out.getServerURL());
        assertTrue(out.isSuccess());
        assertTrue(pcliLog().contains("MGMT-0 UpdateNTP ntp9.example.com"));
        // An empty server and one holding a semicolon are both refused by exception.
        assertThrows(NtpConfigurationException.class,
                () -> call("admin", "INtpConfig", "setNtpConfiguration", "{\"serverURL\":\"\"}"));
        assertThrows(NtpConfigurationException.class,
                () -> call("admin", "INtpConfig", "setNtpConfiguration", "{\"serverURL\":\"a;b\"}"));
        ObjectNode s = state();
        ((ArrayNode) s.get("up")).remove(0); // 203.0.113.1, the live MGMT-0
        // With MGMT-0 out of up, the read returns success false and a refused connection instead
        // of throwing.
        write(s);
        NtpConfigDTO failed = (NtpConfigDTO) call("admin", "INtpConfig", "getNtpConfiguration");
        assertTrue(!failed.isSuccess() && failed.getErrMessage().contains("Connection refused"));
    }

    @Test
    void restartUsesPcliWhenEmbeddedAndSmasOtherwise() throws Exception {
        write(state());
        // Only log text after this offset counts, so lines from earlier tests cannot satisfy the
        // checks.
        int before = pcliLog().length();
        call("admin", "IUnisphereRestart", "restartUnisphere");
        assertTrue(pcliLog().substring(before).contains("MGMT-0 RestartApp u4p"));
        // With false the admin service reports a non-embedded install, so the restart goes through
        // smas; the finally restores the default for later tests.
        System.setProperty("host.embedded", "false");
        try {
            call("admin", "IUnisphereRestart", "restartUnisphere");
        } finally {
            System.clearProperty("host.embedded");
        }
        assertTrue(pcliLog().substring(before).contains("UNISPHERE smas restart"));
    }

    @Test
    void natSettingsOfBothNodesAreReadAndSetPerFamilyAndMalformedOnesRefused() throws Exception {
        write(state());
        NatIPConfigDTO nat = (NatIPConfigDTO) call("admin", "INatIPConfig", "getNatConfiguration");
        assertEquals("198.51.100.10", nat.getNatOneIpAddressIpv4());
        assertEquals("198.51.100.2", nat.getNatTwoDefaultGw2AIpv4());
        // The IPv4 set carries a route and no gateway, and the separate IPv6 set must leave the
        // IPv4 values in place.
        call("admin", "INatIPConfig", "setNatConfigurationIpv4", "{\"natOneIpAddressIpv4\":\"198.51.100.40\","
                + "\"natOneNetmaskIpv4\":\"24\",\"natTwoIpAddressIpv4\":\"198.51.100.41\",\"natTwoNetmaskIpv4\":\"24\","
                + "\"natTwoRouteIpv4\":\"10.0.0.0/8\"}");
        call("admin", "INatIPConfig", "setNatConfigurationIpv6", "{\"natOneIpAddressIpv6\":\"2001:db8::40\","
                + "\"natOneNetmaskIpv6\":\"64\",\"natTwoIpAddressIpv6\":\"2001:db8::41\",\"natTwoNetmaskIpv6\":\"64\"}");
        nat = (NatIPConfigDTO) call("admin", "INatIPConfig", "getNatConfiguration");
        assertEquals("198.51.100.40", nat.getNatOneIpAddressIpv4());
        assertEquals("10.0.0.0/8", nat.getNatTwoRouteIpv4());
        // A gateway missing from the IPv4 request reads back null.
        assertEquals(null, nat.getNatTwoDefaultGw1AIpv4());
        assertEquals("2001:db8::41", nat.getNatTwoIpAddressIpv6());
        // An out-of-range octet, a separator with a command and an empty address each throw, and
        // the read after the loop shows the stored address unchanged.
        for (String bad : new String[] {"198.51.100.256", "1.2.3.4;reboot", ""}) {
            assertThrows(NatIPConfigException.class, () -> call("admin", "INatIPConfig", "setNatConfigurationIpv4",
                    "{\"natOneIpAddressIpv4\":\"" + bad + "\",\"natOneNetmaskIpv4\":\"24\","
                    + "\"natTwoIpAddressIpv4\":\"198.51.100.41\",\"natTwoNetmaskIpv4\":\"24\"}"));
        }
        assertEquals("198.51.100.40", ((NatIPConfigDTO) call("admin", "INatIPConfig", "getNatConfiguration"))
                .getNatOneIpAddressIpv4());
    }
}
