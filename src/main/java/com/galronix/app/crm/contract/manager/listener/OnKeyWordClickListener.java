/*
 * Callback for choosing a sort keyword and direction in the contract search.
 */
package com.galronix.app.crm.contract.manager.listener;

import com.galronix.app.crm.contract.manager.ContractSearchFrag;

public interface OnKeyWordClickListener {
    void responsekeyWord(ContractSearchFrag.KEYWORD keyword, boolean desc);
}
