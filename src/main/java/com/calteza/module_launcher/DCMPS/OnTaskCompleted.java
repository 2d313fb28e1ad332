/*
 * The callback DCMManager uses to report a task's success or its failure code.
 */
package com.calteza.module_launcher.DCMPS;

public interface OnTaskCompleted {
    void onTaskCompleted();

    void onTaskFailed(int code);
}
