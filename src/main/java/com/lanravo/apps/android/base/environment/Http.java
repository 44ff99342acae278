/*
 * Holds the server endpoint addresses as public static strings, each made by appending a fixed
 * path to Constant.baseUrl, plus shared OkHttp media types. The field initializers read
 * Constant.baseUrl once, when the class is first loaded, so the addresses keep whatever host was
 * set then. To switch hosts, code must assign Constant.baseUrl first and then call resetUrls,
 * which reassigns each field with the same path. Reading a field before resetUrls runs still gives
 * the old host.
 */
package com.lanravo.apps.android.base.environment;

import okhttp3.MediaType;

/**
 * The fields are non-final so that resetUrls can overwrite them. A new endpoint needs both an
 * initializer here and a matching assignment in resetUrls, or it keeps the host that was current
 * at class load.
 */
public class Http {
    /**
     * Concatenation never throws: if Constant.baseUrl is null at class load, Java string
     * concatenation gives the text null followed by the path, for example null/mobileCount.
     */
    public static String mobileCountUrl = Constant.baseUrl + "/mobileCount";

    /**
     * Both sysinit paths embed 4.0 as a literal segment, and resetUrls repeats the same literals,
     * so a version change must be made in all four places.
     */
    public static String sysinitUrl = Constant.baseUrl + "/sysinit/4.0";
    public static String sysinitCdnUrl = Constant.baseUrl + "/sysinit/4.0/cdn";

    /**
     * Separators are not normalised: a base that already ends in a slash gives a double slash, so
     * a base B/ yields B//sysTime.
     */
    public static String sysTimeUrl = Constant.baseUrl + "/sysTime";

    public static String brandDataUrl = Constant.baseUrl + "/sysinit/getBrandData";

    public static String taokeLoginUrl = Constant.baseUrl + "/taokeAccountLogin";

    public static String genTaoTokenUrl = Constant.baseUrl + "/genTaoToken";

    public static String incomeInitUrl = Constant.baseUrl + "/incomeinit";

    /**
     * The trailing slash lets a caller append one segment directly: appending 42 gives the base
     * followed by /couponNum/42. resetUrls keeps the slash too, so dropping it in only one place
     * would change the result after a host switch.
     */
    public static String couponNumUrl = Constant.baseUrl + "/couponNum/";

    public static String marketingSecurityUrl = Constant.baseUrl + "/marketingActionSecurity";

    public static String receiveScoreUrl = Constant.baseUrl + "/receiveScore";

    public static String receiveIncomeUrl = Constant.baseUrl + "/receiveincome";

    public static String receiveSettlementUrl = Constant.baseUrl + "/receiveSettlement";

    public static String memberIncomesUrl = Constant.baseUrl + "/getmemberincomes";

    public static String wxCustomerServiceUrl = Constant.baseUrl + "/findWxCustomerService";

    public static String messageCenterUrl = Constant.baseUrl + "/getMessageCenter";

    public static String taokeMsgCountUrl = Constant.baseUrl + "/gettaokemsgcount";

    public static String setMpParamsUrl = Constant.baseUrl + "/setMPParamsForUrl";

    public static String generateQrCodeUrl = Constant.baseUrl + "/miniProgram/generateQrCode";

    /**
     * WeChat's API, reached through the host setting like every other host.
     */
    public static String wxaCodeUnlimitUrl = Constant.baseUrl + "/wxa/getwxacodeunlimit";

    public static String allSourcesUrl = Constant.baseUrl + "/getallsources";

    /**
     * The query string is built into the value, so any extra parameter must be joined with &
     * rather than ?. For a base B the value is B/userApps/getList?deviceType=1.
     */
    public static String userAppsListUrl = Constant.baseUrl + "/userApps/getList?deviceType=1";

    public static String userAppsSetUrl = Constant.baseUrl + "/userApps/setList";

    public static String taokeOutsUrl = Constant.baseUrl + "/taokeouts";

    public static String finishJobUrl = Constant.baseUrl + "/finishJob";

    public static String taokeUploadImageUrl = Constant.baseUrl + "/taokeAccountUploadImage";

    public static String taokeUploadImageByUrl = Constant.baseUrl + "/taokeAccountUploadImageByUrl";


    public static String collectDataUrl = Constant.baseUrl + "/getCollectData";

    public static String addCollectUrl = Constant.baseUrl + "/addCollectData";

    public static String deleteCollectUrl = Constant.baseUrl + "/deleteCollectData";

    public static String deleteAllCollectUrl = Constant.baseUrl + "/deleteAllCollectData";

    public static String confirmBcAgentUrl = Constant.baseUrl + "/confirmBcAgent";

    public static String front2finishUrl = Constant.baseUrl + "/front2finish";

    public static String itemInfoUrl = Constant.baseUrl + "/getItemInfo";

    public static String jdItemInfoUrl = Constant.baseUrl + "/getJdItemInfo";

    public static String pddItemInfoUrl = Constant.baseUrl + "/getPddItemInfo";

    public static String bargainApiUrl = Constant.baseUrl + "/bargain/api";

    public static String incomeCallbackUrl = Constant.baseUrl + "/income/incomeCallback";

    public static String incomeNothingUrl = Constant.baseUrl + "/income/nothing";

    public static String uploadTaobaoDataUrl = Constant.baseUrl + "/uploadData/taobao";

    public static String scApiUrl = Constant.baseUrl + "/sc/api";

    public static String articleSearchUrl = Constant.baseUrl + "/articleSearch";

    public static String taoAuthorInfoUrl =Constant.baseUrl + "/taoAuthorInfo";

    public static String taoAuthorBaichuanCallbackUrl = Constant.baseUrl + "/taoAuthorBaichuanCallback";

    public static String releaseAuthorUrl =Constant.baseUrl + "/releaseAuthor";

    public static String latestVersionUrl = Constant.baseUrl + "/getAndroidLatestVersion";

    public static String checkSubscribeUrl = Constant.baseUrl + "/checkSubscribe";

    public static String tqgDistributeUrl = Constant.baseUrl + "/getTQGProductDistribute";

    public static String apiUrl = Constant.baseUrl + "/api";

    // Rebuilds all endpoints from the current base URL
    public static void resetUrls() {
        // Each assignment repeats its initializer's path word for word, so the two lists must be
        // kept in step. Their order has no effect, because each assignment reads only
        // Constant.baseUrl.
        mobileCountUrl = Constant.baseUrl + "/mobileCount";

        sysinitUrl = Constant.baseUrl + "/sysinit/4.0";

        sysinitCdnUrl = Constant.baseUrl + "/sysinit/4.0/cdn";

        sysTimeUrl = Constant.baseUrl + "/sysTime";

        brandDataUrl = Constant.baseUrl + "/sysinit/getBrandData";

        taokeLoginUrl = Constant.baseUrl + "/taokeAccountLogin";

        genTaoTokenUrl = Constant.baseUrl + "/genTaoToken";

        incomeInitUrl = Constant.baseUrl + "/incomeinit";

        couponNumUrl = Constant.baseUrl + "/couponNum/";

        marketingSecurityUrl = Constant.baseUrl + "/marketingActionSecurity";

        receiveScoreUrl = Constant.baseUrl + "/receiveScore";

        receiveIncomeUrl = Constant.baseUrl + "/receiveincome";

        receiveSettlementUrl = Constant.baseUrl + "/receiveSettlement";

        memberIncomesUrl = Constant.baseUrl + "/getmemberincomes";

        wxCustomerServiceUrl = Constant.baseUrl + "/findWxCustomerService";

        messageCenterUrl = Constant.baseUrl + "/getMessageCenter";

        taokeMsgCountUrl = Constant.baseUrl + "/gettaokemsgcount";

        setMpParamsUrl = Constant.baseUrl + "/setMPParamsForUrl";

        generateQrCodeUrl = Constant.baseUrl + "/miniProgram/generateQrCode";

        wxaCodeUnlimitUrl = Constant.baseUrl + "/wxa/getwxacodeunlimit";

        allSourcesUrl = Constant.baseUrl + "/getallsources";

        userAppsListUrl = Constant.baseUrl + "/userApps/getList?deviceType=1";

        userAppsSetUrl = Constant.baseUrl + "/userApps/setList";

        taokeOutsUrl = Constant.baseUrl + "/taokeouts";

        finishJobUrl = Constant.baseUrl + "/finishJob";

        taokeUploadImageUrl = Constant.baseUrl + "/taokeAccountUploadImage";

        taokeUploadImageByUrl = Constant.baseUrl + "/taokeAccountUploadImageByUrl";

        collectDataUrl = Constant.baseUrl + "/getCollectData";

        addCollectUrl = Constant.baseUrl + "/addCollectData";

        deleteCollectUrl = Constant.baseUrl + "/deleteCollectData";

        deleteAllCollectUrl = Constant.baseUrl + "/deleteAllCollectData";

        confirmBcAgentUrl = Constant.baseUrl + "/confirmBcAgent";

        // scApiUrl and articleSearchUrl sit at a different position here than among the
        // declarations. When checking the two lists against each other, match them by name, not by
        // order.
        scApiUrl = Constant.baseUrl + "/sc/api";
        articleSearchUrl = Constant.baseUrl + "/articleSearch";

        front2finishUrl = Constant.baseUrl + "/front2finish";

        itemInfoUrl = Constant.baseUrl + "/getItemInfo";

        jdItemInfoUrl = Constant.baseUrl + "/getJdItemInfo";

        pddItemInfoUrl = Constant.baseUrl + "/getPddItemInfo";

        bargainApiUrl = Constant.baseUrl + "/bargain/api";

        incomeCallbackUrl = Constant.baseUrl + "/income/incomeCallback";

        incomeNothingUrl = Constant.baseUrl + "/income/nothing";

        uploadTaobaoDataUrl = Constant.baseUrl + "/uploadData/taobao";

        taoAuthorInfoUrl =Constant.baseUrl + "/taoAuthorInfo";

        taoAuthorBaichuanCallbackUrl = Constant.baseUrl + "/taoAuthorBaichuanCallback";

        releaseAuthorUrl =Constant.baseUrl + "/releaseAuthor";

        latestVersionUrl = Constant.baseUrl + "/getAndroidLatestVersion";

        checkSubscribeUrl = Constant.baseUrl + "/checkSubscribe";

        tqgDistributeUrl = Constant.baseUrl + "/getTQGProductDistribute";

        apiUrl = Constant.baseUrl + "/api";

    }

    /**
     * Fields in an interface are implicitly public static final, so these media types are created
     * once, when ContentType is first used, and shared by every caller.
     */
    public interface ContentType {
        /**
         * OkHttp's MediaType.parse returns null rather than throwing on a malformed string, so any
         * edit to these literals must keep them well-formed.
         */
        MediaType jsonType = MediaType.parse("application/json");
        MediaType octetStreamType = MediaType.parse("application/octet-stream");
        /**
         * Only this type names a charset; the JSON and octet-stream types carry no charset
         * parameter.
         */
        MediaType textPlainType = MediaType.parse("text/plain; charset=UTF-8");
    }

}
