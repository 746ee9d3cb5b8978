/*
 * Builds the JSON strings returned for a verify attempt by serializing one all-nullable model with
 * fastjson. The status field tells the three shapes apart: "0" carries token and verifyId, "1"
 * carries code and msg, and "2" carries only the action label. The other fields stay null in each
 * shape, and fastjson leaves null fields out by default.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

import androidx.annotation.Keep

import com.alibaba.fastjson.JSON

import java.util.HashMap

/**
 * Kept from code shrinking because fastjson reads these properties by reflection.
 */
@Keep
data class VerifyResultModel(
        var action: String? = null,
        var code: String? = null,
        var ext: HashMap<String, String>? = null,
        var token: String? = null,
        var msg: String? = null,
        var verifyId: String? = null,
        var status: String? = null
) {
    companion object {
        fun buildFailure(code: String?, msg: String?): String {
            val failureModel = VerifyResultModel()
            failureModel.status = "1"
            failureModel.code = code
            failureModel.msg = msg
            return JSON.toJSONString(failureModel)
        }

        fun buildAction(action: VerifyAction?): String {
            val actionModel = VerifyResultModel()
            actionModel.status = "2"
            // A null action leaves the action field null, so only the status is written.
            actionModel.action = action?.label
            return JSON.toJSONString(actionModel)
        }

        fun buildSuccess(token: String?, verifyId: String?): String {
            val successModel = VerifyResultModel()
            successModel.status = "0"
            successModel.token = token
            successModel.verifyId = verifyId
            return JSON.toJSONString(successModel)
        }
    }
}
