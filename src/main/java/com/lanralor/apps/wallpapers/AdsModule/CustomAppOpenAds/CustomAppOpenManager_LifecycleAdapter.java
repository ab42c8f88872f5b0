/*
 * Forwards lifecycle events to CustomAppOpenManager. Only ON_START is acted on, by calling
 * onStart, unless a MethodCallsLogger is present and rejects a repeated call for the same event;
 * onAny passes return without calling anything.
 */
package com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Class that adapts an observer of lifecycle event methods to the original observer.
 */
public class CustomAppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final CustomAppOpenManager mReceiver;

  public CustomAppOpenManager_LifecycleAdapter(CustomAppOpenManager receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
      return;
    }
  }
}
