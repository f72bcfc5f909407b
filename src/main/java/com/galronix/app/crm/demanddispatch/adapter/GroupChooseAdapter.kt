/*
 * Shows team groups with their leader and head count, and keeps one chosen group in a map from
 * position to flag. Tapping a row marks it, clears every other position and then refreshes the
 * list, so only that row shows its check mark; getSelect reports the chosen position. Tapping the
 * leader line opens the phone dialer with the leader's number.
 */
package com.galronix.app.crm.demanddispatch.adapter

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galronix.app.crm.demanddispatch.R
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.HashMap

class GroupChooseAdapter(recyclerview: RecyclerView, datas: ArrayList<GroupInfo>, layoutId:Int) : BaseRecyclerAdapter<GroupInfo>(recyclerview, datas,
        layoutId) {
    // 记录每个位置是否被选中
    var map= HashMap<Int,Boolean>()

    init {
        // Every starting position begins unselected; an empty list gives the empty range 0..-1 and
        // leaves the map empty.
        for (i in 0..datas.size-1){
            map.put(i,false)
        }
    }

    override fun convert(holder: RecyclerHolder, item: GroupInfo, position: Int, isScrolling: Boolean) {
        val groupName=holder.itemView.findViewById<TextView>(R.id.group_name)
        val leader=holder.itemView.findViewById<TextView>(R.id.leader_info)
        val selected=holder.itemView.findViewById<ImageView>(R.id.selected)
        groupName.text=String.format(mContext.getString(R.string.teamname),item.team_name,
                item.team_person_count)
        leader.text= Html.fromHtml(String.format(mContext.getString(R.string.leadername)
                ,item.team_leader,item.leader_tel))
        // Comparing with true treats a position missing from the map as unselected.
        if (map[position]==true){
            selected.visibility=View.VISIBLE
        }else{
            selected.visibility=View.GONE
        }

        addOnItemClickListener(object : OnItemClickListener<GroupInfo>{
            override fun onItemClick(view: View?, item: GroupInfo?, position: Int) {
                // The map is updated on the main thread, where convert and getSelect read it.
                // notifyDataSetChanged is then posted to the main thread.
                Observable.create(ObservableOnSubscribe<Int> { it ->
                    map.put(position,true)
                    // Clearing every other index keeps at most one true flag: choosing 2 among
                    // four groups leaves {0:false, 1:false, 2:true, 3:false}.
                    setUnSelect(position)
                    it.onNext(1)
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Int> {
                            notifyDataSetChanged() })
            }
        })

        leader.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // ACTION_DIAL only fills the dialer with the number; the user still has to place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item.leader_tel))
                mContext.startActivity(intent)
            }
        })
    }

    /**
     * Returns the lowest position flagged true, or -1 when no group has been chosen.
     */
    fun getSelect():Int{
        for (i in 0..realDatas.size-1){
            if(map[i]==true){
                return i
            }
        }
        return -1
    }

    fun setUnSelect(position: Int){
        for (i in 0..realDatas.size-1){
            if (i!=position){
                map.put(i,false)
            }
        }
    }
}
