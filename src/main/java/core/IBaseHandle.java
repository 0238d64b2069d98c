/*
 * Contract for modules registered with CommonHandle: one-time setup plus activity creation.
 */
package core;

import android.app.Activity;

public interface IBaseHandle {
    public void initialize();
    void onActivityCreated(Activity activity);
}
