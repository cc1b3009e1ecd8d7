/*
 * Base for list fragments that show a stream of posts with pull-to-refresh. Subclasses override
 * requestStream, call super to show the refresh indicator, then ask ProcessorHelper for data with
 * mObserver. Each result list replaces mActivityItemModels and goes to CreateCommentViewsTask,
 * whose callback onCommentViewsMapCreated builds the StreamAdapter. The host activity hears of
 * results and errors through OnStreamLoadedListener. The operation id and loaded posts are saved
 * in onSaveInstanceState and restored in init, so a recreated fragment can continue the same
 * request.
 */
package com.dallevia.android.ui.fragments.carrier.stream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.activities.carrier.PostFullActivity;
import com.dallevia.android.ui.adapters.delegates.stream.StreamAdapter;
import com.dallevia.android.ui.fragments.carrier.BasePullToRefreshFragment;
import com.dallevia.android.ui.fragments.carrier.CreateCommentViewsTask;
import com.dallevia.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class BaseStreamFragment extends BasePullToRefreshFragment implements
        OnRefreshListener, CreateCommentViewsTask.CommentsHandler {

    /**
     * Reported through getMaxCommentsCount to CreateCommentViewsTask as the limit on comments
     * shown per post.
     */
    public static final int MAX_COMMENTS_SIZE_IN_STREAM = 3;

    private static final String TAG = LogUtils.makeLogTag(BaseStreamFragment.class);
    private static final String OPERATION_ID_SAVED_STATE = "operation_id_saved_state";
    private static final String POST_ITEMS_OUT_STATE = "post_items_out_state";

    private static final int OPTIONAL_CREATE_COMMENT_REQUEST_CODE = 1000;

    private OnStreamLoadedListener mStreamLoadedListener;
    private StreamAdapter mAdapter;
    private List<PostStreamItemModel> mActivityItemModels;

    /**
     * Id of the running stream request; subclasses treat values below 1 as no request started. It
     * survives recreation through the saved state.
     */
    protected long mOperationId;

    protected Observer<List<PostStreamItemModel>> mObserver = new Observer<List<PostStreamItemModel>>() {
        @Override
        public void onCompleted() {
            LogUtils.LOGD(TAG,"onCompleted");
            // The listener is called without an attachment check, so the host activity must
            // implement OnStreamLoadedListener.
            mStreamLoadedListener.onResult();
            clearRefreshing();
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            // Errors are ignored once detached. Otherwise the refresh indicator shows the error,
            // and the listener's onError fires only when no posts are loaded, so an already filled
            // list stays on screen.
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                clearRefreshingWithError(throwable);
                if (mActivityItemModels == null || mActivityItemModels.isEmpty())
                    mStreamLoadedListener.onError();
            }
        }


        @Override
        public void onNext(List<PostStreamItemModel> activityItemModels) {
            LogUtils.LOGD(TAG,"onNext "+activityItemModels);
            // Results arriving after detach are dropped. The list is replaced, not merged, and the
            // adapter is built only when CreateCommentViewsTask reports back through
            // onCommentViewsMapCreated.
            if (getActivity() != null) {
                mStreamLoadedListener.onResult();
                mActivityItemModels = activityItemModels;
                new CreateCommentViewsTask(getActivity(),mActivityItemModels,BaseStreamFragment.this).execute();
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu must be enabled for onCreateOptionsMenu to add the stream menu. init
        // runs here, before onCreateView, so requestStream already sees the restored operation id.
        setHasOptionsMenu(true);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stream_layout, container, false);
        initPullToRefresh(v);
        // Every new view issues a request, so a recreated fragment or one returning from the back
        // stack reloads its list.
        requestStream();
        return v;
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        PostStreamItemModel item = getItem(position);
        Intent doActivityIntent = new Intent(getActivity(), PostFullActivity.class);
        // The tapped post is handed to the full-post screen under the "extra_post" key.
        doActivityIntent.putExtra("extra_post", item);
        startActivityForResult(doActivityIntent,OPTIONAL_CREATE_COMMENT_REQUEST_CODE);
    }

    @Override
    public void onRefreshStarted(View view) {
        super.onRefreshStarted(view);
        requestStream();
    }

    /**
     * Only shows the refresh indicator; subclasses call this first and then issue the actual
     * request.
     */
    protected void requestStream() {
        startRefreshing();
    }

    protected void init(Bundle savedInstanceState) {
        // On a first start both fields keep their defaults, an id of 0 and no posts, so the first
        // request starts a new operation.
        if (savedInstanceState != null) {
            mOperationId = savedInstanceState.getLong(OPERATION_ID_SAVED_STATE);
            mActivityItemModels = savedInstanceState.getParcelableArrayList(POST_ITEMS_OUT_STATE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface leaves the listener null.
        if (activity instanceof OnStreamLoadedListener) {
            mStreamLoadedListener = (OnStreamLoadedListener) activity;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delivery_stream, menu);
    }

    /**
     * Inserts the new post at the top. It needs a loaded stream, since the list and the adapter
     * stay null until the first result and its comment views arrive.
     */
    public void onMessageCreated(PostStreamItemModel streamMessage) {
        mActivityItemModels.add(0,streamMessage);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getMaxCommentsCount() {
        return MAX_COMMENTS_SIZE_IN_STREAM;
    }

    @Override
    public void onCommentViewsMapCreated(Map<CommentStreamItemModel, View> commentViewsMap) {
        // The adapter is built from the current list and the comment views map, and it is attached
        // only while the list view exists.
        mAdapter = new StreamAdapter(getActivity(),mActivityItemModels,commentViewsMap);
        if (getListView() != null) {
            setListAdapter(mAdapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(OPERATION_ID_SAVED_STATE, mOperationId);
        // The cast requires the loaded list to be an ArrayList; a null list is stored as null.
        outState.putParcelableArrayList(POST_ITEMS_OUT_STATE, (ArrayList<? extends Parcelable>) mActivityItemModels);
    }
}
