/*
 * Provides a fragment base that supplies the default presenter, empty overrides for base hooks,
 * navigation helpers, and view-model providers scoped to a fragment or an activity. Navigation
 * uses the NavController found from the fragment's view, so it only runs while that view exists.
 */
package com.xh.basicliteracy.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.xh.common.base.BaseFragment
import com.xh.xhcore.common.base.XhBasePresenter

/**
 * FrameFragment.kt 项目中fragment 项目业务中封装的basefragment
 */
open class FrameFragment : BaseFragment<Any, XhBasePresenter<Any>>() {

    override fun initPresenter(): XhBasePresenter<Any> {
        return DefaultXhPresenter()
    }

    fun navigate(resId: Int) {
        // This is skipped silently when the view is null, because requireView would throw there.
        if (view != null) {
            Navigation.findNavController(requireView()).navigate(resId)
        }
    }

    fun navigate(resId: Int, mBundle: Bundle) {
        if (view != null) {
            Navigation.findNavController(requireView()).navigate(resId, mBundle)
        }
    }

    override fun getBundleData() {
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun initView() {
    }

    override fun requestFailed(vararg content: String?) {

    }

    /*
        全局基类定义数据共享viewModel提供函数，共同使用上可数据共享
     */
    protected fun getFragmentViewModelProvider(fragment: Fragment): ViewModelProvider {
        // View models from this provider are kept for the given fragment and shared by callers
        // that pass the same fragment.
        return ViewModelProvider(fragment, fragment.defaultViewModelProviderFactory)
    }

    //使用Activity作用域的viewmodelProvider，实现跨fragment数据共享
    protected fun getActivityViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        // Fragments that pass the same activity get the same view model instances, which is how
        // they share data.
        return ViewModelProvider(activity, activity.defaultViewModelProviderFactory)
    }

}
