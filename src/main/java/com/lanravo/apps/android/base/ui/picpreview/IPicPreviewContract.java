/*
 * Declares the picture preview contract: a screen that closes, shows pages from a start index and
 * marks per-page save results, and a worker that parses the URL strings and saves bitmaps.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

import java.util.List;

public interface IPicPreviewContract {

    interface View extends IExtendedView {

        void close();

        void showPictures(int pageIndex, List<Uri> uris);

        void setSaveResult(int index, boolean success);
    }

    interface Method extends IMethod {

        List<Uri> parseUris(String picUrlArray, String picUrl);

        void saveBitmap(int i, Bitmap bitmap);
    }
}
