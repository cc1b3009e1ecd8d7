/*
 * Actions a message-composing screen offers: sending, choosing the kind, date and location, and
 * receiving a taken photo.
 */
package com.dallevia.android.ui.fragments.carrier.message;

import com.dallevia.android.data.model.carrier.ImageModel;

import java.util.Calendar;

public interface CreateMessageFragment {

    public void onSendMessageClicked();

    void createMessageLocationDialog();

    void onMessageDateSet(Calendar calendar);

    void createMessageKindsDialog();

    void createMessageDateDialog();

    void onPhotoTaken(ImageModel image);
}
