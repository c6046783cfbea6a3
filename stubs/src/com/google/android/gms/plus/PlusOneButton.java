// Stand-in for Google Play services: the +1 button, which only keeps its client and url.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
    private b client;
    private String url;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    public void a(b client, String url) {
        this.client = client;
        this.url = url;
    }
}
