/*
 * Turns fixed Chinese texts into the app's localized string resources. Each method compares its
 * input with known literals and returns the matching resource text. Unknown input is usually
 * returned unchanged; role IDs are the exception and fall back to a generic unknown-role text. The
 * object holds no state, so its methods can be called in any order, and each one uses the Context
 * only to read resources.
 */
package com.galronix.app.crm

import android.content.Context

object LocalUtil {

    /**
     * Matching is exact. Any message that differs from the four literals, even by whitespace, is
     * returned exactly as given.
     */
    fun getRequirementFaildReason(context: Context, message: String): String {
        var result = message
        when (message) {
            "需求不存在或者不是团队需求，请检查" -> result = context.getString(R.string.update_rm_error_4)
            "组员ID在数据库中不存在，请检查" -> result = context.getString(R.string.update_rm_error_2)
            "存在执行中任务，无法移除" -> result = context.getString(R.string.update_rm_error_3)
            "组员ID不合法，请检查" -> result = context.getString(R.string.update_rm_error_1)
        }
        return result
    }

    /**
     * The branches are exclusive. Content containing the audit-passed phrase gets two
     * replacements. The new-requirement phrase is replaced only when the audit phrase is absent.
     * Content with neither phrase comes back unchanged.
     */
    fun getNoticeContent(context: Context, content: String): String {
        var result = content
        if (content.indexOf("审核已经通过", 0) != -1) {
            result = result.replace("您的合同", context.getString(R.string.message_your_contract))
            result = result.replace("审核已经通过", context.getString(R.string.message_audit_passed))
        } else if (content.indexOf("您有新的需求请查看", 0) != -1) {
            result = result.replace("您有新的需求请查看", context.getString(R.string.message_have_new_requirements))
        }

        return result
    }

    /**
     * Splits a comma-separated list of role IDs, drops blank entries and joins the localized names
     * with "、". For example, "1,,3" gives the role_1 text, then "、", then the role_3 text. Entries
     * keep their surrounding spaces, so " 2" does not match and yields the unknown-role text.
     */
    fun getString(context: Context, roleIdCollection: String): String {
        val roleIds = roleIdCollection.split(",").filter { it.trim().isNotEmpty() }
        val roleNamesStringBuffer = StringBuffer()
        roleIds.forEach {
            roleNamesStringBuffer.append(getRole(context, it) + "、")
        }
        // Empty or all-blank input appends nothing, so the method returns "".
        if (roleNamesStringBuffer.isEmpty()) {
            return ""
        }
        // Removes the single "、" appended after the last name.
        return roleNamesStringBuffer.substring(0, roleNamesStringBuffer.length - 1)
    }

    private fun getRole(context: Context, roleId: String): String {
        return when (roleId) {
            "1" -> context.getString(R.string.role_1)
            "2" -> context.getString(R.string.role_2)
            "3" -> context.getString(R.string.role_3)
            "4" -> context.getString(R.string.role_4)
            "5" -> context.getString(R.string.role_5)
            "6" -> context.getString(R.string.role_6)
            "7" -> context.getString(R.string.role_7)
            "8" -> context.getString(R.string.role_8)
            "9" -> context.getString(R.string.role_9)
            "10" -> context.getString(R.string.role_10)
            "11" -> context.getString(R.string.role_11)
            "12" -> context.getString(R.string.role_12)
            else -> context.getString(R.string.role_unknown)
        }
    }

    /**
     * Crop names that are not in the list are returned as given.
     */
    fun getPresetCrop(context: Context, presetCrop: String): String {
        return when (presetCrop) {
            "高粱" -> context.getString(R.string.crop_preset_1)
            "玉米" -> context.getString(R.string.crop_preset_2)
            "花生" -> context.getString(R.string.crop_preset_3)
            "水稻" -> context.getString(R.string.crop_preset_4)
            "小麦" -> context.getString(R.string.crop_preset_5)
            "橄榄" -> context.getString(R.string.crop_preset_6)
            "枣树" -> context.getString(R.string.crop_preset_7)
            "棉花" -> context.getString(R.string.crop_preset_8)
            "红枣" -> context.getString(R.string.crop_preset_9)
            else -> presetCrop
        }
    }

}
