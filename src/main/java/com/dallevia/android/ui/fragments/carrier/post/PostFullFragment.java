/*
 * Shows one post and its comments in a single list. onCreate takes the post model from the saved
 * state or from the host activity's intent. onCreateView builds the list and starts a
 * CreateCommentViewsTask with this fragment as its CommentsHandler. When onCommentViewsMapCreated
 * receives the comment views, it wraps the post and those views in a StreamAdapter.
 * onSaveInstanceState stores the post so a recreated fragment does not need the intent again.
 */
package com.dallevia.android.ui.fragments.carrier.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.ui.adapters.delegates.stream.StreamAdapter;
import com.dallevia.android.ui.fragments.carrier.BaseFragment;
import com.dallevia.android.ui.fragments.carrier.CreateCommentViewsTask;

import java.util.Map;

public class PostFullFragment extends BaseFragment implements CreateCommentViewsTask.CommentsHandler {

    private static final String POST_STREAM_ITEM_OUT_STATE = "post_stream_item_out_state";

    private PostStreamItemModel mPostStreamItemModel;

    private ListView mListView;

    private StreamAdapter mAdapter;

    private ViewGroup container;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the post comes from the "extra_post" intent extra; on recreation it
        // comes from the copy written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mPostStreamItemModel = getActivity().getIntent().getParcelableExtra("extra_post");
        } else {
            mPostStreamItemModel = savedInstanceState.getParcelable(POST_STREAM_ITEM_OUT_STATE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post_full_layout, container, false);
        mListView = (ListView) rootView.findViewById(android.R.id.list);
        // Two separate filler views are inflated, so the header and the footer each get their own
        // instance to pad the list.
        View headerView = inflater.inflate(R.layout.list_item_filler_other_list_view, null);
        View footerView = inflater.inflate(R.layout.list_item_filler_other_list_view, null);
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);

        // The task receives this fragment as its handler, so its results arrive through
        // getMaxCommentsCount and onCommentViewsMapCreated below.
        new CreateCommentViewsTask(getActivity(), mPostStreamItemModel, this).execute();
        return rootView;
    }

    @Override
    public int getMaxCommentsCount() {
        // Gives the handler the post's full comment count.
        return mPostStreamItemModel.getComments().size();
    }

    @Override
    public void onCommentViewsMapCreated(final Map<CommentStreamItemModel, View> commentViewsMap) {
        // The adapter gets a one-element post array and a map that ties each comment model to its
        // prebuilt view.
        mAdapter =
                new StreamAdapter(getActivity(), new PostStreamItemModel[]{mPostStreamItemModel}, commentViewsMap);
        // The adapter is stored even when there is no list yet, and it is attached only once
        // onCreateView has set mListView.
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POST_STREAM_ITEM_OUT_STATE, mPostStreamItemModel);
    }
}
