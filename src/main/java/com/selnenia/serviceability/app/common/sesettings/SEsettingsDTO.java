/*
 * An envelope for one settings operation, taken and returned by both ISEsettings methods. It
 * carries file type, script location, operation type and product strings, a list of
 * ConfigurationDTO entries, a list of ConfigHardeningErrors, an int status and a response message.
 * The copy constructor and getters hand out the same list objects rather than copies.
 */
package com.selnenia.serviceability.app.common.sesettings;

import java.util.ArrayList;

public class SEsettingsDTO {

    private String fileType;
    private String scriptLocation;
    private String opType;
    private String product;
    /**
     * Defaults to 0. This class gives no meaning to any particular value.
     */
    private int status;
    /**
     * Null until setConfiguration is called. The getter returns this very list, so edits a caller
     * makes to it change this DTO.
     */
    private ArrayList<ConfigurationDTO> configuration;
    private ArrayList<ConfigHardeningErrors> errorList;
    private String responseMsg;

    public SEsettingsDTO() {
    }

    // copy constructor
    public SEsettingsDTO(SEsettingsDTO seSettingsDTO) {
        this.fileType = seSettingsDTO.fileType;
        this.scriptLocation = seSettingsDTO.scriptLocation;
        this.opType = seSettingsDTO.opType;
        this.product = seSettingsDTO.product;
        this.status = seSettingsDTO.status;
        // Only the list references are copied. Adding or removing an entry through the copy also
        // changes the original, and both see the same ConfigurationDTO objects.
        this.configuration = seSettingsDTO.configuration;
        this.errorList = seSettingsDTO.errorList;
        this.responseMsg = seSettingsDTO.responseMsg;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getScriptLocation() {
        return this.scriptLocation;
    }

    public void setScriptLocation(String scriptLocation) {
        this.scriptLocation = scriptLocation;
    }

    public String getOpType() {
        return this.opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getProduct() {
        return this.product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ConfigurationDTO> getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(ArrayList<ConfigurationDTO> configuration) {
        this.configuration = configuration;
    }

    public ArrayList<ConfigHardeningErrors> getErrorList() {
        return this.errorList;
    }

    public void setErrorList(ArrayList<ConfigHardeningErrors> errorList) {
        this.errorList = errorList;
    }

    public String getResponseMsg() {
        return this.responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    @Override
    public String toString() {
        // The list fields print through ArrayList.toString, which calls each ConfigurationDTO's
        // toString, so the output grows with the number of entries.
        return "SEsettingsDTO{" +
                "fileType='" + fileType + '\'' +
                ", scriptLocation='" + scriptLocation + '\'' +
                ", opType='" + opType + '\'' +
                ", product='" + product + '\'' +
                ", status=" + status +
                ", configuration=" + configuration +
                ", errorList=" + errorList +
                ", responseMsg='" + responseMsg + '\'' +
                '}';
    }
}
