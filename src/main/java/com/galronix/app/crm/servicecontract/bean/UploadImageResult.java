package com.galronix.app.crm.servicecontract.bean;

/**
 * Upload result. Its ossKey is what UploadPaperContractContract.View.onUploadSuccess receives,
 * next to the uploaded file's path.
 */
public class UploadImageResult {
    public String showUrl;
    public String ossKey;
}
