/*
 * Admin operations on three PKCS12 stores in CONFIG_DIR, all opened with STORE_PASSWORD: importing
 * and listing CA and smart-card certificates, revoking a trusted certificate, replacing the server
 * key entry with a self-signed one, and the CSR round trip. Each operation loads a whole store
 * into memory, changes it and writes it back with store; a missing file loads as an empty store
 * and is created by its first write. keytool generates key pairs and CSRs in KEY_STORE under a
 * temporary alias, which moveKeyEntry then renames. createCsr leaves the new key under CSR_ALIAS
 * until importCaReplyToCsr moves it to SERVER_ALIAS. Every failure is logged by fail and surfaces
 * as a ServerCertMgmtException carrying a ServerCertMgmtMessages value.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt;

import com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO.CertCategory;
import com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO.CertificateDTO;
import com.selnenia.serviceability.app.common.unisphererestart.IUnisphereRestart;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;
import javax.naming.ldap.LdapName;

/**
 * Manages the server's own TLS certificate: its key store (the key pair and chain under the alias
 * "server"), its trust store and the smart-card trust store, PKCS12 files in the server's
 * configuration folder. Key pairs and CSRs are made with the JDK's keytool.
 */
@Dependent
public class ServerCertMgmtService extends IServerCertMgmtService {

	private static final String CONFIG_DIR = "/opt/emc/SMAS/jboss/domain/configuration/";
	private static final String KEY_STORE = CONFIG_DIR + "server.keystore";
	private static final String TRUST_STORE = CONFIG_DIR + "server.truststore";
	private static final String SMART_CARD_STORE = CONFIG_DIR + "smartcard.truststore";
	/** The store password the server's configuration gives its key and trust stores. */
	private static final String STORE_PASSWORD = "changeit";
	private static final String SERVER_ALIAS = "server";
	/** The key pair that waits for the CA reply to its CSR. */
	private static final String CSR_ALIAS = "server-csr";

	@Inject
	private Logger logger;

	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;

	@Inject
	private IUnisphereRestart unisphereRestart;

	@PostConstruct
	private void init() {
		logger.info("ServerCertMgmtService.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("ServerCertMgmtService.finish");
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void importRootCaCertificate(String certificateBytes) throws ServerCertMgmtException {
		// single rejects empty input with this method's own message and more than one certificate
		// with TOO_MANY_CERTIFICATES.
		X509Certificate cert = single(certificateBytes, ServerCertMgmtMessages.NOT_A_ROOT_CA_CERTIFICATE);
		// A root must carry CA basic constraints and verify with its own key under equal subject
		// and issuer names.
		if (!isCa(cert) || !isSelfSigned(cert)) {
			throw fail(ServerCertMgmtMessages.NOT_A_ROOT_CA_CERTIFICATE, null);
		}
		// Stored under "root-" plus the serial in hex, e.g. serial 4096 gives the alias root-1000.
		addToStore(TRUST_STORE, "root-", cert, ServerCertMgmtMessages.IMPORT_OF_ROOT_CA_CERTIFICATE_FAILED);
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void importIntermediateCaCertificate(String certificateBytes) throws ServerCertMgmtException {
		X509Certificate cert = single(certificateBytes, ServerCertMgmtMessages.NOT_AN_INTERMEDIATE_CA_CERTIFICATE);
		// An intermediate must be a CA that is not self-signed.
		if (!isCa(cert) || isSelfSigned(cert)) {
			throw fail(ServerCertMgmtMessages.NOT_AN_INTERMEDIATE_CA_CERTIFICATE, null);
		}
		List<X509Certificate> cas = new ArrayList<>();
		// Only CA entries already in the trust store count as possible issuers, and only as direct
		// issuers, so a lower-level intermediate needs its parent imported first.
		for (X509Certificate trusted : certificates(TRUST_STORE, ServerCertMgmtMessages.IMPORT_OF_INTERMEDIATE_CA_CERTIFICATE_FAILED)) {
			if (isCa(trusted)) {
				cas.add(trusted);
			}
		}
		if (cas.isEmpty()) {
			// An empty CA set gets its own message, separate from the case where no trusted CA
			// signed the certificate.
			throw fail(ServerCertMgmtMessages.TRUST_STORE_HAS_NO_CA_CERTIFICATE_ENTRIES, null);
		}
		if (issuerOf(cert, cas) == null) {
			throw fail(ServerCertMgmtMessages.NOT_AN_INTERMEDIATE_CA_CERTIFICATE, null);
		}
		addToStore(TRUST_STORE, "intermediate-", cert, ServerCertMgmtMessages.IMPORT_OF_INTERMEDIATE_CA_CERTIFICATE_FAILED);
	}

	/**
	 * Installs the signed reply on the key pair of the last CSR, with the chain up to a root in the
	 * trust store (through the reply itself and the trust store), as the server certificate.
	 */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void importCaReplyToCsr(String certificateBytes) throws ServerCertMgmtException {
		ServerCertMgmtMessages failed = ServerCertMgmtMessages.IMPORT_OF_CA_REPLY_FAILED;
		List<X509Certificate> reply = parse(certificateBytes, failed);
		KeyStore keyStore = load(KEY_STORE, failed);
		try {
			// getKey returns null when there is no pending CSR entry; pending then stays null and
			// no reply certificate can match it.
			Key key = keyStore.getKey(CSR_ALIAS, STORE_PASSWORD.toCharArray());
			PublicKey pending = key == null ? null : keyStore.getCertificate(CSR_ALIAS).getPublicKey();
			X509Certificate server = null;
			// Of several reply certificates holding the pending public key, the last one wins.
			for (X509Certificate cert : reply) {
				if (cert.getPublicKey().equals(pending)) {
					server = cert;
				}
			}
			if (server == null) {
				throw fail(failed, null);
			}
			List<X509Certificate> trusted = certificates(TRUST_STORE, failed);
			// Issuers are searched in the reply first and then in the trust store, so a reply that
			// bundles its intermediates needs no earlier import.
			List<X509Certificate> known = new ArrayList<>(reply);
			known.addAll(trusted);
			List<X509Certificate> chain = new ArrayList<>(Collections.singletonList(server));
			// Walks issuer by issuer until a self-signed certificate ends the chain; the contains
			// check stops a loop between certificates that name each other, e.g. A issued by B and
			// B issued by A.
			while (!isSelfSigned(chain.get(chain.size() - 1))) {
				X509Certificate issuer = issuerOf(chain.get(chain.size() - 1), known);
				if (issuer == null || chain.contains(issuer)) {
					throw fail(failed, null);
				}
				chain.add(issuer);
			}
			// The chain must end at a root already in the trust store; a root supplied only in the
			// reply is refused.
			if (!trusted.contains(chain.get(chain.size() - 1))) {
				throw fail(failed, null);
			}
			// Replaces any existing server entry with the pending key and the built chain. The
			// pending entry is removed from the same in-memory store, so one write commits both
			// changes.
			keyStore.setKeyEntry(SERVER_ALIAS, key, STORE_PASSWORD.toCharArray(), chain.toArray(new Certificate[0]));
			keyStore.deleteEntry(CSR_ALIAS);
		} catch (ServerCertMgmtException e) {
			// Rethrown as is so that the message already chosen is not wrapped a second time by
			// the generic catch below.
			throw e;
		} catch (Exception e) {
			throw fail(failed, e);
		}
		// Written only after every check passed, so a refused reply leaves KEY_STORE as it was.
		store(keyStore, KEY_STORE, failed);
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void replaceServerCertWithSelfSigned(String subject, String keyAlgo) throws ServerCertMgmtException {
		ServerCertMgmtMessages failed = ServerCertMgmtMessages.REPLACEMENT_OF_SERVER_CERTIFICATE_WITH_SELF_SIGNED_FAILED;
		// The subject is a distinguished name such as CN=host,O=org; requireCn checks it before
		// keytool runs.
		requireCn(subject);
		String newAlias = SERVER_ALIAS + "-new";
		// Clears a temporary entry left by an earlier failed run; keytool() does not throw when
		// -delete fails, e.g. when there is nothing to delete.
		keytool(failed, "-delete", "-alias", newAlias);
		// Validity of 825 days; the key size is left to keytool's default for keyAlgo.
		keytool(failed, "-genkeypair", "-alias", newAlias, "-keyalg", keyAlgo, "-dname", subject, "-validity", "825");
		// Generating under a temporary alias first means a failed keytool run leaves the current
		// server entry in place.
		moveKeyEntry(newAlias, SERVER_ALIAS, failed);
	}

	/** Makes a new key pair for the server and returns its certificate signing request as PEM. */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public String createCsr(String subject, String keyAlgo) throws ServerCertMgmtException {
		ServerCertMgmtMessages failed = ServerCertMgmtMessages.CREATION_OF_CSR_FAILED;
		requireCn(subject);
		String newAlias = CSR_ALIAS + "-new";
		keytool(failed, "-delete", "-alias", newAlias);
		keytool(failed, "-genkeypair", "-alias", newAlias, "-keyalg", keyAlgo, "-dname", subject, "-validity", "825");
		SystemCommandOutput csr = keytool(failed, "-certreq", "-alias", newAlias);
		// keytool() returns -certreq failures instead of throwing, so the exit status is checked
		// here to report keytool's error text.
		if (csr.getExitStatus() != 0) {
			throw fail(failed, new IllegalStateException(csr.getCmdError()));
		}
		// The key pair moves to CSR_ALIAS only after the CSR was produced, replacing any earlier
		// pending pair, so a later reply must match this newest request.
		moveKeyEntry(newAlias, CSR_ALIAS, failed);
		// The PEM request text keytool printed to its standard output.
		return csr.getCmdOutput();
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public List<CertificateDTO> getServerCertificateChain() throws ServerCertMgmtException {
		ServerCertMgmtMessages failed = ServerCertMgmtMessages.FAILED_TO_RETRIEVE_SERVER_CERTIFICATE_CHAIN;
		try {
			Certificate[] chain = load(KEY_STORE, failed).getCertificateChain(SERVER_ALIAS);
			// getCertificateChain gives null when SERVER_ALIAS is absent or holds no chain; this
			// is reported as a failure, not as an empty list.
			if (chain == null) {
				throw fail(failed, null);
			}
			List<CertificateDTO> dtos = new ArrayList<>();
			for (Certificate cert : chain) {
				dtos.add(toDTO((X509Certificate) cert));
			}
			return dtos;
		} catch (ServerCertMgmtException e) {
			throw e;
		} catch (Exception e) {
			throw fail(failed, e);
		}
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public List<CertificateDTO> getTrustedServerCertificates() throws ServerCertMgmtException {
		return toDTOs(certificates(TRUST_STORE, ServerCertMgmtMessages.RETRIEVAL_OF_TRUSTED_SERVER_CERTIFICATES_FAILED));
	}

	/** Removes the trusted certificate whose serial number (hex) is given. */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void revokeTrustedCertificate(String serialNumber) throws ServerCertMgmtException {
		// Built first so that both the not-found case and wrapped errors carry the requested
		// serial after the message text.
		ServerCertMgmtException failed = new ServerCertMgmtException(
				ServerCertMgmtMessages.REVOCATION_FAILED_FOR_CERTIFICATE_WITH_SERIAL.getValue() + serialNumber);
		KeyStore trustStore = load(TRUST_STORE, ServerCertMgmtMessages.REVOCATION_FAILED_FOR_CERTIFICATE_WITH_SERIAL);
		try {
			for (String alias : Collections.list(trustStore.aliases())) {
				X509Certificate cert = (X509Certificate) trustStore.getCertificate(alias);
				// The argument is read as hex after strip, so "0A" and "a" both match serial 10;
				// non-hex text throws NumberFormatException, which the catch below wraps.
				if (cert != null && cert.getSerialNumber().equals(new BigInteger(serialNumber.strip(), 16))) {
					// Only the first matching alias is removed, and the store is written before
					// returning.
					trustStore.deleteEntry(alias);
					store(trustStore, TRUST_STORE, ServerCertMgmtMessages.REVOCATION_FAILED_FOR_CERTIFICATE_WITH_SERIAL);
					logger.info("ServerCertMgmtService : revoked trusted certificate " + alias);
					return;
				}
			}
		} catch (Exception e) {
			throw new ServerCertMgmtException(failed.getMessage(), e);
		}
		// Reached only when no alias holds a certificate with that serial.
		throw failed;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public List<CertificateDTO> getSmartCardTrustedCertificates() throws ServerCertMgmtException {
		return toDTOs(certificates(SMART_CARD_STORE, ServerCertMgmtMessages.RETRIEVE_OF_SMART_CARD_TRUSTED_CERTIFICATES_FAILED));
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void importSmartCardTrustedCertificates(String certificateBytes) throws ServerCertMgmtException {
		ServerCertMgmtMessages failed = ServerCertMgmtMessages.FAILED_TO_IMPORT_SMART_CARD_TRUST_CERTIFICATE;
		List<X509Certificate> certs = parse(certificateBytes, failed);
		// Input that parses to no certificates is refused rather than treated as an import of
		// nothing.
		if (certs.isEmpty()) {
			throw fail(failed, null);
		}
		for (X509Certificate cert : certs) {
			// Each certificate is stored and written on its own, so a failure part-way leaves the
			// earlier ones imported.
			addToStore(SMART_CARD_STORE, "smartcard-", cert, failed);
		}
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public String getOSPlatform() {
		return System.getProperty("os.name");
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void restartUnisphere() throws ServerCertMgmtException {
		try {
			unisphereRestart.restartUnisphere();
		} catch (Exception e) {
			// A restart failure is rewrapped with its own message instead of a
			// ServerCertMgmtMessages value.
			throw new ServerCertMgmtException(e.getMessage(), e);
		}
	}

	/** Puts the key pair of the key store entry from under the alias to, in one store write. */
	private void moveKeyEntry(String from, String to, ServerCertMgmtMessages failed) {
		KeyStore keyStore = load(KEY_STORE, failed);
		try {
			// Reads the key with STORE_PASSWORD as its password and copies its chain; any entry
			// already under the target alias is overwritten.
			keyStore.setKeyEntry(to, keyStore.getKey(from, STORE_PASSWORD.toCharArray()),
					STORE_PASSWORD.toCharArray(), keyStore.getCertificateChain(from));
			keyStore.deleteEntry(from);
		} catch (Exception e) {
			throw fail(failed, e);
		}
		store(keyStore, KEY_STORE, failed);
	}

	/**
	 * Returns rather than throws, so callers write throw fail(...) and the compiler sees the path
	 * end; the log line adds the cause's toString when there is one.
	 */
	private ServerCertMgmtException fail(ServerCertMgmtMessages message, Exception cause) {
		logger.warning("ServerCertMgmtService : " + message.getValue() + (cause == null ? "" : " : " + cause));
		return new ServerCertMgmtException(message.getValue(), cause);
	}

	/** The CN check the subject of a new key pair must pass. */
	private void requireCn(String subject) {
		try {
			// Parses the comma-separated name and needs at least one CN with a non-blank value;
			// the type is compared ignoring case, so cn=host also passes.
			if (new LdapName(subject).getRdns().stream().anyMatch(rdn -> rdn.getType().equalsIgnoreCase("CN")
					&& !rdn.getValue().toString().isBlank())) {
				return;
			}
		} catch (Exception e) {
			// Text that LdapName cannot parse is logged and then refused like a name without a CN.
			logger.warning("ServerCertMgmtService : subject [" + subject + "] : " + e.getMessage());
		}
		throw fail(ServerCertMgmtMessages.CERTIFICATE_SUBJECT_MUST_DEFINE_CN, null);
	}

	/** Runs the JDK's keytool on the server key store. */
	private SystemCommandOutput keytool(ServerCertMgmtMessages failed, String... args) {
		// Uses the keytool of the running JVM's java.home, so it is the same JDK whose KeyStore
		// classes read the file here.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
		command.addAll(List.of(args));
		// Store options follow the caller's arguments; -noprompt stops keytool from waiting for an
		// answer.
		command.addAll(List.of("-keystore", KEY_STORE, "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-noprompt"));
		// Creates the folder so keytool can create KEY_STORE on its first use.
		new File(CONFIG_DIR).mkdirs();
		SystemCommandOutput output = cmdExeUtil.run(command.toArray(new String[0]));
		// Failures of -delete and -certreq are returned instead of thrown; createCsr checks the
		// -certreq status itself.
		if (output.getExitStatus() != 0 && !args[0].equals("-delete") && !args[0].equals("-certreq")) {
			throw fail(failed, new IllegalStateException(output.getCmdOutput() + output.getCmdError()));
		}
		return output;
	}

	private List<X509Certificate> parse(String pem, ServerCertMgmtMessages failed) {
		try {
			List<X509Certificate> certs = new ArrayList<>();
			for (Certificate cert : CertificateFactory.getInstance("X.509")
					.generateCertificates(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)))) {
				certs.add((X509Certificate) cert);
			}
			return certs;
		} catch (Exception e) {
			throw fail(failed, e);
		}
	}

	private X509Certificate single(String pem, ServerCertMgmtMessages notThatKind) {
		List<X509Certificate> certs = parse(pem, notThatKind);
		// Checked before the empty case, so a bundle of several certificates gets
		// TOO_MANY_CERTIFICATES rather than the kind-specific message.
		if (certs.size() > 1) {
			throw fail(ServerCertMgmtMessages.TOO_MANY_CERTIFICATES, null);
		}
		if (certs.isEmpty()) {
			throw fail(notThatKind, null);
		}
		return certs.get(0);
	}

	private static boolean isCa(X509Certificate cert) {
		// getBasicConstraints is -1 for a non-CA certificate and the path length limit, 0 or more,
		// for a CA.
		return cert.getBasicConstraints() >= 0;
	}

	private static boolean isSelfSigned(X509Certificate cert) {
		// Both equal names and a valid self-signature are needed; equal names alone are not
		// enough.
		return cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()) && signedBy(cert, cert);
	}

	private static boolean signedBy(X509Certificate cert, X509Certificate issuer) {
		try {
			cert.verify(issuer.getPublicKey());
			return true;
		} catch (Exception e) {
			// verify throws on a wrong key or a bad signature, and any such exception counts as
			// not signed.
			return false;
		}
	}

	/** The certificate among candidates that issued and signed cert, or null. */
	private static X509Certificate issuerOf(X509Certificate cert, List<X509Certificate> candidates) {
		for (X509Certificate candidate : candidates) {
			// Name and signature must both match, so CAs sharing a subject name are told apart by
			// key; the first match in list order wins.
			if (candidate.getSubjectX500Principal().equals(cert.getIssuerX500Principal()) && signedBy(cert, candidate)) {
				return candidate;
			}
		}
		return null;
	}

	private KeyStore load(String path, ServerCertMgmtMessages failed) {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			// A missing file yields an empty in-memory store, so a store never written lists
			// nothing and its first write creates it.
			if (new File(path).exists()) {
				try (InputStream in = new FileInputStream(path)) {
					keyStore.load(in, STORE_PASSWORD.toCharArray());
				}
			} else {
				keyStore.load(null, null);
			}
			return keyStore;
		} catch (Exception e) {
			throw fail(failed, e);
		}
	}

	private void store(KeyStore keyStore, String path, ServerCertMgmtMessages failed) {
		new File(CONFIG_DIR).mkdirs();
		// Replaces the whole file with the in-memory store; entries deleted in memory disappear
		// from disk only here.
		try (OutputStream out = new FileOutputStream(path)) {
			keyStore.store(out, STORE_PASSWORD.toCharArray());
		} catch (Exception e) {
			throw fail(failed, e);
		}
	}

	private List<X509Certificate> certificates(String path, ServerCertMgmtMessages failed) {
		KeyStore keyStore = load(path, failed);
		try {
			List<X509Certificate> certs = new ArrayList<>();
			for (String alias : Collections.list(keyStore.aliases())) {
				// Certificates come in the order the store enumerates its aliases.
				certs.add((X509Certificate) keyStore.getCertificate(alias));
			}
			return certs;
		} catch (Exception e) {
			throw fail(failed, e);
		}
	}

	private void addToStore(String path, String prefix, X509Certificate cert, ServerCertMgmtMessages failed) {
		KeyStore keyStore = load(path, failed);
		// The alias is the prefix plus the serial in hex, so each store holds at most one
		// certificate per serial under one prefix.
		String alias = prefix + cert.getSerialNumber().toString(16);
		try {
			// Re-importing the same certificate just rewrites its entry; a different certificate
			// with the same serial is refused.
			if (keyStore.containsAlias(alias) && !cert.equals(keyStore.getCertificate(alias))) {
				throw new IllegalStateException(alias + " holds another certificate");
			}
			keyStore.setCertificateEntry(alias, cert);
		} catch (Exception e) {
			throw fail(failed, e);
		}
		store(keyStore, path, failed);
		logger.info("ServerCertMgmtService : " + cert.getSubjectX500Principal() + " added to " + path);
	}

	private static List<CertificateDTO> toDTOs(List<X509Certificate> certs) {
		List<CertificateDTO> dtos = new ArrayList<>();
		for (X509Certificate cert : certs) {
			dtos.add(toDTO(cert));
		}
		return dtos;
	}

	private static CertificateDTO toDTO(X509Certificate cert) {
		CertificateDTO dto = new CertificateDTO();
		dto.setSubject(cert.getSubjectX500Principal().getName());
		dto.setIssuer(cert.getIssuerX500Principal().getName());
		dto.setSerialNumber(cert.getSerialNumber().toString(16));
		// Instant.toString gives ISO-8601 text in UTC.
		dto.setValidFrom(cert.getNotBefore().toInstant().toString());
		dto.setValidTo(cert.getNotAfter().toInstant().toString());
		// Self-signed is tested before CA, so any self-signed certificate is ROOT, any other CA is
		// INTERMEDIATE and everything else is CA_REPLY_2_CSR.
		dto.setCategory(isSelfSigned(cert) ? CertCategory.ROOT
				: isCa(cert) ? CertCategory.INTERMEDIATE : CertCategory.CA_REPLY_2_CSR);
		try {
			// Base64 at 64 characters per line between the PEM markers; if getEncoded throws, pem
			// is left null.
			dto.setPem("-----BEGIN CERTIFICATE-----\n"
					+ Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
					+ "\n-----END CERTIFICATE-----\n");
		} catch (Exception e) {
			dto.setPem(null);
		}
		return dto;
	}
}
