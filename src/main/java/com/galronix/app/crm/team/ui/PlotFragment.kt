/*
 * Shows one of three task lists for the id in its arguments and switches among them from a
 * dropdown. initView creates the children, adds all three to one container and hides all but the
 * executing one. A choice in TaskStatePop updates currentState, the label and the visible child
 * through switchFragment. onSaveInstanceState removes the children, and onStart re-adds them and
 * shows again the one for currentState, so these methods share list, the child fields and
 * currentState.
 */
package com.galronix.app.crm.team.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galronix.app.crm.R
import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import com.galronix.app.crm.taskdispatch.ui.fragment.TaskFinishFragment
import com.galronix.app.crm.taskdispatch.ui.fragment.TaskWaitExcuteFragment
import com.galronix.app.crm.team.bean.StateType
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.util.extensions.setOnNoDoubleClickListener

class PlotFragment : Fragment() {
    var excutingFragment: TaskWaitExcuteFragment? = null
    var waitExcutingFragment: TaskWaitExcuteFragment? = null
    var finishFragment: TaskFinishFragment? = null

    /**
     * Holds the three children in the order they are added, which is the order switchFragment and
     * onStart walk them.
     */
    var list = ArrayList<Fragment>()
    var taskStatePop: TaskStatePop? = null

    var currentState = StateType.EXCUTING

    var rid: String? = null
    var from: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_plot, null)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reads the key stored by newInstance; if it is null, the rid!! calls in initView throw.
        rid = arguments?.getString("rid")

        initView()
    }

    fun initView() {
        // from is always the name of TaskDispatchActivity, whatever activity hosts this fragment.
        from = TaskDispatchActivity::class.java.simpleName
        waitExcutingFragment = TaskWaitExcuteFragment.newInstance(Constant.WAIT_EXCUTING, rid!!, from!!)
        excutingFragment = TaskWaitExcuteFragment.newInstance(Constant.EXCUTING, rid!!, from!!)
        finishFragment = TaskFinishFragment.newInstance(rid!!, from!!)

        list.add(excutingFragment!!)
        list.add(finishFragment!!)
        list.add(waitExcutingFragment!!)

        // Each child is added in its own transaction committed at once, so all three are attached
        // before switchFragment hides two of them.
        list.forEach { item ->
            childFragmentManager.beginTransaction().add(R.id.mContainer, item).commitNowAllowingStateLoss()
        }

        switchFragment(excutingFragment!!)

        // A tap closes the popup if it is open; otherwise a new TaskStatePop is built with the
        // current state and dropped below the label.
        view!!.findViewById<TextView>(R.id.mTaskState).setOnNoDoubleClickListener {
            if (taskStatePop != null && taskStatePop!!.isShowing) {
                taskStatePop!!.dismiss()
                return@setOnNoDoubleClickListener
            }


            taskStatePop = TaskStatePop(activity!!, currentState, BaseRecyclerAdapter.OnItemClickListener { _, item, _ ->
                currentState = item.state
                // Each branch keeps the label text and the shown child in step with the chosen
                // state.
                when (currentState) {
                    StateType.WAIT_EXCUTE -> {
                        view!!.findViewById<TextView>(R.id.mTaskState).text = resources.getString(R.string.wait_excute)
                        switchFragment(waitExcutingFragment!!)
                    }

                    StateType.EXCUTING -> {
                        view!!.findViewById<TextView>(R.id.mTaskState).text = resources.getString(R.string.excuting)
                        switchFragment(excutingFragment!!)
                    }

                    StateType.FINISHED -> {
                        view!!.findViewById<TextView>(R.id.mTaskState).text = resources.getString(R.string.finished)
                        switchFragment(finishFragment!!)
                    }
                }
            })

            taskStatePop?.showAsDropDown(view!!.findViewById<TextView>(R.id.mTaskState))
        }
    }


    /**
     * Shows only the child equal to mFragment and hides the rest in one transaction;
     * return@forEach just moves to the next child, and a fragment not in list leaves all of them
     * hidden.
     */
    fun switchFragment(mFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()

        list.forEach {
            if (mFragment == it) {
                transaction.show(it)
                return@forEach
            }

            transaction.hide(it)
        }

        // Committing now applies the change before returning, and allowing state loss avoids a
        // throw once state has been saved.
        transaction.commitNowAllowingStateLoss();
    }


    /**
     * Adds back the children that onSaveInstanceState removed when the screen returns without
     * being recreated, showing the list of the current state.
     */
    override fun onStart() {
        super.onStart()
        // excutingFragment stands for all three, which are only ever removed together; on the
        // first onStart after initView it is already added, so nothing runs.
        if (excutingFragment != null && !excutingFragment!!.isAdded) {
            list.forEach { item ->
                childFragmentManager.beginTransaction().add(R.id.mContainer, item).commitNowAllowingStateLoss()
            }
            // Example: after choosing FINISHED, a removal followed by a return shows
            // finishFragment again; any state not matched falls back to the executing list.
            switchFragment(when (currentState) {
                StateType.WAIT_EXCUTE -> waitExcutingFragment!!
                StateType.FINISHED -> finishFragment!!
                else -> excutingFragment!!
            })
        }
    }

    /**
     * Removes the child fragments before the state is saved; onStart adds them back if the screen
     * returns without being recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val transaction = childFragmentManager.beginTransaction();
        waitExcutingFragment?.let {
            transaction.remove(it)
        }
        excutingFragment?.let {
            transaction.remove(it);
        }
        finishFragment?.let {
            transaction.remove(it);
        }

        transaction.commitAllowingStateLoss();
        super.onSaveInstanceState(outState);
    }

    companion object {
        /**
         * Stores rid under the key onActivityCreated reads; a null rid is accepted here but makes
         * initView throw.
         */
        fun newInstance(rid: String?): PlotFragment {
            val fragment = PlotFragment()

            val bundle = Bundle()
            bundle.putString("rid", rid)

            fragment.arguments = bundle

            return fragment
        }
    }

}
