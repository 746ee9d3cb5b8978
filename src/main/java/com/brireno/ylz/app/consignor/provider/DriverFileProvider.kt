/*
 * Empty FileProvider subclass; @Keep stops code shrinking from removing it.
 */
package com.brireno.ylz.app.consignor.provider

import androidx.annotation.Keep
import androidx.core.content.FileProvider

@Keep
class DriverFileProvider : FileProvider() {
}
