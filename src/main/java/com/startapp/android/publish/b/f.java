/*
 * Builds the view for an ad's info icon by choosing icon settings, a bitmap and a position, then
 * placing an ImageView inside a transparent, clickable RelativeLayout that is added to this
 * layout. The constructor wraps the caller's click listener and then runs a() at once, so all
 * children exist when construction returns. a() reads placement, so that field must be set before
 * a() is called.
 */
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
    private ImageView iconView;
    private RelativeLayout container;
    private c.a iconPosition;
    private a iconSettings;
    private g icon;
    private OnClickListener clickListener = null;
    private com.startapp.android.publish.model.b.a placement;

    public f(Context context, d.b myAdDetails, com.startapp.android.publish.model.b.a placement, e adInfo, final OnClickListener listener) {
        super(context);
        this.placement = placement;
        // The wrapper passes every click on to the caller's listener, so listener must not be null
        // or the first click throws a NullPointerException.
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        a(myAdDetails, adInfo);
    }

    protected void a(d.b myAdDetails, e adInfo) {
        // Settings come from d.a for this context, and a.a() supplies a fallback when that call
        // returns null.
        iconSettings = d.a(getContext());
        if (iconSettings == null) {
            iconSettings = a.a();
        }
        icon = iconSettings.a(myAdDetails.a());

        // A non-null adInfo whose d() is true supplies the position; otherwise the settings pick
        // one from the placement.
        if (adInfo != null && adInfo.d()) {
            iconPosition = adInfo.c();
        } else {
            iconPosition = iconSettings.a(placement);
        }

        iconView = new ImageView(getContext());
        iconView.setContentDescription("info");
        iconView.setId(1475346433);
        iconView.setImageBitmap(icon.a(getContext()));

        container = new RelativeLayout(getContext());
        // Container sides are the icon sides scaled by iconSettings.c() and truncated to int
        // before w.a. The container therefore differs from the icon whenever that factor is not 1.
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(w.a(getContext(), (int) (icon.b() * iconSettings.c())), w.a(getContext(), (int) (icon.c() * iconSettings.c())));
        container.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(w.a(getContext(), icon.b()), w.a(getContext(), icon.c()));
        imageLayoutParams.setMargins(0, 0, 0, 0);
        iconView.setPadding(0, 0, 0, 0);
        // The position object edits the icon's layout params before the icon is added with them.
        iconPosition.a(imageLayoutParams);
        container.addView(iconView, imageLayoutParams);
        // The listener is set on the container, not on the ImageView, so a tap anywhere in the
        // scaled container area reaches it.
        container.setOnClickListener(clickListener);
        addView(container, containerLayoutParams);
    }

}
