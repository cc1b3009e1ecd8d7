/*
 * Shows images in a list, setting each row's ImageView straight from the model's in-memory
 * thumbnail bitmap, so nothing is fetched while binding. getView reuses recycled rows through a
 * ViewHolder tag. On a click, onItemClick opens ImageViewerActivity with the thumbnail as
 * "thumb_extra" and the item's cached file address as the intent data.
 */
package com.dallevia.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.ui.activities.carrier.ImageViewerActivity;
import com.dallevia.android.utils.LogUtils;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<ImageModel>
        implements AdapterView.OnItemClickListener {
    private static final String TAG = LogUtils.makeLogTag(AttachmentAdapter.class);

    private final LayoutInflater mInflater;

    public ImageAdapter(Context context, List<ImageModel> objects) {
        super(context, R.layout.list_item_image, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row, the layout is inflated against parent without attaching it, and
        // the holder is cached as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.list_item_image,
                    parent,
                    false
            );

            ViewHolder holder = new ViewHolder();
            holder.attachment = (ImageView) convertView.findViewById(R.id.iv_attachment_image);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.attachment.setDrawingCacheEnabled(true);
        // The bitmap is set on every call, so a reused row never keeps the image of its previous
        // position.
        holder.attachment.setImageBitmap(getItem(position).getThumbnail());

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = view.getContext();
        ImageModel image = (ImageModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // The viewer gets the model's own thumbnail, not the row's drawable.
        intent.putExtra("thumb_extra", image.getThumbnail());
        intent.setData(Uri.parse(image.getCachedFileUri()));
        context.startActivity(intent);
    }

    static class ViewHolder {
        ImageView attachment;
    }
}
