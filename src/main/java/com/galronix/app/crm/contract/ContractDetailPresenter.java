/*
 * Sends contract actions (verify, create requirement, complete) and a crop-type lookup to the
 * server, and reports each success to a ContractDetailView. Every call runs its request on the io
 * scheduler and its callbacks on the Android main thread, so view methods are called from the UI
 * thread. Each request is bracketed by the view's startRequest and stopRequest, called from the
 * observer's start and end hooks. When a request starts, its handle is stored in disposable, so a
 * newer request replaces the handle of an earlier one.
 */
package com.galronix.app.crm.contract;

import com.galronix.app.lib.common.api.CommonRequest;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.Crop;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.retrofit.Exception.ResponseErrorException;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.ui.dialog.SingleCheckDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContractDetailPresenter extends BasePresenter {
    /**
     * The screen that receives results. It is set once in the constructor and used by every
     * observer below.
     */
    private ContractDetailView contractDetailView;

    public ContractDetailPresenter(ContractDetailView contractDetailView) {
        this.contractDetailView = contractDetailView;
    }


    /**
     * Sends the verification decision for a contract, with verifyStatu and verifyRemark passed as
     * given. The view hears back only on success, through verifySucceed.
     */
    public void verifyContract(String contractId, String verifyStatu, String verifyRemark) {
        RetrofitFactory.getInstance().getService(CrmRequest.class)
                .verifyContract(contractId, verifyStatu, verifyRemark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) throws Exception {
                        contractDetailView.verifySucceed();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        // Keeps this request's handle in disposable, replacing any earlier one,
                        // before the view is told that a request has begun.
                        disposable = d;
                        contractDetailView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        contractDetailView.stopRequest();
                    }
                });

    }

    /**
     * Loads all crop types in a single page (page 1, size Integer.MAX_VALUE) and hands them to the
     * view as entries for a single-choice dialog.
     */
    public void listCropType(){
        RetrofitFactory.getInstance().getLoginService(CommonRequest.class)
                .listCropType(1,Integer.MAX_VALUE)
                .map(crops -> {
                    // A response whose code AppConfig does not accept is thrown as a
                    // ResponseErrorException carrying that response, so it travels down the stream
                    // as an error rather than as a value.
                    if(!AppConfig.isRequestOk(crops.getCode())) {
                        throw new ResponseErrorException(crops);
                    }else{
                        BaseResponse<List<SingleCheckDialog.Menu>> baseResponse =  new BaseResponse();
                        List<SingleCheckDialog.Menu> listData = new ArrayList<>();
                        // Each crop becomes one menu entry, keyed by its id as text and labelled
                        // with its sub_type; for example, a crop with id 12 and sub_type "Rice"
                        // gives Menu("12", "Rice"). Entries keep the server's order.
                        for (Crop crop : crops.getResult()) {
                            listData.add(new SingleCheckDialog.Menu(String.valueOf(crop.getId()), crop.getSub_type()));
                        }
                        baseResponse.setResult(listData);
                        // Copies the status from the server response onto the new wrapper, so the
                        // converted result reaches the observer with the server's status and not a
                        // blank one.
                        baseResponse.copyStatu(crops);
                        return baseResponse;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SingleCheckDialog.Menu>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<SingleCheckDialog.Menu>> baseResponse) throws Exception {
                        // The converted menu list goes to the view unchanged.
                        contractDetailView.listCropTypeSuccess(baseResponse.getResult());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        disposable = d;
                        contractDetailView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        contractDetailView.stopRequest();
                    }
                });
    }

    /**
     * Creates a requirement for a contract. Requirement name, crop type and work date are passed
     * through as strings unchanged.
     */
    public void createRequirement(String contractId, String requirementName, String cropType, String workDate) {
        // Follows the same request pattern as verifyContract, and success is reported through
        // createRequirementSuccess.
        RetrofitFactory.getInstance().getService(CrmRequest.class)
                .createRequirement(contractId, requirementName, cropType, workDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) throws Exception {
                        contractDetailView.createRequirementSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        disposable = d;
                        contractDetailView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        contractDetailView.stopRequest();
                    }
                });
    }

    /**
     * Marks a contract complete on the server by its id alone, and success is reported through
     * completeContractSuccess.
     */
    public void completeContract(String contractId){
        RetrofitFactory.getInstance().getService(CrmRequest.class)
                .completeContract(contractId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) throws Exception {
                        contractDetailView.completeContractSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        disposable = d;
                        contractDetailView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        contractDetailView.stopRequest();
                    }
                });
    }
}
