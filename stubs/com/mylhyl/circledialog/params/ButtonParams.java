// Stand-in for CircleDialog (com.mylhyl.circledialog.params.ButtonParams); sizes are in pixels.
package com.mylhyl.circledialog.params;

import android.view.View;

public class ButtonParams {
    public String text;
    public View.OnClickListener listener;
    public int textSize = 45;
    public int textColor = 0xFF007AFF;
}
