/*
 * Class annotation that lists StreamDelegateAdapter implementation classes, in the same form
 * DelegateAdapters uses for DelegateAdapter classes.
 */
package com.dallevia.android.ui.adapters.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface StreamDelegateAdapters {

	Class<? extends StreamDelegateAdapter>[] delegateAdapters();

}
