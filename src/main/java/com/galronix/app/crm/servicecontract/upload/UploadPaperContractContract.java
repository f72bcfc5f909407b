/*
 * Upload contract: the presenter takes the grid's IconUrl entries, and the view hears upload
 * start, a success with file path and key, errors and the finish.
 */
package com.galronix.app.crm.servicecontract.upload;

import com.galronix.app.crm.servicecontract.bean.IconUrl;
import com.galronix.app.lib.common.base.BaseView;
import com.galronix.app.lib.common.base.BsPrensenter;

import java.util.List;

public class UploadPaperContractContract {

    public interface View extends BaseView {

        void onUploadSuccess(String filePath, String ossKey);

        void onUploadError(Throwable t);

        void onUploadStart();

        void onUploadFinish();

    }

    public interface Presenter extends BsPrensenter {
        void uploadPaperContract(List<IconUrl> files);
    }

}
