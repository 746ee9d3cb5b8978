package com.brireno.fed.flutter.nh_flutter_umeng_plugin.push

import com.umeng.message.UmengMessageHandler

/** Message handler used below Android O: messages are shown the SDK's own way. */
open class BaseMessageHandler : UmengMessageHandler()
