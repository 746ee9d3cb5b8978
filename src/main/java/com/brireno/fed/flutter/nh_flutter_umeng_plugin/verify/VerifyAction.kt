/*
 * Choices a verify page reports; label is the string written into results.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

enum class VerifyAction(val label: String) {
    LOGIN("LOGIN"),
    LOGIN_CODE("LOGIN_CODE"),
    REGISTER("REGISTER"),
    CANCEL("CANCEL"),
    AUTH("AUTH")
}
