/*
 * Maps a fixed set of Chinese crop names to localized string resources, looking each one up
 * through the given Context.
 */
package com.galronix.app.crm.demanddispatch

import android.content.Context

object LocalUtil {
    /**
     * 将中文作物名称转换为对应的本地化字符串；无匹配时原样返回。
     *
     * @param context    Context
     * @param presetCrop 中文作物名称
     * @return 本地化后的作物名称
     */
    fun getPresetCrop(context: Context, presetCrop: String): String {
        var presetCrop = presetCrop
        // Matching is exact string equality, so a name with extra spaces or any other crop text
        // falls through every branch and comes back unchanged.
        when (presetCrop) {
            "高粱" -> presetCrop = context.getString(R.string.crop_preset_1)
            "玉米" -> presetCrop = context.getString(R.string.crop_preset_2)
            "花生" -> presetCrop = context.getString(R.string.crop_preset_3)
            "水稻" -> presetCrop = context.getString(R.string.crop_preset_4)
            "小麦" -> presetCrop = context.getString(R.string.crop_preset_5)
            "橄榄" -> presetCrop = context.getString(R.string.crop_preset_6)
            "枣树" -> presetCrop = context.getString(R.string.crop_preset_7)
            "棉花" -> presetCrop = context.getString(R.string.crop_preset_8)
            "红枣" -> presetCrop = context.getString(R.string.crop_preset_9)
        }
        return presetCrop
    }
}
