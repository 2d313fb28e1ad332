/*
 * Parcelable carrying a name, a read file descriptor, a write file descriptor and an optional
 * extra string. writeToParcel writes the name first, then both descriptors, then extra only when
 * it is non-null.
 */
package com.tencent.wechat.weappsdk;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.IOException;

public final class ParcelableFdPair implements Parcelable {
    public static final Parcelable.Creator<ParcelableFdPair> CREATOR = new FdPairCreator();
    public final int readFd;
    public final int writeFd;
    public final String extra;
    public final String name;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

        try {
            parcel.writeString(this.name);
            // fromFd duplicates each descriptor and throws IOException if it cannot; in that case
            // the stack trace is printed and the parcel keeps only what was written before the
            // failure.
            ParcelFileDescriptor readDescriptor = ParcelFileDescriptor.fromFd(this.readFd);
            ParcelFileDescriptor writeDescriptor = ParcelFileDescriptor.fromFd(this.writeFd);
            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which makes each duplicated descriptor
            // close once it is written.
            int descriptorFlags = flags | 1;
            readDescriptor.writeToParcel(parcel, descriptorFlags);
            writeDescriptor.writeToParcel(parcel, descriptorFlags);
            if (this.extra != null) {
                parcel.writeString(this.extra);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int describeContents() {
        // 1 is CONTENTS_FILE_DESCRIPTOR, telling the system that the parcel carries file
        // descriptors.
        return 1;
    }

    public ParcelableFdPair(int readFd, int writeFd, String name, String extra) {
        this.name = name;
        this.readFd = readFd;
        this.writeFd = writeFd;
        this.extra = extra;
    }
}
