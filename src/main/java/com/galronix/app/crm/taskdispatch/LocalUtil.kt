/*
 * Maps a stored crop name to the display string used when previewing a task.
 */
package com.galronix.app.crm.taskdispatch

import android.content.Context

object LocalUtil {

    /**
     * 任务预览时，作物的中文描述
     */
    fun getPresetCrop(context: Context, presetCrop: String): String {
        // Starts from the input, so a name matching none of the nine literal cases is returned
        // unchanged. A match is replaced by its crop_preset string from the given context.
        var crop = presetCrop
        when (presetCrop) {
            "高粱" -> {
                crop = context.getString(R.string.crop_preset_1)
            }
            "玉米" -> {
                crop = context.getString(R.string.crop_preset_2)
            }
            "花生" -> {
                crop = context.getString(R.string.crop_preset_3)
            }
            "水稻" -> {
                crop = context.getString(R.string.crop_preset_4)
            }
            "小麦" -> {
                crop = context.getString(R.string.crop_preset_5)
            }
            "橄榄" -> {
                crop = context.getString(R.string.crop_preset_6)
            }
            "枣树" -> {
                crop = context.getString(R.string.crop_preset_7)
            }
            "棉花" -> {
                crop = context.getString(R.string.crop_preset_8)
            }
            "红枣" -> {
                crop = context.getString(R.string.crop_preset_9)
            }
        }

        return crop
    }
}
