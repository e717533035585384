/*
 * Shows a credits dialog whose body is one HTML-formatted text block. The caller's strings are
 * joined with a fixed list of linked tool and library names, rendered by Html.fromHtml into a
 * tappable TextView, and placed inside a CustomDialog. Only the first CustomDialog button is
 * shown, labelled with ok_text, and its DismissRunnable closes the dialog.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.util.Utils;

public class CreditsDialog {
    public void showCredits(Activity activity,
                            String title,
                            String main_content,
                            String privacy_policy,
                            String disclaimer,
                            String libraries,
                            String ok_text) {
        // The caller's strings go into the markup unchanged, so any HTML inside them is rendered
        // too. privacy_policy becomes the text of a link, while disclaimer and libraries stay
        // plain text ahead of their linked lists.
        String content = main_content
                + " <a href=http://company.example/privacy.html>" + privacy_policy
                + "</a> " + disclaimer
                + " <a href=http://www.imagemagick.org/script/index.php>Imagemagick</a>, <a href=http://www.gimp.org/>GIMP</a>, <a href=http://gmic.sourceforge.net/>G'MIC</a>. "
                + libraries
                + " <a href=https://www.ffmpeg.org/>ffmpeg</a>"
                + ", <a href=http://opencv.org/>OpenCV</a>"
                + ", <a href=http://vidar.botfu.org/gimpressionist/>GIMPressionist</a>"
                + ", <a href=http://github.com/bumptech/glide>Glide</a>"
                + ", <a href=http://android.googlesource.com/platform/frameworks/volley>Volley</a>"
                + ", <a href=http://square.github.io/okhttp/>Okhttp</a>"
                + ", <a href=http://github.com/square/leakcanary>Leakcanary</a>.";

        LinearLayout auxLayout = new LinearLayout(activity);
        ViewGroup.LayoutParams param_auxLayout = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        auxLayout.setLayoutParams(param_auxLayout);
        auxLayout.setGravity(Gravity.CENTER);
        auxLayout.setOrientation(LinearLayout.VERTICAL);

        TextView message = new TextView(activity);
        message.setText(Html.fromHtml(content));
        // The size is in scaled pixels, the unit that setTextSize(float) uses.
        message.setTextSize(16);
        message.setPadding(Utils.dpToPx(activity, 4), Utils.dpToPx(activity, 5),
                Utils.dpToPx(activity, 4), Utils.dpToPx(activity, 5));
        // Without LinkMovementMethod, the anchors produced by Html.fromHtml would show as styled
        // text but would not respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        auxLayout.addView(message);

        CustomDialog dialog = new CustomDialog(activity, title, auxLayout, ok_text,
                "", "", LinearLayout.VERTICAL, null, 0);
        dialog.showFirstButton(new DismissRunnable(this, dialog));
        dialog.show();
    }
}
