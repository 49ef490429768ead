/*
 * Shows the current article's question in a full-screen, transparent dialog with a title, a
 * WebView and a close button. onViewCreated reads the title and the first question from the shared
 * CommonModel data. It joins a style prefix, the stem, an optional notes section and an optional
 * translation section into one HTML string and loads it. fullScreen and onStart both work on the
 * dialog window: the first hides the navigation bar once the dialog shows, and the second
 * stretches the window to screen size and removes the dim and background. The static show helper
 * creates, styles and shows the dialog from an activity.
 */
package com.xh.basicliteracy.guwentong2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.xh.basicliteracy.common.CommonModel;
import com.xh.basicliteracy.config.ModuleType;
import com.xh.basicliteracy.model.QuestionBean;
import com.xh.basicliteracy.utils.UtilsKt;

public class TranslationFragment extends DialogFragment {
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_translation, container, true);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // Called first, so the show listener is in place before DialogFragment shows the dialog in
        // onStart; it returns early when there is no dialog.
        fullScreen();
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle = view.findViewById(R.id.tvTitle);

        WebView webView = view.findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        tvTitle.setText(CommonModel.INSTANCE.getArticleTitle());

        // With no data, only the title is filled and the WebView stays empty.
        if (CommonModel.INSTANCE.getGwtData() != null) {
            // Only the first entry of the question list is shown.
            QuestionBean.QuestionListBean questionListBean = CommonModel.INSTANCE.getGwtData().getQuestionList().get(0);
            StringBuilder sb = new StringBuilder();
            // The style prefix goes first so it applies to every section after it.
            sb.append(ModuleType.INSTANCE.getHtmlStyle());

            sb.append(questionListBean.getStemContent());

            //注释
            if (!TextUtils.isEmpty(questionListBean.getExplainContent())) {
                // Paragraph tags are stripped so the whole explanation sits in one paragraph with
                // class aaa; for example, <p>a</p><p>b</p> becomes ab.
                String dest = questionListBean.getExplainContent().replace("<p>", "");
                dest = dest.replace("</p>", "");
                sb.append("<p></p>").append("<p>【注释】</p>").append("<p class=\"aaa\">").append(dest).append("</p>");
            }

            //翻译
            if (questionListBean.getOtherField() != null && !TextUtils.isEmpty(questionListBean.getOtherField().getTranslation())) {
                sb.append("<p>【翻译】</p>").append("<p class=\"aaa\">").append(questionListBean.getOtherField().getTranslation()).append("</p>");
            }


            String htmlData = sb.toString();

            // The HTML is loaded inline with a null base URL and declared as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling, such as text selection, does not start.
                    return true;
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                }
            });
        }
    }


    /**
     * Does nothing if there is no dialog or window yet.
     */
    private void fullScreen() {
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Non-focusable while it shows, so showing does not bring the bars back; focus (and the
            // back key) returns once it is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    hideBottomUIMenu(window.getDecorView());
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            });
        }
    }

    /**
     * On API 12 to 18 only the navigation bar is hidden. Below 23, sticky immersive mode is added
     * so the bar hides again after a swipe. From 23 on, the light status bar flag is also set.
     */
    public void hideBottomUIMenu(View view) {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT < 23) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    public void onStart() {
        // Runs before super.onStart, so the window already has screen-sized bounds, no dim and a
        // transparent background when the dialog is shown.
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = UtilsKt.getScreenWidth();
        params.height = UtilsKt.getScreenHeight();
        params.dimAmount = 0.0f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view = getDialog().getWindow().getDecorView();
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor padding lets the content reach the window edges.
        view.setPadding(0, 0, 0, 0);
        super.onStart();
    }

    public static TranslationFragment show(AppCompatActivity activity) {
        TranslationFragment translationFragment = new TranslationFragment();
        // The style is set before show because the dialog is created from it.
        translationFragment.setStyle(STYLE_NORMAL,R.style.dialog_style);
        translationFragment.show(activity.getSupportFragmentManager(), "");
        return translationFragment;
    }

}
