package com.xh.basicliteracy.common

import com.xh.basicliteracy.base.FrameFragment

/**
 * Valid only while attached to a FlowControlActivity; otherwise the cast throws.
 */
fun FrameFragment<*, *>.getFlowControlActivity(): FlowControlActivity {
    return activity as FlowControlActivity
}
