/*
 * Method marker retained at runtime for reflective lookup; value() has no default, so each use
 * must supply an int, e.g. @OnMPermissionGranted(1).
 */
package com.galbemex.zorder.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission get success
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnMPermissionGranted {
    int value();
}
