/*
 * Contract for a delegate that builds the view for a position from its data, receiving a prepared
 * map from comment models to views, the same map type CreateCommentViewsTask produces.
 */
package com.dallevia.android.ui.adapters.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;

import java.util.Map;

public interface StreamDelegateAdapter {

	View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object data, Map<CommentStreamItemModel, View> viewMap);

}
