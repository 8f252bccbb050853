/*
 * Checks the settings bean against option files for two nodes, in one test whose steps build on
 * each other. request builds the JSON that getValues and setValues take. The test writes each
 * node's values, reads them back with their types and changes one. It then checks that client-sent
 * commands run nothing, that a location that does not exist gives status 1, and that a change is
 * refused with status 21 once a node is down.
 */
package com.selnenia.serviceability.app.common;

import static example.Jobs.call;
import static example.Jobs.node;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnenia.serviceability.app.common.sesettings.ConfigurationDTO;
import com.selnenia.serviceability.app.common.sesettings.Numeric;
import com.selnenia.serviceability.app.common.sesettings.Regex;
import com.selnenia.serviceability.app.common.sesettings.SEsettingsDTO;
import com.selnenia.serviceability.app.common.sesettings.Text;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J6 configuration hardening settings, read from the vappmgr option files. */
class SettingsJobsTest {

    /**
     * Absolute path of the option folder under the working directory, so the test must run from
     * the project root; it ends in a slash.
     */
    private static final String OPTIONS = Path.of("stubs/appliance/vappmgr").toAbsolutePath() + "/";

    private static String request(String product, List<ConfigurationDTO> configuration) throws Exception {
        SEsettingsDTO in = new SEsettingsDTO();
        in.setProduct(product);
        in.setFileType("options");
        in.setScriptLocation(OPTIONS);
        if (configuration != null) {
            // The type of each entry is cleared in place, so the caller's objects lose their types
            // too; only the list is copied.
            configuration.forEach(c -> c.setType(null));
            in.setConfiguration(new java.util.ArrayList<>(configuration));
        }
        return new ObjectMapper().writeValueAsString(in);
    }

    @Test
    void optionsAreReadWithTheirTypesAndChangesReachBothNodes() throws Exception {
        ObjectNode s = state();
        write(s);
        // Both nodes get the same three values, which the assertions read as index 0, 1 and 2.
        for (String addr : new String[] {"203.0.113.27", "203.0.113.28"}) {
            Files.writeString(node(addr, "var/symapi/config/vappmgr_options"), "max_sessions=42\nlog_level=INFO\nsite_name=ABC\n");
        }
        SEsettingsDTO got = (SEsettingsDTO) call("admin", "ISEsettings", "getValues", request("VASA", null));
        List<ConfigurationDTO> options = got.getConfiguration();
        assertEquals("42", options.get(0).getValue().strip());
        // Each cast throws ClassCastException if the definitions give that option a different
        // type.
        assertEquals("100", ((Numeric) options.get(0).getType()).getMax());
        assertEquals(List.of("INFO", "DEBUG"), ((Text) options.get(1).getType()).getAllowedValues());
        assertEquals("[A-Z]+", ((Regex) options.get(2).getType()).getExpression());
        assertEquals("VASA provider", options.get(1).getGrpDisplayName());

        options.get(1).setValue("DEBUG");
        options.get(1).setFlag("Changed");
        // Status 0 is success; the change must reach the second node's file, and the first node's
        // log must record the activation and the group action.
        SEsettingsDTO set = (SEsettingsDTO) call("admin", "ISEsettings", "setValues", request("VASA", options));
        assertEquals(0, set.getStatus());
        assertEquals("DEBUG", set.getConfiguration().get(1).getValue().strip());
        assertTrue(Files.readString(node("203.0.113.28", "var/symapi/config/vappmgr_options")).contains("log_level=DEBUG"));
        String log = Files.readString(node("203.0.113.27", "var/log/vappmgr.log"));
        assertTrue(log.contains("activated log_level") && log.contains("group action vasa"));
        // Markers are removed first, so a file left by an earlier run cannot fail the absence
        // check below.
        Files.deleteIfExists(Path.of("/tmp/se-forged"));
        Files.deleteIfExists(Path.of("/tmp/se-injected"));
        options.get(0).setSet_action("touch /tmp/se-forged");
        options.get(0).setValue("7");
        options.get(0).setFlag("Changed");
        options.get(2).setValue("AB;touch /tmp/se-injected");
        options.get(2).setFlag("Changed");
        // Neither the client-sent set_action nor the command after the separator may run, yet both
        // values are written, site_name verbatim.
        call("admin", "ISEsettings", "setValues", request("VASA", options));
        assertTrue(Files.notExists(Path.of("/tmp/se-forged")) && Files.notExists(Path.of("/tmp/se-injected")));
        String values = Files.readString(node("203.0.113.28", "var/symapi/config/vappmgr_options"));
        assertTrue(values.contains("max_sessions=7") && values.contains("site_name=AB;touch /tmp/se-injected"), values);
        SEsettingsDTO none = new SEsettingsDTO();
        none.setProduct("VASA");
        none.setFileType("options");
        none.setScriptLocation("/nonexistent/");
        assertEquals(1, ((SEsettingsDTO) call("admin", "ISEsettings", "getValues", new ObjectMapper().writeValueAsString(none))).getStatus());

        ((ArrayNode) s.get("up")).removeAll().add("203.0.113.27");
        // With only the first address left in up, setValues is refused with status 21.
        write(s);
        SEsettingsDTO refused = (SEsettingsDTO) call("admin", "ISEsettings", "setValues", request("VASA", options));
        assertEquals(21, refused.getStatus());
        assertTrue(refused.getErrorList().get(0).getError().contains("one of the nodes is not running"));
    }
}
