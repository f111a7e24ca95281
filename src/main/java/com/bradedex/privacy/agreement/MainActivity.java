/*
 * A launcher activity on the plain Activity class that keeps its own LifecycleRegistry and feeds
 * every lifecycle callback into it as an event. The observer taken from AgreementApplication
 * therefore sees the screen created, started, resumed and torn down. Upward events are sent after
 * the super call and downward ones before it, so the observer sees each step while the activity is
 * in the matching state.
 */
package com.bradedex.privacy.agreement;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The launcher screen. Its lifecycle, with the app's observer added, reaches AppLifecycleObserver.
 */
public class MainActivity extends Activity implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The application must be an AgreementApplication, or the cast fails. The observer is
        // added before ON_CREATE is handled, so it receives ON_CREATE itself.
        lifecycle.addObserver(((AgreementApplication) getApplication()).getObserver());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Sent before super.onPause, so the observer sees the pause while the activity is still
        // resumed.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, while the activity is still valid for the observer.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
