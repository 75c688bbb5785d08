/*
 * Holds one process-wide manager, created lazily by getInstance, and one bound listener.
 * sendBroadcast passes each positive value on to that listener, so a listener must be bound before
 * a positive value is sent.
 */
package org.cocos2dx.education.Broadcast;

public class BroadcastManager {
    private static BroadcastManager broadcastManager;
    private BroadcastListener broadcastListener;

    public static BroadcastManager getInstance(){
        if (broadcastManager == null){
            broadcastManager = new BroadcastManager();
        }
        return broadcastManager;
    }

    public void bindListener(BroadcastListener listener){
        this.broadcastListener = listener;
    }

    public void unbindListener(){
        this.broadcastListener = null;
    }

    /**
     * Values of zero or below are not passed on, so (0, 0.5) calls only notifyLight.
     */
    public void sendBroadcast(float audioNumber,float lightNumber){
        if (audioNumber > 0){
            broadcastListener.notifyAudio(audioNumber);
        }
        if (lightNumber > 0){
            broadcastListener.notifyLight(lightNumber);
        }
    }




}
