/*
 * Screen that shows a single ContractListFrag, created with arguments 1 and 0, under a toolbar
 * titled cm_examine_title inside the activity_contract_examine layout.
 */
package com.galronix.app.crm.contract.examine;

import android.content.Intent;
import android.os.Bundle;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contract.ContractListFrag;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.config.ToolBarOptions;

public class ContractExamineActivity extends BaseActivity {

    @Override
    protected void initArguments(Bundle params) {
        setToolBar();
    }

    private void setToolBar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleId = R.string.cm_examine_title;
        setToolBar(toolBarOptions);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the earlier one, and replacing it would discard that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragPosition, ContractListFrag.newInstance(1,0),  ContractListFrag.class.getName())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to super lets the support activity hand results on to its fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_contract_examine;
    }

}
