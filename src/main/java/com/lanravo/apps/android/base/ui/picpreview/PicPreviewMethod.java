/*
 * Turns the launch strings into a list of picture URIs and saves a shown bitmap as a JPEG in the
 * background. Saving writes a cache file, registers it with the media store, requests a media scan
 * and then reports under the key "s_0" a flag, the page index and either the file path or the
 * error message. That order matches what the presenter's generated observer unpacks.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

public class PicPreviewMethod extends ModuleMethod implements IPicPreviewContract.Method {

    public PicPreviewMethod(CustomApplication customApplication) {
        super(customApplication);
    }

    @Override
    public List<Uri> parseUris(String picUrlArray, final String picUrl) {
        try {
            // A missing or empty array string falls back to the single URL: "" with "x" gives a
            // one-element list, and "" with "" gives null.
            if (TextUtils.isEmpty(picUrlArray)) {

                return TextUtils.isEmpty(picUrl)
                        ? null
                        : new LinkedList<Uri>() {{
                            add(Uri.parse(picUrl));
                        }};
            }

            {
                JSONArray jsonArray = JSONArray.parseArray(picUrlArray);
                int count = jsonArray.size();
                // An empty array "[]" yields null rather than an empty list, so the presenter
                // closes the screen; any parse failure also reaches the catch and returns null.
                if (count != 0) {
                    final List<String> pictureList = new LinkedList<>();
                    for (int i = 0; i < count; i++) {
                        pictureList.add(jsonArray.getString(i));
                    }

                    List<Uri> uris = new LinkedList<>();
                    for (String tmp : pictureList) {
                        uris.add(Uri.parse(tmp));
                    }
                    return uris;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveBitmap(final int i, final Bitmap bitmap) {
        // The work runs on the pool thread, so the result reaches the page only through the state
        // record call and never as a return value.
        threadPoolModule.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A random 32-character name keeps repeated saves of the same page apart; a
                    // false from createNewFile means the file already exists, and that is treated
                    // as a failure.
                    File saveFile = FileModule.getInstance().getCacheFile(StringUtils.randomString(32) + ".jpg");
                    if (!saveFile.createNewFile()) {
                        throw new RuntimeException("文件创建失败");
                    }

                    FileOutputStream outputStream = new FileOutputStream(saveFile);
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                            throw new RuntimeException("图片压缩失败");
                        }
                    } finally {
                        outputStream.close();
                    }
                    MediaStore.Images.Media.insertImage(CustomApplication.getInstance().getContentResolver(), saveFile.getPath(), saveFile.getName(), null);
                    CustomApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///" + saveFile.getPath())));

                    stateRecord.a("s_0", true, i, saveFile.getPath());
                } catch (Exception e) {
                    stateRecord.a("s_0", false, i, e.getMessage());
                }
            }
        });
    }
}
