/*
 * A row model: getType selects the delegate registered under that itemType, and getData carries
 * the row's payload.
 */
package com.dallevia.android.ui.adapters.util;

public interface DelegateAdapterDataModel<T> {

	int getType();
	T getData();

}
