package com.fenvitix.core.interfaces;

import android.content.Intent;
import android.os.Bundle;

/** A lifecycle observer named in INTLConfig.ini: the core forwards the main activity's events to it. */
public interface ILifeCycle {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
