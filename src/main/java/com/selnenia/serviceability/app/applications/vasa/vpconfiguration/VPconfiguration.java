/*
 * Reads and changes VP settings on one of two nodes by running a serviceability shell script with
 * the node's address, an action and a setting name. Each method maps the node name to an address,
 * builds an argument array, runs it through the injected command executor and copies the exit
 * status, output and error into a DTO. setConfiguration ties them together: it reads the current
 * values, calls only the setters whose value differs, then always restarts the VP and merges any
 * setter failures into the restart result. All methods write to and return the same DTO instance
 * field, so each result is overwritten by the next call.
 */
package com.selnenia.serviceability.app.applications.vasa.vpconfiguration;

import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
public class VPconfiguration extends IVPconfiguration {
    @Inject
    private Logger logger;
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;
    String[] cmdArray;
    /**
     * The script location comes from GlobalVariables.scriptPath, a non-final static, and is fixed
     * when this bean instance is created.
     */
    String script = GlobalVariables.scriptPath + "serviceability.sh";
    /**
     * Action token for reads and setting changes; restartVP passes its own action instead.
     */
    String scriptArgument = "vpconfig";
    VPconfigurationResponse retVPConfigResp = new VPconfigurationResponse();
    VPconfigurationDTO retVPConfigDTO = new VPconfigurationDTO();
    SystemCommandOutput output;

    @PostConstruct
    private void init() {
        logger.info("VPconfiguration.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("VPconfiguration.finish");
    }

    public VPconfigurationDTO getConfiguration(String nodename) {
        // Only "VASA-0" maps to vasa1IP; any other name, including an address, maps to vasa2IP.
        // Reassigning the parameter changes only this local copy.
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, scriptArgument, "VPConfigValues"};

        output = cmdExeUtil.run(cmdArray);
        logger.warning("Get VP values:: " + output.getCmdOutput());
        retVPConfigDTO.setStatus(output.getExitStatus());
        // A limit of -1 keeps trailing empty fields, so output "10,INFO,5,,," still yields six
        // entries instead of three.
        retVPConfigDTO.setList(output.getCmdOutput().split(",", -1));
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO setConfiguration(String nodename, String fileSize, String logLevel, String retainValue, String maxValue, String trueFalse, String symapiStatus) {
        // Get current values and compare with input fields
        retVPConfigDTO = getConfiguration(nodename);

        String[] list = retVPConfigDTO.getList();
        // A failed read or fewer than six values returns status 1 before any setter runs, leaving
        // all settings and the VP untouched.
        if (retVPConfigDTO.getStatus() != 0 || list.length < 6) {
            retVPConfigDTO.setStatus(1);
            return retVPConfigDTO;
        }
        String errors = "";

        // Each setter is called only when the read value differs as an exact string, so "10"
        // versus "10 " or "true" versus "TRUE" counts as a change. The original node name, not an
        // address, is passed on, because each setter maps names itself and an address would select
        // the second node.
        if (!(list[0].equals(fileSize))) {
            errors += failure(setLogFileSize(nodename, fileSize));
        }
        if (!(list[1].equals(logLevel))) {
            errors += failure(setLogLevel(nodename, logLevel));
        }
        if (!(list[2].equals(retainValue))) {
            errors += failure(setFiles2RetainValue(nodename, retainValue));
        }
        if (!(list[3].equals(maxValue))) {
            errors += failure(setMaxSession(nodename, maxValue));
        }
        if (!(list[4].equals(trueFalse))) {
            errors += failure(retainCert(nodename, trueFalse));
        }
        if (!(list[5].equals(symapiStatus))) {
            errors += failure(setSymapiDebugLog(nodename, symapiStatus));
        }

        // Restart VP to apply the changes
        VPconfigurationDTO restartVPResult = restartVP(nodename);
        // Any setter failure forces status 1 even when the restart exited 0; the error becomes the
        // collected failures followed by the restart's own error text.
        if (!errors.isEmpty()) {
            restartVPResult.setStatus(1);
            restartVPResult.setError(errors + restartVPResult.getError());
        }
        return restartVPResult;
    }

    /**
     * Returns "" for exit 0 and "exit N: error" otherwise; for example, status 2 with error "bad"
     * gives "exit 2: bad". Failures are appended one after another without a separator.
     */
    private String failure(VPconfigurationDTO result) {
        return result.getStatus() == 0 ? "" : "exit " + result.getStatus() + ": " + result.getError();
    }

    /**
     * Not part of IVPconfiguration; it uses the "restartVP" action with the fixed argument
     * "RestartVPViaSighup" rather than scriptArgument.
     */
    public VPconfigurationDTO restartVP(String nodename) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, "restartVP", "RestartVPViaSighup"};
        
        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO setLogFileSize(String nodename, String fileSize) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        // The new value is passed unchanged as the fifth script argument after the setting token;
        // the remaining setters follow the same shape with their own token.
        cmdArray = new String[] { script, nodename, scriptArgument, "VPLogFileSize", fileSize};

        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO setLogLevel(String nodename, String logLevel) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, scriptArgument, "VPLogLevel", logLevel};

        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO setFiles2RetainValue(String nodename, String value) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, scriptArgument, "VPNumerOfFilesRetained", value};

        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO setMaxSession(String nodename, String maxValue) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, scriptArgument, "VPMaxSession", maxValue};

        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO retainCert(String nodename, String trueFalse) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, scriptArgument, "VPRetainCert", trueFalse};

        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }

    public VPconfigurationDTO setSymapiDebugLog(String nodename, String status) {
        if (nodename.equals("VASA-0")) {
            nodename = GlobalVariables.vasa1IP;
        } else {
            nodename = GlobalVariables.vasa2IP;
        }

        cmdArray = new String[] { script, nodename, scriptArgument, "VPSymapiDebugLog", status};

        output = cmdExeUtil.run(cmdArray);
        retVPConfigDTO.setStatus(output.getExitStatus());
        retVPConfigDTO.setOutput(output.getCmdOutput());
        retVPConfigDTO.setError(output.getCmdError());
        return retVPConfigDTO;
    }
}
