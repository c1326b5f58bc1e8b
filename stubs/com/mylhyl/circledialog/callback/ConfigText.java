// Stand-in for CircleDialog (com.mylhyl.circledialog.callback.ConfigText): styles the dialog's TextParams.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public interface ConfigText {
    void onConfig(TextParams params);
}
