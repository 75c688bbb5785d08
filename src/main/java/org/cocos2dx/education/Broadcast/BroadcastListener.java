/*
 * Callback contract through which BroadcastManager passes on positive light and audio values.
 */
package org.cocos2dx.education.Broadcast;

public interface BroadcastListener {
     void notifyLight(float number);
     void notifyAudio(float number);
}
