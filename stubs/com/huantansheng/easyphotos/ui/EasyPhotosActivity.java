// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos.ui.EasyPhotosActivity): lists the
// device's images (MediaStore), newest first; tapping one returns it as the result.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    /** Set by AlbumBuilder.start for the screen it opens. */
    public static ImageEngine imageEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Photo> photos = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                photos.add(new Photo(c.getString(1), ContentUris.withAppendedId(images, c.getLong(0)), c.getString(2)));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<Photo>(this, 0, photos) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                LinearLayout layout = (LinearLayout) row;
                if (layout == null) {
                    layout = new LinearLayout(getContext());
                    layout.setPadding(16, 16, 16, 16);
                    layout.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(160, 160));
                    layout.addView(new TextView(getContext()));
                }
                Photo photo = getItem(position);
                if (imageEngine != null) {
                    imageEngine.loadPhoto(getContext(), photo.uri, (ImageView) layout.getChildAt(0));
                }
                ((TextView) layout.getChildAt(1)).setText(photo.name);
                return layout;
            }
        });
        // A single tap returns that one photo at once, and the original flag is always false; the
        // library's album lets the user select up to the builder's count before confirming, and
        // reports the original-image toggle.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Photo> result = new ArrayList<>();
            result.add(photos.get(position));
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, result)
                    .putExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false));
            finish();
        });
        setContentView(list);
    }
}
