/*
 * Method marker readable by reflection at runtime; value() has no default, so every use must
 * supply an int, e.g. @OnMPermissionNeverAskAgain(1).
 */
package com.galbemex.zorder.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission get failed, never ask again.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnMPermissionNeverAskAgain {
    int value();
}
