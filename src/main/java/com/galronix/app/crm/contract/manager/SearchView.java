/*
 * A compound search box: it inflates a layout holding a text field and a clear icon, blocks emoji
 * input through a filter, and forwards every text change to one optional TextWatcher set through
 * setTextChangedListener. The view registers itself as the field's watcher, so it can update the
 * clear icon on each change before passing the event on. Clearing, whether by the icon or by
 * clearText, sets empty text, so the delegate sees it as an ordinary change.
 */
package com.galronix.app.crm.contract.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.utils.AndroidUtil;

public class SearchView extends FrameLayout implements TextWatcher {

    EditText etSearch;

    ImageView ivClear;
    /**
     * Single delegate; setting a new one replaces the old one, and null stops forwarding.
     */
    private TextWatcher watcher;


    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        etSearch.setFilters(new InputFilter[]{AndroidUtil.emojiFilter(context)});
        etSearch.addTextChangedListener(this);
        ivClear.setOnClickListener(v -> etSearch.setText(""));
    }


    public void setTextChangedListener(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public void clearText() {
        etSearch.setText("");
    }

    public String getText() {
        return etSearch.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while there is text to clear.
        ivClear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null) {
            watcher.afterTextChanged(s);
        }
    }
}
