/*
 * Method marker kept at runtime so reflection can find it; value() has no default, so each use
 * needs an int, e.g. @OnMPermissionDenied(1).
 */
package com.galbemex.zorder.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission get failed
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnMPermissionDenied {
    int value();
}
