/*
 * A JS authorization request (also called JsAuthModalRequest or AuthPageData): the page texts,
 * the scopes asked for and, for a profile scope, the profiles to choose from.
 */
package com.tencent.wechat.weappsdk;

public final class ModalProto extends BaseProtoMessage {
    public static final ModalProto DEFAULT_INSTANCE = new ModalProto();
    public String title = "";
    public String iconUrl = "";
    public String requestDesc = "";
    public String detailText = "";
    public java.util.List<Scope> scopes = new java.util.ArrayList<>();
    public ProfileData profileData;
    public String subTitle = "";
    public String tipText = "";
    public String noticeText = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[10];

    /** The profile set; an empty one when the request carries none. */
    public ProfileData profileData() {
        return profileData != null ? profileData : new ProfileData();
    }

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += string(out, 1, title);
        if (fieldSet[2]) size += string(out, 2, iconUrl);
        if (fieldSet[3]) size += string(out, 3, requestDesc);
        if (fieldSet[4]) size += string(out, 4, detailText);
        size += messages(out, 5, scopes);
        if (fieldSet[6]) size += message(out, 6, profileData);
        if (fieldSet[7]) size += string(out, 7, subTitle);
        if (fieldSet[8]) size += string(out, 8, tipText);
        if (fieldSet[9]) size += string(out, 9, noticeText);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                title = input.buffer.readString();
                break;
            case 2:
                iconUrl = input.buffer.readString();
                break;
            case 3:
                requestDesc = input.buffer.readString();
                break;
            case 4:
                detailText = input.buffer.readString();
                break;
            case 5:
                scopes.add(input.readMessage().parseAs(new Scope()));
                break;
            case 6:
                profileData = input.readMessage().parseAs(new ProfileData());
                break;
            case 7:
                subTitle = input.buffer.readString();
                break;
            case 8:
                tipText = input.buffer.readString();
                break;
            case 9:
                noticeText = input.buffer.readString();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public ModalProto newInstance() {
        return new ModalProto();
    }

    /** One scope asked for: its name, description, detail and current auth status. */
    public static final class Scope extends BaseProtoMessage {
        public String name = "";
        public String desc = "";
        public String detail = "";
        public int authStatus;
        /** Presence flags by field number; slot 0 is unused. */
        public final boolean[] fieldSet = new boolean[5];

        public String scopeName() {
            return fieldSet[1] ? name : "";
        }

        @Override
        protected int fields(CodedOutput out) {
            int size = 0;
            if (fieldSet[1]) size += string(out, 1, name);
            if (fieldSet[2]) size += string(out, 2, desc);
            if (fieldSet[3]) size += string(out, 3, detail);
            if (fieldSet[4]) size += int32(out, 4, authStatus);
            return size;
        }

        @Override
        protected int readField(CodedInput input, int field) {
            switch (field) {
                case 1:
                    name = input.buffer.readString();
                    break;
                case 2:
                    desc = input.buffer.readString();
                    break;
                case 3:
                    detail = input.buffer.readString();
                    break;
                case 4:
                    authStatus = input.readInt32();
                    break;
                default:
                    return -1;
            }
            fieldSet[field] = true;
            return 0;
        }

        @Override
        public Scope newInstance() {
            return new Scope();
        }
    }

    /** The profiles a profile scope offers, the selected one and the default description. */
    public static final class ProfileData extends BaseProtoMessage {
        public java.util.List<Profile> profiles = new java.util.ArrayList<>();
        public int selectedId;
        public String defaultDesc = "";
        /** Presence flags by field number; slot 0 is unused. */
        public final boolean[] fieldSet = new boolean[6];

        @Override
        protected int fields(CodedOutput out) {
            int size = 0;
            size += messages(out, 1, profiles);
            if (fieldSet[2]) size += int32(out, 2, selectedId);
            if (fieldSet[5]) size += string(out, 5, defaultDesc);
            return size;
        }

        @Override
        protected int readField(CodedInput input, int field) {
            switch (field) {
                case 1:
                    profiles.add(input.readMessage().parseAs(new Profile()));
                    break;
                case 2:
                    selectedId = input.readInt32();
                    break;
                case 5:
                    defaultDesc = input.buffer.readString();
                    break;
                default:
                    return -1;
            }
            fieldSet[field] = true;
            return 0;
        }

        @Override
        public ProfileData newInstance() {
            return new ProfileData();
        }
    }

    /** One profile: id, avatar URL, description and nickname. */
    public static final class Profile extends BaseProtoMessage {
        public int id;
        public String avatarUrl = "";
        public String desc = "";
        public String nickname = "";
        /** Presence flags by field number; slot 0 is unused. */
        public final boolean[] fieldSet = new boolean[5];

        @Override
        protected int fields(CodedOutput out) {
            int size = 0;
            if (fieldSet[1]) size += int32(out, 1, id);
            if (fieldSet[2]) size += string(out, 2, avatarUrl);
            if (fieldSet[3]) size += string(out, 3, desc);
            if (fieldSet[4]) size += string(out, 4, nickname);
            return size;
        }

        @Override
        protected int readField(CodedInput input, int field) {
            switch (field) {
                case 1:
                    id = input.readInt32();
                    break;
                case 2:
                    avatarUrl = input.buffer.readString();
                    break;
                case 3:
                    desc = input.buffer.readString();
                    break;
                case 4:
                    nickname = input.buffer.readString();
                    break;
                default:
                    return -1;
            }
            fieldSet[field] = true;
            return 0;
        }

        @Override
        public Profile newInstance() {
            return new Profile();
        }
    }
}
