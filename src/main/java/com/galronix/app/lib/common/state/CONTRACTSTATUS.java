/*
 * Defines local contract status codes and two lookup tables between them and server status values.
 * localStatuMapServer turns a local code into the server string, and serverStatuMapLocal turns a
 * server int back into a local code.
 */
package com.galronix.app.lib.common.state;

import android.util.SparseArray;

/**
 * @DESCRIPTION: 合同模块的 状态 的定义  以及 定义的状态和后台 状态的 一一 对应
 */


public class CONTRACTSTATUS {

    //合同状态
    public static final int ALL = 0;
    public static final int WAIT_EXAME = 1;
    public static final int EXECUTE = 2;
    public static final int FINISH = 3;
    public static final int WAIT_UPDATE = 4;
    //用于查找后台对应的 状态码
    public static SparseArray<String> localStatuMapServer = new SparseArray<>();

    //合同状态
    public static final String CONTRACTSTATUSKEY = "CONTRACTSTATUS";


    static {
        localStatuMapServer.put(WAIT_EXAME, "1");
        localStatuMapServer.put(EXECUTE, "2");
        localStatuMapServer.put(FINISH, "3");
        localStatuMapServer.put(WAIT_UPDATE, "4");
        // ALL maps to null, so a lookup for ALL gives the same null as a key that was never put.
        localStatuMapServer.put(ALL, null);
    }


    //该变量用于 将后台的 状态 反映射到 这里的状态
    public static SparseArray<Integer> serverStatuMapLocal = new SparseArray<>();

    static {

        // Only server values 1 to 4 are mapped; any other value, including 0, yields null from
        // get, not ALL.
        serverStatuMapLocal.put(1, WAIT_EXAME);
        serverStatuMapLocal.put(2, EXECUTE);
        serverStatuMapLocal.put(3, FINISH);
        serverStatuMapLocal.put(4, WAIT_UPDATE);


    }


}
