package com.tornenor.module_umi.UI.Fragments.Progressbar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Texts and the percentage (0-100) that ProgressbarFragment shows. Setters run on the main thread.
 */
public class ProgressbarViewModel extends ViewModel {
    private final MutableLiveData<String> briefText = new MutableLiveData<>();
    private final MutableLiveData<String> detailText = new MutableLiveData<>();
    private final MutableLiveData<String> progressText = new MutableLiveData<>();
    private final MutableLiveData<Integer> progressValue = new MutableLiveData<>();

    public LiveData<String> getBriefText() {
        return briefText;
    }

    public LiveData<String> getDetailText() {
        return detailText;
    }

    public LiveData<String> getProgressText() {
        return progressText;
    }

    public LiveData<Integer> getProgressValue() {
        return progressValue;
    }

    public void setBriefText(String text) {
        briefText.setValue(text);
    }

    public void setDetailText(String text) {
        detailText.setValue(text);
    }

    public void setProgressValue(int value) {
        progressValue.setValue(value);
    }
}
