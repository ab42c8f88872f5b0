// Stand-in for the ironSource mediation SDK (mediationsdk 7.x) InitializationListener.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
