/*
 * Shows a list of named options with confirm and cancel buttons and returns the option the adapter
 * reports as checked. It inflates the same layout as MultCheckDialog and wires a
 * SingleCheckAdapter over the list given to the Builder. It closes on any button press; confirm
 * then calls the listener, which can read getResult.
 */
package com.galronix.app.lib.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galronix.app.lib.ui.R;
import com.galronix.app.lib.ui.dialog.adapter.SingleCheckAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleCheckDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnConfirm;
    private Button mBtnCancell;
    private OnConfirmClickListener onConfirmClickListener;
    private Context mContext;
    private View mRoot;
    RecyclerView recyclerView;
    private List<Menu>menuList;
    private SingleCheckAdapter singleCheckAdapter;

    /**
     * After build() this changes only the field; the adapter keeps the list it was created with.
     */
    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public SingleCheckDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public class Builder {

        public Builder setOnConfirmClickListener(OnConfirmClickListener onListener) {
            SingleCheckDialog.this.onConfirmClickListener = onListener;
            return this;
        }

        public Builder setMenuList(List<Menu>menuList) {
            SingleCheckDialog.this.menuList = menuList;
            return this;
        }


        public SingleCheckDialog build() {
            initView();
            return SingleCheckDialog.this;
        }
    }

    public static Builder newBuilder(Context context) {
        return new SingleCheckDialog(context).new Builder();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_mult_check, null);
        setContentView(mRoot);
        mBtnConfirm = mRoot.findViewById(R.id.btn_confirm);
        mBtnCancell = mRoot.findViewById(R.id.btn_cancel);
        recyclerView = mRoot.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        // A missing list becomes an empty one, so the adapter always receives a list.
        if (menuList == null)
            menuList = new ArrayList<>();

        recyclerView.setAdapter(singleCheckAdapter = new SingleCheckAdapter(menuList));

        mBtnConfirm.setOnClickListener(this);
        mBtnCancell.setOnClickListener(this);


    }

    /**
     * The selection is held by the adapter, so this works only after build(). What comes back when
     * nothing is checked depends on getCheckedMenu.
     */
    public Menu getResult() {
        return singleCheckAdapter.getCheckedMenu();
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first; only confirm then notifies the listener.
        dismiss();
        if (v.getId() == R.id.btn_confirm) {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(this, v);
            }
        }
    }

    /**
     * Option with a display name and an optional flag; unlike MultCheckDialog.Menu it has no
     * checked field.
     */
    public static class Menu  implements Serializable{
        private   static final long serialVersionUID =  1021956038804785355L;
        private String name;

        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Menu(String name) {
            this.name = name;
        }

        /**
         * The flag comes first in the argument order; the one-argument constructor leaves the flag
         * null.
         */
        public Menu(String flag, String name) {
            this.flag = flag;
            this.name = name;
        }

    }

}
