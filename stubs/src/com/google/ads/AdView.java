// Stand-in for the AdMob SDK: a placeholder banner that reports every load as received.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private c_2 listener;
    private boolean destroyed;

    public AdView(Activity activity, g size, String key) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and always reports a received ad, posted to the main looper, unless
     * destroyed first; the AdMob SDK fetches ads over the network and can report failure.
     */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null)
                    listener.a();
            }
        });
    }

    /** Destroys the ad; nothing is reported after this. */
    public void a() {
        destroyed = true;
    }
}
