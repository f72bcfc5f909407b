/*
 * Screen for gathering paper contract pictures in a three-column grid and returning their file
 * paths to the caller. The list starts with an add tile followed by any paths passed in. Tapping
 * the tile offers camera or album; each picture is compressed with Luban, cropped to a square by
 * the system crop activity and appended. The list is shared with UploadPaperAdapter, which deletes
 * entries in edit mode, and the path field carries the current image from compression to the crop
 * result. Back leaves edit mode and returns the paths under "result".
 */
package com.galronix.app.crm.servicecontract.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galronix.app.crm.servicecontract.R;
import com.galronix.app.crm.servicecontract.bean.IconUrl;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.utils.FileUtil;
import com.galronix.app.lib.common.utils.ToastUtil;
import com.galronix.app.lib.ui.dialog.BaseDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadPaperContractActivity extends BaseActivity<BasePresenter> {

    private RecyclerView recyclerView;
    private UploadPaperAdapter adapter;
    /**
     * Permission request code, matched in onRequestPermissionsResult.
     */
    public static final int CAMERA_OK = 0x1;
    private List<IconUrl> iconUrls;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; ZOOMPORT marks the
     * crop step.
     */
    private static final int URI_CAPTURE = 0x001;
    private static final int URI_ALBUMS = 0x002;
    static final int ZOOMPORT = 5; // 剪切
    /**
     * Camera output file of the latest capture, created anew each time and read when the
     * URI_CAPTURE result arrives.
     */
    private File captureSaveFile;
    /**
     * True from a long press on a picture until exitEditMode; back checks it.
     */
    private boolean isInEditMode;
    /**
     * Paths received from the caller under "icons"; this is null when the extra is absent, which
     * initViews guards against.
     */
    private ArrayList<String> icons;

    /**
     * The caller gets the edited path list back under "result" in its own onActivityResult for
     * this requestCode.
     */
    public static void launchForResult(Activity activity, int requestCode, ArrayList<String> icons) {
        Intent intent = new Intent(activity, UploadPaperContractActivity.class);
        intent.putStringArrayListExtra("icons", icons);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_contract_upload_pager_layout;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        icons = getIntent().getStringArrayListExtra("icons");
        ToolBarOptions options = new ToolBarOptions();
        options.isNeedNavigate = true;
        options.titleId = R.string.upload_pager_contract;
        setToolBar(options);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv);

        // Index 0 is always the add tile holding a resource id, and both the adapter and
        // converterIconUrl rely on that slot. With icons [a, b] the list becomes [add, a, b].
        iconUrls = new ArrayList<>();
        iconUrls.add(new IconUrl(R.mipmap.add));
        if (icons != null) {
            for (String icon : icons) {
                iconUrls.add(new IconUrl(icon));
            }
        }

        // The adapter keeps this same list, so entries added here and deletions made in the
        // adapter act on one list.
        adapter = new UploadPaperAdapter(this, recyclerView, iconUrls, R.layout.contract_upload_pager_item);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    public void enterEditMode() {
        isInEditMode = true;
        // Every entry is flagged, the add tile included; the adapter never shows a delete button
        // at position 0.
        for (IconUrl iconUrl : iconUrls) {
            iconUrl.isInEdit = true;
        }
        adapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        isInEditMode = false;
        for (IconUrl iconUrl : iconUrls) {
            iconUrl.isInEdit = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (isInEditMode) {
            exitEditMode();
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", converterIconUrl());
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    public ArrayList<String> converterIconUrl() {
        ArrayList<String> icons = new ArrayList<>();
        // The loop starts at 1 to skip the add tile, whose source is a resource id and would fail
        // the String cast; every other entry holds a path. [add, a, b] gives [a, b].
        for (int i = 1; i < iconUrls.size(); i++) {
            icons.add((String) iconUrls.get(i).url);
        }
        return icons;
    }

    /**
     * 开始剪切
     */
    public void startPhotoZoom(Uri uri, File file) {
        // Asks for a 640 x 640 JPEG at a 1:1 ratio, written back over file itself through
        // EXTRA_OUTPUT rather than returned as data. The path field therefore already names the
        // cropped image when the ZOOMPORT result arrives.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪切
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪切的图片的宽高
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scale", true);
            Uri photoCameraUri;
            // 7.0及以上需通过FileProvider提供Uri
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                photoCameraUri = FileProvider.getUriForFile(this, "com.galronix.app.crm.fileProvider", file); //与manifest文件中配置的authorities保持一致
                intent.setDataAndType(photoCameraUri, "image/*");
            } else {
                photoCameraUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoCameraUri);
            startActivityForResult(intent, ZOOMPORT);
        } catch (Exception e) {
            // If the crop activity cannot be started, the uncropped image at path is added
            // instead; each caller sets path just before calling.
            IconUrl iconUrl = new IconUrl(path);
            iconUrls.add(iconUrl);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Path of the image in progress, set before each startPhotoZoom call and read by the crop
     * result or the fallback above; only one image is tracked at a time.
     */
    String path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, leaving the list as it was.
        if (resultCode == RESULT_OK) {
            // 从相机返回的数据
            if (requestCode == URI_CAPTURE) {
                // Compresses the camera file into FileUtil.getImagePath(); onSuccess hands the
                // smaller file on to the crop step.
                Luban.with(this)
                        .load(captureSaveFile)                     // 传人要压缩的图片
                        .setTargetDir(FileUtil.getImagePath())     // 设置压缩后文件存储位置
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                path = file.getAbsolutePath();
                                startPhotoZoom(Uri.fromFile(file), file);

                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用

                            }
                        }).launch();
            }
            // 从相册返回的数据
            else if (requestCode == URI_ALBUMS) {
                // The picked content URI is first copied into a new local file, since the later
                // steps work on a File.
                Uri contentUri = data.getData();
                File albums = FileUtil.createImageFile();
                FileUtil.saveContentUriToFile(this, contentUri, albums);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decode: no pixels are loaded and decodeFile returns null, but
                    // outWidth is filled in when the header is readable.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(albums.getAbsolutePath(), options);
                    // A non-positive width means the header could not be read, so compression is
                    // skipped and the copied file goes straight to cropping. A readable 3000 x
                    // 4000 picture continues to Luban below.
                    if (options.outWidth <= 0) {
                        path = albums.getAbsolutePath();
                        startPhotoZoom(Uri.fromFile(albums), albums);
                        return;
                    }
                } catch (Exception e) {

                }
                Luban.with(this)
                        .load(albums)                     // 传人要压缩的图片
                        .setTargetDir(FileUtil.getImagePath())     // 设置压缩后文件存储位置
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                path = file.getAbsolutePath();
                                startPhotoZoom(Uri.fromFile(file), file);

                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用

                            }
                        }).launch();
            }
            // 从图片剪切返回的数据
            else if (requestCode == ZOOMPORT) {
                // Appends the cropped image, which the crop activity wrote over the file at path,
                // then refreshes the grid.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IconUrl iconUrl = new IconUrl(path);
                        iconUrls.add(iconUrl);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void showChooseImage() {
        // Edit mode is left first so delete buttons are hidden while the chooser is open.
        exitEditMode();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BaseDialog mDialog = new BaseDialog(this);
        View view = mLayoutInflater.inflate(R.layout.dialog_choose_image_layout, null, false);
        mDialog.setContentView(view);
        mDialog.show();

        // Each choice starts its flow and then dismisses the dialog; later steps come back through
        // onActivityResult.
        view.findViewById(R.id.tv_capture).setOnClickListener(v -> {
            startCapture();
            mDialog.dismiss();
        });
        view.findViewById(R.id.tv_albums).setOnClickListener(v -> {
            startAlbumsForImage();
            mDialog.dismiss();
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults follows the order asked for in startCapture, so index 0 is the camera
        // permission.
        if (requestCode == CAMERA_OK) {
            // 相机
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//获取相机权限
                startCaptureForImage();
            } else {//没有获取到权限
                Toast.makeText(this, R.string.please_manual_open_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startCapture() {
        // Runtime permissions exist from API 23; below that they are granted at install and the
        // camera starts directly. If any of the three is not granted, one request asks for all
        // three, answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            ) {
                startCaptureForImage();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_OK);
            }
        } else {
            startCaptureForImage();
        }
    }

    /**
     * 开始启动相机 拍摄
     */
    public void startCaptureForImage() {

        // Each capture gets a fresh file, and the camera writes the full photo there through
        // EXTRA_OUTPUT.
        captureSaveFile = FileUtil.createImageFile();
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoCameraUri;
        // 7.0及以上需通过FileProvider提供Uri
        if (Build.VERSION.SDK_INT >= 24) {
            takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoCameraUri = FileProvider.getUriForFile(this, "com.galronix.app.crm.fileProvider", captureSaveFile); //与manifest文件中配置的authorities保持一致
        } else {
            photoCameraUri = Uri.fromFile(captureSaveFile);
        }
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoCameraUri);
        // When no app handles the capture intent, nothing is started and no message is shown.
        if (takeIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivityForResult(takeIntent, URI_CAPTURE);
        }
    }


    public void startAlbumsForImage() {
        // RxPermissions emits true only when both storage permissions are granted. The album
        // picker then opens; otherwise a toast asks the user to allow storage.
        new RxPermissions(this.instance)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, URI_ALBUMS);
                    } else {
                        ToastUtil.showShort(R.string.please_open_memory_permissions);
                    }
                }, throwable -> {

                });
    }
}
