/*
 * Drives beans through the Jobs helper's call, which takes a user, a bean interface name, a method
 * and arguments written as JSON text, and returns the result object. The tests cover three things.
 * The echo job returns the message with text added. The login settings reach the host's
 * AuthenticationFilterEJB. The role check guards each bean per user.
 */
package com.selnenia.serviceability.app;

import static example.Jobs.call;
import static example.Jobs.lookup;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnenia.serviceability.app.applications.semgmt.semgmtsystem.MGMTSystemDTO;

import org.junit.jupiter.api.Test;

import stubs.host.AuthenticationFilterEJB;

/** J1 echo, J18 login settings and J33 authorization, through the start. */
class StartJobsTest {

    @Test
    void echoMarksTheMessage() throws Exception {
        // The echo keeps the incoming servMsg at the front and appends a fixed suffix, so the
        // input text must come back unchanged before it.
        ServiceabilityDTO out = (ServiceabilityDTO) call("none", "IServiceability", "executeScript",
                "{\"servMsg\":\"hello\"}");
        assertEquals("hello executed by EJB", out.getServMsg());
    }

    @Test
    void loginSettingsDelegateToTheHostAndDisablingSscEndsSessions() throws Exception {
        call("admin", "IUnisphereAccess", "enableSscAuthentication", "true");
        assertEquals(true, call("admin", "IUnisphereAccess", "isSscAuthenticationEnabled"));
        // The filter is looked up by name so the test can see the sessions it was told to end.
        AuthenticationFilterEJB filter = (AuthenticationFilterEJB) lookup(
                "global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB");
        // Ended sessions are counted before SSC is turned off; turning it off must add exactly one
        // entry.
        int ended = filter.getEnded().size();
        call("admin", "IUnisphereAccess", "enableSscAuthentication", "false");
        assertEquals(false, call("admin", "IUnisphereAccess", "isSscAuthenticationEnabled"));
        assertEquals(ended + 1, filter.getEnded().size());
        // The user "none" can read these two flags, so they are not behind the role check that
        // refuses that user elsewhere.
        assertEquals(false, call("none", "IUnisphereAccess", "isRsaSecurIdMfaEnabled"));
        assertEquals(true, call("none", "IUnisphereAccess", "isUserInitiatedServerRebootAllowed"));
    }

    @Test
    void interceptorRefusesUsersWithoutTheBoundRole() throws Exception {
        // secadmin may read system details but not the access settings, and "none" may read
        // neither. Each refusal surfaces as a RuntimeException with a fixed message.
        Exception refused = assertThrows(RuntimeException.class,
                () -> call("secadmin", "IUnisphereAccess", "isSscAuthenticationEnabled"));
        assertEquals("The user is not authorized.", refused.getMessage());
        assertThrows(RuntimeException.class, () -> call("none", "IMGMTSystem", "getSystemDetails"));
        MGMTSystemDTO details = (MGMTSystemDTO) call("secadmin", "IMGMTSystem", "getSystemDetails");
        // The secadmin result holds two entities, and the first node name must not be empty.
        assertEquals(2, details.getEntityList().length);
        assertFalse(details.getNodeList()[0].isEmpty());
    }
}
