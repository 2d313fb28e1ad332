/*
 * Stand-in for the native core's side of CppToEmbedderBridge (libfeat_weapp is not available): each
 * completion the embedder sends back for a request of the core is handed to WeAppCore, which
 * records it and settles the request.
 */
package standin.weappcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.wechat.weapp.core.CppToEmbedderBridge", isInAndroidSdk = false)
public class ShadowCppToEmbedderBridge {
    @Implementation
    protected void ZIDL_ACX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ACX", callbackId);
    }

    @Implementation
    protected void ZIDL_IBX(long nativeHandler, long callbackId, boolean cancel, byte[] content) {
        WeAppCore.completed("IBX", callbackId, cancel, content);
    }

    @Implementation
    protected void ZIDL_JBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("JBX", callbackId);
    }

    @Implementation
    protected void ZIDL_KBX(long nativeHandler, long callbackId, int action, byte[][] itemList, byte[][] itemColorList, boolean successful, int complete, int confirmButton, byte[] callbackData) {
        WeAppCore.completed("KBX", callbackId, action, itemList, itemColorList, successful, complete, confirmButton, callbackData);
    }

    @Implementation
    protected void ZIDL_KCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("KCX", callbackId);
    }

    @Implementation
    protected void ZIDL_LBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("LBX", callbackId);
    }

    @Implementation
    protected void ZIDL_LCX(long nativeHandler, long callbackId, byte[] ret) {
        WeAppCore.completed("LCX", callbackId, ret);
    }

    @Implementation
    protected void ZIDL_MBX(long nativeHandler, long callbackId, boolean cancelable) {
        WeAppCore.completed("MBX", callbackId, cancelable);
    }

    @Implementation
    protected void ZIDL_NBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("NBX", callbackId);
    }

    @Implementation
    protected void ZIDL_NEX(long nativeHandler, long callbackId, boolean isAuth) {
        WeAppCore.completed("NEX", callbackId, isAuth);
    }

    @Implementation
    protected void ZIDL_RBX(long nativeHandler, long callbackId, int tapIndex) {
        WeAppCore.completed("RBX", callbackId, tapIndex);
    }

    @Implementation
    protected void ZIDL_REX(long nativeHandler, long callbackId, byte[] d) {
        WeAppCore.completed("REX", callbackId, d);
    }

    @Implementation
    protected void ZIDL_SBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("SBX", callbackId);
    }

    @Implementation
    protected void ZIDL_SEX(long nativeHandler, long callbackId, boolean isIntercepted) {
        WeAppCore.completed("SEX", callbackId, isIntercepted);
    }

    @Implementation
    protected void ZIDL_SCX(long nativeHandler, long callbackID, byte[] mediaId) {
        WeAppCore.completed("SCX", callbackID, mediaId);
    }

    @Implementation
    protected void ZIDL_SX(long nativeHandler, long callbackId) {
        WeAppCore.completed("SX", callbackId);
    }

    @Implementation
    protected void ZIDL_TBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("TBX", callbackId);
    }

    @Implementation
    protected void ZIDL_TCX(long nativeHandler, long callbackId, byte[] mediaIds) {
        WeAppCore.completed("TCX", callbackId, mediaIds);
    }

    @Implementation
    protected void ZIDL_TEX(long nativeHandler, long callbackId, byte[] result) {
        WeAppCore.completed("TEX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_UCX(long nativeHandler, long callbackId, boolean isAdaptive) {
        WeAppCore.completed("UCX", callbackId, isAdaptive);
    }

    @Implementation
    protected void ZIDL_VEX(long nativeHandler, long callbackId, boolean showRecordBtn) {
        WeAppCore.completed("VEX", callbackId, showRecordBtn);
    }

    @Implementation
    protected void ZIDL_WCX(long nativeHandler, long callbackId, boolean show) {
        WeAppCore.completed("WCX", callbackId, show);
    }

    @Implementation
    protected void ZIDL_WEX(long nativeHandler, long callbackId, boolean cancel) {
        WeAppCore.completed("WEX", callbackId, cancel);
    }

    @Implementation
    protected void ZIDL_XBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("XBX", callbackId);
    }

    @Implementation
    protected void ZIDL_XCX(long nativeHandler, long callbackId, boolean isFinishNavigation) {
        WeAppCore.completed("XCX", callbackId, isFinishNavigation);
    }

    @Implementation
    protected void ZIDL_YCX(long nativeHandler, long callbackId, byte[] result, byte[] errCode, byte[] cityName, byte[] detailInfo, byte[] infoName, byte[] address, byte[] city, byte[] district, byte[] latitude, byte[] longitude, byte[] nationalCode, byte[] postalCode, byte[] provinceName, byte[] jsonStr) {
        WeAppCore.completed("YCX", callbackId, result, errCode, cityName, detailInfo, infoName, address, city, district, latitude, longitude, nationalCode, postalCode, provinceName, jsonStr);
    }

    @Implementation
    protected void ZIDL_YDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("YDX", callbackId);
    }

    @Implementation
    protected void ZIDL_YBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("YBX", callbackId);
    }

    @Implementation
    protected void ZIDL_ZBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ZBX", callbackId);
    }

    @Implementation
    protected void ZIDL_ADX(long nativeHandler, long callbackId, boolean isSuc) {
        WeAppCore.completed("ADX", callbackId, isSuc);
    }

    @Implementation
    protected void ZIDL_AEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("AEX", callbackId);
    }

    @Implementation
    protected void ZIDL_AFX(long nativeHandler, long callbackId) {
        WeAppCore.completed("AFX", callbackId);
    }

    @Implementation
    protected void ZIDL_AX(long nativeHandler, long callbackId) {
        WeAppCore.completed("AX", callbackId);
    }

    @Implementation
    protected void ZIDL_BBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("BBX", callbackId);
    }

    @Implementation
    protected void ZIDL_BCX(long nativeHandler, long callbackId, int level, boolean isCharging, boolean isUnpluged) {
        WeAppCore.completed("BCX", callbackId, level, isCharging, isUnpluged);
    }

    @Implementation
    protected void ZIDL_BDX(long nativeHandler, long callbackId, boolean success) {
        WeAppCore.completed("BDX", callbackId, success);
    }

    @Implementation
    protected void ZIDL_BEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("BEX", callbackId);
    }

    @Implementation
    protected void ZIDL_BFX(long nativeHandler, long callbackId) {
        WeAppCore.completed("BFX", callbackId);
    }

    @Implementation
    protected void ZIDL_BX(long nativeHandler, long callbackId) {
        WeAppCore.completed("BX", callbackId);
    }

    @Implementation
    protected void ZIDL_CBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("CBX", callbackId);
    }

    @Implementation
    protected void ZIDL_CCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("CCX", callbackId);
    }

    @Implementation
    protected void ZIDL_CDX(long nativeHandler, long callbackId, boolean isSuc, byte[] duration) {
        WeAppCore.completed("CDX", callbackId, isSuc, duration);
    }

    @Implementation
    protected void ZIDL_CEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("CEX", callbackId);
    }

    @Implementation
    protected void ZIDL_CFX(long nativeHandler, long callbackId, boolean success) {
        WeAppCore.completed("CFX", callbackId, success);
    }

    @Implementation
    protected void ZIDL_CX(long nativeHandler, long callbackId) {
        WeAppCore.completed("CX", callbackId);
    }

    @Implementation
    protected void ZIDL_DBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("DBX", callbackId);
    }

    @Implementation
    protected void ZIDL_DCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("DCX", callbackId);
    }

    @Implementation
    protected void ZIDL_DDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("DDX", callbackId);
    }

    @Implementation
    protected void ZIDL_DEX(long nativeHandler, long callbackId, boolean result, byte[] resultStr) {
        WeAppCore.completed("DEX", callbackId, result, resultStr);
    }

    @Implementation
    protected void ZIDL_DFX(long nativeHandler, long callbackId) {
        WeAppCore.completed("DFX", callbackId);
    }

    @Implementation
    protected void ZIDL_DX(long nativeHandler, long callbackId) {
        WeAppCore.completed("DX", callbackId);
    }

    @Implementation
    protected void ZIDL_EBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("EBX", callbackId);
    }

    @Implementation
    protected void ZIDL_ECX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ECX", callbackId);
    }

    @Implementation
    protected void ZIDL_EDX(long nativeHandler, long callbackId, byte[] debugModeValue) {
        WeAppCore.completed("EDX", callbackId, debugModeValue);
    }

    @Implementation
    protected void ZIDL_EEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("EEX", callbackId);
    }

    @Implementation
    protected void ZIDL_EFX(long nativeHandler, long callbackId) {
        WeAppCore.completed("EFX", callbackId);
    }

    @Implementation
    protected void ZIDL_EX(long nativeHandler, long callbackId) {
        WeAppCore.completed("EX", callbackId);
    }

    @Implementation
    protected void ZIDL_FBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("FBX", callbackId);
    }

    @Implementation
    protected void ZIDL_FCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("FCX", callbackId);
    }

    @Implementation
    protected void ZIDL_FDX(long nativeHandler, long callbackId, boolean succes) {
        WeAppCore.completed("FDX", callbackId, succes);
    }

    @Implementation
    protected void ZIDL_FEX(long nativeHandler, long callbackId, boolean installed, boolean legalWxaAppId) {
        WeAppCore.completed("FEX", callbackId, installed, legalWxaAppId);
    }

    @Implementation
    protected void ZIDL_FFX(long nativeHandler, long callbackId) {
        WeAppCore.completed("FFX", callbackId);
    }

    @Implementation
    protected void ZIDL_FX(long nativeHandler, long callbackId) {
        WeAppCore.completed("FX", callbackId);
    }

    @Implementation
    protected void ZIDL_GBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("GBX", callbackId);
    }

    @Implementation
    protected void ZIDL_GCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("GCX", callbackId);
    }

    @Implementation
    protected void ZIDL_GDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("GDX", callbackId);
    }

    @Implementation
    protected void ZIDL_GEX(long nativeHandler, long callbackId, int result, byte[] errMsg) {
        WeAppCore.completed("GEX", callbackId, result, errMsg);
    }

    @Implementation
    protected void ZIDL_GFX(long nativeHandler, long callbackId, boolean succ) {
        WeAppCore.completed("GFX", callbackId, succ);
    }

    @Implementation
    protected void ZIDL_GX(long nativeHandler, long callbackId) {
        WeAppCore.completed("GX", callbackId);
    }

    @Implementation
    protected void ZIDL_HBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("HBX", callbackId);
    }

    @Implementation
    protected void ZIDL_HCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("HCX", callbackId);
    }

    @Implementation
    protected void ZIDL_HDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("HDX", callbackId);
    }

    @Implementation
    protected void ZIDL_HEX(long nativeHandler, long callbackId, boolean isCustomItem) {
        WeAppCore.completed("HEX", callbackId, isCustomItem);
    }

    @Implementation
    protected void ZIDL_HFX(long nativeHandler, long callbackId, boolean canRestart) {
        WeAppCore.completed("HFX", callbackId, canRestart);
    }

    @Implementation
    protected void ZIDL_HX(long nativeHandler, long callbackId) {
        WeAppCore.completed("HX", callbackId);
    }

    @Implementation
    protected void ZIDL_ICX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ICX", callbackId);
    }

    @Implementation
    protected void ZIDL_IDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("IDX", callbackId);
    }

    @Implementation
    protected void ZIDL_IEX(long nativeHandler, long callbackId, byte[][] jsApis) {
        WeAppCore.completed("IEX", callbackId, jsApis);
    }

    @Implementation
    protected void ZIDL_IFX(long nativeHandler, long callbackId, boolean err) {
        WeAppCore.completed("IFX", callbackId, err);
    }

    @Implementation
    protected void ZIDL_IX(long nativeHandler, long callbackId) {
        WeAppCore.completed("IX", callbackId);
    }

    @Implementation
    protected void ZIDL_JCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("JCX", callbackId);
    }

    @Implementation
    protected void ZIDL_JDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("JDX", callbackId);
    }

    @Implementation
    protected void ZIDL_JEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("JEX", callbackId);
    }

    @Implementation
    protected void ZIDL_JFX(long nativeHandler, long callbackId, boolean succ) {
        WeAppCore.completed("JFX", callbackId, succ);
    }

    @Implementation
    protected void ZIDL_JX(long nativeHandler, long callbackId) {
        WeAppCore.completed("JX", callbackId);
    }

    @Implementation
    protected void ZIDL_KDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("KDX", callbackId);
    }

    @Implementation
    protected void ZIDL_KEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("KEX", callbackId);
    }

    @Implementation
    protected void ZIDL_KFX(long nativeHandler, long callbackId, boolean visible) {
        WeAppCore.completed("KFX", callbackId, visible);
    }

    @Implementation
    protected void ZIDL_KX(long nativeHandler, long callbackId) {
        WeAppCore.completed("KX", callbackId);
    }

    @Implementation
    protected void ZIDL_LDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("LDX", callbackId);
    }

    @Implementation
    protected void ZIDL_LEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("LEX", callbackId);
    }

    @Implementation
    protected void ZIDL_LFX(long nativeHandler, long callbackId, byte[] networkStatus) {
        WeAppCore.completed("LFX", callbackId, networkStatus);
    }

    @Implementation
    protected void ZIDL_LX(long nativeHandler, long callbackId) {
        WeAppCore.completed("LX", callbackId);
    }

    @Implementation
    protected void ZIDL_MDX(long nativeHandler, long callbackId, byte[] appId, int shareTicket) {
        WeAppCore.completed("MDX", callbackId, appId, shareTicket);
    }

    @Implementation
    protected void ZIDL_MEX(long nativeHandler, long callbackId, boolean exportResult) {
        WeAppCore.completed("MEX", callbackId, exportResult);
    }

    @Implementation
    protected void ZIDL_MFX(long nativeHandler, long callbackId, byte[] result) {
        WeAppCore.completed("MFX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_MX(long nativeHandler, long callbackId) {
        WeAppCore.completed("MX", callbackId);
    }

    @Implementation
    protected void ZIDL_NCX(long nativeHandler, long callbackId, boolean succes, byte[][] tempFilePaths, int[] fileSizes) {
        WeAppCore.completed("NCX", callbackId, succes, tempFilePaths, fileSizes);
    }

    @Implementation
    protected void ZIDL_NDX(long nativeHandler, long callbackId, byte[] mediaId) {
        WeAppCore.completed("NDX", callbackId, mediaId);
    }

    @Implementation
    protected void ZIDL_NX(long nativeHandler, long callbackId) {
        WeAppCore.completed("NX", callbackId);
    }

    @Implementation
    protected void ZIDL_OBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("OBX", callbackId);
    }

    @Implementation
    protected void ZIDL_OCX(long nativeHandler, long callbackId, boolean succ, byte[] tempFilePath, int duration, int size, int height, int width, byte[] thumbTempFilePath) {
        WeAppCore.completed("OCX", callbackId, succ, tempFilePath, duration, size, height, width, thumbTempFilePath);
    }

    @Implementation
    protected void ZIDL_ODX(long nativeHandler, long callbackId, byte[] canShare) {
        WeAppCore.completed("ODX", callbackId, canShare);
    }

    @Implementation
    protected void ZIDL_OEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("OEX", callbackId);
    }

    @Implementation
    protected void ZIDL_OX(long nativeHandler, long callbackId) {
        WeAppCore.completed("OX", callbackId);
    }

    @Implementation
    protected void ZIDL_PBX(long nativeHandler, long callbackId, int res, byte[] scene) {
        WeAppCore.completed("PBX", callbackId, res, scene);
    }

    @Implementation
    protected void ZIDL_PCX(long nativeHandler, long callbackId, boolean succ, byte[][] tempFilePaths, int[] durations, int[] heights, int[] widths, int[] sizes, byte[][] fileTypes, byte[][] thumbTempFilePaths, byte[] type) {
        WeAppCore.completed("PCX", callbackId, succ, tempFilePaths, durations, heights, widths, sizes, fileTypes, thumbTempFilePaths, type);
    }

    @Implementation
    protected void ZIDL_PDX(long nativeHandler, long callbackId, byte[] result) {
        WeAppCore.completed("PDX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_PEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("PEX", callbackId);
    }

    @Implementation
    protected void ZIDL_PX(long nativeHandler, long callbackId) {
        WeAppCore.completed("PX", callbackId);
    }

    @Implementation
    protected void ZIDL_QBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("QBX", callbackId);
    }

    @Implementation
    protected void ZIDL_QCX(long nativeHandler, long callbackId) {
        WeAppCore.completed("QCX", callbackId);
    }

    @Implementation
    protected void ZIDL_QDX(long nativeHandler, long callbackId, byte[] ret) {
        WeAppCore.completed("QDX", callbackId, ret);
    }

    @Implementation
    protected void ZIDL_QEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("QEX", callbackId);
    }

    @Implementation
    protected void ZIDL_QX(long nativeHandler, long callbackId) {
        WeAppCore.completed("QX", callbackId);
    }

    @Implementation
    protected void ZIDL_RCX(long nativeHandler, long callbackId, int imgWidth, int imgHeight, java.nio.ByteBuffer arrByteBuffer) {
        WeAppCore.completed("RCX", callbackId, imgWidth, imgHeight, arrByteBuffer);
    }

    @Implementation
    protected void ZIDL_RDX(long nativeHandler, long callbackId, float width, float height) {
        WeAppCore.completed("RDX", callbackId, width, height);
    }

    @Implementation
    protected void ZIDL_RX(long nativeHandler, long callbackId) {
        WeAppCore.completed("RX", callbackId);
    }

    @Implementation
    protected void ZIDL_SDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("SDX", callbackId);
    }

    @Implementation
    protected void ZIDL_TDX(long nativeHandler, long callbackId, byte[] ret) {
        WeAppCore.completed("TDX", callbackId, ret);
    }

    @Implementation
    protected void ZIDL_TX(long nativeHandler, long callbackId) {
        WeAppCore.completed("TX", callbackId);
    }

    @Implementation
    protected void ZIDL_UBX(long nativeHandler, long callbackId, byte[] result) {
        WeAppCore.completed("UBX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_UDX(long nativeHandler, long callbackId, boolean result) {
        WeAppCore.completed("UDX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_UEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("UEX", callbackId);
    }

    @Implementation
    protected void ZIDL_UX(long nativeHandler, long callbackId) {
        WeAppCore.completed("UX", callbackId);
    }

    @Implementation
    protected void ZIDL_VBX(long nativeHandler, long callbackId, byte[] result) {
        WeAppCore.completed("VBX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_VCX(long nativeHandler, long callbackId, boolean result) {
        WeAppCore.completed("VCX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_VDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("VDX", callbackId);
    }

    @Implementation
    protected void ZIDL_VX(long nativeHandler, long callbackId) {
        WeAppCore.completed("VX", callbackId);
    }

    @Implementation
    protected void ZIDL_WBX(long nativeHandler, long callbackId) {
        WeAppCore.completed("WBX", callbackId);
    }

    @Implementation
    protected void ZIDL_WDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("WDX", callbackId);
    }

    @Implementation
    protected void ZIDL_WX(long nativeHandler, long callbackId) {
        WeAppCore.completed("WX", callbackId);
    }

    @Implementation
    protected void ZIDL_XDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("XDX", callbackId);
    }

    @Implementation
    protected void ZIDL_XEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("XEX", callbackId);
    }

    @Implementation
    protected void ZIDL_XX(long nativeHandler, long callbackId, byte[] result) {
        WeAppCore.completed("XX", callbackId, result);
    }

    @Implementation
    protected void ZIDL_YEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("YEX", callbackId);
    }

    @Implementation
    protected void ZIDL_YX(long nativeHandler, long callbackId) {
        WeAppCore.completed("YX", callbackId);
    }

    @Implementation
    protected void ZIDL_ZCX(long nativeHandler, long callbackId, int bRet) {
        WeAppCore.completed("ZCX", callbackId, bRet);
    }

    @Implementation
    protected void ZIDL_ZDX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ZDX", callbackId);
    }

    @Implementation
    protected void ZIDL_ZEX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ZEX", callbackId);
    }

    @Implementation
    protected void ZIDL_ABX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ABX", callbackId);
    }

    @Implementation
    protected void ZIDL_ZX(long nativeHandler, long callbackId) {
        WeAppCore.completed("ZX", callbackId);
    }
}
