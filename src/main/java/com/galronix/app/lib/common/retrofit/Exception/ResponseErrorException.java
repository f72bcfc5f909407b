/*
 * Wraps a server BaseResponse in a checked exception so catch blocks can read it back through
 * getBaseResponse.
 */
package com.galronix.app.lib.common.retrofit.Exception;

import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

public class ResponseErrorException extends Exception {
  private BaseResponse baseResponse;
  public ResponseErrorException(BaseResponse response){
    baseResponse = response;
  }

  public BaseResponse getBaseResponse() {
    return baseResponse;
  }
}
