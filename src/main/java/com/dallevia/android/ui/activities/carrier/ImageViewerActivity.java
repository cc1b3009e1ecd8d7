package com.dallevia.android.ui.activities.carrier;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows an attachment or a picked image full screen: the thumbnail at once, then the image that
 * the intent's data names, a remote address or a local file path.
 */
public class ImageViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        final Bitmap thumbnail = getIntent().getParcelableExtra("thumb_extra");
        imageView.setImageBitmap(thumbnail);

        final Uri data = getIntent().getData();
        sImageLoader.get(data.getScheme() == null ? Uri.fromFile(new File(data.getPath())).toString()
                : data.toString(), imageView);
    }
}
