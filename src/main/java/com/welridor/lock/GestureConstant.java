package com.welridor.lock;

public class GestureConstant {
    /** The entry name the lock gesture is stored under in the gesture library. */
    public static final String GesterName = "gesture";
}
