package com.startapp.sdk.f.a;

/** EventParser's result for type 1: the number it was given. */
public class a_2 extends e {

    /**
     * The number is stored as given, with no range check.
     */
    public final int value;

    public a_2(int value) {
        this.value = value;
    }
}
