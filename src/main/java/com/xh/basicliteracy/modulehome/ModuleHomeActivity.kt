package com.xh.basicliteracy.modulehome

/**
 * Top-level task type codes shared by this package; homework is 1.
 */
val TASK_STUDY_PLAN = 2

val TASK_HOMEWORK = 1
