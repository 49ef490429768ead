/*
 * Routes the hosting activity's launch intent to the first screen of one of four learning modules,
 * chosen by the "type" extra. For the two ancient-article modules and the poetry module, recover
 * mode parses the "detail" extra as RecoverInfo JSON, copies its costTime into the flow-control
 * activity's view model, and picks a resume screen from the saved step. Missing or empty data
 * falls back to the module's first screen. Dictation instead copies selected intent extras into a
 * Bundle and opens one of two destinations. All routing happens once, in onViewCreated, after the
 * superclass has set up the view.
 */
package com.xh.basicliteracy.common

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.model.RecoverInfo

class StartFragment : FrameFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_start
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = requireActivity().intent
        //1 古文通、2 汉字听写、3 古诗通、4 古文通
        val type = intent.getIntExtra("type", ModuleType.ANCIENT_ARTICLE)
        Log.d(TAG, "onViewCreated: type=$type")
        val isRecoverMode = intent.getBooleanExtra("is_recover_mode", false)
        when (type) {
            ModuleType.ANCIENT_ARTICLE -> {
                toArticle(intent, isRecoverMode)
            }
            ModuleType.TEXT_DICTATION -> {
                navigateToTextDictation(intent)
            }
            ModuleType.ANCIENT_POETRY -> {
                toPoetry(intent, isRecoverMode)
            }
            ModuleType.ANCIENT_ARTICLE2 -> {
                toArticle2(intent, isRecoverMode)
            }
        }
    }

    /**
     * Article module 4: a non-empty recoverSelectBeanString takes precedence over any step and
     * opens the guess screen with that string as an argument; otherwise the step name picks the
     * screen. Example: step "朗读" with no select string opens gwt2_reading; an empty step, an
     * unknown step or a null RecoverInfo opens gwt2_prepare.
     */
    private fun toArticle2(intent: Intent, isRecoverMode: Boolean) {
        if (isRecoverMode) {
            val detail = intent.getStringExtra("detail")
            // Gson returns null for a null or empty detail string, which the null check below
            // turns into the prepare screen; malformed JSON throws instead.
            val recoverInfo = Gson().fromJson(detail, RecoverInfo::class.java)
            if (recoverInfo != null) {
                // The saved costTime is written into the shared view model before any navigate
                // call, so it is already set when the destination reads it.
                getFlowControlActivity().viewModel.count = recoverInfo.costTime
                if (recoverInfo.step.isNullOrEmpty()) {
                    navigate(R.id.gwt2_prepare)
                } else {
                    if (recoverInfo.recoverSelectBeanString.isNullOrEmpty()) {
                        when (recoverInfo.step) {
                            "研读" -> {
                                navigate(R.id.gwt2_study)
                            }
                            "朗读" -> {
                                navigate(R.id.gwt2_reading)
                            }
                            "讲解" -> {
                                // Only order 1 resumes at the explanation screen; any
                                // other order starts again at the prepare screen.
                                if (recoverInfo.order == 1) {
                                    navigate(R.id.gwt2_explain)
                                } else {
                                    navigate(R.id.gwt2_prepare)
                                }
                            }
                            "闯关" -> {
                                navigate(R.id.question_fragment)
                            }
                            else -> {
                                navigate(R.id.gwt2_prepare)
                            }
                        }
                    }else{
                        navigate(R.id.gwt2_take_guess,Bundle().apply {
                            putString("recoverSelectBeanString",recoverInfo.recoverSelectBeanString)
                        })
                    }
                }
            } else {
                navigate(R.id.gwt2_prepare)
            }
        } else {
            navigate(R.id.gwt2_prepare)
        }

    }

    /**
     * Article module 1: only the step "闯关" is resolved here, to the reading screen when no barrier
     * answers were saved and to the question screen when some were. Every other non-empty step
     * goes to gwt_prepare, with the step name passed as the "step" argument.
     */
    private fun toArticle(intent: Intent, isRecoverMode: Boolean) {
        if (isRecoverMode) {
            val detail = intent.getStringExtra("detail")
            val recoverInfo = Gson().fromJson(detail, RecoverInfo::class.java)
            if (recoverInfo != null) {
                getFlowControlActivity().viewModel.count = recoverInfo.costTime
                if (recoverInfo.step.isNullOrEmpty()) {
                    navigate(R.id.gwt_prepare)
                } else {
                    if (recoverInfo.step == "闯关") {
                        if (recoverInfo.barrierAnswerList.isNullOrEmpty()) {
                            navigate(R.id.gwt_reading)
                        } else {
                            navigate(R.id.question_fragment)
                        }
                    } else {
                        navigate(R.id.gwt_prepare, Bundle().apply {
                            putString("step", recoverInfo.step)
                        })
                    }
                }
            } else {
                navigate(R.id.gwt_prepare)
            }
        } else {
            navigate(R.id.gwt_prepare)
        }
    }

    /**
     * Poetry module, shaped like toArticle: "闯关" without saved answers opens reciteFragment and
     * with answers opens question_fragment; "朗读" opens reading_poetry. Any other step, an empty
     * step or null data opens study_poetry without arguments.
     */
    private fun toPoetry(intent: Intent, isRecoverMode: Boolean) {
        if (isRecoverMode) {
            val detail = intent.getStringExtra("detail")

            val recoverInfo = Gson().fromJson(detail, RecoverInfo::class.java)
            if (recoverInfo != null) {
                getFlowControlActivity().viewModel.count = recoverInfo.costTime
                if (recoverInfo.step.isNullOrEmpty()) {
                    navigate(R.id.study_poetry)
                } else {
                    if (recoverInfo.step == "闯关") {
                        if (recoverInfo.barrierAnswerList.isNullOrEmpty()) {
                            navigate(R.id.reciteFragment)
                        } else {
                            navigate(R.id.question_fragment)
                        }
                    } else if (recoverInfo.step == "朗读") {
                        navigate(R.id.reading_poetry)
                    } else {
                        navigate(R.id.study_poetry)
                    }
                }
            } else {
                navigate(R.id.study_poetry)
            }
        } else {
            navigate(R.id.study_poetry)
        }
    }

    /**
     * Re-reads is_recover_mode from the intent instead of taking it as a parameter. The Bundle
     * keys repeat the intent's extra names, so destinations read the same names. Recover mode
     * passes detail, bookId, articleTitle and the parcelable bean to chinese_dictate_play. A fresh
     * start passes catalogIds and bookId to chinese_dictate_study. taskId is copied in both cases
     * and becomes 0 when absent.
     */
    private fun navigateToTextDictation(intent: Intent) {
        val isRecoverMode = intent.getBooleanExtra("is_recover_mode", false)
        val bundle = Bundle().apply {
            putLong("taskId", intent.getLongExtra("taskId", 0))
            putBoolean("is_recover_mode", isRecoverMode)
            if (isRecoverMode) {
                putString("detail", intent.getStringExtra("detail"))
                putString("bookId", intent.getStringExtra("bookId"))
                putString("articleTitle", intent.getStringExtra("articleTitle"))
                putParcelable(
                    "GetCDPlayListResDetailBean",
                    intent.getParcelableExtra("GetCDPlayListResDetailBean")
                )
            } else {
                putStringArray("catalogIds", intent.getStringArrayExtra("catalogIds"))
                putString("bookId", intent.getStringExtra("bookId"))
            }
        }
        if (isRecoverMode) {
            navigate(R.id.chinese_dictate_play, bundle)
        } else {
            navigate(R.id.chinese_dictate_study, bundle)
        }
    }

    companion object {
        private const val TAG = "StartFragment"
    }
}
