/*
 * Callbacks that ContractDetailPresenter uses to report each successful request, alongside the
 * BaseView request start and stop hooks.
 */
package com.galronix.app.crm.contract;

import com.galronix.app.lib.common.base.BaseView;
import com.galronix.app.lib.ui.dialog.SingleCheckDialog;

import java.util.List;

public interface ContractDetailView extends BaseView {
    void verifySucceed();

    void listCropTypeSuccess(List<SingleCheckDialog.Menu> cropTypeMenus);

    void createRequirementSuccess();

    void completeContractSuccess();
}
