/*
 * Base for row delegates: the adapter calls the five-argument getView, which by default ignores
 * isLast and falls back to the four-argument form, which returns null unless a subclass overrides
 * it.
 */
package com.dallevia.android.ui.adapters.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegateAdapter {

	protected int getLayoutResourceId() {
		return -1;
	}

	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		return null;
	}

	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item, boolean isLast) {
		return getView(convertView, parent, inflater, item);
	}
}
