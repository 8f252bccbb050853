/*
 * Runs certificate operations on one of two management nodes by calling a shell script with the
 * node's fixed address, an action name and arguments. The script's exit status, output and error
 * text are copied into a SECertificateDTO. Import methods first decode Base64 content into a file
 * under the upload base directory, rejecting names that resolve outside it, then pass the bare
 * name to the script. getIP instead runs a management query and picks an address from the first
 * container row it reports. All methods share the mutable fields cmdArray, output, staticIP and
 * retCertDTO, so every call returns the same DTO object and overwrites the previous result.
 */
package com.selnenia.serviceability.app.applications.semgmt.secertificates;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class SECertificate extends ISECertificate {

    @Inject
    private Logger logger;

    @Inject
    private ServiceabilityHelper serviceabilityHelper;

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    /**
     * Rebuilt by each method just before cmdExeUtil.run, and holds the last command line used.
     */
    String[] cmdArray;
    String script = GlobalVariables.scriptPath + "serviceability.sh";
    SECertResponse retCertResp= new SECertResponse();
    /**
     * The single result object reused by every method, including writeToFile and invalidFileName;
     * a caller holding an earlier result sees it change on the next call.
     */
    SECertificateDTO retCertDTO = new SECertificateDTO();
    SystemCommandOutput output;
    String mgmt1Command = GlobalVariables.applicationStateMgmtCommand1 + "SE-MGMT";
    String mgmt2Command = GlobalVariables.applicationStateMgmtCommand2 + "SE-MGMT";
    /**
     * getIP returns whatever this field holds when neither query yields status 0, and the
     * node-specific methods overwrite it on every call.
     */
    String staticIP = "203.0.113.5";
    /**
     * Passed as the script's third argument by update, list, genSelfSignCertificate,
     * delCertificate, cleanup and restart; the import methods leave it out.
     */
    String parameter = "SECertificate";
	
    @PostConstruct
    private void init() {
        logger.info("SECertificate.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("SECertificate.finish");
    }
    
    @Override
    public String getIP() throws Exception {
        
    	// readXmlString's result is read as status then text, with status "0" meaning the query
    	// succeeded.
    	cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, mgmt1Command };
        output= cmdExeUtil.run(cmdArray);
        String[] xmloutput = serviceabilityHelper.readXmlString(output.getCmdOutput());
        		
        // A null parse result skips both the retry and the parsing below.
        if((xmloutput!=null) && (!xmloutput[0].equals("0"))) { // first command failed, try the second management command
        	
        	cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, mgmt2Command };
            output= cmdExeUtil.run(cmdArray);
            xmloutput = serviceabilityHelper.readXmlString(output.getCmdOutput());
        }
        
        if((xmloutput!=null) && xmloutput[0].equals("0")) { // null check for data not read from output XML
            // Rows are split on newlines and columns on tabs; a row whose first column contains
            // Container adds its third column as a node name, so Container\tx\tMGMT-1 yields
            // MGMT-1.
            String[] outputArray = xmloutput[1].trim().split("\n");
            String nodeDetails = "";
            String[] nodeNameArray = new String[outputArray.length];
            logger.warning("--System-- :"  + output.getCmdOutput().trim());
            for (int i = 0, j=0 ; i < outputArray.length; i++) {
                nodeDetails = outputArray[i].split("\t")[0];
                if(nodeDetails.contains("Container")){
                    nodeNameArray[j] = outputArray[i].split("\t")[2];
                    j++;
                }
            }
            // Only the first container row decides the result: MGMT-0 and MGMT-1 map to the two
            // fixed addresses, and anything else, including no container row at all, gives null.
            if("MGMT-0".equals(nodeNameArray[0])){
                staticIP = "203.0.113.5";
            }else if("MGMT-1".equals(nodeNameArray[0])) {
                staticIP = "203.0.113.6";
            }else {
                staticIP = null;
            }

        }
			
        return staticIP;
    }
    
    
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO importKey(String keyFilename, String base64EncodedContent, String nodeName) {
		logger.warning("--importKey certificate-- :");
		String tempFilename = keyFilename;
		// The name is joined to the base by plain concatenation, so a name such as ../x normalizes
		// to a path outside the base and is rejected before anything is written.
		keyFilename = GlobalVariables.FILE_UPLOAD_BASE_DIR + keyFilename;
		if (!isInUploadDir(keyFilename)) {
			return invalidFileName(tempFilename);
		}
      	// Invalid Base64 makes the decoder throw IllegalArgumentException before any file is
      	// written; a write failure returns status 1 here and the script is never run.
      	retCertDTO = writeToFile(keyFilename,Base64.getDecoder().decode(base64EncodedContent) );
      	if (retCertDTO.getStatus() != 0) {
      		return retCertDTO;
      	}
        try {
			
			// Fixed five-second pause between writing the file and running the script; an
			// interrupt is only logged and the method carries on.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			logger.warning(e.getMessage());
		}
        
        // This existence check only logs, and the script runs whether or not the file is present.
        File temporaryFile = new File(keyFilename);        
        if(temporaryFile.exists()) {
        	logger.warning("File exists : " + keyFilename);
        }else {
        	logger.warning("File does not exists : " + keyFilename);
        }
            
        // Only the exact name SE-MGMT-0 selects the first node's address; any other non-null name
        // selects the second, and a null name throws NullPointerException.
        if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
        // The script receives the name as the caller passed it, not the joined upload path.
        cmdArray = new String[] { script, staticIP, "import_key",  tempFilename}; 
        output= cmdExeUtil.run(cmdArray);
        // Overwrites the status and messages that writeToFile set with the script's own results.
        retCertDTO.setStatus(output.getExitStatus());
        retCertDTO.setOutput(output.getCmdOutput());        
        retCertDTO.setError(output.getCmdError());
        
		return retCertDTO;
	}
	
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO importCert(String certFilename, String base64EncodedContent, String nodeName) {
		logger.warning("--importCert certificate-- :");
		String tempFilename = certFilename;
		certFilename = GlobalVariables.FILE_UPLOAD_BASE_DIR + certFilename;
		if (!isInUploadDir(certFilename)) {
			return invalidFileName(tempFilename);
		}
      	// Same sequence as importKey, differing only in the import_cert script action.
      	retCertDTO = writeToFile(certFilename,Base64.getDecoder().decode(base64EncodedContent) );
      	if (retCertDTO.getStatus() != 0) {
      		return retCertDTO;
      	}
        
        try {
			
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			logger.warning(e.getMessage());
		}
        
        File temporaryFile = new File(certFilename);        
        if(temporaryFile.exists()) {
        	logger.warning("File exists : " + certFilename);
        }else {
        	logger.warning("File does not exists : " + certFilename);
        }
        
        if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
        cmdArray = new String[] { script, staticIP, "import_cert",  tempFilename}; 
        output= cmdExeUtil.run(cmdArray);
        retCertDTO.setStatus(output.getExitStatus());
        retCertDTO.setOutput(output.getCmdOutput());        
        retCertDTO.setError(output.getCmdError());
        
		return retCertDTO;
	}
	
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO importTrust(String trustCertFilename, String base64EncodedContent , String nodeName) {
		logger.warning("--importTrust certificate-- :");
		String tempFilename = trustCertFilename;
		trustCertFilename = GlobalVariables.FILE_UPLOAD_BASE_DIR + trustCertFilename;
		if (!isInUploadDir(trustCertFilename)) {
			return invalidFileName(tempFilename);
		}
      	retCertDTO = writeToFile(trustCertFilename,Base64.getDecoder().decode(base64EncodedContent) );
      	if (retCertDTO.getStatus() != 0) {
      		return retCertDTO;
      	}
        
        try {
			
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			logger.warning(e.getMessage());
		}
        
        File temporaryFile = new File(trustCertFilename);        
        if(temporaryFile.exists()) {
        	logger.warning("File exists : " + trustCertFilename);
        }else {
        	logger.warning("File does not exists : " + trustCertFilename);
        }
        
        if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
        // Same sequence as the other import methods, with the import_trust_cert action.
        cmdArray = new String[] { script, staticIP, "import_trust_cert",  tempFilename}; 
        output= cmdExeUtil.run(cmdArray);
        retCertDTO.setStatus(output.getExitStatus());
        retCertDTO.setOutput(output.getCmdOutput());        
        retCertDTO.setError(output.getCmdError());
        
		return retCertDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO update(String keyFilename, String certFilename, String trustCertFilename, String nodeName) {
		if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
    	// These file names go to the script as given, with no upload-directory prefix or check,
    	// unlike the import methods.
    	cmdArray = new String[] { script, staticIP, parameter, "update", keyFilename, certFilename, trustCertFilename };
		output= cmdExeUtil.run(cmdArray);
		retCertDTO.setStatus(output.getExitStatus());
	    retCertDTO.setOutput(output.getCmdOutput());
	    retCertDTO.setError(output.getCmdError());
	    
	    return retCertDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO list(String nodeName) {
		if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
		
	    cmdArray = new String[] { script, staticIP, parameter, "list" };
	    output= cmdExeUtil.run(cmdArray);
	    // The full script output is logged before it is returned.
	    logger.warning(output.getCmdOutput());
	    retCertDTO.setStatus(output.getExitStatus());
	    retCertDTO.setOutput(output.getCmdOutput());
	    retCertDTO.setError(output.getCmdError());
		
	    return retCertDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO genSelfSignCertificate(String nodeName) {
		if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
		
	    cmdArray = new String[] { script, staticIP, parameter, "self" };
	    output= cmdExeUtil.run(cmdArray);
	    retCertDTO.setStatus(output.getExitStatus());
	    retCertDTO.setOutput(output.getCmdOutput());
	    retCertDTO.setError(output.getCmdError());
		
	    return retCertDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO delCertificate(String certificate, String nodeName) {
		if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
		
	    // The certificate argument is passed through unchecked as the script's last argument.
	    cmdArray = new String[] { script, staticIP, parameter, "delete_certificate", certificate };
	    output= cmdExeUtil.run(cmdArray);
	    retCertDTO.setStatus(output.getExitStatus());
	    retCertDTO.setOutput(output.getCmdOutput());
	    retCertDTO.setError(output.getCmdError());
	    
	    return retCertDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO cleanup(String nodeName) {
		if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
		

	    cmdArray = new String[] { script, staticIP, parameter, "clean" };
	    output= cmdExeUtil.run(cmdArray);
	    retCertDTO.setStatus(output.getExitStatus());
	    retCertDTO.setOutput(output.getCmdOutput());
	    retCertDTO.setError(output.getCmdError());

	    return retCertDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO restart(String nodeName) {
		if(nodeName.equals("SE-MGMT-0")) {
        	staticIP = "203.0.113.5";
        } else {
        	staticIP = "203.0.113.6";
        	
        }
		

	    cmdArray = new String[] { script, staticIP, parameter, "restart" };
	    output= cmdExeUtil.run(cmdArray);
	    retCertDTO.setStatus(output.getExitStatus());
	    retCertDTO.setOutput(output.getCmdOutput());
	    retCertDTO.setError(output.getCmdError());
	    
	    return retCertDTO;
	}

	
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SECertificateDTO writeToFile(String fileName, byte[] zippedData) {
		// Repeats the upload-directory check because this method is public on the interface and
		// can receive any path directly.
		if (!isInUploadDir(fileName)) {
			return invalidFileName(fileName);
		}
		// Only the base directory and its parents are created; a name pointing into a missing
		// subdirectory fails to open and returns status 1.
		createDirectoryIfNotExists(GlobalVariables.FILE_UPLOAD_BASE_DIR);
		FileOutputStream fileOutputStream = null;

		try {
			logger.warning("--------Writing to a File----------");
			File temporaryFile = new File(fileName);
			if (temporaryFile.exists()) {
				logger.warning("--------Deleting old file----------");
				temporaryFile.delete();
			}
			fileOutputStream = new FileOutputStream(fileName);
			fileOutputStream.write(zippedData);
			// deleteOnExit removes the file only at normal JVM shutdown, so it stays in place for
			// the script after this method returns.
			temporaryFile.deleteOnExit();
			logger.warning("--------file write completed for " + fileName + " ----------");
			// Status 0 is the value the import methods check before going on to run the script.
			retCertDTO.setStatus(0);
		    retCertDTO.setOutput("success");
		    retCertDTO.setError("");
		} catch(Exception e) {
			logger.warning(e.getMessage());
			// Any exception while opening or writing reports status 1, with the exception message
			// as the error text.
			retCertDTO.setStatus(1);
		    retCertDTO.setOutput("failure");
		    retCertDTO.setError(e.getMessage());
		} finally {
		  //clean up
		  try {
			// The stream is closed on both paths; a close failure is only logged and does not
			// change a status already set to 0.
			if(fileOutputStream != null)
				fileOutputStream.close();
		  } catch(Exception e) {
			logger.warning(e.getMessage());	
		  }
		}
		return retCertDTO;
	}

	/**
	 * If the base were /u, then /u/../v would normalize to /v and fail; the base itself also
	 * fails, and a name Paths cannot parse returns false.
	 */
	private boolean isInUploadDir(String fileName) {
		try {
			Path base = Paths.get(GlobalVariables.FILE_UPLOAD_BASE_DIR).toAbsolutePath().normalize();
			Path target = Paths.get(fileName).toAbsolutePath().normalize();
			return target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Records the failure in the shared DTO and returns it, with the rejected name as given in the
	 * error text.
	 */
	private SECertificateDTO invalidFileName(String fileName) {
		logger.warning("Invalid file name : " + fileName);
		retCertDTO.setStatus(1);
		retCertDTO.setOutput("failure");
		retCertDTO.setError("Invalid file name : " + fileName);
		return retCertDTO;
	}

	/**
	 * A null directory is ignored, and mkdirs' result is not checked, so a creation failure only
	 * shows up later when the file is opened.
	 */
	public void createDirectoryIfNotExists(String directory) {
		if (directory != null) {
			File filePath = new File(directory);

			if (!filePath.exists()) {
				filePath.mkdirs();
			}
		}
	}
}
