/*
 * Callbacks for a demand row's dispatch button and contract-number tap, each receiving that row's
 * demand.
 */
package com.galronix.app.crm.demanddispatch

import com.galronix.app.crm.demanddispatch.bean.DemandBean

interface DemandDispatchListener{
    fun onDispatchClick(demandBean: DemandBean)
    fun onContractNumClick(demandBean: DemandBean)
}
