// Stand-in for CircleDialog (com.mylhyl.circledialog.callback.ConfigDialog): styles the dialog's DialogParams.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
