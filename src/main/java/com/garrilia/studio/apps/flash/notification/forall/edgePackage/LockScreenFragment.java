/*
 * Full-screen lock-screen page whose root view feeds every touch into a GestureDetector backed by
 * TouchGestureListener, which reacts to flings and double taps. The detector, listener and
 * BlockerPrefs are rebuilt on each onCreateView from the hosting activity.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrilia.studio.apps.flash.notification.forall.R;

public class LockScreenFragment extends Fragment {

    GestureDetector gestureDetector;
    TouchGestureListener gestureListener;
    BlockerPrefs settings;


    public static LockScreenFragment newInstance() {
        return new LockScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        settings = new BlockerPrefs( getActivity());
        View view = inflater.inflate(R.layout.fragment_locked, container, false);
        gestureListener = new TouchGestureListener(getActivity());
        gestureDetector = new GestureDetector(getActivity(), gestureListener);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes the down event, so the rest of each gesture keeps
                // arriving here and the detector sees whole flings and double taps; nothing
                // underneath gets the touch.
                return true;
            }
        });


        return view;
    }


}
