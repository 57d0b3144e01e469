package com.startapp.sdk.f.a;

/**
 * The common type EventParser.parse returns; a plain e is its result for input it does not
 * recognise.
 */
public class e {
}
