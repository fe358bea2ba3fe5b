package com.b24.burnvideo2.dialog;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

/**
 * Modal "please wait" shown while a server call runs.
 */
public class WaitDialog extends ProgressDialog implements LifecycleObserver {

    public WaitDialog(Context context) {
        super(context);
        // Not cancelable: back and outside taps leave it up until dismiss is called.
        setMessage("Please wait...");
        setCancelable(false);
        // Dismissed when its activity is destroyed (a rotation, say), so a reply that comes later
        // finds it closed instead of dismissing a window that is gone.
        if (context instanceof LifecycleOwner)
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void release() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Guarded so a second dismiss, after ON_DESTROY or from the caller, does not touch a
        // window no longer shown.
        if (isShowing())
            super.dismiss();
        // The observer is removed only when the owner activity is known and is a LifecycleOwner.
        if (getOwnerActivity() instanceof LifecycleOwner)
            ((LifecycleOwner) getOwnerActivity()).getLifecycle().removeObserver(this);
    }
}
