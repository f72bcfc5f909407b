/*
 * Shows an alphabetically grouped staff list where each row's section is the character code of the
 * first letter of its sortLetters. onBind uses getSectionForPosition and getPositionForSection to
 * decide whether a row starts its section, and shows a letter header only there. setSections lets
 * an index bar scroll the list to a section's first row.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter
import com.galronix.app.lib.ui.sortview.SectionIndexer
import com.galronix.app.lib.ui.sortview.SortModel

class StaffListAdapter(c: Context, mList: List<SortModel>) : BaseRecycleViewAdapter<SortModel>(c, mList), SectionIndexer {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LinearLayout> {
        var view: View = resIdToView(parent, R.layout.item_staff)
        return StaffViewHolder(view)
    }

    inner class StaffViewHolder(itemView: View) : BaseViewHolder<LinearLayout>(itemView) {

        var tvLetter: TextView = itemView.findViewById(R.id.tv_letter)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var divide: View = itemView.findViewById(R.id.divide)

        override fun onBind() {
            // Holders are reused, so the header and divider are reset before being set for this
            // row.
            tvLetter.visibility = View.GONE
            val section = getSectionForPosition(position)
            if (position == getPositionForSection(section)) {
                tvLetter.visibility = View.VISIBLE
                tvLetter.text = bean.sortLetters
            }
            tvName.text = bean.name
            divide.visibility = View.INVISIBLE
            // The divider shows only when the next row shares sortLetters; for letters A, A, B,
            // row 0 gets one and row 1 does not.
            if (position + 1 < mList.size && mList[position + 1].getSortLetters() == bean.getSortLetters()) {
                divide.visibility = View.VISIBLE
            }
        }
    }


    override fun setSections(section: Int) {
        val position = getPositionForSection(section)
        if (position != -1) {
            recyclerView.scrollToPosition(position)
        }
    }

    /**
     * Linear scan that returns the first row whose uppercased first letter has the given code,
     * such as 65 for a row starting with 'a' or 'A', or -1 when no row matches.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until mList.size) {
            var sortLetters: String = mList[i].getSortLetters()
            var firstChar: Char = sortLetters.toUpperCase()[0]
            if (sectionIndex == firstChar.toInt()) {
                return i
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        return mList[position].getSortLetters()[0].toInt()
    }
}
