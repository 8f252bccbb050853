/*
 * Drives the server certificate service with certificates made by the openssl command in a
 * temporary directory for each test. Before each test the three stores under CONFIG are deleted
 * and a root CA, plus an intermediate signed by it, are generated, so every test starts with empty
 * stores. PEM text is passed as a JSON string. Failures come back as ServerCertMgmtException with
 * a message the tests compare exactly. A root must be imported before a CA reply or intermediate
 * is accepted.
 */
package com.selnenia.serviceability.app.applications.unisphere;

import static example.Jobs.call;
import static example.Jobs.pcliLog;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnenia.serviceability.app.applications.unisphere.certmgmt.ServerCertMgmtException;
import com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO.CertCategory;
import com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO.CertificateDTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19 server certificates, with a CA made by openssl. */
class ServerCertJobsTest {

    /**
     * Directory holding server.keystore, server.truststore and smartcard.truststore.
     */
    private static final Path CONFIG = Path.of("/opt/emc/SMAS/jboss/domain/configuration");

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards; openssl runs inside
     * it.
     */
    @TempDir
    Path ca;

    /**
     * stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot stall
     * the process. The output becomes the assertion message when the exit code is not 0.
     */
    private void openssl(String... args) throws Exception {
        Process p = new ProcessBuilder(args).directory(ca.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
    }

    private String pem(String file) throws Exception {
        // ObjectMapper quotes and escapes the file text, newlines included, giving a JSON string
        // argument.
        return new ObjectMapper().writeValueAsString(Files.readString(ca.resolve(file)));
    }

    /**
     * call returns Object, so the list type is set by an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private List<CertificateDTO> list(String method) throws Exception {
        return (List<CertificateDTO>) call("admin", "IServerCertMgmtService", method);
    }

    /**
     * Asserts the call throws ServerCertMgmtException and returns its message for exact
     * comparison.
     */
    private String refusal(String method, String... args) {
        return assertThrows(ServerCertMgmtException.class, () -> call("admin", "IServerCertMgmtService", method, args))
                .getMessage();
    }

    @BeforeEach
    void newStoresAndCa() throws Exception {
        write(state());
        // Deleting the stores means each test starts without a server key or imported CAs.
        for (String store : new String[] {"server.keystore", "server.truststore", "smartcard.truststore"}) {
            Files.deleteIfExists(CONFIG.resolve(store));
        }
        // A self-signed root with a critical CA basic constraint, valid 30 days, with an
        // unencrypted key.
        openssl("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "root.key", "-out", "root.pem",
                "-days", "30", "-subj", "/CN=Test Root CA", "-addext", "basicConstraints=critical,CA:TRUE");
        Files.writeString(ca.resolve("ca.ext"), "basicConstraints=critical,CA:TRUE\n");
        openssl("openssl", "req", "-newkey", "rsa:2048", "-nodes", "-keyout", "int.key", "-out", "int.csr",
                "-subj", "/CN=Test Intermediate CA");
        // Serial 4660 is hex 1234, the value later used to revoke this intermediate.
        openssl("openssl", "x509", "-req", "-in", "int.csr", "-CA", "root.pem", "-CAkey", "root.key", "-set_serial", "4660",
                "-out", "int.pem", "-days", "30", "-extfile", "ca.ext");
    }

    @Test
    void csrSignedByATrustedRootBecomesTheServerChain() throws Exception {
        // createCsr takes a subject name and a key algorithm and returns PEM text.
        String csr = (String) call("admin", "IServerCertMgmtService", "createCsr", "CN=u4p.example.com,O=Example", "RSA");
        assertTrue(csr.startsWith("-----BEGIN NEW CERTIFICATE REQUEST-----"));
        Files.writeString(ca.resolve("server.csr"), csr);
        // The server certificate gets serial 77, which the chain reports in hex as 4d.
        openssl("openssl", "x509", "-req", "-in", "server.csr", "-CA", "root.pem", "-CAkey", "root.key",
                "-set_serial", "77", "-out", "reply.pem", "-days", "30");
        // The reply is refused while its root is not yet imported.
        assertEquals("Import of CA Reply failed", refusal("importCaReplyToCsr", pem("reply.pem")));
        call("admin", "IServerCertMgmtService", "importRootCaCertificate", pem("root.pem"));
        call("admin", "IServerCertMgmtService", "importCaReplyToCsr", pem("reply.pem"));
        List<CertificateDTO> chain = list("getServerCertificateChain");
        // The chain runs from the server certificate at index 0 to the root at index 1.
        assertEquals(2, chain.size());
        assertEquals("CN=u4p.example.com,O=Example", chain.get(0).getSubject());
        assertEquals("4d", chain.get(0).getSerialNumber());
        assertEquals(CertCategory.CA_REPLY_2_CSR, chain.get(0).getCategory());
        assertEquals(CertCategory.ROOT, chain.get(1).getCategory());
    }

    @Test
    void caReplyChainsEndInTheTrustStoreAndRootsKeepTheirAliases() throws Exception {
        for (String root : new String[] {"one", "two"}) {
            // Two roots with the same serial 1 and different subjects.
            openssl("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", root + ".key", "-out", root + ".pem",
                    "-days", "30", "-subj", "/CN=Root " + root, "-set_serial", "1", "-addext", "basicConstraints=critical,CA:TRUE");
        }
        call("admin", "IServerCertMgmtService", "importRootCaCertificate", pem("one.pem"));
        // Importing the same root twice succeeds and still leaves one entry.
        call("admin", "IServerCertMgmtService", "importRootCaCertificate", pem("one.pem"));
        // A different root with the same serial is refused, and only Root one is listed.
        assertEquals("Import of Root CA certificate failed", refusal("importRootCaCertificate", pem("two.pem")));
        List<CertificateDTO> trusted = list("getTrustedServerCertificates");
        assertEquals(1, trusted.size());
        assertEquals("CN=Root one", trusted.get(0).getSubject());

        Files.writeString(ca.resolve("server.csr"),
                (String) call("admin", "IServerCertMgmtService", "createCsr", "CN=u4p.example.com", "RSA"));
        // An unknown algorithm name makes createCsr fail with a fixed message.
        assertEquals("Creation of CSR failed", refusal("createCsr", "CN=other.example.com", "NOSUCHALGO"));
        // The same CSR is signed by the setup root and by Root one, and each bundle puts the root
        // before the reply.
        for (String root : new String[] {"root", "one"}) {
            openssl("openssl", "x509", "-req", "-in", "server.csr", "-CA", root + ".pem", "-CAkey", root + ".key",
                    "-set_serial", "77", "-out", root + "-reply.pem", "-days", "30");
            Files.writeString(ca.resolve(root + "-bundle.pem"),
                    Files.readString(ca.resolve(root + ".pem")) + Files.readString(ca.resolve(root + "-reply.pem")));
        }
        // The bundle from the setup root is refused, since that root was not imported in this
        // test; Root one's bundle is accepted.
        assertEquals("Import of CA Reply failed", refusal("importCaReplyToCsr", pem("root-bundle.pem")));
        call("admin", "IServerCertMgmtService", "importCaReplyToCsr", pem("one-bundle.pem"));
        List<CertificateDTO> chain = list("getServerCertificateChain");
        assertEquals("CN=u4p.example.com", chain.get(0).getSubject());
        // The chain ends in Root one.
        assertEquals("CN=Root one", chain.get(1).getSubject());
    }

    @Test
    void trustedCasAreImportedListedAndRevokedBySerial() throws Exception {
        // An intermediate is refused while the trust store holds no CA.
        assertEquals("Trust store has no CA certificate entries",
                refusal("importIntermediateCaCertificate", pem("int.pem")));
        call("admin", "IServerCertMgmtService", "importRootCaCertificate", pem("root.pem"));
        call("admin", "IServerCertMgmtService", "importIntermediateCaCertificate", pem("int.pem"));
        assertEquals(2, list("getTrustedServerCertificates").size());
        // The serial is given in hex: 1234 is the intermediate's 4660.
        call("admin", "IServerCertMgmtService", "revokeTrustedCertificate", "1234");
        List<CertificateDTO> left = list("getTrustedServerCertificates");
        assertEquals(1, left.size());
        assertEquals("CN=Test Root CA", left.get(0).getSubject());
        // Revoking again fails because no entry with that serial is left.
        assertEquals("Revocation failed for certificate with serial#1234", refusal("revokeTrustedCertificate", "1234"));
    }

    @Test
    void importsOfTheWrongKindAreRefused() throws Exception {
        // two.pem holds two certificates, the root followed by the intermediate.
        Files.writeString(ca.resolve("two.pem"), Files.readString(ca.resolve("root.pem")) + Files.readString(ca.resolve("int.pem")));
        // The expected message ends in a space and is compared as is.
        assertEquals("Not a root CA certificate ", refusal("importRootCaCertificate", pem("int.pem")));
        assertEquals("Too many certificates", refusal("importRootCaCertificate", pem("two.pem")));
        call("admin", "IServerCertMgmtService", "importRootCaCertificate", pem("root.pem"));
        assertEquals("Not an intermediate CA certificate", refusal("importIntermediateCaCertificate", pem("root.pem")));
        // A missing CN, an empty CN and text that is not a name all give the same message.
        assertEquals("Certificate subject must define CN", refusal("createCsr", "O=Example", "RSA"));
        assertEquals("Certificate subject must define CN", refusal("createCsr", "CN=,O=Example", "RSA"));
        assertEquals("Certificate subject must define CN", refusal("replaceServerCertWithSelfSigned", "not a name", "RSA"));
        // The fresh stores hold no server key, so reading the chain fails.
        assertEquals("Failed to retrieve server certificate chain", refusal("getServerCertificateChain"));
    }

    @Test
    void selfSignedServerCertSmartCardStorePlatformAndRestart() throws Exception {
        // A self-signed EC server certificate gives a one-entry chain whose issuer is its own
        // subject.
        call("admin", "IServerCertMgmtService", "replaceServerCertWithSelfSigned", "CN=self.example.com", "EC");
        List<CertificateDTO> chain = list("getServerCertificateChain");
        assertEquals(1, chain.size());
        assertEquals("CN=self.example.com", chain.get(0).getIssuer());
        Files.writeString(ca.resolve("two.pem"), Files.readString(ca.resolve("root.pem")) + Files.readString(ca.resolve("int.pem")));
        // Both certificates of the bundle go only to the smart card store; the server trust store
        // stays empty.
        call("admin", "IServerCertMgmtService", "importSmartCardTrustedCertificates", pem("two.pem"));
        assertEquals(2, list("getSmartCardTrustedCertificates").size());
        assertEquals(0, list("getTrustedServerCertificates").size());
        // getOSPlatform reports the JVM's os.name property.
        assertEquals(System.getProperty("os.name"), call("admin", "IServerCertMgmtService", "getOSPlatform"));
        // The log length is saved so only lines written by the restart are searched.
        int before = pcliLog().length();
        call("admin", "IServerCertMgmtService", "restartUnisphere");
        assertTrue(pcliLog().substring(before).contains("RestartApp u4p"));
    }
}
