/*
 * Class annotation placed on a BaseDelegetableAdapter subclass, listing the delegate classes it
 * instantiates on construction; each must carry DelegateAdapterType.
 */
package com.dallevia.android.ui.adapters.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DelegateAdapters {

	Class<? extends DelegateAdapter>[] delegateAdapters();

}
