/*
 * Shows a list of options, each with an editable field, and keeps the typed text in map keyed by
 * row position, not in the beans. Text typed into one row clears every other row's entry, so at
 * most one row holds a value. A row's choose icon shows only when its entry is non-empty. fill()
 * must be called to copy map back into the OptionalBean list.
 */
package com.galronix.app.crm.servicecontract.binder

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.bean.OptionalBean
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.util.ArrayList

class OptionalAdapter(
    recyclerView: RecyclerView, list: ArrayList<OptionalBean>,
    layoutId: Int
) :
    BaseRecyclerAdapter<OptionalBean>(recyclerView, list, layoutId) {
    /**
     * Keys are Int positions stored as Any because lookups use the EditText tag, which is typed
     * Any.
     */
    var map = mutableMapOf<Any, String?>()
    var mRecyclerView = recyclerView
    var mList = list;
    init {
        // Only rows present at construction get an entry; a later row's lookup gives null, which
        // shows as an empty field with a hidden icon.
        for (i in 0..list.size-1) {
            map.put(i, list.get(i).mContent)
        }
    }

    fun fill() {
        for (i in map.keys) {
            mList.get(i as Int).mContent = map.get(i).toString()
        }
    }

    override fun convert(holder: RecyclerHolder, item: OptionalBean, position: Int, isScrolling: Boolean) {
        var view = holder.itemView.findViewById<ImageView>(R.id.choose)
        var title = holder.itemView.findViewById<TextView>(R.id.title)
        var unit = holder.itemView.findViewById<TextView>(R.id.unit)
        var content = holder.itemView.findViewById<EditText>(R.id.content)
        unit.visibility = item.mUnitVisibility
        if (item.mUnit != 0) unit.setText(item.mUnit)
        title.setText(item.mTitle)
        // The position is read from the tag when an edit happens, so a watcher always writes to
        // the row the field shows now.
        content.tag = position
        // The watcher of this field's previous bind goes, so each edit runs one watcher.
        content.removeTextChangedListener(content.getTag(R.id.content) as TextWatcher?)

        view.visibility = if (TextUtils.isEmpty(map.get(content.tag))) View.INVISIBLE else View.VISIBLE
        // Text the field already shows is not set again, which would move the cursor to the start.
        if (content.text.toString() != map.get(content.tag).orEmpty()) content.setText(map.get(content.tag))
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                map.put(content.tag, s.toString())
                // Example: typing "5" in row 2 of four sets map[2]="5" and rows 0, 1 and 3 to "",
                // so the other options are cleared.
                if (s.length > 0) {
                    for (i in map.keys) {
                        if (i == content.tag) continue
                        map.put(i, "")
                    }
                }
                // RecyclerView throws if notified while computing layout, so the refresh runs only
                // when idle; that refresh is what clears the other fields and updates the icons.
                if (mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                    notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }
        content.addTextChangedListener(watcher)
        // The watcher is kept under the R.id.content tag so the next bind of this view can remove
        // it.
        content.setTag(R.id.content, watcher)

    }

}
