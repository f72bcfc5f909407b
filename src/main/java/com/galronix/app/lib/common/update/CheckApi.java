/*
 * Declares a Retrofit GET to the version check endpoint with fixed platform, type and channel,
 * appending the caller's version code.
 */
package com.galronix.app.lib.common.update;

import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CheckApi {

    @GET("crm/common/checkVersion?platform=android&type=3&channel=eavision")
    Observable<BaseResponse<Version>> checkVersion(@Query("version") int version);


}
