/*
 * Starts each service-contract screen for a result, packing the contract type, earlier edit text
 * and a type code under the keys in Constant. Every launch except the customer picker uses
 * EDIT_REQUEST_CODE, so the request code alone does not tell the caller which edit screen
 * answered. The customer picker is reached through an implicit action and answers under
 * CUSTOMER_REQUEST_CODE. Each method starts something only when the given Context is an Activity;
 * for any other Context it silently does nothing.
 */
package com.galronix.app.crm.servicecontract

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.galronix.app.crm.servicecontract.bean.ServiceContract
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.ui.ContractAmountActivity
import com.galronix.app.crm.servicecontract.ui.CredentialActivity
import com.galronix.app.crm.servicecontract.ui.InfoEnterActivity
import com.galronix.app.crm.servicecontract.ui.NumOfOperationActivity
import com.galronix.app.crm.servicecontract.ui.OptionalActivity
import com.galronix.app.crm.servicecontract.ui.ServiceContractActivity
import com.galronix.app.crm.servicecontract.ui.ServiceContractEditActivity

object Launcher {

    /**
     * The safe cast means a non-Activity Context, such as the application context, starts no
     * screen and raises no error.
     */
    fun launchServiceContractEdit(context: Context, contractType: ContractType, editResult: String) {
        val intent = Intent(context, ServiceContractEditActivity::class.java)
        intent.putExtra(Constant.editType, contractType)
        intent.putExtra(Constant.EDITRESULT, editResult)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    fun launchOptional(context: Context, contractType: ContractType, editResult: String?, type: Int?) {
        val intent = Intent(context, OptionalActivity::class.java)
        intent.putExtra(Constant.editType, contractType)
        intent.putExtra(Constant.EDITRESULT, editResult)
        // Because type is nullable it cannot use the primitive int overload and is stored boxed,
        // so a null type leaves the extra holding null.
        intent.putExtra(Constant.TYPE, type)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    fun launchInfoEnter(context: Context, contractType: ContractType, type: Int, editResult: String) {
        val intent = Intent(context, InfoEnterActivity::class.java)
        intent.putExtra(Constant.editType, contractType)
        intent.putExtra(Constant.TYPE, type)
        intent.putExtra(Constant.EDITRESULT, editResult)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    fun launchNumOfOperation(context: Context, contractType: ContractType, editResult: String?) {
        val intent = Intent(context, NumOfOperationActivity::class.java)
        intent.putExtra(Constant.editType, contractType)
        intent.putExtra(Constant.EDITRESULT, editResult)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    /**
     * No extras are passed, so the started screen gets no contract type or earlier result.
     */
    fun launchCredential(context: Context) {
        val intent = Intent(context, CredentialActivity::class.java)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    fun launchContractAmount(context: Context) {
        val intent = Intent(context, ContractAmountActivity::class.java)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    /**
     * JvmStatic lets Java callers write Launcher.launchContract(...) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun launchContract(context: Context, contract: ServiceContract) {
        val intent = Intent(context, ServiceContractActivity::class.java)
        intent.putExtra(Constant.CONTRACT, contract)
        (context as? Activity)?.startActivityForResult(intent, Constant.EDIT_REQUEST_CODE)
    }

    fun launchCustomerManager(context: Context) {
        // The intent names only an action, so Android resolves it to whichever activity declares
        // that action; if none does, startActivityForResult throws ActivityNotFoundException.
        val intent = Intent("com.galronix.app.crm.CUSTOMERMANAGER")
        intent.putExtra("url", "GETCUSTOMER")
        (context as? Activity)?.startActivityForResult(intent, Constant.CUSTOMER_REQUEST_CODE)
    }
}
