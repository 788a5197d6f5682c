/*
 * Collects the server base address, relative endpoint paths and the key names used in requests and
 * JSON replies, shared as static fields by the network code. WhatsAppFragment, for example, posts
 * userUniqueIdKey to getWhatsAppPath and reads flagKey and dataKey from the reply. Paths have no
 * leading slash and begin with either "Android/" or "Weekly/". Key values must match the server's
 * spelling exactly, including forms such as "refrell_code" and "applicationgmail".
 */
package com.sybetro.line.cards.utils;

public class ApiConstants {

    /**
     * Only these three fields are final; every other field here is a non-final static that any
     * code can reassign, changing it for all callers at once.
     */
    public static final String getUserBalancePath = "Android/getUserBalance";
    public final static String addBonusPath = "Android/AddBonus";
    public static final String getPaytmCodePath = "Android/GetPaytmCode";

    public static final String rechargeHistoryDataPath = "Android/RechargeHistoryData";

    /**
     * Ends in a slash while paths have none at the front, so joining baseUrl and a path gives one
     * separator.
     */
    public static String baseUrl = "http://service.example/";

    public static String versionKey = "version";
    /**
     * Reply envelope keys: the flag holds the status that WhatsAppFragment compares with "true",
     * and data holds the payload.
     */
    public static String flagKey = "flag";
    public static String messageKey = "message";
    public static String dataKey = "data";

    public static String mobImeiKey = "mob_imei";
    public static String mobImei2Key = "mob_imei2";
    public static String rechargeStatusKey = "recharge_status";
    public static String operatorNameKey = "operator_name";
    public static String gcmIdKey = "gcm_id";
    public static String blockStatusKey = "block_status";
    public static String instructionKey = "instruction";
    public static String userNameKey = "user_name";
    public static String userCountKey = "user_count";
    public static String userEmailKey = "user_email";
    public static String userPasswordKey = "user_password";
    public static String nameKey = "name";
    public static String codeKey = "code";
    public static String uniqueIdKey = "unique_id";
    public static String taskNameKey = "task_name";
    public static String clickKey = "click";
    public static String totalClickKey = "total_click";
    public static String downloadKey = "download";
    public static String totalDownloadKey = "total_download";
    public static String mainBalanceKey = "main_balance";
    public static String earningKey = "earning";
    public static String referralEarningKey = "referral_earning";
    public static String dateKey = "date";
    public static String statusKey = "status";
    public static String impressionKey = "impression";
    public static String totalImpressionKey = "total_impression";
    public static String registerPath = "Android/register";
    public static String rechargePath = "Android/Recharge";
    public static String androidDataPath = "Android/AndroidData";
    public static String getVideoPath = "Android/GetVideo";
    public static String pendingWorkTaskPath = "Weekly/PendingWorkTask";

    public static String authenticationPath = "Android/authentication";
    public static String walletWithdrawalPath = "Android/WalletWithdrawal";
    public static String savePaytmCodePath = "Android/SavePaytmCode";
    public static String withdrawalBalancePath = "Android/withdrawalBalance";
    public static String withdrawalDataPath = "Android/withdrawalData";
    public static String getWhatsAppPath = "Android/GetWhatsApp";
    public static String forgotPasswordPath = "Android/Forgot_Password";
    public static String userNotificationPath = "Android/userNotification";
    public static String niceWorkPath = "Weekly/NiceWork";
    public static String underJoiningPath = "Android/UnderJoining";

    public static String walletKey = "wallet";
    public static String placeholderOne = "badadsadad";
    public static String placeholderTwo = "fakjdhjad";
    public static String isDownloadKey = "is_download";
    public static String versionCodeNewKey = "version_code_new";
    public static String versionCodeKey = "version_code";
    public static String packageNameKey = "package_name";
    public static String taskKey = "task";
    /**
     * A path-like prefix ending in "/", not a field name; it is meant to be followed by another
     * segment.
     */
    public static String paytmCodePrefix = "paytm_code/";
    public static String referralKey = "referral";

    public static String amountKey = "amount";
    /**
     * Two distinct keys; "mobile_number" and "mobile_no" are not interchangeable.
     */
    public static String mobileNumberKey = "mobile_number";
    public static String mobileNoKey = "mobile_no";
    public static String walletNameKey = "wallet_name";
    public static String aprAmountKey = "apr_amount";
    public static String maxClickKey = "max_click";
    /**
     * Separate from uniqueIdKey and idKey; the WhatsApp request uses this one.
     */
    public static String userUniqueIdKey = "user_unique_id";
    public static String idKey = "id";

    public static String refrellCodeKey = "refrell_code";
    public static String notificationKey = "notification";
    public static String applicationGmailKey = "applicationgmail";
}
