/*
 * Enumerates launch scenes, each bound to a fixed int code that the constructor stores in the
 * public number field and that getNumber returns for the NumberedEnum contract. Unknown carries 0,
 * and every other code lies between 1001 and 1320, with gaps and with several constants declared
 * out of numeric order. allScenes builds a fresh array that repeats all constants in declaration
 * order, so callers can walk the whole set, for instance to match a received code against
 * getNumber. Ordinals and compareTo follow declaration order and never the codes, so only the code
 * reflects the numbers written here.
 */
package com.tencent.wechat.weappsdk;

/**
 * Scene 列表
 */
public enum LaunchScene implements NumberedEnum {
    /**
     * 0 is the only code outside 1001 to 1320, and this constant is the first entry of
     * allScenes(). Nothing in this enum maps an int back to a constant, so a code such as 1002,
     * which no constant carries, simply matches nothing when compared against getNumber.
     */
    WAPBLaunchScene_Unknown(0),

    /**
     * Codes from here run mostly consecutively up to 1039, but no constant carries 1002 or 1004. A
     * code therefore cannot be derived from the ordinal plus an offset: this constant has ordinal
     * 1 and code 1001, while WAPBLaunchScene_Star has ordinal 2 and code 1003.
     */
    WAPBLaunchScene_WeAppDestop(1001),
    WAPBLaunchScene_Star(1003),
    WAPBLaunchScene_GlobalSearch(1005),
    WAPBLaunchScene_DestopSearch(1006),
    WAPBLaunchScene_Msg(1007),
    WAPBLaunchScene_GroupMsg(1008),
    WAPBLaunchScene_Timeline(1009),
    WAPBLaunchScene_Fav(1010),
    WAPBLaunchScene_Scan(1011),
    WAPBLaunchScene_FromLongPressPicture(1012),
    WAPBLaunchScene_FromAlbum(1013),
    WAPBLaunchScene_FromTemplateNews(1014),
    WAPBLaunchScene_FromInvalidWebview(1015),
    WAPBLaunchScene_FromProgressSwich(1016),
    WAPBLaunchScene_FromRDM(1017),
    WAPBLaunchScene_FromJSAPI(1018),

    /**
     * Blank lines between groups mean nothing to the compiler. This group continues without gaps
     * from 1019 through 1039, one code per line.
     */
    WAPBLaunchScene_FromWallet(1019),
    WAPBLaunchScene_FromBrandProfileBind(1020),
    WAPBLaunchScene_FromKFMsgRightBtn(1021),
    WAPBLaunchScene_MainFrameScheme(1022),
    WAPBLaunchScene_FromHomeScreen(1023),
    WAPBLaunchScene_FromWeAppProfile(1024),
    WAPBLaunchScene_ScanBarCodeScan(1025),
    WAPBLaunchScene_NearBy(1026),
    WAPBLaunchScene_GlobalLocalSearch(1027),
    WAPBLaunchScene_CardPkg(1028),
    WAPBLaunchScene_CardAppBrand(1029),
    WAPBLaunchScene_AutoTestOpen(1030),
    WAPBLaunchScene_ScanBarCodeFromLongPress(1031),
    WAPBLaunchScene_ScanBarCodeFromAlbum(1032),
    WAPBLaunchScene_DeskTopNearByBar(1033),
    WAPBLaunchScene_FromPaySuccOrderDetail(1034),
    WAPBLaunchScene_MPCustomMenu(1035),
    WAPBLaunchScene_FromOpenSDKAppbrand(1036),
    WAPBLaunchScene_FromOtherWxappJSAPI(1037),
    WAPBLaunchScene_FromOtherWxappBack(1038),
    WAPBLaunchScene_ShakeTV(1039),
    /**
     * The numbering jumps from 1039 to 1042 here. No constant carries 1040 or 1041, so an incoming
     * 1040 resolves to nothing when matched by number.
     */
    WAPBLaunchScene_FromAddContactSearch(1042),
    WAPBLaunchScene_FromBrandTemplateMsg(1043),
    WAPBLaunchScene_FromCustomMsg(1044),
    WAPBLaunchScene_FromSnsAdTimeline(1045),
    WAPBLaunchScene_FromSnsAdCommentDetail(1046),
    WAPBLaunchScene_ScanWxCode(1047),
    WAPBLaunchScene_ScanWxCodeFromLongPress(1048),
    WAPBLaunchScene_ScanWxCodeFromAlbum(1049),
    WAPBLaunchScene_ScanWxCodeFromWeAppLongPress(1050),
    WAPBLaunchScene_FromWechatLab(1051),

    /**
     * As written, every code appears on exactly one constant, so a lookup by getNumber can stop at
     * its first hit. Reusing a code for a new constant would make such a lookup depend on
     * declaration order.
     */
    WAPBLaunchScene_FromCardsShopList(1052),
    WAPBLaunchScene_DiscoverSearch(1053),
    WAPBLaunchScene_GlobalSearchGuide(1054),
    WAPBLaunchScene_FromOpenJSAPIDefault(1055),
    WAPBLaunchScene_FromMusicPlayerBar(1056),

    /**
     * Around this run, 1057, 1059 and 1062 are skipped, so neighbouring constants differ by one or
     * two.
     */
    WAPBLaunchScene_FromBrandAriticleNormalWeApp(1058),
    WAPBLaunchScene_FromPaySuccOrderDetailH5Activity(1060),
    WAPBLaunchScene_WXAPP_FROM_WALLET_CHANGE_DETAIL(1061),
    WAPBLaunchScene_WXAPP_FROM_WERUN_RANKING_LIST(1063),
    WAPBLaunchScene_FromPublicWifiBanner(1064),

    WAPBLaunchScene_WXAPP_FROM_OPENLINK(1065),
    WAPBLaunchScene_WXAPP_FROM_WALLET_MENUITEM(1066),
    WAPBLaunchScene_FromBrandArticle(1067),

    /**
     * 1068 is skipped before this constant, and 1075 is skipped a few lines below, between 1074
     * and 1076.
     */
    WAPBLaunchScene_WXAPP_FROM_OPENSDK(1069),
    WAPBLaunchScene_WXAPP_FROM_PAYMENT_SAFETY(1070),
    WAPBLaunchScene_WXAPP_FROM_WALLET_BANKCARD_LIST(1071),
    WAPBLaunchScene_WXAPP_FROM_F2FReceive(1072),
    WAPBLaunchScene_FromKFSessionMsgCard(1073),
    WAPBLaunchScene_FromBrandSessionMsgCard(1074),
    WAPBLaunchScene_WXAPP_FROM_MP_COMMODITY_MSG(1076),
    WAPBLaunchScene_WXAPP_FROM_SHAKEAROUND(1077),
    WAPBLaunchScene_WXAPP_FROM_WIFI_SUCCESS(1078),
    WAPBLaunchScene_WXAPP_FROM_GAME_CENTER(1079),

    /**
     * 1080 through 1091 are contiguous. 1092 is then skipped before FromMsgAttachment at 1093.
     */
    WAPBLaunchScene_FromKFSessionCustomSMenu(1080),
    WAPBLaunchScene_FromKFSessionWordLink(1081),
    WAPBLaunchScene_FromBrandSessionWordLink(1082),
    WAPBLaunchScene_FromBrandSessionCustomSMenu(1083),
    WAPBLaunchScene_FromTimeLineAdPage(1084),
    WAPBLaunchScene_FromGameMenu(1085),
    WAPBLaunchScene_FromWechatStart(1086),
    WAPBLaunchScene_FromSettingWhatsNew(1087),
    WAPBLaunchScene_FromSessionSystemMsgWordLink(1088),
    WAPBLaunchScene_FromMainFraneTaskBar(1089),
    WAPBLaunchScene_FromWeAppTaskBar(1090),
    WAPBLaunchScene_FromBrandAriticleCommodityWeapp(1091),
    WAPBLaunchScene_FromMsgAttachment(1093),
    WAPBLaunchScene_FromGroupMsgAttachment(1094),

    WAPBLaunchScene_FromAdControlWeapp(1095),

    WAPBLaunchScene_FromMsgRecord(1096),
    WAPBLaunchScene_WXAPP_FROM_OPEN_AUTO_DEDUCT(1097),
    WAPBLaunchScene_WXAPP_FROM_WALLET_TOP_UP(1098),
    WAPBLaunchScene_WXAPP_FROM_WXAPP_PLUGIN(1099),
    WAPBLaunchScene_WXAPP_FROM_RED_PACKET_DETAIL(1100),
    WAPBLaunchScene_WXAPP_FROM_REMOTE_DEBUG(1101),

    /**
     * 1105 is skipped between the two chat-page constants below, and 1110 is skipped between 1109
     * and 1111.
     */
    WAPBLaunchScene_WXAPP_FROM_MP_PROFILE_SERVICE_PREVIEW(1102),
    WAPBLaunchScene_WXAPP_FROM_ENTRY_DESKTOP_MY_WXAPP(1103),
    WAPBLaunchScene_WXAPP_FROM_CHAT_PAGE_TOP_MY_WXAPP(1104),
    WAPBLaunchScene_WXAPP_FROM_CHAT_PAGE_TOP_SEARCH(1106),
    WAPBLaunchScene_FromSubscribeMsg(1107),
    WAPBLaunchScene_WXAPP_FROM_GLOBAL_LOCALSEARCH_WASERVICE(1108),
    WAPBLaunchScene_WXAPP_FROM_WCPAY_SPECIAL_PAGE(1109),
    WAPBLaunchScene_WXAPP_FROM_RUNTIME_JSAPI(1111),
    WAPBLaunchScene_FromFindFriendEntry(1112),

    /**
     * This constant carries 1133 even though it is declared right after 1112 and before 1115. Its
     * ordinal therefore sits between those two, while its code is larger than every code up to
     * 1132.
     */
    WAPBLaunchScene_WXAPP_FROM_RUNTIME_TERMINAL(1133),

    WAPBLaunchScene_WXAPP_FROM_TOP_STORY_TL(1115),
    /**
     * This constant is declared within the 1115 to 1126 run but numbered 1192, so sorting
     * constants by ordinal and sorting them by number give different sequences. Code that needs
     * numeric order has to sort on getNumber explicitly.
     */
    WAPBLaunchScene_FromOpenIMCustomInfo(1192),
    WAPBLaunchScene_ScanTinyCode(1124),
    WAPBLaunchScene_ScanTinyCodeFromLongPressPicture(1125),
    WAPBLaunchScene_ScanTinyCodeFromAlbum(1126),

    WAPBLaunchScene_FromFindFriendGame(1127),
    WAPBLaunchScene_FromBrandTimelineChannel(1130),
    WAPBLaunchScene_MinimizationView(1131),
    WAPBLaunchScene_FromImageSearchEntry(1132),
    WAPBLaunchScene_FromSeePeopleNearByAd(1134),
    WAPBLaunchScene_FromWeAppProfileOthers(1135),
    WAPBLaunchScene_AppbrandVideoPreview(1136),
    WAPBLaunchScene_SelectPayment(1137),
    WAPBLaunchScene_FromBrandAriticleVideo(1144),
    WAPBLaunchScene_Location(1146),
    WAPBLaunchScene_TransferToPhone(1149),
    WAPBLaunchScene_FromTopStoryVideo(1152),
    WAPBLaunchScene_TimelineWithSinglePageMode(1154),
    WAPBLaunchScene_FromTimelineSinglePage(1155),

    WAPBLaunchScene_ChatroomAttachmentBar(1156),
    /**
     * 1201 sits between 1156 and 1157 in declaration order, another place where list order and
     * numeric order disagree.
     */
    WAPBLaunchScene_FinderProfileAuth(1201),
    WAPBLaunchScene_BrandServicemMsgSession(1157),
    WAPBLaunchScene_BrandServiceAvatarSession(1166),

    /**
     * This constant is declared before ChatRoomToolWeApp even though its code 1160 is higher than
     * 1158. compareTo therefore reports it as smaller despite its larger number.
     */
    WAPBLaunchScene_ChatRoomToolWeAppGroupUndone(1160),
    WAPBLaunchScene_ChatRoomToolWeApp(1158),
    WAPBLaunchScene_FavWeAppMsg(1162),
    WAPBLaunchScene_SearchFixed(1163),

    WAPBLaunchScene_WeChatPayCollAssistProfile(1165),

    WAPBLaunchScene_WXAPP_FROM_TRIRD_APP(1168),
    WAPBLaunchScene_FromWeAppMenu(1170),

    WAPBLaunchScene_FromWeSport(1171),
    WAPBLaunchScene_OpenMaterial(1173),
    WAPBLaunchScene_BrandNotificationList(1174),
    WAPBLaunchScene_FinderProfile(1175),
    WAPBLaunchScene_FinderLiveAnchor(1176),
    WAPBLaunchScene_FinderLiveAudience(1177),
    WAPBLaunchScene_TopicSearch(1179),
    WAPBLaunchScene_FromKidsWatchMain(1180),
    WAPBLaunchScene_FromShoppingCart(1182),
    WAPBLaunchScene_FromGroupChatNotice(1185),
    WAPBLaunchScene_FromFavNote(1186),
    WAPBLaunchScene_FromMinimizeTask(1187),
    WAPBLaunchScene_FromWCCoin(1188),
    WAPBLaunchScene_FromEasterEggNewYearActivity(1189),
    WAPBLaunchScene_FromTextStateChatBoxes(1190),
    WAPBLaunchScene_FromFinderEvent(1191),
    WAPBLaunchScene_FromFinderMiniApp(1193),
    WAPBLaunchScene_FromTextState(1196),
    WAPBLaunchScene_FromFinderLiveEnterApp(1197),
    WAPBLaunchScene_FromFinderLiveOpenApp(1198),
    WAPBLaunchScene_FromWWKFSessionMsgLink(1202),
    WAPBLaunchScene_FromStoreEmoticonDetail(1204),
    WAPBLaunchScene_FromFinderGameLiveBanner(1205),
    WAPBLaunchScene_FromFinderGameLiveComment(1206),
    WAPBLaunchScene_FromWWKFSessionMsg(1207),
    /**
     * 1184 is declared after 1207, and 1200 and 1195 just below are also out of sequence, so the
     * tail of this run is not sorted by code.
     */
    WAPBLaunchScene_FromFinderOpenGoodsApp(1184),
    WAPBLaunchScene_FromFinderAd(1200),
    WAPBLaunchScene_FromFinderOpenSharedGoodsApp(1208),
    WAPBLaunchScene_FromFinderOpenProfileSharedGoodsApp(1195),
    WAPBLaunchScene_ProvideApi(1211),
    WAPBLaunchScene_LimitModeAuthorize(1212),
    WAPBLaunchScene_BrandFinderLive(1214),
    WAPBLaunchScene_FromTimeLineAdAppointment(1215),
    WAPBLaunchScene_GameLife(1216),
    WAPBLaunchScene_BluetoothMonitorSilentOpen(1217),
    WAPBLaunchScene_FromWXKeyBoard(1218),
    WAPBLaunchScene_FromWXWidget(1223),
    /**
     * SendMsgToDevice (1226) precedes CampusVoip (1225). Because of such inversions, a binary
     * search by number over allScenes() would need the array sorted on getNumber first.
     */
    WAPBLaunchScene_SendMsgToDevice(1226),
    WAPBLaunchScene_CampusVoip(1225),
    WAPBLaunchScene_SelectorPreview(1229),
    WAPBLaunchScene_UpdatableMsg(1231),
    WAPBLaunchScene_SimulatedProfile(1236),
    WAPBLaunchScene_TopStory(1238),
    /**
     * These four constants run 1249, 1248, 1246, 1247 in declaration order, so a code must be read
     * from number rather than inferred from its neighbours.
     */
    WAPBLaunchScene_TransferToBank(1249),
    WAPBLaunchScene_MigrateWeApp(1248),
    WAPBLaunchScene_Comment(1246),
    WAPBLaunchScene_SettingDeviceSyncSimulatedNative(1247),
    WAPBLaunchScene_MainListOpenThirdAppRunAuthSimulatedNative(1251),
    WAPBLaunchScene_BizTimelinePersonalCenter(1253),
    WAPBLaunchScene_BizTimelinePersonalCenterSimulatedNative(1264),
    WAPBLaunchScene_ScreenshotBottomButton(1265),
    WAPBLaunchScene_ScreenshotLongPressMenu(1266),
    WAPBLaunchScene_ScreenshotImgMsgFooter(1267),
    WAPBLaunchScene_MM_ADDSCENE_WXAPP_FROM_CHAT_PAGE_TOP_COMMON_USED_WXAPP(1271),
    WAPBLaunchScene_TingPlayer(1282),
    WAPBLaunchScene_TingSquare(1283),
    WAPBLaunchScene_TingMusicProfile(1284),
    WAPBLaunchScene_FinderLiveShopShelfLocalLifeHeader(1290),
    WAPBLaunchScene_MenuKoubei(1294),
    WAPBLaunchScene_SharePreConfirm(1295),

    /**
     * Codes resume at 1309 after 1295, leaving 1296 through 1308 unassigned.
     */
    WAPBLaunchScene_MM_ADDSCENE_WXAPP_FROM_PC_SCAN_QRCODE(1309),
    WAPBLaunchScene_MM_ADDSCENE_WXAPP_FROM_PC_SEND_PAY_MSG(1310),
    WAPBLaunchScene_LiteApp(1317),
    /**
     * The last constant has no trailing comma before the semicolon that ends the constant list.
     * Appending a constant means adding a comma here and also extending allScenes(), because that
     * array is written out by hand rather than built from values().
     */
    WAPBLaunchScene_ROAM_BACKUP(1320)
    ;

    /**
     * Holds the constant's code, e.g. 1320 for ROAM_BACKUP. It is public and final, so it can be
     * read directly but is fixed once the constructor has run.
     */
    public final int number;

    /**
     * Enum constructors are implicitly private, so codes can only come from the constant
     * declarations above. Each declaration's argument becomes the value later returned by
     * getNumber.
     */
    LaunchScene(final int number) {
        this.number = number;
    }

    /**
     * Implements the NumberedEnum contract. The final modifier stops any constant body from
     * overriding it, so the result is always the constructor argument, e.g. 1007 for
     * WAPBLaunchScene_Msg.
     */
    @Override
    public final int getNumber() {
        return number;
    }

    /**
     * Returns a newly allocated array on every call, so a caller may reorder or overwrite its copy
     * without affecting later calls. Its contents follow declaration order, starting with
     * WAPBLaunchScene_Unknown at index 0, and it has the same elements as values().
     */
    public static LaunchScene[] allScenes() {
        // The constants are listed explicitly, so this literal fixes the array's length and order.
        // A constant declared above but left out here would still work through values(), valueOf
        // and getNumber, but it would never appear in this result.
        return new LaunchScene[] {
                WAPBLaunchScene_Unknown,
                WAPBLaunchScene_WeAppDestop,
                WAPBLaunchScene_Star,
                WAPBLaunchScene_GlobalSearch,
                WAPBLaunchScene_DestopSearch,
                WAPBLaunchScene_Msg,
                WAPBLaunchScene_GroupMsg,
                WAPBLaunchScene_Timeline,
                WAPBLaunchScene_Fav,
                WAPBLaunchScene_Scan,
                WAPBLaunchScene_FromLongPressPicture,
                WAPBLaunchScene_FromAlbum,
                WAPBLaunchScene_FromTemplateNews,
                WAPBLaunchScene_FromInvalidWebview,
                WAPBLaunchScene_FromProgressSwich,
                WAPBLaunchScene_FromRDM,
                WAPBLaunchScene_FromJSAPI,
                WAPBLaunchScene_FromWallet,
                WAPBLaunchScene_FromBrandProfileBind,
                WAPBLaunchScene_FromKFMsgRightBtn,
                WAPBLaunchScene_MainFrameScheme,
                WAPBLaunchScene_FromHomeScreen,
                WAPBLaunchScene_FromWeAppProfile,
                WAPBLaunchScene_ScanBarCodeScan,
                WAPBLaunchScene_NearBy,
                WAPBLaunchScene_GlobalLocalSearch,
                WAPBLaunchScene_CardPkg,
                WAPBLaunchScene_CardAppBrand,
                WAPBLaunchScene_AutoTestOpen,
                WAPBLaunchScene_ScanBarCodeFromLongPress,
                WAPBLaunchScene_ScanBarCodeFromAlbum,
                WAPBLaunchScene_DeskTopNearByBar,
                WAPBLaunchScene_FromPaySuccOrderDetail,
                WAPBLaunchScene_MPCustomMenu,
                WAPBLaunchScene_FromOpenSDKAppbrand,
                WAPBLaunchScene_FromOtherWxappJSAPI,
                WAPBLaunchScene_FromOtherWxappBack,
                WAPBLaunchScene_ShakeTV,
                WAPBLaunchScene_FromAddContactSearch,
                WAPBLaunchScene_FromBrandTemplateMsg,
                WAPBLaunchScene_FromCustomMsg,
                WAPBLaunchScene_FromSnsAdTimeline,
                WAPBLaunchScene_FromSnsAdCommentDetail,
                WAPBLaunchScene_ScanWxCode,
                WAPBLaunchScene_ScanWxCodeFromLongPress,
                WAPBLaunchScene_ScanWxCodeFromAlbum,
                WAPBLaunchScene_ScanWxCodeFromWeAppLongPress,
                WAPBLaunchScene_FromWechatLab,
                WAPBLaunchScene_FromCardsShopList,
                WAPBLaunchScene_DiscoverSearch,
                WAPBLaunchScene_GlobalSearchGuide,
                WAPBLaunchScene_FromOpenJSAPIDefault,
                WAPBLaunchScene_FromMusicPlayerBar,
                WAPBLaunchScene_FromBrandAriticleNormalWeApp,
                WAPBLaunchScene_FromPaySuccOrderDetailH5Activity,
                WAPBLaunchScene_WXAPP_FROM_WALLET_CHANGE_DETAIL,
                WAPBLaunchScene_WXAPP_FROM_WERUN_RANKING_LIST,
                WAPBLaunchScene_FromPublicWifiBanner,
                WAPBLaunchScene_WXAPP_FROM_OPENLINK,
                WAPBLaunchScene_WXAPP_FROM_WALLET_MENUITEM,
                WAPBLaunchScene_FromBrandArticle,
                WAPBLaunchScene_WXAPP_FROM_OPENSDK,
                WAPBLaunchScene_WXAPP_FROM_PAYMENT_SAFETY,
                WAPBLaunchScene_WXAPP_FROM_WALLET_BANKCARD_LIST,
                WAPBLaunchScene_WXAPP_FROM_F2FReceive,
                WAPBLaunchScene_FromKFSessionMsgCard,
                WAPBLaunchScene_FromBrandSessionMsgCard,
                WAPBLaunchScene_WXAPP_FROM_MP_COMMODITY_MSG,
                WAPBLaunchScene_WXAPP_FROM_SHAKEAROUND,
                WAPBLaunchScene_WXAPP_FROM_WIFI_SUCCESS,
                WAPBLaunchScene_WXAPP_FROM_GAME_CENTER,
                WAPBLaunchScene_FromKFSessionCustomSMenu,
                WAPBLaunchScene_FromKFSessionWordLink,
                WAPBLaunchScene_FromBrandSessionWordLink,
                WAPBLaunchScene_FromBrandSessionCustomSMenu,
                WAPBLaunchScene_FromTimeLineAdPage,
                WAPBLaunchScene_FromGameMenu,
                WAPBLaunchScene_FromWechatStart,
                WAPBLaunchScene_FromSettingWhatsNew,
                WAPBLaunchScene_FromSessionSystemMsgWordLink,
                WAPBLaunchScene_FromMainFraneTaskBar,
                WAPBLaunchScene_FromWeAppTaskBar,
                WAPBLaunchScene_FromBrandAriticleCommodityWeapp,
                WAPBLaunchScene_FromMsgAttachment,
                WAPBLaunchScene_FromGroupMsgAttachment,
                WAPBLaunchScene_FromAdControlWeapp,
                WAPBLaunchScene_FromMsgRecord,
                WAPBLaunchScene_WXAPP_FROM_OPEN_AUTO_DEDUCT,
                WAPBLaunchScene_WXAPP_FROM_WALLET_TOP_UP,
                WAPBLaunchScene_WXAPP_FROM_WXAPP_PLUGIN,
                WAPBLaunchScene_WXAPP_FROM_RED_PACKET_DETAIL,
                WAPBLaunchScene_WXAPP_FROM_REMOTE_DEBUG,
                WAPBLaunchScene_WXAPP_FROM_MP_PROFILE_SERVICE_PREVIEW,
                WAPBLaunchScene_WXAPP_FROM_ENTRY_DESKTOP_MY_WXAPP,
                WAPBLaunchScene_WXAPP_FROM_CHAT_PAGE_TOP_MY_WXAPP,
                WAPBLaunchScene_WXAPP_FROM_CHAT_PAGE_TOP_SEARCH,
                WAPBLaunchScene_FromSubscribeMsg,
                WAPBLaunchScene_WXAPP_FROM_GLOBAL_LOCALSEARCH_WASERVICE,
                WAPBLaunchScene_WXAPP_FROM_WCPAY_SPECIAL_PAGE,
                WAPBLaunchScene_WXAPP_FROM_RUNTIME_JSAPI,
                WAPBLaunchScene_FromFindFriendEntry,
                WAPBLaunchScene_WXAPP_FROM_RUNTIME_TERMINAL,
                WAPBLaunchScene_WXAPP_FROM_TOP_STORY_TL,
                WAPBLaunchScene_FromOpenIMCustomInfo,
                WAPBLaunchScene_ScanTinyCode,
                WAPBLaunchScene_ScanTinyCodeFromLongPressPicture,
                WAPBLaunchScene_ScanTinyCodeFromAlbum,
                WAPBLaunchScene_FromFindFriendGame,
                WAPBLaunchScene_FromBrandTimelineChannel,
                WAPBLaunchScene_MinimizationView,
                WAPBLaunchScene_FromImageSearchEntry,
                WAPBLaunchScene_FromSeePeopleNearByAd,
                WAPBLaunchScene_FromWeAppProfileOthers,
                WAPBLaunchScene_AppbrandVideoPreview,
                WAPBLaunchScene_SelectPayment,
                WAPBLaunchScene_FromBrandAriticleVideo,
                WAPBLaunchScene_Location,
                WAPBLaunchScene_TransferToPhone,
                WAPBLaunchScene_FromTopStoryVideo,
                WAPBLaunchScene_TimelineWithSinglePageMode,
                WAPBLaunchScene_FromTimelineSinglePage,
                WAPBLaunchScene_ChatroomAttachmentBar,
                WAPBLaunchScene_FinderProfileAuth,
                WAPBLaunchScene_BrandServicemMsgSession,
                WAPBLaunchScene_BrandServiceAvatarSession,
                WAPBLaunchScene_ChatRoomToolWeAppGroupUndone,
                WAPBLaunchScene_ChatRoomToolWeApp,
                WAPBLaunchScene_FavWeAppMsg,
                WAPBLaunchScene_SearchFixed,
                WAPBLaunchScene_WeChatPayCollAssistProfile,
                WAPBLaunchScene_WXAPP_FROM_TRIRD_APP,
                WAPBLaunchScene_FromWeAppMenu,
                WAPBLaunchScene_FromWeSport,
                WAPBLaunchScene_OpenMaterial,
                WAPBLaunchScene_BrandNotificationList,
                WAPBLaunchScene_FinderProfile,
                WAPBLaunchScene_FinderLiveAnchor,
                WAPBLaunchScene_FinderLiveAudience,
                WAPBLaunchScene_TopicSearch,
                WAPBLaunchScene_FromKidsWatchMain,
                WAPBLaunchScene_FromShoppingCart,
                WAPBLaunchScene_FromGroupChatNotice,
                WAPBLaunchScene_FromFavNote,
                WAPBLaunchScene_FromMinimizeTask,
                WAPBLaunchScene_FromWCCoin,
                WAPBLaunchScene_FromEasterEggNewYearActivity,
                WAPBLaunchScene_FromTextStateChatBoxes,
                WAPBLaunchScene_FromFinderEvent,
                WAPBLaunchScene_FromFinderMiniApp,
                WAPBLaunchScene_FromTextState,
                WAPBLaunchScene_FromFinderLiveEnterApp,
                WAPBLaunchScene_FromFinderLiveOpenApp,
                WAPBLaunchScene_FromWWKFSessionMsgLink,
                WAPBLaunchScene_FromStoreEmoticonDetail,
                WAPBLaunchScene_FromFinderGameLiveBanner,
                WAPBLaunchScene_FromFinderGameLiveComment,
                WAPBLaunchScene_FromWWKFSessionMsg,
                WAPBLaunchScene_FromFinderOpenGoodsApp,
                WAPBLaunchScene_FromFinderAd,
                WAPBLaunchScene_FromFinderOpenSharedGoodsApp,
                WAPBLaunchScene_FromFinderOpenProfileSharedGoodsApp,
                WAPBLaunchScene_ProvideApi,
                WAPBLaunchScene_LimitModeAuthorize,
                WAPBLaunchScene_BrandFinderLive,
                WAPBLaunchScene_FromTimeLineAdAppointment,
                WAPBLaunchScene_GameLife,
                WAPBLaunchScene_BluetoothMonitorSilentOpen,
                WAPBLaunchScene_FromWXKeyBoard,
                WAPBLaunchScene_FromWXWidget,
                WAPBLaunchScene_SendMsgToDevice,
                WAPBLaunchScene_CampusVoip,
                WAPBLaunchScene_SelectorPreview,
                WAPBLaunchScene_UpdatableMsg,
                WAPBLaunchScene_SimulatedProfile,
                WAPBLaunchScene_TopStory,
                WAPBLaunchScene_TransferToBank,
                WAPBLaunchScene_MigrateWeApp,
                WAPBLaunchScene_Comment,
                WAPBLaunchScene_SettingDeviceSyncSimulatedNative,
                WAPBLaunchScene_MainListOpenThirdAppRunAuthSimulatedNative,
                WAPBLaunchScene_BizTimelinePersonalCenter,
                WAPBLaunchScene_BizTimelinePersonalCenterSimulatedNative,
                WAPBLaunchScene_ScreenshotBottomButton,
                WAPBLaunchScene_ScreenshotLongPressMenu,
                WAPBLaunchScene_ScreenshotImgMsgFooter,
                WAPBLaunchScene_MM_ADDSCENE_WXAPP_FROM_CHAT_PAGE_TOP_COMMON_USED_WXAPP,
                WAPBLaunchScene_TingPlayer,
                WAPBLaunchScene_TingSquare,
                WAPBLaunchScene_TingMusicProfile,
                WAPBLaunchScene_FinderLiveShopShelfLocalLifeHeader,
                WAPBLaunchScene_MenuKoubei,
                WAPBLaunchScene_SharePreConfirm,
                WAPBLaunchScene_MM_ADDSCENE_WXAPP_FROM_PC_SCAN_QRCODE,
                WAPBLaunchScene_MM_ADDSCENE_WXAPP_FROM_PC_SEND_PAY_MSG,
                WAPBLaunchScene_LiteApp,
                WAPBLaunchScene_ROAM_BACKUP,
        };
    }
}
