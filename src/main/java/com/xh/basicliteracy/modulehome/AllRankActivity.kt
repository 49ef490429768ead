/*
 * Shows a ranking list for the module type passed in the Intent, and uses ANCIENT_ARTICLE when no
 * type is passed. initView binds the layout and observes the view model's rankList, userRank and
 * errorState, then calls getRank. getRank turns the refresh spinner on and requests the ranks; the
 * list and error observers turn it off again. Pull-to-refresh and tapping the empty view both call
 * getRank again.
 */
package com.xh.basicliteracy.modulehome

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.ActivityAllRankBinding
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.modulehome.adapter.RankSortAdapter

class AllRankActivity : FrameActivity() {
    var binding: ActivityAllRankBinding? = null
    private var type = ModuleType.ANCIENT_ARTICLE

    override fun getLayoutResId(): Int {
        return R.layout.activity_all_rank;
    }

    lateinit var adapter: RankSortAdapter

    lateinit var moduleHomeViewModel: ModuleHomeViewModel
    override fun initView() {
        super.initView()
        binding = DataBindingUtil.setContentView(this, getLayoutResId());
        moduleHomeViewModel =
            getActivityViewModelProvider(this).get(ModuleHomeViewModel::class.java)
        binding?.let {
            // type must be read before the adapter is built and before getRank puts it in the
            // request.
            type = intent.getIntExtra("type", ModuleType.ANCIENT_ARTICLE)
            it.click = ClickProxy()
            adapter = RankSortAdapter(type)
            it.rvRankSort.adapter = adapter
        }
        moduleHomeViewModel.rankList.observe(this) { list ->
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            // An empty or null list shows the empty view and leaves the adapter's earlier items in
            // place.
            if (list == null || list.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                adapter.setNewInstance(list.toMutableList())
            }


        }
        moduleHomeViewModel.userRank.observe(this){
            binding?.llBottom?.visibility = View.VISIBLE
            binding?.setUserRankData(it)
            // ANCIENT_ARTICLE2 ranks show the user's point field; every other type shows score.
            if (type==ModuleType.ANCIENT_ARTICLE2){
                binding?.tvMyScore?.setText(it?.point.toString())
            }else{
                binding?.tvMyScore?.setText(it?.score.toString())

            }
        }
        findViewById<LinearLayout>(R.id.ll_empty).setOnClickListener {
            getRank()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            getRank()
        }
        // On error the empty view shows a failure message, so tapping it retries through getRank.
        moduleHomeViewModel.errorState.observe(this) {
            findViewById<TextView>(R.id.tv_empty).setText("获取失败")
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }


        getRank()


    }

    private fun getRank() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
        // The request uses the global grade and user id, a fixed 0 and the current type.
        moduleHomeViewModel.getRankList(
            com.xh.basicliteracy.modulehome.bean.RankReqBean(
                UserInfoBean.grade,
                0,
                type,
                UserInfoBean.mUserId
            )
        )
    }

    inner class ClickProxy {
        fun leftClick() {
            finish()
        }
    }
}
