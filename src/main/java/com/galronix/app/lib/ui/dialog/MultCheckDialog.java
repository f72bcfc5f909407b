/*
 * Shows a list of named items with check states and confirm and cancel buttons, then reports the
 * checked names as one comma-separated string. The Builder stores the listener and the item list,
 * and build() wires a MultCheckAdapter over that list. getResult reads the same Menu objects the
 * adapter was given. Any button press closes the dialog; confirm also calls the listener, which
 * can then call getResult.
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
import com.galronix.app.lib.ui.dialog.adapter.MultCheckAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultCheckDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnConfirm;
    private Button mBtnCancell;
    private OnConfirmClickListener onConfirmClickListener;
    private Context mContext;
    private View mRoot;
    RecyclerView recyclerView;
    private List<Menu>menuList;
    private MultCheckAdapter multCheckAdapter;

    /**
     * After build() this replaces only the list that getResult reads; the adapter keeps the list
     * it was built with.
     */
    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public MultCheckDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public class Builder {

        public Builder setOnConfirmClickListener(OnConfirmClickListener onListener) {
            MultCheckDialog.this.onConfirmClickListener = onListener;
            return this;
        }

        public Builder setMenuList(List<Menu>menuList) {
            MultCheckDialog.this.menuList = menuList;
            return this;
        }


        public MultCheckDialog build() {
            initView();
            return MultCheckDialog.this;
        }
    }

    public static Builder newBuilder(Context context) {
        return new MultCheckDialog(context).new Builder();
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
        // A missing list becomes an empty one, so neither the adapter nor getResult ever sees
        // null.
        if (menuList == null)
            menuList = new ArrayList<>();

        recyclerView.setAdapter(multCheckAdapter = new MultCheckAdapter(menuList));

        mBtnConfirm.setOnClickListener(this);
        mBtnCancell.setOnClickListener(this);


    }

    /**
     * Collects the checked items in list order, then joins their names with commas and no trailing
     * separator. For example, A checked, B unchecked and C checked give "A,C", and none checked
     * gives an empty string.
     */
    public String getResult() {
        List<Menu>menus = new ArrayList<>();
        for (int i=0;i<menuList.size();i++) {
            if (menuList.get(i).isCheck ==true ) {
                menus.add(menuList.get(i));
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i=0;i<menus.size();i++) {
            stringBuffer.append(menus.get(i).getName());
            if (i != menus.size()-1) {
                stringBuffer.append(",");
            }
        }
        return  stringBuffer.toString();
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first; only confirm goes on to notify the listener.
        dismiss();
        if (v.getId() == R.id.btn_confirm) {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(this, v);
            }
        }
    }

    /**
     * Serializable item holding a display name and its checked flag; the outer dialog reads the
     * flag directly through the private field.
     */
    public static class Menu  implements Serializable{
        private   static final long serialVersionUID =  1021956038804785355L;
        private String name;

        private boolean isCheck;

        public Menu(String name, boolean isCheck) {
            this.name = name;
            this.isCheck = isCheck;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

}
