/*
 * Holds a registration reply, which carries only a state string.
 */
package com.galbemex.zorder.module;

/**
 * 注册
 */
public class RegisterData {

    private String state;

    public String getState() {
        return state;
    }
}
