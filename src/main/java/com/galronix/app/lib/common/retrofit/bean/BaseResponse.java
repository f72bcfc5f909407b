/*
 * Wraps each server reply with a status code, a message, the typed result and a total count;
 * isSuccess compares the code with the success constant from AppConfig.
 */
package com.galronix.app.lib.common.retrofit.bean;

import com.galronix.app.lib.common.config.AppConfig;

/**
 * Envelope of every CRM response; code "000000" means success, resultNum is the total for paging.
 */
public class BaseResponse<T> {

    private String code;
    private String message;
    private T result;
    /**
     * The total number of records, used for paging; the list in result may hold fewer.
     */
    private int resultNum;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    /**
     * Returns this so a call can be chained.
     */
    public BaseResponse<T> setResult(T result) {
        this.result = result;
        return this;
    }

    public int getResultNum() {
        return resultNum;
    }

    /**
     * The constant is the receiver of equals, so a null code gives false instead of throwing.
     */
    public boolean isSuccess() {
        return AppConfig.REQUEST_CODE_SUCCESS.equals(code);
    }

    /**
     * Copies only code and message, so the status of a response with another result type can be
     * moved over while this result stays.
     */
    public void copyStatu(BaseResponse response) {
        code = response.code;
        message = response.message;
    }
}
