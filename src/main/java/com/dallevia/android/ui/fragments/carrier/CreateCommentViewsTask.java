/*
 * Inflates comment row views in the background. doInBackground walks each post's comments from the
 * end of its list backwards, takes at most the handler's maximum per post, and inflates the
 * attachment or plain comment layout for each. onPostExecute then hands the resulting map, keyed
 * by comment model, to the handler on the main thread.
 */
package com.dallevia.android.ui.fragments.carrier;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CreateCommentViewsTask extends AsyncTask<Void, Void, Map<CommentStreamItemModel, View>> {

	private final List<PostStreamItemModel> mActivityItemModels;
	private final LayoutInflater mInflater;
	private final CommentsHandler mHandler;

	public CreateCommentViewsTask(Context context, List<PostStreamItemModel> activityItemModels, CommentsHandler handler) {
		mActivityItemModels = activityItemModels;
		mInflater = LayoutInflater.from(context);
		mHandler = handler;
	}

	public CreateCommentViewsTask(Context context, PostStreamItemModel activityItemModel, CommentsHandler handler) {
		// An anonymous ArrayList subclass holding the single post, so both constructors feed the
		// same loop.
		mActivityItemModels = new ArrayList<PostStreamItemModel>() {{add(activityItemModel);}};
		mInflater = LayoutInflater.from(context);
		mHandler = handler;
	}

	@Override
	protected Map<CommentStreamItemModel, View> doInBackground(Void... voids) {
		// A TreeMap sorts by the comments' natural order, so CommentStreamItemModel must be
		// comparable, and comments that compare equal share one entry.
		Map<CommentStreamItemModel, View> commentsViewsMap = new TreeMap<>();

		for (PostStreamItemModel streamItem : mActivityItemModels) {
			if (streamItem.getComments() != null && streamItem.getComments().size() > 0) {
				// With 5 comments and a maximum of 2 the loop below visits i = 4 and i = 3, then
				// stops because 5 - 3 = 2 is taken and 5 - 2 = 3 exceeds 2.
				int commentsSize = streamItem.getComments().size();
				// newest comments first, at most getMaxCommentsCount() of them
				for (int i = commentsSize - 1; i >= 0 && commentsSize - i <= mHandler.getMaxCommentsCount(); i--) {
					CommentStreamItemModel commentItem = streamItem.getComments().get(i);
					// Views are inflated with no parent, so root layout parameters from the XML
					// are not applied; getAttachments must not return null.
					commentsViewsMap.put(commentItem, commentItem.getAttachments().size() > 0
					                                  ? mInflater.inflate(R.layout.list_item_stream_comment_wt_attachment, null)
					                                  : mInflater.inflate(R.layout.list_item_stream_comment, null));
				}
			}
		}

		return commentsViewsMap;
	}

	@Override
	protected void onPostExecute(Map<CommentStreamItemModel, View> commentViewMap) {
		super.onPostExecute(commentViewMap);
		// onPostExecute runs on the main thread, so the handler may touch views directly.
		mHandler.onCommentViewsMapCreated(commentViewMap);
	}

	public interface CommentsHandler {

		int getMaxCommentsCount();
		void onCommentViewsMapCreated(Map<CommentStreamItemModel, View> commentViewMap);

	}
}
