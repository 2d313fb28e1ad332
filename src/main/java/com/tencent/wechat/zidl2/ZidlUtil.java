/*
 * Conversions between the glue's wire forms (UTF-8 byte arrays, int arrays, serialized protos)
 * and Java values.
 */
package com.tencent.wechat.zidl2;

import com.tencent.wechat.weappsdk.BaseProtoMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ZidlUtil {
    private ZidlUtil() {
    }

    /** Parses bytes into a new message of the prototype's type; null bytes give an empty one. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseProtoMessage> T mmpbUnSerialize(T prototype, byte[] bytes) {
        T message = (T) prototype.newInstance();
        if (bytes != null) {
            message.parseFrom(bytes);
        }
        return message;
    }

    public static byte[][] stringListToArrayBytes(List<String> list) {
        if (list == null) {
            return null;
        }
        byte[][] out = new byte[list.size()][];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).getBytes(StandardCharsets.UTF_8);
        }
        return out;
    }

    public static int[] intListToArray(List<Integer> list) {
        if (list == null) {
            return null;
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    public static ArrayList<String> stringArrayToList(byte[][] array) {
        ArrayList<String> out = new ArrayList<>();
        if (array != null) {
            for (byte[] item : array) {
                out.add(item == null ? "" : new String(item, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** An absent optional int list arrives as null and stays null. */
    public static ArrayList<Integer> intJniToJavaOptional(int[] array) {
        if (array == null) {
            return null;
        }
        ArrayList<Integer> out = new ArrayList<>();
        for (int value : array) {
            out.add(value);
        }
        return out;
    }

    public static String stringJniToJavaOptional(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Each message of the list crosses as its serialized bytes. */
    public static byte[][] mmpbListSerializeToBasic(List<?> list) {
        if (list == null) {
            return null;
        }
        byte[][] out = new byte[list.size()][];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((BaseProtoMessage) list.get(i)).toByteArray();
        }
        return out;
    }
}
