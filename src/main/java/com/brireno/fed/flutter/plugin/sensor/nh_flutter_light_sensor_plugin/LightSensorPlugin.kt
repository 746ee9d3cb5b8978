/*
 * Streams ambient light readings from the device's default light sensor to Flutter over the event
 * channel named CH_NAME. Attaching to the engine looks up the sensor manager and sensor and makes
 * this object the stream handler, but nothing is read until Dart listens. onListen wraps the sink
 * in a new LightSensorListener and registers it at normal delay. onCancel and detaching both
 * unregister it.
 */
package com.brireno.fed.flutter.plugin.sensor.nh_flutter_light_sensor_plugin

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

/**
 * 光感器插件
 *
 */
class LightSensorPlugin(): FlutterPlugin, EventChannel.StreamHandler {

    // 传感器管理器
    private var sensorManager: SensorManager? = null
    // 光感器
    private var lightSensor: Sensor? = null
    // 事件通道
    private var eventChannel: EventChannel? = null
    // 传感器监听器
    private var sensorListener: SensorEventListener? = null

    companion object{
        /**
         * 当前插件事件监听通道
         */
        const val CH_NAME = "nh_flutter_light_sensor_plugin/event"
    }

    // 光感传感器监听器
    class LightSensorListener(private val sink: EventChannel.EventSink?) : SensorEventListener{
        override fun onSensorChanged(event: SensorEvent?) {
            // Sends the first value, which for a light sensor is lux, truncated to Int, so 123.7
            // becomes 123; a null event or null values array sends 0.
            sink?.success(event?.values?.get(0)?.toInt() ?: 0)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {

        // 获取SensorManager对象
        sensorManager = binding.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // 获取光感传感器对象
        lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        // 注册事件监听
        eventChannel = EventChannel(binding.binaryMessenger, CH_NAME)
        eventChannel?.setStreamHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel?.setStreamHandler(null)
        // Unregistering here also covers a stream that was never cancelled before the engine
        // detached.
        sensorManager?.unregisterListener(sensorListener)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sensorListener = LightSensorListener(events)
        sensorManager?.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onCancel(arguments: Any?) {
        sensorManager?.unregisterListener(sensorListener)
    }
}
