// Stand-in for EasyPhotos (com.huantansheng.easyphotos.EasyPhotos): createAlbum(...).start(requestCode)
// opens a plain album screen for a result; the picked photo comes back under KEY_RESULT.
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    /** The album here has no camera entry and sizes no thumbnails, so both flags change nothing. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }

    public static class AlbumBuilder {
        private final FragmentActivity activity;
        private final ImageEngine imageEngine;

        AlbumBuilder(FragmentActivity activity, ImageEngine imageEngine) {
            this.activity = activity;
            this.imageEngine = imageEngine;
        }

        /** The authority is for camera pictures, which this album does not take. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        public void start(int requestCode) {
            EasyPhotosActivity.imageEngine = imageEngine;
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
        }
    }
}
