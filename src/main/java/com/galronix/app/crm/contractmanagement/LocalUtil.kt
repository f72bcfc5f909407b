/*
 * Maps a fixed set of crop names found in item data to localized string resources, so list rows
 * can show them in the user's language.
 */
package com.galronix.app.crm.contractmanagement

import android.content.Context

object LocalUtil {
    // 把预设作物名换成本地化的名称，其他名称原样返回
    fun getPresetCrop(context: Context, presetCrop: String): String {
        // The parameter is shadowed by a var so the matched branch can reassign it before the
        // single return.
        var presetCrop = presetCrop
        // Matching is exact string equality, so a name with extra spaces or a custom crop falls
        // through unchanged.
        when (presetCrop) {
            "小麦" -> presetCrop = context.getString(R.string.crop_preset_5)
            "枣树" -> presetCrop = context.getString(R.string.crop_preset_7)
            "棉花" -> presetCrop = context.getString(R.string.crop_preset_8)
            "橄榄" -> presetCrop = context.getString(R.string.crop_preset_6)
            "水稻" -> presetCrop = context.getString(R.string.crop_preset_4)
            "玉米" -> presetCrop = context.getString(R.string.crop_preset_2)
            "红枣" -> presetCrop = context.getString(R.string.crop_preset_9)
            "花生" -> presetCrop = context.getString(R.string.crop_preset_3)
            "高粱" -> presetCrop = context.getString(R.string.crop_preset_1)
        }
        return presetCrop
    }
}
