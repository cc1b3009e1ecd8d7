package com.dallevia.android.utils.role.behaviors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Abstract Behavior class
 */
public abstract class Behavior {

    /**
     * Launch action
     *
     * @param context The context from which it is launched
     * @param argumets Arguments
     */
    public final void launchActivity(Context context, Bundle argumets) {
        // Extras are merged after the subclass builds the intent, so keys in argumets replace
        // same-named extras set by getLaunchIntent.
        final Intent intent = getLaunchIntent(context);
        intent.putExtras(argumets);
        context.startActivity(intent);
    }

    /**
     * Launch action with Activity result callback
     *
     * @param context The context from which it is launched
     * @param argumets Arguments
     */
    public final void launchActivityForResult(Context context, Bundle argumets,
                                              int requestCode) {
        // The context must be an Activity here, or the cast below throws.
        final Intent intent = getLaunchIntent(context);
        intent.putExtras(argumets);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Must not return null, since extras are added to the result.
     */
    public abstract Intent getLaunchIntent(Context context);
}
