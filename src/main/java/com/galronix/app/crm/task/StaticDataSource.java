/*
 * Builds the fixed list of UavParameter rows shown for a finished task from a TaskDetail. Each
 * text field falls back to "0" when it is null or empty. The rows always come out in the same
 * order, ending with the formatted working time, which is assembled from a seconds count.
 */
package com.galronix.app.crm.task;

import android.text.TextUtils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.bean.TaskDetail;
import com.galronix.app.lib.common.bean.UavParameter;
import com.galronix.app.lib.common.bean.UavParameterType;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StaticDataSource {


    /**
     * Returns eight rows in a fixed order. taskDetail must be non-null, since its getters are
     * called directly.
     */
    public static ArrayList<UavParameter> getUavFinishParameterList(TaskDetail taskDetail) {
        ArrayList<UavParameter> uavFinishParameters = new ArrayList<>();
        String tankCapacity = taskDetail.getChemical_used();
        if (TextUtils.isEmpty(tankCapacity)) {
            tankCapacity = "0";
        }
        uavFinishParameters.add(new UavParameter(UavParameterType.TANK_CAPACITY, R.string.tank_capacity, R.string.unit_l, tankCapacity));
        // The spray flow, flight height and flight speed rows use the constructor overload that
        // also takes an icon resource; the others have no icon.
        uavFinishParameters.add(new UavParameter(UavParameterType.SPRAY_FLOW, R.string.spary_flow, R.mipmap.ic_panel_spary, R.string.unit_ml_mu, TextUtils.isEmpty(taskDetail.getFlow_rate()) ? "0" : taskDetail.getFlow_rate()));
        // BigDecimal rounds to two places half-up, so "12.345" becomes "12.35". Distance text that
        // is not a number makes the BigDecimal constructor throw NumberFormatException.
        uavFinishParameters.add(new UavParameter(UavParameterType.FLIGHT_DISTANCE, R.string.flight_distance, R.string.unit_m, TextUtils.isEmpty(taskDetail.getDistance()) ? "0" : new BigDecimal(taskDetail.getDistance()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));// 单位 米 四舍五入
        uavFinishParameters.add(new UavParameter(UavParameterType.SET_HEIGHT, R.string.set_height, R.string.unit_m, TextUtils.isEmpty(taskDetail.getHeight()) ? "0" : taskDetail.getHeight()));// 单位 米
        uavFinishParameters.add(new UavParameter(UavParameterType.FLIGHT_HEIGHT, R.string.flight_height, R.mipmap.ic_panel_flight_height, R.string.unit_m, TextUtils.isEmpty(taskDetail.getFlight_height()) ? "0" : taskDetail.getFlight_height()));
        uavFinishParameters.add(new UavParameter(UavParameterType.SET_SPEED, R.string.set_velocity, R.string.unit_m_s, TextUtils.isEmpty(taskDetail.getVelocity()) ? "0" : taskDetail.getVelocity()));
        uavFinishParameters.add(new UavParameter(UavParameterType.FLIGHT_SPEED, R.string.flight_velocity, R.mipmap.ic_panel_flight_speed, R.string.unit_m_s, TextUtils.isEmpty(taskDetail.getFlight_speed()) ? "0" : taskDetail.getFlight_speed()));
        int workingTime = taskDetail.getWork_time();
        // Splits the seconds count; minutes take mod 60 because whole hours are shown separately.
        // For example, 3725 gives hour 1, minute 2, second 5.
        int minute = (workingTime / 60) % 60;
        int second = workingTime % 60;
        int hour = workingTime / 3600;
        StringBuffer workingTimeText = new StringBuffer();
        // The hour part appears only when non-zero, so 3725 renders "1h2min5s", 125 renders
        // "2min5s", and 0 renders "0min0s".
        if (hour != 0) {
            workingTimeText.append(hour).append("h");
        }
        workingTimeText.append(minute).append("min").append(second).append("s");
        // Passes 0 as the unit resource because the text already carries its own units.
        uavFinishParameters.add(new UavParameter(UavParameterType.WORKING_TIME, R.string.working_time, 0, workingTimeText.toString()));
        return uavFinishParameters;

    }


}
