/*
 * Backs a ListView of stream posts by handing each row to a delegate adapter chosen by item type.
 * On construction it reads the StreamDelegateAdapters annotation on the runtime class,
 * instantiates each listed delegate, and files it under the item type from that delegate's
 * DelegateAdapterType annotation. getItemViewType sorts each item into one of the StreamItemTypes
 * codes. getView looks up the delegate for that code, gathers the item's comment views that
 * already exist in the caller's shared map, and passes the delegate the inflater, the item and
 * those views.
 */
package com.dallevia.android.ui.adapters.delegates.stream;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallevia.android.data.model.carrier.AttachmentModel;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.adapters.util.StreamDelegateAdapter;
import com.dallevia.android.ui.adapters.util.StreamDelegateAdapters;
import com.dallevia.android.utils.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@StreamDelegateAdapters(delegateAdapters = {
        PostItemDelegateAdapter.class,
        PostItemAttachmentsDelegateAdapter.class
})
public class StreamAdapter extends BaseAdapter {
    private static final String TAG = LogUtils.makeLogTag(StreamAdapter.class);

    // Starts at 4 to cover StreamItemTypes codes 0 to 3. initAdapters raises it when a delegate
    // declares a higher type, so getViewTypeCount always exceeds every registered type.
    private int mViewTypeCount = 4;
    private LayoutInflater mInflater;
    private List<PostStreamItemModel> mObjects;

    // Delegates keyed by item type, which is also the value getItemViewType returns, so getView
    // can look them up directly.
    private SparseArray<StreamDelegateAdapter> mDelegateAdapters;
    // Supplied by the caller and kept as is, so comment views the caller adds later are picked up
    // by the next getView.
    private final Map<CommentStreamItemModel, View> mCommentsViewMap;

    public StreamAdapter(Context context, List<PostStreamItemModel> objects, Map<CommentStreamItemModel, View> commentsViewMap) {
        mInflater = LayoutInflater.from(context);
        mObjects = objects;
        mCommentsViewMap = commentsViewMap;
        initAdapters();
    }

    public StreamAdapter(Context context, PostStreamItemModel[] objects, Map<CommentStreamItemModel, View> commentsViewMap) {
        mInflater = LayoutInflater.from(context);
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to that array
        // show up in the rows.
        mObjects = Arrays.asList(objects);
        mCommentsViewMap = commentsViewMap;
        initAdapters();
    }

    // Instantiates every delegate adapter listed in the class annotation, keyed by its item type
    @SuppressWarnings("unchecked")
    private void initAdapters() {
        mDelegateAdapters = new SparseArray<>();
        // If the runtime class has no such annotation, the delegate map stays empty.
        StreamDelegateAdapters annotation = getClass().getAnnotation(StreamDelegateAdapters.class);
        if (annotation != null) {

            for (Class<?> clazz : annotation.delegateAdapters()) {
                DelegateAdapterType delegateAdapterAnnotation = clazz.getAnnotation(DelegateAdapterType.class);
                if (delegateAdapterAnnotation == null) {
                    throw new IllegalArgumentException("The class " + clazz.getName() + " should have the DelegateAdapterType annotation");
                }
                int itemType = delegateAdapterAnnotation.itemType();
                // Two delegates declaring the same item type are rejected rather than one silently
                // replacing the other.
                if (mDelegateAdapters.get(itemType) != null) {
                    throw new IllegalArgumentException("The item type " + clazz.getName() + " should have the DelegateAdapterType annotation");
                }

                // For example, a delegate with itemType 5 raises the count from 4 to 6, so codes 0
                // through 5 are all within range.
                if (itemType >= mViewTypeCount) {
                    mViewTypeCount = itemType + 1;
                }

                try {
                    // The delegate needs an accessible no-argument constructor. Any reflective
                    // failure is rethrown unchecked with only the cause's message.
                    StreamDelegateAdapter adapter = (StreamDelegateAdapter) clazz.newInstance();
                    mDelegateAdapters.put(itemType, adapter);
                } catch (Exception e) {
                    throw new RuntimeException("Can't instantiate " + clazz.getName() + ": " + e.getMessage());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public PostStreamItemModel getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not item identities, so they shift when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        StreamItemModel item = getItem(position);
        int result;
        if (item instanceof CommentStreamItemModel) {
            // Any attachment at all, whatever its file type, makes a comment the with-attachment
            // type.
            result = item.getAttachments().size() > 0 ? StreamItemTypes.COMMENT_WITH_ATTACHMENT_TYPE : StreamItemTypes.COMMENT_ITEM_TYPE;
        } else if (item instanceof PostStreamItemModel) {
            // A post gets the attachments type only if it has at least one attachment and every
            // file type equals "image". For example, [image, image] gives 1, [image, video] gives
            // 0, and an empty list takes the else branch and gives 0.
            boolean allImages = true;
            if (item.getAttachments().size() > 0) {
                for (AttachmentModel model : item.getAttachments()) {
                    LogUtils.LOGD(TAG, "model.getFiletype() = " + model.getFiletype());
                    // The &= does not stop at the first non-image, so every attachment is still
                    // checked and logged.
                    allImages &= model.getFiletype().equals("image");
                }
                result = allImages ? StreamItemTypes.POST_WITH_ATTACHMENTS_ITEM_TYPE : StreamItemTypes.POST_ITEM_TYPE;
            } else {
                result = StreamItemTypes.POST_ITEM_TYPE;
            }
        } else {
            throw new UnsupportedOperationException("Wrong item type for " + item);
        }
        return result;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StreamDelegateAdapter delegateAdapter = mDelegateAdapters.get(getItemViewType(position));
        assert delegateAdapter != null;

        // A TreeMap orders the comments by their natural ordering, so CommentStreamItemModel must
        // be Comparable or put throws ClassCastException.
        Map<CommentStreamItemModel, View> postCommentViews = new TreeMap<>();

        PostStreamItemModel item = getItem(position);
        for (CommentStreamItemModel commentItem : item.getComments()) {
            // Comments with no prepared view in the shared map are left out, so the delegate
            // receives only views that already exist.
            if (mCommentsViewMap.get(commentItem) != null) {
                LogUtils.LOGW(TAG, "put comment " + commentItem);
                postCommentViews.put(commentItem, mCommentsViewMap.get(commentItem));
            }
        }

        return delegateAdapter.getView(position, convertView, parent, mInflater, getItem(position), postCommentViews);
    }
}
