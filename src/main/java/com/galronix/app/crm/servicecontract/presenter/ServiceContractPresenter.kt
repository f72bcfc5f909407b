/*
 * Connects a contract view with its model for one ServiceContract. Every model call receives the
 * same mContract, so item edits, picture updates, commit and modify all act on that one instance.
 */
package com.galronix.app.crm.servicecontract.presenter

import com.galronix.app.crm.servicecontract.bean.ServiceContract
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.model.ServiceContractModel
import com.galronix.app.crm.servicecontract.view.ServiceContractView
import com.galronix.app.lib.common.base.mvp.AsPresenter

class ServiceContractPresenter  (var mView: ServiceContractView, var mContract: ServiceContract) : AsPresenter(mView) {
   var model: ServiceContractModel = ServiceContractModel(this)

  /**
   * 初始化页面显示
   */
  fun initContract() {
    mView.showContract(model.getContractList(mContract))
  }

  fun updateTitle(type: Int, contractType: ContractType):   Int{
    return model.updateItemTitle(type, contractType)
  }

  fun update(contractType: ContractType, editResult: String, type: Int) {
    // The contract is changed first and the view redraws afterwards, so the refresh shows the new
    // text.
    model.updateItemTxt(contractType, editResult, mContract, type)
    mView.refreshUI()
  }

  fun updatPics(picstr:String){
    model.updatePic(picstr,mContract)
  }

  fun commit(){
    model.commit(mContract)
  }

  fun modify(){
    model.modify(mContract)
  }

  /**
   * Not called in this class; like modifySuccess, it only passes the outcome on to the view.
   */
  fun commitSuccess(){
    mView.commitSuccess()
  }

  fun modifySuccess(){
    mView.modifySuccess()
  }

 }
