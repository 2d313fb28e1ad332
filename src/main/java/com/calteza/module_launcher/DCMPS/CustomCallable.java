/*
 * Decompresses one buffered file through the native bridge on a worker thread, frees the native
 * buffer, and returns a TaskResult with the task index and a code: 0 on success, the native code
 * on failure, -1 when the file info is null, and -2 on any exception.
 */
package com.calteza.module_launcher.DCMPS;

import bq.launcher;

import com.calteza.module_launcher.Helper.HttpHelper;
import com.calteza.module_launcher.JNIBridge;

import java.util.concurrent.Callable;

public class CustomCallable implements Callable<TaskResult> {
    private final FileInfo mFileInfo;
    private final int mTaskIndex;

    public CustomCallable(FileInfo fileInfo, int taskIndex) {
        mFileInfo = fileInfo;
        mTaskIndex = taskIndex;
    }

    @Override
    public TaskResult call() {
        int taskCode = 0;
        try {
            // Thread.interrupted clears the interrupt flag, and the throw sends a task that was
            // cancelled before it started to the -2 catch branch.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (mFileInfo == null) {
                launcher.log_e(launcher.common,"DCM fail fileInfo is null ");
                return new TaskResult(mTaskIndex, -1);
            }
            taskCode = JNIBridge.decompress(mFileInfo.Buffer, mFileInfo.outPutName, mFileInfo.realSize, mFileInfo.crcValue);
            JNIBridge.nativeFreeBuffer(mFileInfo.Buffer);
            // The buffer is freed before the result is checked, so it is released on both success
            // and failure, and the FileInfo no longer points at it.
            mFileInfo.Buffer = null;
            if (taskCode != 0) {
                String expName = "DCM fail file name is : " + mFileInfo.outPutName;
                launcher.log_e(launcher.common,expName);
                // upload dcm exception
                HttpHelper.getInstance().post("dcm_task",expName);
            }
        } catch (Exception e) {
            taskCode = -2;
            launcher.log_e(launcher.common,"DCM exception : " + e.getMessage() + " taskCode is " + taskCode);
        }
        return new TaskResult(mTaskIndex, taskCode);
    }
}
