// Stand-in for CircleDialog (com.mylhyl.circledialog.callback.ConfigTitle): styles the dialog's TitleParams.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

public interface ConfigTitle {
    void onConfig(TitleParams params);
}
