package com.brireno.fed.flutter.nh_flutter_umeng_plugin.push

/** Message handler used from Android O on. */
class CustomMessageHandler : BaseMessageHandler()
