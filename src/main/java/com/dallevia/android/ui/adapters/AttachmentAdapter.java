/*
 * Shows attachment previews in a list and opens the full image in ImageViewerActivity when a row
 * is clicked. getView inflates list_item_image rows and keeps each row's ImageView in a ViewHolder
 * tag, so recycled rows skip the lookup. It then loads the item's preview into that view through
 * the loader held on BaseActivity. onItemClick takes the bitmap already shown in the clicked row
 * as the "thumb_extra" extra and sends the item's image address as the intent data. The adapter is
 * its own click listener, so the list must be given it before clicks reach onItemClick.
 */
package com.dallevia.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.AttachmentModel;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.activities.carrier.ImageViewerActivity;
import com.dallevia.android.utils.LogUtils;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.List;

public class AttachmentAdapter extends ArrayAdapter<AttachmentModel>
        implements AdapterView.OnItemClickListener {
    private static final String TAG = LogUtils.makeLogTag(AttachmentAdapter.class);

    private final LayoutInflater mInflater;

    public AttachmentAdapter(Context context, List<AttachmentModel> objects) {
        super(context, R.layout.list_item_image, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse. A new row is inflated
        // against parent for its layout params but not attached, and its holder is stored as the
        // tag.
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

        // Fresh and recycled rows both carry the holder tag set above.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        LogUtils.LOGD(TAG, "preview = " + getItem(position).getPreview());
        holder.attachment.setDrawingCacheEnabled(true);

        // Rows are reused across positions, so the preview is requested again on every call to
        // bind the view to the current item.
        BaseActivity.sImageLoader.get(getItem(position).getPreview(), holder.attachment);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = view.getContext();
        // The item is read from the parent's adapter at the clicked position.
        AttachmentModel image = (AttachmentModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // The cast needs the row's drawable to be a BitmapDrawable, which holds only once the
        // preview has been set as a bitmap.
        intent.putExtra("thumb_extra",
                ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_attachment_image))
                        .getDrawable()).getBitmap());
        intent.setData(Uri.parse(image.getImage()));
        context.startActivity(intent);
    }

    static class ViewHolder {
        ImageView attachment;
    }
}
