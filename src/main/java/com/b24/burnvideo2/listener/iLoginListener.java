/*
 * A single-method callback interface for reporting a successful login.
 */
package com.b24.burnvideo2.listener;

public interface iLoginListener {
    void loginSuccess();
}
