/*
 * Captures a signature for a stop and returns it to the calling activity. The bill-of-lading
 * number and order list come from the fragment arguments, or from the saved state on recreation.
 * They fill a confirmation text shown above the signing view. Tapping Done snapshots the whole
 * layout through its drawing cache and passes the bitmap to ProcessorHelper, which returns a Uri
 * and reports back through this fragment's Observer callbacks. onCompleted returns that Uri with
 * RESULT_OK and finishes the activity, while onError may show a toast.
 */
package com.dallevia.android.ui.fragments.carrier.stop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.OrderModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.BaseFragment;
import com.dallevia.android.ui.fragments.carrier.stop.view.SignView;
import com.dallevia.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class StopSignFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = LogUtils.makeLogTag(StopSignFragment.class);

    /**
     * Argument keys the caller must fill before passing the Bundle to getInstance.
     */
    public static final String EXTRA_BOL_NUMBER = "extra_bol_number";

    public static final String EXTRA_ORDERS_LIST = "extra_orders_list";

    private static final String BOL_NUMBER_OUT_STATE = "bol_number_out_state";

    private static final String POS_OUT_STATE = "pos_out_state";

    public static final String PO_PREFIX = "PO #";

    public static final String PO_DELIMITER = ", ";

    private View mContentView;

    private TextView mConfirmationTextView;

    private SignView mGestureOverlayView;

    private Uri mSignUri;

    private List<OrderModel> mPosList;

    private String mBolNumber;

    private LegModel mLeg;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mBolNumber = getArguments().getString(EXTRA_BOL_NUMBER);
            // Arguments hold the orders as a Serializable, but the saved state holds them as a
            // parcelable list, so each branch reads them its own way.
            mPosList = (ArrayList<OrderModel>) getArguments().getSerializable(EXTRA_ORDERS_LIST);
        } else {
            mBolNumber = savedInstanceState.getString(BOL_NUMBER_OUT_STATE);
            mPosList = savedInstanceState.getParcelableArrayList(POS_OUT_STATE);
        }
        // Needed for onCreateOptionsMenu to add the Done action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_stop_signing, container, false);
        mGestureOverlayView = (SignView) mContentView.findViewById(R.id.gov_signing_view);
        mConfirmationTextView = (TextView) mContentView.findViewById(R.id.tv_signing_confirmation);

        mConfirmationTextView.setText(createConfirmationText());
        // With the cache enabled, getDrawingCache in onOptionsItemSelected returns a bitmap of the
        // whole layout, including the signature and the confirmation text.
        mContentView.setDrawingCacheEnabled(true);
        return mContentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Example: orders "A1" and "B2" build "PO #A1, PO #B2, ", the trim gives "PO #A1, PO #B2", and
     * that is formatted into the label with the BOL number and parsed as HTML. An empty list
     * returns null, so the text view stays blank.
     */
    private CharSequence createConfirmationText() {
        Spanned result = null;
        if (mPosList.size() != 0) {
            StringBuilder posStringBuilder = new StringBuilder();
            for (OrderModel order : mPosList) {
                posStringBuilder.append(PO_PREFIX + order.getOrderNo() + PO_DELIMITER);
            }
            String posWithLastComma = posStringBuilder.toString();
            // Drops the trailing PO_DELIMITER, whose two characters match the subtracted 2.
            String pos = posWithLastComma.substring(0, posWithLastComma.length() - 2);
            result = Html.fromHtml(getResources().getString(R.string.label_signing_confirmation, mBolNumber, pos));
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stop_signing, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                Bitmap bitmap = mContentView.getDrawingCache();
                // The Uri is kept so onCompleted can return it, because this fragment is the
                // observer the save reports to.
                mSignUri = ProcessorHelper.getInstance().persistSignBitmap(bitmap, this);
                return true;
        }
        // Unhandled items return false so other handlers can process them.
        return false;
    }

    /**
     * Wraps creation so the arguments are set before onCreate reads them.
     */
    public static Fragment getInstance(final Bundle args) {
        Fragment fragment = new StopSignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCompleted() {
        Intent resultIntent = new Intent();
        resultIntent.setData(mSignUri);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (getActivity() != null) {
            if (throwable instanceof JustThrowable) {
                // Errors with code 1900 get no toast, and any other code is mapped to a message by
                // ErrorsFabric.
                if (((JustThrowable) throwable).getErrorCode() != 1900) {
                    getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), ((JustThrowable) throwable).getErrorCode()));
                }
            } else {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved as an ArrayList, which holds on both paths in onCreate because each
        // one yields an ArrayList.
        outState.putParcelableArrayList(POS_OUT_STATE, (ArrayList<OrderModel>) mPosList);
        outState.putString(BOL_NUMBER_OUT_STATE, mBolNumber);
    }
}
