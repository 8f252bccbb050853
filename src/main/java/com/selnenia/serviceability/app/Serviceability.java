package com.selnenia.serviceability.app;

import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

/**
 * Dependent scope: each injection point gets its own instance, which is destroyed together with
 * its owner.
 */
@Dependent
public class Serviceability extends IServiceability {


	@Inject
	private Logger logger;

	@Inject
	private SystemCommandOutput systemCmdOut;

	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;



	/**
	 * Runs after injection, so logger is already set here.
	 */
	@PostConstruct
	private void init() {
		logger.info("Serviceability.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("Serviceability.fini");
	}

	/**
	 * Returns a new ServiceabilityDTO whose servMsg is the request's servMsg marked as executed by EJB.
	 * @param servObj : ServiceabilityDTO that carries the servMsg.
	 */
	@Override
	public ServiceabilityDTO executeScript(ServiceabilityDTO servObj) {

		logger.info("Serviceability Code execution ");

		// Always returns a new DTO and leaves the request object unchanged. A null servMsg yields
		// "null executed by EJB", and a null servObj throws NullPointerException.
		ServiceabilityDTO retServObj = new ServiceabilityDTO();
		retServObj.setServMsg(servObj.getServMsg() + " executed by EJB");

		return retServObj;

	}




}
