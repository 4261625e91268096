package com.dorrivan.integrate.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * Records which SDK calls the game has made: 0 login, 1-4 setData submit types, 5 pay, 6 init,
 * 7 exit, 8 switchListener, 11-16 onCreate, onStart, onResume, onPause, onStop, onRestart.
 */
public class InterfaceRecordManager {
    private static final Set<Integer> records = new HashSet<>();

    private InterfaceRecordManager() {
    }

    public static void addRecord(int type) {
        records.add(type);
    }

    public static boolean hasRecord(int type) {
        return records.contains(type);
    }
}
