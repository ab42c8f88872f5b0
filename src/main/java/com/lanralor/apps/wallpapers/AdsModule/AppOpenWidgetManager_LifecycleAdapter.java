package com.lanralor.apps.wallpapers.AdsModule;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;

/**
 * Class that adapts an observer of lifecycle event methods to the original observer.
 */
public class AppOpenWidgetManager_LifecycleAdapter implements GeneratedAdapter {
  public final CustomAppOpenManager mReceiver;

  public AppOpenWidgetManager_LifecycleAdapter(CustomAppOpenManager receiver) {
    this.mReceiver = receiver;
  }

  /**
   * Forwards only ON_START to onStart and ignores ON_ANY calls. When a logger is present, it must
   * approve the call, so onStart runs once per event.
   */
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
