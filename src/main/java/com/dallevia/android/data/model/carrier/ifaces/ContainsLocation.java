package com.dallevia.android.data.model.carrier.ifaces;

import com.dallevia.android.data.model.carrier.DirectionModel;

/**
 * Classes that have ability to handle location information.
 */
public interface ContainsLocation {

    /**
     * Returns location attributes.
     * @return - location attributes.
     */
    DirectionModel getLocationAttributes();

    /**
     * Sets up location attributes.
     * @param attributes - location attributes.
     */
    void setLocationAttributes(DirectionModel attributes);
}
