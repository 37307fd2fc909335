/*
 * Supplies the Context for the application component; provideContext returns the App's
 * getApplicationContext() rather than the App object it was built with.
 */
package cc.garneren.tv.di.module;

import android.content.Context;

import cc.garneren.tv.app.App;

/**
 * App Module .
 */

public class AppModule {

    private App application;

    public AppModule(App application) {
        this.application = application;
    }

    public Context provideContext() {
        return application.getApplicationContext();
    }
}
