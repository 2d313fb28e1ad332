package com.tencent.wechat.weappsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.wechat.zidl2.ZidlUtil;

import org.junit.Test;

import java.util.Arrays;

public class ProtoCodecTest {
    private static <T extends BaseProtoMessage> T roundTrip(T prototype, BaseProtoMessage message) {
        return ZidlUtil.mmpbUnSerialize(prototype, message.toByteArray());
    }

    @Test
    public void messagesRoundTripTheFieldsTheCodeReads() {
        ContinuationState launch = new ContinuationState();
        launch.appId = "wx123";
        launch.hasField[2] = true;
        launch.startPagePath = "pages/index";
        launch.hasField[3] = true;
        launch.gameActionSheetHost = VersionType.WAPBVersionType_Demo;
        launch.hasField[5] = true;
        launch.scene = 1168;
        launch.hasField[6] = true;
        launch.extStartParams = "{\"room\":\"é\"}";
        launch.hasField[26] = true;
        ContinuationState back = roundTrip(ContinuationState.DEFAULT_INSTANCE, launch);
        assertNotSame(ContinuationState.DEFAULT_INSTANCE, back);
        assertEquals("wx123", back.appId);
        assertEquals("pages/index", back.startPagePath);
        assertEquals(VersionType.WAPBVersionType_Demo, back.gameActionSheetHost);
        assertEquals(1168, back.scene);
        assertEquals("{\"room\":\"é\"}", back.extStartParams);
        assertTrue(back.hasField[26]);

        AsyncCallResult failed = new AsyncCallResult();
        failed.code = -3;
        failed.whichFieldFlags[1] = true;
        failed.msg = "timeout";
        failed.whichFieldFlags[2] = true;
        AsyncCallResult failedBack = roundTrip(AsyncCallResult.DEFAULT_INSTANCE, failed);
        assertEquals(-3, failedBack.code);
        assertEquals("timeout", failedBack.msg);

        AuthModalProto modal = new AuthModalProto();
        modal.title = "提示";
        modal.whichFieldFlags[2] = true;
        modal.showCancel = true;
        modal.whichFieldFlags[4] = true;
        modal.useFirstSlot = true;
        modal.whichFieldFlags[5] = true;
        modal.cancelText = "取消";
        modal.whichFieldFlags[7] = true;
        AuthModalProto modalBack = roundTrip(AuthModalProto.DEFAULT_INSTANCE, modal);
        assertEquals("提示", modalBack.title);
        assertTrue(modalBack.showCancel && modalBack.useFirstSlot);
        assertEquals("取消", modalBack.cancelText);
        assertFalse(modalBack.whichFieldFlags[6]);

        ModalProto page = new ModalProto();
        page.title = "Authorize";
        page.fieldSet[1] = true;
        for (String name : new String[] {"scope.userInfo", "scope.userLocation"}) {
            ModalProto.Scope scope = new ModalProto.Scope();
            scope.name = name;
            scope.fieldSet[1] = true;
            scope.authStatus = 2;
            scope.fieldSet[4] = true;
            page.scopes.add(scope);
        }
        ModalProto.Profile profile = new ModalProto.Profile();
        profile.id = 7;
        profile.fieldSet[1] = true;
        profile.nickname = "Ann";
        profile.fieldSet[4] = true;
        page.profileData = new ModalProto.ProfileData();
        page.profileData.profiles.add(profile);
        page.profileData.selectedId = 7;
        page.profileData.fieldSet[2] = true;
        page.fieldSet[6] = true;
        ModalProto pageBack = roundTrip(ModalProto.DEFAULT_INSTANCE, page);
        assertEquals("Authorize", pageBack.title);
        assertEquals("scope.userLocation", pageBack.scopes.get(1).scopeName());
        assertEquals(2, pageBack.scopes.get(0).authStatus);
        assertEquals(7, pageBack.profileData().selectedId);
        assertEquals("Ann", pageBack.profileData().profiles.get(0).nickname);

        CallbackParamsProto sheet = new CallbackParamsProto();
        sheet.itemList.addAll(Arrays.asList("Share", "Save"));
        assertEquals(Arrays.asList("Share", "Save"), roundTrip(CallbackParamsProto.DEFAULT_INSTANCE, sheet).itemList);

        BrandContact contact = new BrandContact();
        contact.nickname = "Game";
        contact.fieldSet[3] = true;
        BrandContact contactBack = roundTrip(BrandContact.DEFAULT_INSTANCE, contact);
        assertEquals("Game", contactBack.getDisplayName());
        assertTrue(contactBack.hasField[3] && contactBack.flags[3]);

        // the first commit's own example messages go through the same codec
        ProtoMessage example = new ProtoMessage();
        example.offset = -1;
        example.presence[2] = true;
        example.label = "x";
        example.presence[9] = true;
        ProtoMessage exampleBack = (ProtoMessage) new ProtoMessage().parseFrom(example.toByteArray());
        assertEquals(-1, exampleBack.offset);
        assertEquals("x", exampleBack.label);
        ContainerMessage container = new ContainerMessage();
        container.inner = new InnerMessage(launch.toByteArray());
        container.hasBits[1] = true;
        ContainerMessage containerBack = (ContainerMessage) new ContainerMessage().parseFrom(container.toByteArray());
        assertEquals("wx123", containerBack.inner.parseAs(new ContinuationState()).appId);
    }

    @Test
    public void onlyFlaggedFieldsAreWrittenAndUnknownFieldsAreSkipped() {
        ContinuationState launch = new ContinuationState();
        launch.appId = "wx1";
        launch.hasField[2] = true;
        launch.startPagePath = "not flagged";
        ContinuationState back = roundTrip(ContinuationState.DEFAULT_INSTANCE, launch);
        assertEquals("", back.startPagePath);
        assertFalse(back.hasField[3]);
        assertEquals(5, launch.computeSize());

        // a negative int32 takes ten bytes after its tag
        JsApiResult result = new JsApiResult();
        result.errCode = -1;
        result.fieldSet[2] = true;
        assertEquals(11, result.toByteArray().length);

        // fields a message does not know (here strings 2 to 4) are skipped, whatever their number
        BrandContact contact = new BrandContact();
        contact.appId = "wx1";
        contact.fieldSet[2] = true;
        contact.iconUrl = "http://x/icon.png";
        contact.fieldSet[4] = true;
        RuntimeInfoProto info = roundTrip(RuntimeInfoProto.DEFAULT_INSTANCE, contact);
        assertFalse(info.fieldSet[1]);
        assertEquals(0, ZidlUtil.mmpbUnSerialize(AppConfigProto.DEFAULT_INSTANCE, contact.toByteArray()).toByteArray().length);

        // absent bytes give an empty message; cut bytes fail
        assertFalse(ZidlUtil.mmpbUnSerialize(AsyncCallResult.DEFAULT_INSTANCE, null).whichFieldFlags[1]);
        byte[] cut = Arrays.copyOf(contact.toByteArray(), 6);
        assertThrows(IllegalStateException.class, () -> ZidlUtil.mmpbUnSerialize(BrandContact.DEFAULT_INSTANCE, cut));
        assertArrayEquals(new byte[0], new NavStackParamsProto().toByteArray());
    }
}
