/*
 * Routes Flutter "callNative" calls to native classes chosen by name at run time.
 * onAttachedToEngine keeps the application context and registers this object as the handler of the
 * channel. onMethodCall reads a module name and a method name, builds an instance of that module
 * from the context and the pending Result, and invokes the method by reflection. The module
 * receives the Result and is left to reply on success; this class replies itself only on errors
 * and unknown method names.
 */
package com.brireno.fed.flutter.nh_flutter_native_channel;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class NativeChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Static, so it holds the channel of the engine attached most recently; detaching clears the
     * handler but keeps this reference.
     */
    private static MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(),
                "com.brireno.fed.flutter/native");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("callNative")) {
            try {
                // arguments: [{module, method}, [params...]]; the module class is built with
                // (Context, Result) and the named method is invoked reflectively
                List<Object> listArguments = (List<Object>) call.arguments;
                // With fewer than two entries the call cannot hold both the option map and the
                // parameter list, so it fails before any reflection.
                if (listArguments.size() < 2) {
                    result.error("error", "error", null);
                    return;
                }
                HashMap<String, Object> hashMapOption = (HashMap<String, Object>) listArguments.get(0);
                String clsName = (String) hashMapOption.get("module");
                String methodName = (String) hashMapOption.get("method");
                // The module name is appended to a fixed package prefix; an unknown name throws
                // ClassNotFoundException, which the catch below reports as an error.
                Class<?> cls = Class.forName("com.brireno.fed.channel." + clsName);
                // The module class must declare a public constructor taking exactly (Context,
                // MethodChannel.Result).
                Object object = cls.getConstructor(Context.class, MethodChannel.Result.class).newInstance(context, result);
                List<Object> listParam = (List<Object>) listArguments.get(1);
                if (listParam.size() > 0) {
                    Class<?>[] paramTypes = new Class[listParam.size()];
                    Object[] paramValues = new Object[listParam.size()];
                    for (int i = 0; i < listParam.size(); i++) {
                        // Parameter types come from the runtime classes of the decoded values, so
                        // the target must declare those exact types: an Integer argument matches
                        // an Integer parameter, not int. A null element throws
                        // NullPointerException here.
                        paramTypes[i] = listParam.get(i).getClass();
                        paramValues[i] = listParam.get(i);
                    }
                    // getDeclaredMethod finds only methods declared on the class itself, not
                    // inherited ones; setAccessible lets private methods be called as well.
                    Method methodDynamic = cls.getDeclaredMethod(methodName, paramTypes);
                    methodDynamic.setAccessible(true);
                    methodDynamic.invoke(object, paramValues);
                }
                else {
                    Method methodDynamic = cls.getDeclaredMethod(methodName);
                    methodDynamic.setAccessible(true);
                    methodDynamic.invoke(object);
                }

            } catch (Exception e) {
                // Failures inside the invoked method arrive wrapped in InvocationTargetException,
                // whose own message may be null.
                result.error("error", "error", e.getMessage());

            }

        } else {
            result.notImplemented();
        }
    }

}
