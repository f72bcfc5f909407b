package com.galronix.app.lib.common.api;

/**
 * 合同相关
 */

public class ContractApi {
}
