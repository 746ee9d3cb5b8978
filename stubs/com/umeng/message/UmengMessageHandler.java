// Stand-in for the UMeng push SDK's message handler (a push service, not served here); the app's
// handlers extend it. The stand-in receives no messages from a server, so it hands none on.
package com.umeng.message;

public class UmengMessageHandler {
}
