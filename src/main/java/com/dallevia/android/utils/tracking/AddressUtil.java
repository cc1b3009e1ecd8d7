/*
 * Formats carrier address data and distances as display text: short city/state labels with or
 * without zip, joined raw street lines, mile distances with a unit suffix from resources, and one
 * line built from a platform geocoder Address. All methods are static and keep no state; the two
 * setters only put the built string into a TextView, and the zip variant builds on the
 * short-address builder.
 */
package com.dallevia.android.utils.tracking;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DirectionModel;

import java.text.DecimalFormat;

public class AddressUtil {
	/**
	 * Multiplier applied to the distance argument in getFormattedDistance to get miles.
	 */
	public static final double MILE_CONSTANT = 0.00062137;

    private static final String DELIMITER_COMMA_SPACE = ", ";
	private static final String DELIMITER_SPACE = " ";

	public static void setShortAddress(TextView tv, DirectionModel address){
		tv.setText(AddressUtil.buildShortAddress(address));
	}
	
	/**
	 * Trims each part and falls back to a dash when the address is null or has neither city nor
	 * state, e.g. city " Austin " and state "TX" give "Austin, TX", and city alone gives "Austin".
	 */
	public static String buildShortAddress(DirectionModel address){
		return (address == null ? "\u2014" : (address.getCity() == null && address.getState() == null) ? "\u2014" : (address.getCity() == null) ? address.getState().trim() : (address.getState() == null) ? address.getCity().trim() : address.getCity().trim() + DELIMITER_COMMA_SPACE + address.getState().trim());
	}

	public static void setShortAddressWithZip(TextView tv, DirectionModel address){
		tv.setText(AddressUtil.buildShortAddressWithZip(address));
	}

	/**
	 * With no city or state but zip "73301" the result is the dash, a space and "73301".
	 */
	public static String buildShortAddressWithZip(DirectionModel address){
		return (address == null ? "\u2014" : (address.getZip() == null ? AddressUtil.buildShortAddress(address).trim() : AddressUtil.buildShortAddress(address).trim() + DELIMITER_SPACE + address.getZip().trim()));
	}
	
	/**
	 * The separator is added only when something is already in the builder, so a missing first
	 * line leaves no leading comma; all lines empty give an empty string.
	 */
	public static String buildFullStreetAddress(DirectionModel address){
		StringBuilder builder = new StringBuilder();
		if(!TextUtils.isEmpty(address.getRawLine1())) builder.append(address.getRawLine1());
		if(!TextUtils.isEmpty(address.getRawLine2())) {
			if(builder.length() != 0) builder.append(DELIMITER_COMMA_SPACE);
			builder.append(address.getRawLine2());
		}
		if(!TextUtils.isEmpty(address.getRawLine3())) {
			if(builder.length() != 0) builder.append(DELIMITER_COMMA_SPACE);
			builder.append(address.getRawLine3());
		}
		return builder.toString();
	}
	
	/**
	 * 10 miles or more rounds to a whole number, 0.09 up to 10 shows at most one decimal, and
	 * below 0.09 up to three. E.g. 20000 gives 12.43, shown as "12", and 5000 gives 3.107, shown
	 * as "3.1", each followed by a space and the miles suffix.
	 */
	public static String getFormattedDistance(float distance, Context context) {
        DecimalFormat df;
        double distanceInMiles = distance * MILE_CONSTANT;
        if (distanceInMiles >= 10) {
            df = new DecimalFormat("###");
        }else if(distanceInMiles >= 0.09f){
            df = new DecimalFormat("#.#");
        } else {
            df = new DecimalFormat("#.###");
        }
        return df.format(distanceInMiles) + " " +context.getResources().getString(R.string.miles_distance_postfix);
    }

	public static String createAddressLine(Address address) {
		final StringBuilder suggestColumnTextBuilder = new StringBuilder();

		if (address.getAddressLine(0) != null) {
			suggestColumnTextBuilder.append(address.getAddressLine(0));
			suggestColumnTextBuilder.append(DELIMITER_COMMA_SPACE);
		}
		if (address.getAddressLine(1) != null) {
			suggestColumnTextBuilder.append(address.getAddressLine(1));
			suggestColumnTextBuilder.append(DELIMITER_COMMA_SPACE);
		}
		if (address.getAddressLine(2) != null) {
			suggestColumnTextBuilder.append(address.getAddressLine(2));
			suggestColumnTextBuilder.append(DELIMITER_COMMA_SPACE);
		}
		// With no lines the builder is empty and lastIndexOf returns -1, so nothing is deleted.
		if (suggestColumnTextBuilder.lastIndexOf(DELIMITER_COMMA_SPACE) == suggestColumnTextBuilder.length() - 2 && suggestColumnTextBuilder.length() >= 2) {
			suggestColumnTextBuilder.delete(suggestColumnTextBuilder.length() - 2, suggestColumnTextBuilder.length());
		}

		return suggestColumnTextBuilder.toString();
	}
}
