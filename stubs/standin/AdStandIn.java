package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad SDK stand-ins in stubs/; it is no part of any SDK. Their
 * answers go out on the main looper, and an ad shows as a solid placeholder with the word "Ad".
 */
public final class AdStandIn {

    private AdStandIn() {
    }

    /**
     * Answers later, on the main looper, as the SDKs answer.
     */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Makes the view a solid blue placeholder with the white word "Ad".
     */
    public static <T extends TextView> T dress(T view) {
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }

    /**
     * Shows a full-screen ad as a plain Dialog holding the placeholder. A cancel (back) is told
     * before the dismissal that always follows it.
     */
    public static Dialog show(Activity activity, final Events events) {
        Dialog dialog = new Dialog(activity);
        TextView ad = dress(new TextView(activity));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.clicked();
            }
        });
        dialog.setContentView(ad);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                events.shown();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                events.cancelled();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                events.dismissed();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * What a shown ad tells its SDK; each stand-in overrides the events it reports.
     */
    public static class Events {
        public void shown() {
        }

        public void clicked() {
        }

        public void cancelled() {
        }

        public void dismissed() {
        }
    }
}
