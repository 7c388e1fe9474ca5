/*
 * Stand-in for info.mqtt.android.service.QoS (the Android MQTT service library), which no registry
 * here serves: MQTT's quality of service levels with the number the protocol gives each.
 */
package info.mqtt.android.service

enum class QoS(val value: Int) {
    AtMostOnce(0),
    AtLeastOnce(1),
    ExactlyOnce(2)
}
