/*
 * Reads, adds to and removes from a list of lines kept in a file on two remote nodes, working
 * through a local copy in /tmp. Every call first copies the file from the SE1IP node with scp and
 * normalizes each non-blank line to single-spaced text. A change is made to that list in memory,
 * written back to the local file and copied to both nodes. The three public methods are bound to
 * the authorization interceptor with the ADMIN value. The returned status is 0 on success, 1 on a
 * read, input or copy failure, and 21 when a node does not answer on port 22.
 */
package com.selnenia.serviceability.app.applications.semgmt.sesettings.nethost;

import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.FileUtil;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

/**
 * Keeps /var/symapi/config/nethost of both SE-MGMT nodes the way SEMGMTSymavoid keeps their
 * symavoid file: copied from node .5, edited here, copied to .5 and .6.
 */
@Dependent
public class Nethost extends INethost {

	@Inject
	private Logger logger;

	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;

	@Inject
	private FileUtil futil;

	@Inject
	private NetworkUtil networkUtil;

	/**
	 * Local scratch copy reused by every call; readFromNode deletes it first so that a failed scp
	 * cannot leave an earlier copy to be read.
	 */
	String filename = "/tmp/nethost";
	String nodeFile = "/var/symapi/config/nethost";

	@PostConstruct
	private void init() {
		logger.info("Nethost.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("Nethost.finish");
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public NethostDTO displayNethost(NethostDTO param) {
		NethostDTO retNethostDTO = new NethostDTO();
		List<String> entries = readFromNode();
		// A null list from readFromNode gives status 1 and a null list; an empty list is a success
		// with an empty array.
		retNethostDTO.setStatus(entries == null ? 1 : 0);
		retNethostDTO.setList(entries == null ? null : entries.toArray(new String[0]));
		retNethostDTO.setError(entries == null ? "Unable to read " + nodeFile + " of " + GlobalVariables.SE1IP : "");
		return retNethostDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public NethostDTO addNethost(NethostDTO param) {
		return update(param, true);
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public NethostDTO removeNethost(NethostDTO param) {
		return update(param, false);
	}

	/** Adds or removes the given entries on both nodes; refused with 21 when one node is down. */
	private NethostDTO update(NethostDTO param, boolean add) {
		NethostDTO retNethostDTO = new NethostDTO();
		// Both nodes are probed on port 22 with a 2000 timeout before anything is read, so no
		// write starts while either node is unreachable.
		if (!(networkUtil.isSshAvailable(GlobalVariables.SE1IP, 22, 2000)
				&& networkUtil.isSshAvailable(GlobalVariables.SE2IP, 22, 2000))) {
			retNethostDTO.setStatus(21);
			retNethostDTO.setError("One or both of the nodes is not running");
			return retNethostDTO;
		}
		List<String> entries = readFromNode();
		if (entries == null || param.getList() == null) {
			retNethostDTO.setStatus(1);
			retNethostDTO.setError(entries == null ? "Unable to read " + nodeFile : "No nethost entries given");
			return retNethostDTO;
		}
		for (String entry : param.getList()) {
			// Input is normalized the same way as the lines read from the node, e.g. "  hostA
			// user1 " becomes "hostA user1", so remove finds the stored line.
			String line = entry.trim().replaceAll("\\s+", " ");
			logger.info("Nethost : " + (add ? "adding " : "removing ") + line);
			// List.remove drops only the first equal line; removing before adding keeps a re-added
			// entry from appearing twice.
			entries.remove(line);
			// An entry that is blank after trimming adds nothing.
			if (add && !line.isEmpty()) {
				entries.add(line);
			}
		}
		// The whole list is rewritten with a trailing newline; with no entries left, the file
		// holds a single newline.
		futil.putTextfileContent(filename, String.join("\n", entries) + "\n");
		for (String node : new String[] {GlobalVariables.SE1IP, GlobalVariables.SE2IP}) {
			// SE1IP is written first, so if the copy to SE2IP fails, SE1IP already holds the new
			// list while status 1 is returned.
			if (scp(filename, "unisphere@" + node + ":" + nodeFile) != 0) {
				retNethostDTO.setStatus(1);
				retNethostDTO.setError("Unable to copy nethost to " + node);
				return retNethostDTO;
			}
		}
		retNethostDTO.setStatus(0);
		retNethostDTO.setOutput("success");
		retNethostDTO.setError("");
		retNethostDTO.setList(entries.toArray(new String[0]));
		return retNethostDTO;
	}

	/** The entries of node .5's nethost file (none when it has no file), or null when it cannot be read. */
	private List<String> readFromNode() {
		futil.deleteFileEmptydirLink(filename);
		if (scp("unisphere@" + GlobalVariables.SE1IP + ":" + nodeFile, filename) != 0) {
			// A failed copy while the node still answers on port 22 is taken to mean it has no
			// file, giving an empty list; otherwise null reports an unreachable node.
			return networkUtil.isSshAvailable(GlobalVariables.SE1IP, 22, 2000) ? new ArrayList<>() : null;
		}
		List<String> entries = new ArrayList<>();
		for (String line : Arrays.asList(futil.getTextfileContent(filename).split("\n"))) {
			if (!line.isBlank()) {
				entries.add(line.trim().replaceAll("\\s+", " "));
			}
		}
		return entries;
	}

	/**
	 * Joins scpCommand, source and destination into one command string, separated by a space, and
	 * runs it through /bin/sh with binCmdArgs; only the exit status is used.
	 */
	private int scp(String source, String destination) {
		return cmdExeUtil.run(new String[] {"/bin/sh", GlobalVariables.binCmdArgs,
			GlobalVariables.scpCommand + source + " " + destination}).getExitStatus();
	}
}
