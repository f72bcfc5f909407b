/*
 * Binds BaseResponse's type parameter to a list of StaffBean entries.
 */
package com.galronix.app.crm.taskdispatch.bean

import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import java.util.ArrayList

class StaffListResponse : BaseResponse<ArrayList<StaffBean>>()
