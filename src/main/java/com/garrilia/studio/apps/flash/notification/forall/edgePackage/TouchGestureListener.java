/*
 * GestureDetector callbacks for the lock-screen page: a fling or a double tap closes the current
 * PrimeLckActivty through its static instance and dismissLayout, while the other callbacks only
 * log or do nothing. Each callback that returns a value returns true.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{
    BlockerPrefs settings;
    PrimeLckActivty activity;

    public TouchGestureListener(Context context) {
        settings = new BlockerPrefs(context);
        activity = new PrimeLckActivty();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("iaming", "  onSingleTapUp");
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("iaming", "  onShowPress");

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("iaming", "  onScroll");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * GestureDetector calls this only once the lift-off speed passes the system's minimum fling
     * velocity; any direction counts.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // With no live activity, getInstance() is null and the gesture does nothing; the catch
            // keeps a failing dismissal from escaping the touch handler.
            if( PrimeLckActivty.getInstance() != null) {
                PrimeLckActivty.getInstance().dismissLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.i("iaming", "  onFilling");
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("iaming", "  onDown");
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Runs on the second down of a double tap, so the dismissal happens before that finger
        // lifts.
        Log.i("iaming", "  onDoubleTap");
        try {
            if( PrimeLckActivty.getInstance() != null) {
                PrimeLckActivty.getInstance().dismissLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.i("iaming", "  onDoubleTapEvent");
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }
}
