/*
 * Keeps a symavoid list in step on two VASA nodes by editing a local copy at /tmp/symavoid and
 * pushing it over scp and ssh. A read pulls node 0's file into /tmp. Add and delete edit the local
 * copy, reset ownership and permissions on both nodes, then copy the file and re-run discovery on
 * node 0 before node 1. All results go into one DTO held in a field. A value set by an earlier
 * call stays in any DTO field a later call leaves alone. Status 0 means success, 1 a failed step,
 * and 21 an unreachable node.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasymavoid;

import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.FileUtil;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.PatternFileLocation;
import com.selnenia.serviceability.utility.PatternLineLocation;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.selnenia.serviceability.utility.TextInsertLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class VasaSymavoid extends IVasaSymavoid {

    @Inject
    private Logger logger;

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    @Inject
    private FileUtil futil;

    @Inject
    private NetworkUtil networkUtil;

    /**
     * Never read: postUpdation declares its own local of the same name.
     */
    SystemCommandOutput output = new SystemCommandOutput();

    /**
     * The single DTO every method fills and returns, so callers of this instance share it.
     * symmList and symavoidList set list, add and delete set output, and each leaves the other
     * field as the previous call left it.
     */
    VasaSymavoidDTO retsymavoidDTO = new VasaSymavoidDTO();

    /**
     * Local working copy: symavoidList creates and reads it, add and delete edit it in place, then
     * copyFile pushes it to both nodes.
     */
    String filename = "/tmp/symavoid";

    /**
     * Shared scratch array. copyFile and postUpdation both overwrite it, so a value set in one
     * call does not survive the next.
     */
    String[] cmdArray;

    // Commands to be executed on Vasa node 0
    String discoCmdVasa_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo  'su seuser -c \"/opt/emc/SYMCLI/bin/symcfg discover\"'";

    /**
     * Keeps only the lines of the array list that mention Remote, and awk then prints the first
     * column of each. symmList splits that output into one entry per line.
     */
    String symmListCmdVasa_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo  'su seuser -c \"/opt/emc/SYMCLI/bin/symcfg list |grep Remote\"'|awk '{print $1}'";

    /**
     * Touch creates an empty symavoid file when none exists, so the chown and chmod that follow
     * have a target.
     */
    String zeroKBSymavoidVasa_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo touch /var/symapi/config/symavoid";

    String filePermissionChangeVasa_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo chmod 777 /var/symapi/config/symavoid";

    String fileOwnerChangeVasa_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo chown seuser /var/symapi/config/symavoid";

    /**
     * postUpdation deletes this database file before running discover, so discovery rebuilds it
     * after the avoid list changes.
     */
    String removeDBFileVasa_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo 'su seuser -c \"rm /var/symapi/db/symapi_db.bin\"'";

    // Commands to be executed on Vasa node 1
    String zeroKBSymavoidVasa_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo touch /var/symapi/config/symavoid";

    String filePermissionChangeVasa_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo chmod 777 /var/symapi/config/symavoid";

    String fileOwnerChangeVasa_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo chown seuser /var/symapi/config/symavoid";

    String removeDBFileVasa_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo 'su seuser -c \"rm /var/symapi/db/symapi_db.bin\"'";

    /**
     * Same discover as node 0, run on node 1 by postUpdation("second").
     */
    String discoCmdVasa_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo 'su seuser -c \"/opt/emc/SYMCLI/bin/symcfg discover\"'";

    @PostConstruct
    private void init() {
        logger.info("VASA SymavoidDTO.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("VASA SymavoidDTO.finish");
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public VasaSymavoidDTO symmList(String product) {
        logger.warning("Executing Discover Symm ");

        if (checkIfBothNodesAreActive()) {
            if (product.equals("VASA")) {
                SystemCommandOutput result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", discoCmdVasa_0 });
                // The list command runs only after a discover exiting 0, so the list reflects a
                // fresh scan.
                if (result != null && result.getExitStatus() == 0) { // If Discover command was succcessfull
                    try {
                        SystemCommandOutput listresult = cmdExeUtil.run(new String[] { "/bin/sh", "-c",
                                symmListCmdVasa_0 });
                        logger.warning(listresult.getCmdOutput());
                        // The list command's own exit status is passed through. Because of the
                        // pipe, the shell most likely reports awk's status rather than symcfg's.
                        retsymavoidDTO.setStatus(listresult.getExitStatus());
                        // Output "A\nB" becomes [A, B]. Java's split drops trailing empty strings,
                        // so a final newline adds no blank entry.
                        retsymavoidDTO.setList(listresult.getCmdOutput().split("\n"));
                        retsymavoidDTO.setError("");
                    }
                    catch (Exception e) {
                        retsymavoidDTO.setStatus(1);
                        retsymavoidDTO.setList(null);
                        retsymavoidDTO.setError("error");
                    }
                }
                else {
                    retsymavoidDTO.setStatus(1);
                    retsymavoidDTO.setList(null);
                    retsymavoidDTO.setError("error");
                }

            }
        }
        else {
            // Status 21 marks that the node check failed before any command ran. The error text
            // tells the caller which condition was hit.
            retsymavoidDTO.setStatus(21);
            retsymavoidDTO.setList(null);
            retsymavoidDTO.setError("One or both of the nodes is not running");
        }

        return retsymavoidDTO;

    }

    /**
     * Copies with GlobalVariables.scpCommand followed by source, a space and destination, run
     * through /bin/sh with GlobalVariables.binCmdArgs. It returns true only on exit status 0.
     * Failures and exceptions are logged and return false. Either side may be a remote
     * user@host:path, which sets the copy direction.
     */
    public boolean copyFile(String source, String destination) {
        try {
            logger.warning("Going to copy files.......");

            cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, GlobalVariables.scpCommand + source + " " + destination };
            SystemCommandOutput result = cmdExeUtil.run(cmdArray);
            if (result.getExitStatus() == 0) {
                logger.warning("successfully copied files.......");
                return true;
            }
            logger.warning(result.getCmdError());
        }
        catch (Exception e) {
            logger.warning(e.getMessage());
        }
        return false;
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public VasaSymavoidDTO symavoidList(String product) {
        String[] list;
        // The pull from node 0 runs before the product check and even for other products. A failed
        // copy still lets a stale /tmp copy be read, but the copied flag then rejects it.
        boolean copied = copyFile("unisphere@203.0.113.27:/var/symapi/config/symavoid", "/tmp/");
        logger.warning("Executing display symavoid" + filename);
        logger.warning("Filepath exists : " + futil.doesExists(filename));
        try {
            // Creating an empty file when none exists gives getTextfileContent something to read,
            // for example on the first call after a failed copy.
            File file = new File(filename);
            // if file doesnt exists, then create it
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        catch (Exception e) {
            logger.warning("Cant create symavoid file: " + e.getMessage());
        }

        if (product.equals("VASA")) {

            String txt = futil.getTextfileContent(filename);

            // Both conditions must hold. Text read after a failed copy is reported as status 1 and
            // is not returned.
            if (copied && txt != null) {
                list = txt.split("\n");

                // Arrays.asList gives a fixed-size list whose remove would throw
                // UnsupportedOperationException, so the entries are copied into an ArrayList
                // first.
                List<String> symmlist = new ArrayList<String>(Arrays.asList(list));
                // remove returns true while it still finds a match, so each empty loop strips
                // every occurrence. For example, [A, "", null, B, ""] becomes [A, B].
                while (symmlist.remove("")) {
                }
                while (symmlist.remove("null")) {

                }
                while (symmlist.remove(null)) {
                }
                list = symmlist.toArray(new String[0]);
                logger.info(Arrays.toString(list));

                retsymavoidDTO.setStatus(0);
                retsymavoidDTO.setList(list);
                retsymavoidDTO.setError(null);
            }
            else {
                retsymavoidDTO.setStatus(1);
                retsymavoidDTO.setList(null);
                retsymavoidDTO.setError("error");
            }
        }
        return retsymavoidDTO;
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public VasaSymavoidDTO addsymavoid(String product, List<String> symavoidList) {
        logger.warning("Executing Add symavoid");
        if (checkIfBothNodesAreActive()) {
            if (product.equals("VASA")) {
                try {

                    for (int i = 0; i < symavoidList.size(); i++) {
                        logger.warning("Adding: " + symavoidList.get(i));
                        // Each entry is appended at the end of the local file in list order.
                        // Duplicates are not filtered here.
                        futil.insertTextfileContent(filename, symavoidList.get(i), TextInsertLocation.END);
                        logger.warning(symavoidList.get(i) + " added successfully");
                    }

                    // These six remote commands are only logged, and their exit statuses are never
                    // checked. A failed touch, chown or chmod only shows up later if the scp or
                    // discover step fails.
                    SystemCommandOutput result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", zeroKBSymavoidVasa_0 });
                    logger.warning(result.getCmdOutput());
                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", fileOwnerChangeVasa_0 });
                    logger.warning(result.getCmdOutput());
                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", filePermissionChangeVasa_0 });
                    logger.warning(result.getCmdOutput());

                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", zeroKBSymavoidVasa_1 });
                    logger.warning(result.getCmdOutput());
                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", fileOwnerChangeVasa_1 });
                    logger.warning(result.getCmdOutput());
                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", filePermissionChangeVasa_1 });
                    logger.warning(result.getCmdOutput());

                    boolean copied = copyFile("/tmp/symavoid", "unisphere@203.0.113.27:/var/symapi/config/");

                    // Because && short-circuits, postUpdation runs only after a successful copy.
                    // An exception anywhere in the try falls through to status 1.
                    if (copied && postUpdation("first").equalsIgnoreCase("success")) {
                        copied = copyFile("/tmp/symavoid", "unisphere@203.0.113.28:/var/symapi/config/");

                        if (copied && postUpdation("second").equalsIgnoreCase("success")) {

                            retsymavoidDTO.setStatus(0);
                            retsymavoidDTO.setOutput("success");
                            retsymavoidDTO.setError("");

                        }
                        else {

                            retsymavoidDTO.setStatus(1);
                            retsymavoidDTO.setOutput("");
                            retsymavoidDTO.setError("error");
                        }

                    }
                    else {

                        retsymavoidDTO.setStatus(1);
                        retsymavoidDTO.setOutput("");
                        retsymavoidDTO.setError("error");
                    }

                }
                catch (Exception e) {

                    retsymavoidDTO.setStatus(1);
                    retsymavoidDTO.setOutput("");
                    retsymavoidDTO.setError("error");
                }

            }
        }
        else {
            retsymavoidDTO.setStatus(21);
            retsymavoidDTO.setOutput("");
            retsymavoidDTO.setError("One or both of the nodes is not running");
        }

        return retsymavoidDTO;
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public VasaSymavoidDTO deletesymavoid(String product, List<String> symavoidList) {
        logger.warning("Executing delete symavoid");
        logger.warning("Deleting: " + symavoidList.size() + " entries");
        if (checkIfBothNodesAreActive()) {
            if (product.equals("VASA")) {
                try {

                    for (int i = 0; i < symavoidList.size(); i++) {
                        logger.warning("Deleting: " + symavoidList.get(i));
                        // Every match in every line is replaced with empty text. Lines left blank
                        // are later dropped by symavoidList's "" filter.
                        futil.replacePattern(filename, symavoidList.get(i), "", PatternFileLocation.EVERY,
                                PatternLineLocation.ALL);
                        logger.warning(symavoidList.get(i) + " deleted successfully");
                    }
                    // There is no touch here: the remote file must already exist. Only permissions
                    // and owner are reset, in the reverse order from addsymavoid.
                    SystemCommandOutput result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", filePermissionChangeVasa_0 });
                    logger.warning(result.getCmdOutput());
                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", fileOwnerChangeVasa_0 });
                    logger.warning(result.getCmdOutput());

                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", filePermissionChangeVasa_1 });
                    logger.warning(result.getCmdOutput());
                    result = cmdExeUtil.run(new String[] { "/bin/sh", "-c", fileOwnerChangeVasa_1 });
                    logger.warning(result.getCmdOutput());

                    boolean copied = copyFile("/tmp/symavoid", "unisphere@203.0.113.27:/var/symapi/config/");

                    if (copied && postUpdation("first").equalsIgnoreCase("success")) {
                        copied = copyFile("/tmp/symavoid", "unisphere@203.0.113.28:/var/symapi/config/");

                        if (copied && postUpdation("second").equalsIgnoreCase("success")) {

                            retsymavoidDTO.setStatus(0);
                            retsymavoidDTO.setOutput("success");
                            retsymavoidDTO.setError("");

                        }
                        else {

                            retsymavoidDTO.setStatus(1);
                            retsymavoidDTO.setOutput("");
                            retsymavoidDTO.setError("error");
                        }

                    }
                    else {

                        retsymavoidDTO.setStatus(1);
                        retsymavoidDTO.setOutput("");
                        retsymavoidDTO.setError("error");
                    }
                }
                catch (Exception e) {

                    retsymavoidDTO.setStatus(1);
                    retsymavoidDTO.setOutput("");
                    retsymavoidDTO.setError("error");
                }

            }
        }
        else {
            retsymavoidDTO.setStatus(21);
            retsymavoidDTO.setOutput("");
            retsymavoidDTO.setError("One or both of the nodes is not running");
        }

        return retsymavoidDTO;
    }

    /**
     * First deletes the symapi database file on the named node and, only if that exits 0, runs
     * discover there. It returns "success" or "failure", which callers compare ignoring case.
     * "first" maps to node 0 and "second" to node 1, each name case-insensitive.
     */
    public String postUpdation(String node) {
        String[] rmCmdArray = null;

        if (node.equalsIgnoreCase("first")) {
            rmCmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, removeDBFileVasa_0 };
            // Writes the shared cmdArray field, so a copyFile call between this and the discover
            // run would change which command runs.
            cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, discoCmdVasa_0 };
        }

        else if (node.equalsIgnoreCase("second")) {
            rmCmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, removeDBFileVasa_1 };
            cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, discoCmdVasa_1 };
        }
        SystemCommandOutput output = cmdExeUtil.run(rmCmdArray);
        if (output.getExitStatus() == 0) {
            output = cmdExeUtil.run(cmdArray);
            // This message is logged after discover has already run, but it refers only to the
            // earlier removal, which exited 0.
            logger.warning("Successfully removed the DB file for " + node + " node");

            if (output.getExitStatus() == 0) {
                logger.warning("Successfully ran discover command for " + node + " node");
                return "success";
            }

            else {
                logger.warning("Failed to run discover command for " + node + " node");
                return "failure";
            }

        }
        else {
            logger.warning(" Failed to remove the DB file for " + node + " node");
            return "failure";
        }

    }

    /**
     * Probes the ssh port 22 on node 0 and then node 1, passing 2000 as the timeout. && skips node
     * 1 when node 0 does not answer.
     */
    private boolean checkIfBothNodesAreActive() {

        return networkUtil.isSshAvailable("203.0.113.27", 22, 2000)
                && networkUtil.isSshAvailable("203.0.113.28", 22, 2000);

    }

}
