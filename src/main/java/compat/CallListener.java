/*
 * Carries one action name per callback; PluginHandler forwards each to Dart.
 */
package compat;

/**
 * Receives the call notifications' actions: answer, decline, silence, hangUp, microphone.
 */
public interface CallListener {
    void onAction(String action);
}
