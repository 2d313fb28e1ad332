/*
 * Holds the background bitmap and the user info string as LiveData for BackgroundFragment. Both
 * are filled once in the constructor, the text from the current RunningState.
 * updateUserInfoTextWithStage can later replace the text from any thread, since it posts rather
 * than sets.
 */
package com.tornenor.module_umi.UI.Fragments.Background;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import logger.ccs;

import com.tornenor.module_umi.Helper.RunningState;
import com.tornenor.module_umi.Utils.FileUtils;

import java.util.Locale;

public class BackgroundViewModel extends ViewModel {
    private final MutableLiveData<Bitmap> backgroundImage = new MutableLiveData<>();
    private final MutableLiveData<String> userInfoText = new MutableLiveData<>();
    public BackgroundViewModel()
    {
        updateBackgroundImage();
        updateUserInfoTextWithStage(RunningState.getCurrentState());
    }
    public LiveData<Bitmap> getBackgroundImage()
    {
        return backgroundImage;
    }

    public LiveData<String> getUserInfoText() { return userInfoText; }

    private void updateBackgroundImage()
    {
        Bitmap bmp = FileUtils.getBackgroundBitmap();
        if (bmp != null) {
            // The file bitmap is rescaled to a fixed 1280x720 with filtering, whatever its size or
            // aspect ratio; a missing bitmap leaves the LiveData empty.
            Bitmap originalBMP = Bitmap.createScaledBitmap(bmp, 1280, 720, true);
            backgroundImage.postValue(originalBMP);
        }
    }

    // update text with stage param
    public void updateUserInfoTextWithStage(int stage)
    {
        String bqId = ccs.get_bq_id();
        // The id and stage are joined by a hyphen, so id "abc" and stage 3 give "abc-3"; a null id
        // prints as "null-3".
        String newText = String.format(Locale.getDefault(), "%s-%d", bqId, stage);
        userInfoText.postValue(newText);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

}
