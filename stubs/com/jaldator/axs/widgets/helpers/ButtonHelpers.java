package com.jaldator.axs.widgets.helpers;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Makes the image buttons of the overlays' side panels.
 */
public final class ButtonHelpers {
    private ButtonHelpers() {
    }

    public static ImageButton createRegularImageButton(Activity activity, int width, int height, int imageResId) {
        ImageButton button = new ImageButton(activity);
        button.setImageResource(imageResId);
        button.setScaleType(ImageButton.ScaleType.FIT_CENTER);
        button.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return button;
    }
}
