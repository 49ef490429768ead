/*
 * Holds the string names of touch-interaction actions: starting and stopping tablet touch polling,
 * two difficulty selections and one range selection.
 */
package com.xh.basicliteracy.config

object InteractiveAction {
    //开始接收平板触屏交互的名称
    const val ACTION_START_POLLING: String = "action_start_polling"

    //停止接收平板触屏交互的名称
    const val ACTION_STOP_POLLING: String = "action_stop_polling"

    //选择题目难度的名称
    const val ACTION_SELECT_DIFFICULT: String = "action_select_difficult"

    //选择题目难度的名称
    const val ACTION_SELECT_DIFFICULT2: String = "action_select_difficult2"

    const val ACTION_SELECT_RANGE = "action_select_range"
}
