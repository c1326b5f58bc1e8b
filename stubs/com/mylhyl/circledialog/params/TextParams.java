// Stand-in for CircleDialog (com.mylhyl.circledialog.params.TextParams); sizes are in pixels.
package com.mylhyl.circledialog.params;

public class TextParams {
    public String text;
    public int textSize = 45;
    public int textColor = 0xFF333333;
}
