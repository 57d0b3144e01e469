/*
 * Shared mutable values that are appended to every outgoing request.
 */
package com.aldero.network

object AppParams {

    var pkg: String = ""

    var uid: String = ""

}
