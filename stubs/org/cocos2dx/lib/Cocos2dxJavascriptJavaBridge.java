package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x JS bridge (no JS engine runs here): it logs each script and keeps it,
 * so a run can read what the JS layer was told.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        SCRIPTS.add(value);
    }

    /** Every script evaluated so far, oldest first. */
    public static List<String> getScripts() {
        return SCRIPTS;
    }
}
