/*
 * Renders a stream post without attachments. getView reuses or inflates the plain post layout and
 * keeps a PostItemViewHolder in the row tag. It hands all binding, including the post's comment
 * views, to bindPostFields.
 */
package com.dallevia.android.ui.adapters.delegates.stream;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.ui.adapters.delegates.stream.holders.PostItemViewHolder;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.adapters.util.StreamDelegateAdapter;

import java.util.Map;

@DelegateAdapterType(itemType = StreamItemTypes.POST_ITEM_TYPE)
public class PostItemDelegateAdapter extends BasePostItemDelegateAdapter implements StreamDelegateAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater,
                        Object item, Map<CommentStreamItemModel, View> subViews) {
        // The item must be a PostStreamItemModel; any other type fails this cast.
        PostStreamItemModel postItemModel = (PostStreamItemModel) item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stream_post, parent, false);
            assert convertView != null;
            convertView.setTag(new PostItemViewHolder(convertView));
        }

        // The holder comes from the row's tag, set when the row was first inflated, so recycled
        // rows skip the view lookups.
        PostItemViewHolder holder = (PostItemViewHolder) convertView.getTag();
        bindPostFields(holder, postItemModel, convertView.getContext(), subViews);
        return convertView;
    }
}
