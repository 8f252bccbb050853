/*
 * Runs real shell commands through SystemCommandExecutionUtil. Stderr stays separate unless
 * merged, a large stderr must not stall the run, and a missing executable yields a result, not an
 * exception.
 */
package com.selnenia.serviceability.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class SystemCommandExecutionUtilTest {

    @Test
    void stderrIsKeptApartOrMergedAsAskedAndNeverBlocksOrGoesStale() throws Exception {
        SystemCommandExecutionUtil util = new SystemCommandExecutionUtil();
        // The private logger field is filled by reflection before any run.
        Field logger = SystemCommandExecutionUtil.class.getDeclaredField("logger");
        logger.setAccessible(true);
        logger.set(util, Logger.getLogger("test"));
        String[] both = {"/bin/sh", "-c", "echo out; echo err >&2"};
        assertEquals("err\n", util.run(both, false).getCmdError());
        assertEquals("out\nerr\n", util.run(both, true).getCmdOutput());
        assertEquals("err\n", util.run(both, false, Map.of("A", "1")).getCmdError());
        // The 300000 bytes on stderr exceed a pipe buffer, so the run ends within 20 seconds only
        // if stderr is drained while the command runs.
        SystemCommandOutput big = assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> util.run(new String[] {"/bin/sh", "-c", "head -c 300000 /dev/zero >&2; echo done"}));
        assertEquals("done\n", big.getCmdOutput());
        SystemCommandOutput missing = util.run(new String[] {"/no/such/command", "x"});
        assertNotEquals(0, missing.getExitStatus());
        assertEquals("", missing.getCmdOutput());
    }
}
