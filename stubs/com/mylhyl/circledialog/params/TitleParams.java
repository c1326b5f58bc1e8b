// Stand-in for CircleDialog (com.mylhyl.circledialog.params.TitleParams); sizes are in pixels.
package com.mylhyl.circledialog.params;

public class TitleParams {
    public String text;
    public int textSize = 50;
    public int textColor = 0xFF000000;
}
