package com.welvatix.Common;

import android.content.Context;

/**
 * Resource ids the shell looks up by name; they stay 0 until init runs.
 */
public class WebViewResID extends ResID {
    public static int videosplash;
    public static int permissionsDialogLayout;
    public static int permissionsDialogbutton;
    public static int permissionsDialogweb;
    public static int permissionsDialogwebView;
    public static int permissionsDialogwebback;
    public static int LicenseDialogTitle;
    public static int LicenseDialoglicense;
    public static int LicenseDialogprivacy;
    public static int items;
    public static int icon;
    public static int description;
    public static int name;
    public static int glow;
    public static int permission_location;
    public static int permission_file;
    public static int permission_calendar;
    public static int permission_record;
    public static int permission_camera;
    public static int Permmsion_Locating_Name;
    public static int Permmsion_Locating_Desc;
    public static int Permmsion_SaveFile_Name;
    public static int Permmsion_SaveFile_Desc;
    public static int Permmsion_calendar_Name;
    public static int Permmsion_calendar_Desc;
    public static int Permmsion_Mic_Name;
    public static int Permmsion_Mic_Desc;
    public static int Permmsion_Camera_Name;
    public static int Permmsion_Camera_Desc;
    public static int videoview_layout;
    public static int videoView_id;

    public static void init(Context context) {
        videosplash = loadIdentifierResource(context.getResources(), "videosplash", "raw", context.getPackageName());
        permissionsDialogLayout = loadIdentifierResource(context.getResources(), "permissions_dialog_layout", "layout", context.getPackageName());
        permissionsDialogbutton = loadIdentifierResource(context.getResources(), "permissionsDialogbutton", "id", context.getPackageName());
        permissionsDialogweb = loadIdentifierResource(context.getResources(), "permissionsDialogweb", "id", context.getPackageName());
        permissionsDialogwebView = loadIdentifierResource(context.getResources(), "permissionsDialogwebView", "id", context.getPackageName());
        permissionsDialogwebback = loadIdentifierResource(context.getResources(), "permissionsDialogwebback", "id", context.getPackageName());
        LicenseDialogTitle = loadIdentifierResource(context.getResources(), "LicenseDialogTitle", "id", context.getPackageName());
        LicenseDialoglicense = loadIdentifierResource(context.getResources(), "LicenseDialoglicense", "id", context.getPackageName());
        LicenseDialogprivacy = loadIdentifierResource(context.getResources(), "LicenseDialogprivacy", "id", context.getPackageName());
        items = loadIdentifierResource(context.getResources(), "items", "id", context.getPackageName());
        icon = loadIdentifierResource(context.getResources(), "icon", "id", context.getPackageName());
        description = loadIdentifierResource(context.getResources(), "description", "id", context.getPackageName());
        name = loadIdentifierResource(context.getResources(), "name", "id", context.getPackageName());
        glow = loadIdentifierResource(context.getResources(), "glow", "id", context.getPackageName());
        permission_location = loadIdentifierResource(context.getResources(), "permission_location", "drawable", context.getPackageName());
        permission_file = loadIdentifierResource(context.getResources(), "permission_file", "drawable", context.getPackageName());
        permission_calendar = loadIdentifierResource(context.getResources(), "permission_calendar", "drawable", context.getPackageName());
        permission_record = loadIdentifierResource(context.getResources(), "permission_record", "drawable", context.getPackageName());
        permission_camera = loadIdentifierResource(context.getResources(), "permission_camera", "drawable", context.getPackageName());
        Permmsion_Locating_Name = loadIdentifierResource(context.getResources(), "Permmsion_Locating_Name", "string", context.getPackageName());
        Permmsion_Locating_Desc = loadIdentifierResource(context.getResources(), "Permmsion_Locating_Desc", "string", context.getPackageName());
        Permmsion_SaveFile_Name = loadIdentifierResource(context.getResources(), "Permmsion_SaveFile_Name", "string", context.getPackageName());
        Permmsion_SaveFile_Desc = loadIdentifierResource(context.getResources(), "Permmsion_SaveFile_Desc", "string", context.getPackageName());
        Permmsion_calendar_Name = loadIdentifierResource(context.getResources(), "Permmsion_calendar_Name", "string", context.getPackageName());
        Permmsion_calendar_Desc = loadIdentifierResource(context.getResources(), "Permmsion_calendar_Desc", "string", context.getPackageName());
        Permmsion_Mic_Name = loadIdentifierResource(context.getResources(), "Permmsion_Mic_Name", "string", context.getPackageName());
        Permmsion_Mic_Desc = loadIdentifierResource(context.getResources(), "Permmsion_Mic_Desc", "string", context.getPackageName());
        Permmsion_Camera_Name = loadIdentifierResource(context.getResources(), "Permmsion_Camera_Name", "string", context.getPackageName());
        Permmsion_Camera_Desc = loadIdentifierResource(context.getResources(), "Permmsion_Camera_Desc", "string", context.getPackageName());
        videoview_layout = loadIdentifierResource(context.getResources(), "videoview_layout", "layout", context.getPackageName());
        videoView_id = loadIdentifierResource(context.getResources(), "videoView_id", "id", context.getPackageName());
    }
}
