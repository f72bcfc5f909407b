/*
 * Uploads the locally stored images in a list of IconUrl entries one after another and reports
 * each result to the view. uploadPaperContract keeps only entries that point to an existing local
 * file and builds one upload stream per file with uploadImage. It joins these streams so they run
 * in sequence. The view gets onUploadStart, then onUploadSuccess for each file with its path and
 * returned key, then onUploadFinish, or onUploadError on the first failure. The subscription is
 * kept in a field so unsubscribe can dispose it.
 */
package com.galronix.app.crm.servicecontract.upload;

import android.support.v4.util.Pair;

import com.galronix.app.crm.servicecontract.api.ContractApi;
import com.galronix.app.crm.servicecontract.bean.IconUrl;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPaperContractPresenter implements UploadPaperContractContract.Presenter {
    private final UploadPaperContractContract.View view;
    private Disposable disposable;


    public UploadPaperContractPresenter(UploadPaperContractContract.View view) {
        this.view = view;
    }

    @Override
    public void uploadPaperContract(List<IconUrl> data) {
        // A null or empty list returns before any view callback. A list with no uploadable entries
        // still calls onUploadStart and then onUploadFinish, because concatenating no streams
        // completes at once.
        if (data == null || data.size() == 0) return;
        List<Observable<Pair<File, String>>> obs = new ArrayList<>();
        for (IconUrl iconUrl : data) {
            // Only local files that have not been uploaded yet
            if (!iconUrl.url.toString().startsWith("http") && !iconUrl.url.toString().contains("pictures/crm")) {
                File file = new File(iconUrl.url.toString());
                // Entries whose path does not exist on disk are skipped without any callback.
                if (file.exists()) {
                    obs.add(uploadImage(file));
                }
            }

        }
        view.onUploadStart();
        // concat subscribes to each upload only after the previous one completes, so files go up
        // in list order. An error ends the whole sequence, skipping the remaining files and
        // onUploadFinish. Each call overwrites the field, so unsubscribe disposes only the latest
        // run.
        disposable = Observable
                .concat(obs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileStringPair -> view.onUploadSuccess(fileStringPair.first.getAbsolutePath(), fileStringPair.second), throwable -> {
                    view.onUploadError(throwable);
                }, () -> view.onUploadFinish());
    }

    private Observable<Pair<File, String>> uploadImage(File file) {
        return Observable.just(file)
                .subscribeOn(Schedulers.io())
                .flatMap((filePath) -> {
                    // Sends the file as the multipart part "fileName" under its own name. It adds
                    // a "storagePath" part set to the same folder text that the filter above uses
                    // to recognise entries already uploaded.
                    return RetrofitFactory.getInstance().getLoginService(ContractApi.class).uploadImg(MultipartBody.Part.createFormData("fileName", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)), MultipartBody.Part.createFormData("storagePath", "pictures/crm"));

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // Any code other than "000000" becomes an IllegalArgumentException carrying
                    // the server message, which reaches onUploadError.
                    if (!result.getCode().equals("000000")) {
                        throw new IllegalArgumentException(result.getMessage());
                    }
                    // Pairs the local file with the ossKey from the response, so the view can
                    // match each returned key to its source path.
                    return new Pair<File, String>(file, result.getResult().ossKey);
                });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        if (disposable != null) disposable.dispose();
    }
}
