package com.galronix.app.lib.common.state;

/**
 * @DESCRIPTION: 菜单管理中的合同模块 权限的定义 及传参
 */


public class CONTRACTROLE {

    //合同菜单传递的参数 表示用户角色 需要根据用户角色来在同一个页面展示不同的 UI
    public static final String CONTRACTROLEKEY = "CONTRACTROLE";
    /**
     * ROLE_* values are passed under CONTRACTROLEKEY.
     */
    public static final int ROLE_EXAMINE = 0;
    public static final int ROLE_MANAGER = 1;


    //合同管理页面，合同详情权限（查看 和 编辑）
    public static final int EDIT = 0;
    /**
     * EDIT and SEE reuse 0 and 1 like the role values, so only the key (EDITKEY or
     * CONTRACTROLEKEY) tells them apart.
     */
    public static final int SEE = 1;
    public static final String EDITKEY = "EDITKEY";



}
