package com.bradedex.privacy.agreement;

import android.app.Application;

import com.bradedex.demand.agreement.util.AppLifecycleObserver;

/**
 * The app: creates the lifecycle observer that the launcher activity adds to its lifecycle.
 */
public class AgreementApplication extends Application {

    private AppLifecycleObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new AppLifecycleObserver(this);
    }

    public AppLifecycleObserver getObserver() {
        return observer;
    }
}
