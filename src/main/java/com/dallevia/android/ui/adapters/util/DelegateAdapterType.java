/*
 * Class annotation giving a delegate's item type; it is kept at run time because
 * BaseDelegetableAdapter reads it by reflection.
 */
package com.dallevia.android.ui.adapters.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DelegateAdapterType {

	int itemType();

}
