package com.galronix.app.crm.servicecontract.bean;

/**
 * Upload result. It carries the same pair of values as
 * UploadPaperContractContract.View.onUploadSuccess.
 */
public class UploadImageResult {
    public String showUrl;
    public String ossKey;
}
