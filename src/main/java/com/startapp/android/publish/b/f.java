package com.startapp.android.publish.b;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.startapp.android.publish.j.w;

/**
 * Layout holding the clickable info icon of an ad.
 */
public class f extends RelativeLayout {
    private ImageView a_3;
    private RelativeLayout b;
    private c.a g;
    private a d_3;
    private g e;
    private OnClickListener c = null;
    private com.startapp.android.publish.model.b.a f;

    public f(Context context, d.b myAdDetails, com.startapp.android.publish.model.b.a placement, e adInfo, final OnClickListener listener) {
        super(context);
        this.f = placement;
        // The listener is only dereferenced at click time, so a null listener fails on the first
        // click, not here.
        c = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        a(myAdDetails, adInfo);
    }

    protected void a(d.b myAdDetails, e adInfo) {
        d_3 = d.a(getContext());
        // Falls back to a.a() when nothing is returned for this context.
        if (d_3 == null) {
            d_3 = a.a();
        }
        e = d_3.a(myAdDetails.a());

        // The ad's own info wins only when it reports d() as true; otherwise the choice depends on
        // the placement.
        if (adInfo != null && adInfo.d()) {
            g = adInfo.c();
        } else {
            g = d_3.a(f);
        }

        a_3 = new ImageView(getContext());
        a_3.setContentDescription("info");
        a_3.setId(1475346433);
        a_3.setImageBitmap(e.a(getContext()));

        b = new RelativeLayout(getContext());
        // Container sides are the icon sides scaled by d_3.c() and truncated to int before w.a.
        // The container therefore differs from the icon whenever that factor is not 1.
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(w.a(getContext(), (int) (e.b() * d_3.c())), w.a(getContext(), (int) (e.c() * d_3.c())));
        b.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(w.a(getContext(), e.b()), w.a(getContext(), e.c()));
        imageLayoutParams.setMargins(0, 0, 0, 0);
        a_3.setPadding(0, 0, 0, 0);
        g.a(imageLayoutParams);
        b.addView(a_3, imageLayoutParams);
        // The listener is set on the container, not the image, so its whole area takes the click.
        b.setOnClickListener(c);
        addView(b, containerLayoutParams);
    }

}
