// Stand-in for CircleDialog (com.mylhyl.circledialog.params.DialogParams).
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** Share of the screen width, 0..1. */
    public float width = 0.9f;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
}
