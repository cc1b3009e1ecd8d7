package com.dallevia.android.data.model.carrier.ifaces;

import com.dallevia.android.data.model.carrier.ImageModel;

import java.util.List;

/**
 * Classes that have ability to handle attachments.
 */
public interface ContainsAttachable {

    /**
     * Returns image attachments.
     * @return - image attachments.
     */
    List<ImageModel> getAttachments();

    /**
     * Sets up image attachments.
     * @param attachments - image attachments.
     */
    void setAttachments(List<ImageModel> attachments);
}
