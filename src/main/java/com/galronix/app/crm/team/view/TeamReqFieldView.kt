/*
 * Callbacks for a loaded list of Field items or a failed load; the success callback may throw
 * JSONException.
 */
package com.galronix.app.crm.team.view

import com.galronix.app.crm.team.bean.Field
import org.json.JSONException

interface TeamReqFieldView {
    @Throws(JSONException::class)
    fun listTRFieldSuccess(list: ArrayList<Field>)
    fun listTRFieldFail()
}
