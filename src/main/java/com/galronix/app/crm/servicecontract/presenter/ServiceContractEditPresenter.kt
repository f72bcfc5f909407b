/*
 * Drives an edit screen: the model is built from the contract type during construction, and
 * setTitle and setHint pass the model's strings to the view.
 */
package com.galronix.app.crm.servicecontract.presenter

import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.model.ServiceContractEditModel
import com.galronix.app.crm.servicecontract.view.ServiceContractEditView

class ServiceContractEditPresenter(var mView: ServiceContractEditView, var mContractType: ContractType) {
  /**
   * Assigned only in init, so it is ready before either setter can run.
   */
  var editModel: ServiceContractEditModel

  init {

   editModel = ServiceContractEditModel(mContractType)
  }


  fun setTitle(){
    mView.showTitle(editModel.getTitle())
  }

  fun setHint(){
  mView.showHint(editModel.getHint())
  }
  }
