/*
 * Fills its public device-info fields by reflection when constructed. The constructor scans the
 * public fields, and for each one carrying DeviceAnnotation it uses the annotation value as a key
 * to query TDataMaster. Primitive long fields go through the long lookup and all others through
 * the string lookup. A lookup whose status is not 0 or 1 yields the defaults "" or 0, so the
 * fields are never left unset by a failed query.
 */
package com.valneria.apm.utils;

import com.tdatamaster.tdm.TDataMaster;
import com.tdatamaster.tdm.device.DeviceInfo;

import java.lang.reflect.Field;

public class TDMInfoHelper {

    @DeviceAnnotation("AndroidID")
    public String mAndroidId = "";
    @DeviceAnnotation("DeviceID")
    public String mDeviceId = "";
    @DeviceAnnotation("MacAddr")
    public String mMacAddr = "";
    @DeviceAnnotation("QIMEI")
    public String mQIMEI = "";

    @DeviceAnnotation("TotalSpace")
    public long mTotalSpace;

    public TDMInfoHelper() {
        // getFields returns only public fields, so an annotated field must be public to be filled.
        Field[] fields = TDMInfoHelper.class.getFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(DeviceAnnotation.class)) {
                String annotationStringValue = field
                        .getAnnotation(DeviceAnnotation.class).value();
                String typeName = field.getType().getName();
                try {
                    // Only the primitive type name "long" matches; a boxed Long field would go to
                    // the string branch.
                    if ("long".equals(typeName)) {
                        field.set(this, getTDMValueLong(annotationStringValue));
                        // The log message queries TDataMaster a second time rather than reusing
                        // the value just stored.
                        TApmLogger.d(annotationStringValue + "  " + getTDMValueLong(annotationStringValue));
                    }else {
                        field.set(this, getTDMValueString(annotationStringValue));
                        TApmLogger.d(annotationStringValue + "  " + getTDMValueString(annotationStringValue));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    TApmLogger.e(e, "Dynamic set value failed: " + field.getName());
                }
            }
        }
    }

    // status 0 and 1 both carry a usable value
    private String getTDMValueString(String key) {
        DeviceInfo deviceInfo = TDataMaster.getInstance().getStringDeviceInfo(key);
        if (deviceInfo.status == 0 || deviceInfo.status == 1) {
            return (String) deviceInfo.value;
        }

        return  "";
    }

    private long getTDMValueLong(String key) {
        DeviceInfo deviceInfo = TDataMaster.getInstance().getLongDeviceInfo(key);
        if (deviceInfo.status == 0 || deviceInfo.status == 1) {
            // The value is cast to Long and unboxed into the primitive return.
            return (Long) deviceInfo.value;
        }
        return 0L;
    }
}
