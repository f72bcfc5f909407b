package com.galronix.app.crm;

/**
 * 标记待开发的文件
 */
public class WaitDevelop {
}
