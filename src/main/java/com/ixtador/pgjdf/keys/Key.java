/*
 * Gathers the app's string and integer constants in one place, grouped into nested interfaces by
 * area: the request and response envelope, query paging, stored preferences, entity field names,
 * order states, service names, numeric request codes and argument keys. Every field is implicitly
 * public, static and final, and each is initialized from a literal or another constant. That makes
 * each one a compile-time constant that callers copy into their own class files, so changing a
 * value needs a recompile of every class that reads it. There are no methods and no mutable state;
 * the values matter only because other code compares or looks up by them exactly, case included.
 */
package com.ixtador.pgjdf.keys;

/**
 * A class that implements Key sees the top-level names unqualified, but it still has to qualify
 * the nested ones, such as Key.Base.RESPONSE. The same simple name appears in several nested
 * interfaces, sometimes with different values, so the qualifier picks which string is meant.
 */
public interface Key {

    /**
     * This dotted name is not the Java package declared above, so neither one can stand in for the
     * other where one is compared against a package name.
     */
    String PACKAGE_NAME = "com.ixtador.confidenza.provedor";

    /**
     * These four prefixes are reused by Preferences.LOGGED_SERVICE_FACEBOOK, LOGGED_SERVICE_GOOGLE
     * and LOGGED_SERVICE_MAIL. Editing a prefix therefore also changes the stored login-service
     * value, and any saved value written under the old text stops matching.
     */
    String ANDROID_PREFIX = "android";
    String FACEBOOK_PREFIX = "facebook";
    String GOOGLE_PREFIX = "google";
    String MAIL_PREFIX = "mail";
    /**
     * The value equals CONTENT below, so a check against either constant accepts the same string.
     */
    String URL = "content";
    /**
     * The 'T' and the trailing 'Z' are quoted, so a formatter reads both as literal letters. The Z
     * then carries no offset, and the clock time is read or written in whatever time zone the
     * formatter is set to.
     */
    String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Here the zone letters are unquoted, so they form a zone-offset field instead of a literal. A
     * string made for one of these two patterns will not parse with the other.
     */
    String DATE_FORMAT2 = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";
    String NOTIFICATIONS_KEY = "YOUR_NOTIFICATIONS_KEY";
    /**
     * The value is the same as Base.RETURN_CODE, but it differs in case from RETURN_CODE further
     * down ("returnCode"). A case-sensitive key lookup with the wrong one finds nothing.
     */
    String RETURN_CODE_SERVICE = "ReturnCode";
    String RETURN_MESSAGE_SERVICE = "ReturnMessage";
    /**
     * Under a full match such as String.matches, the text must be: one or more of letters, digits
     * or ._%+-, then "@", then letters, digits, dots or hyphens, then a literal dot (the doubled
     * backslash becomes one backslash in the pattern), then 2 to 6 letters at the end. A final
     * part of one letter fails, e.g. ending ".c". Seven letters also fail, because the last dot
     * leaves all seven for a group capped at six. With a find-style search, a matching substring
     * is enough.
     */
    String MAIL_REGEX = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}";
    /**
     * These camelCase names are lookup keys into configuration data. Each must match its source
     * key exactly, case included.
     */
    String AND_PLATFORM = "andPlatform";
    String APP_UPDATE_URL = "appUpdateUrl";
    String APP_DATA = "appData";
    String APP_VERSION_ID = "appVersionId";
    String ANALYTICS_UA = "appGoogleAnalytics_And";

    /**
     * Each color is a six-digit hex RGB string. For example, #1b96cc splits into 0x1b = 27 red,
     * 0x96 = 150 green and 0xcc = 204 blue.
     */
    String COLOR_MAINBLUE = "#1b96cc";
    String COLOR_MAINRED = "#ad0078";
    String COLOR_GREEN = "#97c24e";

    /**
     * These lowercase keys differ from the capitalized ones in Base and JSONKey ("Response",
     * "ReturnCode"). String equality and hash lookups are case-sensitive, so the two sets cannot
     * be swapped.
     */
    String RESPONSE = "response";
    String RETURN_CODE = "returnCode";
    String RETURN_MESSAGE = "returnMessage";
    /**
     * The value "Logged" is not the same as Preferences.LOGGED ("isLogged"), so the two keys name
     * separate entries.
     */
    String Logged = "Logged";
    String DATA = "Data";
    String ALLSECTION = "all_section";
    String TYPE = "type";
    String CONTENT = "content";

    String MENU = "menu";
    String SECTION = "section";
    String ABOUT = "about";
    String SERVICES = "services";
    String TITLE = "title";
    String CONFIG = "config";

    /**
     * This is a string key, unrelated to the int codes in the nested RequestCode interface. Its
     * value equals Base.REQUEST_CODE.
     */
    String REQUEST_CODE = "RequestCode";
    String METRICS = "metrics";



    /**
     * These four keys name stored or broadcast items about the push token. A reader and a writer
     * must use the same constant for the value to be found.
     */
    String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    String REGISTRATION_COMPLETE = "registrationComplete";
    String PUSH_NOTIFICATION_TOKEN = "pushNotificationToken";
    String REGISTER_TOKEN_ARN = "register_token_arn";

    String ARN = "arn";


    /**
     * These are the capitalized envelope and credential keys. Because they sit inside Base, a bare
     * RESPONSE here means "Response", not the outer "response".
     */
    interface Base{
        String RESPONSE = "Response";
        String RETURN_CODE = "ReturnCode";
        String RETURN_MESSAGE = "ReturnMessage";
        String AUTH = "Auth";
        String SIGNATURE = "Signature";
        String TIMESTAMP = "Timestamp";
        String DATA = "Data";
        String CREDENTIAL_DATA = "CredentialData";
        String REQUEST_CODE = "RequestCode";
        String CREDENTIAL_LOGIN = "CredentialLogin";
        String CREDENTIAL_PLATFORM = "CredentialPlatform";
        String CREDENTIAL_PWD = "CredentialPwd";
    }

    /**
     * Only the paging and sort parameter names are defined here. No default limit, offset or order
     * value is set in this interface.
     */
    interface Query{
        String LIMIT = "Limit";
        String OFFSET = "Offset";
        String ORDER = "Order";
        String ORDER_BY = "OrderBy";
        String QUERY = "Query";
    }

    /**
     * These are the names under which settings are stored. Renaming a value orphans anything saved
     * under the old name, since a read with the new key will not find it.
     */
    interface Preferences{
        String LAST_MENU_SELECTED = "LastMenuSelected";
        String LOGGED = "isLogged";
        String LOGGED_SERVICE = "loggedService";
        /**
         * This is set from the outer prefix, so the stored login service for this case is exactly
         * that prefix string. The next two lines do the same for their prefixes.
         */
        String LOGGED_SERVICE_FACEBOOK = FACEBOOK_PREFIX;
        String LOGGED_SERVICE_GOOGLE = GOOGLE_PREFIX;
        String LOGGED_SERVICE_MAIL = MAIL_PREFIX;
        /**
         * This is the only login-service value that does not come from an outer prefix constant.
         */
        String LOGGED_SERVICE_CUSTOM = "nativa";
        String REDRAW = "needRedraw";
        String SKIP_LOGIN = "skipLogin";
        /**
         * The CURRENT_* keys are paired with TOTAL_CREDIT and TOTAL_CARS. Each one names a
         * separate stored entry.
         */
        String CURRENT_CAR_KEYS = "CurrentCarKeys";
        String CURRENT_CREDIT_TYPE = "CurrentCreditType";
        String CURRENT_CAR_TYPE = "CurrentCarType";
        String CURRENT_CREDIT_ID = "CurrentCreditId";
        String CURRENT_CAR_ID = "CurrentCarId";
        String CURRENT_CREDIT_NAME = "CurrentCreditName";
        String CURRENT_CAR_NAME = "CurrentCarName";
        String TOTAL_CREDIT = "totalCredits";
        String TOTAL_CARS = "totalCars";
    }

    /**
     * These values are the same as the EmergencyContact* keys in Order. Either constant produces
     * the same string, so they address the same field.
     */
    interface Account{
        String EmergencyContactId = "EmergencyContactId";
        String EmergencyContact = "EmergencyContact";
        String EmergencyContactList = "EmergencyContactList";
        String EmergencyContactPhone = "EmergencyContactPhone";
        String EmergencyContactName = "EmergencyContactName";
    }

    /**
     * The names mix cases. Go by each value, since a few differ from their field name:
     * FidenteIdSelected holds "FidenteSelectedId".
     */
    interface Fidentes{
        String SpecialtyTypeList = "SpecialtyTypeList";
        String SpecialtyForList = "SpecialtyForList";
        String AcademicDataSchool = "AcademicDataSchool";
        String ProviderFirstName = "ProviderFirstName";
        String ProviderRating = "ProviderRating";
        String SpecialtyForSelected = "SpecialtyForSelected";
        String ProviderImgUrl = "ProviderImgUrl";
        String AcademicData = "AcademicData";
        /**
         * The field name USERLISTFORORDER is upper case, but the value is the mixed-case
         * "UserListForOrder". The value is what gets compared.
         */
        String USERLISTFORORDER = "UserListForOrder";
        String UserFirstName = "UserFirstName";
        String USERLIST = "UserList";
        String AcademicDataDegree = "AcademicDataDegree";
        String SpecialtyForPeople = "SpecialtyForPeople";
        String ProviderLastName = "ProviderLastName";
        String ProviderColorHex = "ProviderColorHex";
        String SpecialtyTypeSelected = "SpecialtyTypeSelected";
        String SpecialtyTypeName = "SpecialtyTypeName";
        String ProviderId = "ProviderId";
        String SpecialtyFor = "SpecialtyFor";
        String SpecialtyTypeId = "SpecialtyTypeId";
        String SpecialtyForId = "SpecialtyForId";
        String FidenteIdSelected = "FidenteSelectedId";
        String AcademicDataLevel = "AcademicDataLevel";
        String SpecialtyType = "SpecialtyType";
        String Provider = "Provider";
        String UserLastName = "UserLastName";
        String UserId = "UserId";
    }

    /**
     * These are tag values, not field names. TYPE_HISTORY holds "HystoryType" exactly as written,
     * so any comparison has to use this constant and not a retyped string.
     */
    interface Types{
        String TYPE_REQUEST = "RequestType";
        String TYPE_HISTORY = "HystoryType";
        String TYPE_CALENDAR = "CalendarType";
        String TYPE_ABOUT = "AboutType";
        String TYPE_MYACCOUNT = "MyAccountType";
    }

    /**
     * USER_ID here has the same value, "UserId", as User.USER_ID and Fidentes.UserId.
     */
    interface UserTaxInfo{
        String USER_TAX_INFO_ZIP_CODE = "UserTaxInfoZipCode";
        String USER_TAX_INFO_MUNICIPALITY = "UserTaxInfoMunicipality";
        String USER_TAX_INFO_LOCALITY = "UserTaxInfoLocality";
        String USER_TAX_INFO_INT_NUMBER = "UserTaxInfoIntNumber";
        String USER_TAX_INFO_STREET = "UserTaxInfoStreet";
        String USER_TAX_INFO_STATE = "UserTaxInfoState";
        String USER_TAX_INFO_EXT_NUMBER = "UserTaxInfoExtNumber";
        String USER_TAX_INFO_CITY = "UserTaxInfoCity";
        String USER_TAX_INFO_COUNTRY = "UserTaxInfoCountry";
        String USER_TAX_INFO_TIN = "UserTaxInfoTIN";
        String USER_TAX_INFO_NAME = "UserTaxInfoName";
        String USER_TAX_INFO_ID = "UserTaxInfoId";
        String USER_ID = "UserId";
        String USER_TAX_INFO = "UserTaxInfo";
    }
    /**
     * These are the field keys for a user record and its credential, client and provider
     * sub-parts. Several of them repeat values found in Base and Fidentes.
     */
    interface User{
        String USER = "User";
        String PROVIDER_RATING = "ProviderRating";
        String CLIENT_IMG_URL = "ClientImgUrl";
        String CLIENT_PHONE = "ClientPhone";
        String USER_PICTURE = "UserPicture";
        String CREDENTIAL_DATA = "CredentialData";
        String ROLE_ID = "RoleId";
        String CLIENT_IMG_BYTES = "ClientImgBytes";
        String USER_FIRST_NAME = "UserFirstName";
        String CREDENTIAL_PLATFORM = "CredentialPlatform";
        String ROLE_NAME = "RoleName";
        String CLIENT = "Client";
        String USER_AVATAR_BYTES = "UserAvatarBytes";
        String ROLELIST = "RoleList";
        String CREDENTIAL_MAIL = "CredentialMail";
        String USER_ID = "UserId";
        String CREDENTIAL = "Credential";
        String USER_LAST_NAME = "UserLastName";
        String CREDENTIAL_LOGIN = "CredentialLogin";
        String PROVIDER_IMGURL = "ProviderImgUrl";
        String PROVIDER_PHONE = "ProviderPhone";
        String CLIENT_STATUS_ID = "ClientStatusId";
        String CLIENT_STATUS_NAME = "ClientStatusName";
        String CLIENT_STATUS_MSG = "ClientStatusMessage";
        String CLIENT_STATUS = "ClientStatus";
        String PROVIDER = "Provider";
        String PROVIDER_TOKEN_CODE = "ProviderTokenCode";
        String PROVIDER_TOKEN_PLATFORM = "ProviderTokenPlatform";
        String PROVIDER_TOKEN = "ProviderToken";
        String SourceAppId = "SourceAppId";
        String SourceAppVersion = "SourceAppVersion";
        String SourceOS = "SourceOS";
        String SourceDevice = "SourceDevice";
        /**
         * This value is the same as Base.CREDENTIAL_PWD.
         */
        String CREDENTIAL_PWD = "CredentialPwd";
        String Source = "Source";
        String PROVIDER_STATUS_MESSAGE = "ProviderStatusMessage";
        String SourcePlatform = "SourcePlatform";
        String CREDENTIAL_LIST = "CredentialList";
        String PROVIDER_STATUS = "ProviderStatus";
        String PROVIDER_STATUS_ID = "ProviderStatusId";
        String PROVIDER_STATUS_NAME = "ProviderStatusName";
    }

    /**
     * A field here has the same name as its enclosing interface. Java keeps types and variables in
     * separate namespaces, so Key.Specialty.Specialty resolves to this string.
     */
    interface Specialty{
        String Specialty = "Specialty";
        String SpecialtyIsSelected = "SpecialtyIsSelected";
        String SpecialtyListSelected = "SpecialtyListSelected";
        String SpecialtyList = "SpecialtyList";
        String SpecialtyTitled = "SpecialtyTitled";
        String SpecialtyIsSpecific = "SpecialtyIsSpecific";
        String SpecialtyDescription = "SpecialtyDescription";
        String SpecialtyType = "SpecialtyType";
        String SpecialtyId = "SpecialtyId";
        String SpecialtyTypeId = "SpecialtyTypeId";
    }

    /**
     * These are status values, not field names. A status string is compared against them exactly,
     * so a value missing from this list matches none of the constants.
     */
    interface OrderStatus{
        String ACCEPTED = "accepted";
        String REJECTED = "rejected";
        /**
         * The name PENDING holds the value "processing". Compare statuses against the constant,
         * not against its name.
         */
        String PENDING = "processing";
        String CANCELED_CLIENT = "client_canceled";
        String REJECTED_PROVIDER = "provider_rejected";
        String CANCELED_PROVIDER = "provider_canceled";
        String CANCELED_ADMIN = "admin_canceled";
        String REJECTED_ADMIN = "admin_rejected";
        String NO_AVAILABLE = "no_providers_available";
        String IN_PROGRESS = "in_progress";
        String ARRIVING = "arriving";
        String COMPLETED = "completed";
        String AUTO_TIME_OUT_REJECTED = "auto_timeout_rejected";
        String AUTO_TIME_OUT_CANCELED = "auto_timeout_canceled";
        String PROVIDER_EMERGENCY_REJECTED = "provider_emergency_rejected";
    }

    /**
     * These are the field keys for orders, addresses, dates, ratings, reasons and groups. A few
     * keys are bound to more than one name.
     */
    interface Order{
        String OrderSosLongitude = "OrderSosLongitude";
        String OrderRatingComments = "OrderRatingComments";
        String DateSelectedMonth = "DateSelectedMonth";
        String OrderStatus = "OrderStatus";
        String OrderProviderPricePerHour = "OrderProviderPricePerHour";
        String OrderGroupQuantity = "OrderGroupQuantity";
        String OrderRejectReasonId = "OrderRejectReasonId";
        String OrderUser = "OrderUser";
        String OrderLengthName = "OrderLengthName";
        String OrderSosLatitude = "OrderSosLatitude";
        String OrderLongitude = "OrderLongitude";
        String OrderLengthQuantity = "OrderLengthQuantity";
        String OrderOperation = "OrderOperation";
        String OrderOperationDescription = "OrderOperationDescription";
        String OrderLengthId = "OrderLengthId";
        String OrderRejectReasonDescription = "OrderRejectReasonDescription";
        String OrderRating = "OrderRating";
        String ProviderTrace = "ProviderTrace";
        String OrderZipCode = "OrderZipCode";
        String ProviderOrderLengthPrice = "ProviderOrderLengthPrice";
        /**
         * OrderTimeSelected and DateSelectedList both hold "DateSelectedList", so a write through
         * one is read back through the other.
         */
        String OrderTimeSelected = "DateSelectedList";
        String OrderStatusId = "OrderStatusId";
        String OrderLength = "OrderLength";
        String Range = "Range";
        String OrderCountry = "OrderCountry";
        String EmergencyContactPhone = "EmergencyContactPhone";
        String EmergencyContactList = "EmergencyContactList";
        String OrderSos = "OrderSos";
        String OrderGroupId = "OrderGroupId";
        String OrderLengthPricePerHour = "OrderLengthPricePerHour";
        String DateSelectedList = "DateSelectedList";
        String OrderAddressState = "OrderAddressState";
        String OrderOperationCreateDate = "OrderOperationCreateDate";
        String OrderLatitude = "OrderLatitude";
        String DateSelectedYear = "DateSelectedYear";
        String OrderGroupUpdateDate = "OrderGroupUpdateDate";
        String OrderAddressCountry = "OrderAddressCountry";
        String OrderOperationUpdateDate = "OrderOperationUpdateDate";
        String OrderUpdateDate = "OrderUpdateDate";
        String OrderAddressExtNumber = "OrderAddressExtNumber";
        String Date = "Date";
        String EmergencyContactId = "EmergencyContactId";
        String ProviderTraceLongitude = "ProviderTraceLongitude";
        String Order = "Order";
        String OrderAddressIntNumber = "OrderAddressIntNumber";
        String OrderLengthList = "OrderLengthList";
        String OrderList = "OrderList";
        String ProviderTraceLatitude = "ProviderTraceLatitude";
        String OrderAddressLocality = "OrderAddressLocality";
        String OrderGroupCreateDate = "OrderGroupCreateDate";
        String OrderRatingProvider = "OrderRatingProvider";
        String OrderRejectReasonCreateDate = "OrderRejectReasonCreateDate";
        String OrderAddressStreet = "OrderAddressStreet";
        String OrderGroupProviderPart = "OrderGroupProviderPart";
        String OrderGroup = "OrderGroup";
        String ProviderOrderLength = "ProviderOrderLength";
        String OrderCity = "OrderCity";
        String OrderIsBusy = "OrderIsBusy";
        String OrderAddressCity = "OrderAddressCity";
        String OrderLengthIem = "OrderLengthIem";
        String OrderRejectReasonName = "OrderRejectReasonName";
        String OrderGroupToStartDate = "OrderGroupToStartDate";
        String OrderStartDate = "OrderStartDate";
        String OrderMunicipality = "OrderMunicipality";
        String OrderStatusMessage01 = "OrderStatusMessage01";
        String OrderCancelReasonId = "OrderCancelReasonId";
        String OrderAddressLat = "OrderAddressLat";
        /**
         * ORDERID is "OrderId" and orderId is "orderId". These are two separate keys under a
         * case-sensitive lookup.
         */
        String ORDERID = "OrderId";
        String OrderStatusMessage = "OrderStatusMessage";
        String orderId = "orderId";
        String OrderLengthHours = "OrderLengthHours";
        String DateSelectedDay = "DateSelectedDay";
        String OrderCancelReasonName = "OrderCancelReasonName";
        String OrderStreet = "OrderStreet";
        String OrderLocality = "OrderLocality";
        String OrderAddressMunicipality = "OrderAddressMunicipality";
        String OrderStatusName = "OrderStatusName";
        String OrderAddressZipCode = "OrderAddressZipCode";
        String OrderCancelReasonList = "OrderCancelReasonList";
        String FromDayOrder = "FromDayOrder";
        String OrderExtNumber = "OrderExtNumber";
        String OrderState = "OrderState";
        String OrderIntNumber = "OrderIntNumber";
        String EmergencyContactName = "EmergencyContactName";
        String OrderCancelReasonDescription = "OrderCancelReasonDescription";
        String OrderRejectReasonList = "OrderRejectReasonList";
        String OrderToStartDate = "OrderToStartDate";
        String OrderComments = "OrderComments";
        String OrderAddressLng = "OrderAddressLng";
        String OrderComputedLengthHours = "OrderComputedLengthHours";
        String OrderProviderHourModifier = "OrderProviderHourModifier";
        String OrderProviderPart = "OrderProviderPart";
    }

    /**
     * Most of these are field keys. The TYPE_* entries are plain lowercase values, not keys.
     */
    interface Quote{
        String Quote = "Quote";
        String QuotePriceOrderFinishDate = "QuotePriceOrderFinishDate";
        String QuotePriceOrderUpdateDate = "QuotePriceOrderUpdateDate";
        String QuotePriceOrderId = "QuotePriceOrderId";
        String QuotePriceOrderCreateDate = "QuotePriceOrderCreateDate";
        String QuotePriceOrderAmount = "QuotePriceOrderAmount";
        String QuoteAmount = "QuoteAmount";
        String QuotePriceFactor = "QuotePriceFactor";
        String QuotePriceFinishDate = "QuotePriceFinishDate";
        String QuotePriceOrderList = "QuotePriceOrderList";
        String QuotePriceId = "QuotePriceId";
        String QuotePrice = "QuotePrice";
        String QuotePriceOrderTypeId = "QuotePriceOrderTypeId";
        String QuotePriceOrderHours = "QuotePriceOrderHours";
        String QuotePriceStartDate = "QuotePriceStartDate";
        String QuotePriceUpdateDate = "QuotePriceUpdateDate";
        String QuoteUpdateDate = "QuoteUpdateDate";
        String QuotePriceCreateDate = "QuotePriceCreateDate";
        String QuotePriceName = "QuotePriceName";
        String QuoteToStartDate = "QuoteToStartDate";
        /**
         * TYPE_INCREASE, TYPE_NORMAL and TYPE_DECREASE are lowercase values to compare against,
         * unlike the capitalized field keys around them.
         */
        String TYPE_INCREASE = "increase";
        String QuotePriceOrderStartDate = "QuotePriceOrderStartDate";
        String TYPE_NORMAL = "normal";
        String TYPE_DECREASE = "decrease";
        String QuoteCreateDate = "QuoteCreateDate";
        String QuoteId = "QuoteId";
    }

    /**
     * These are tag strings, each written as a class-like name.
     */
    interface Fragments {
        String PLACEADDRESSFRAGMENT = "PlaceAddressFragment";
        String SKILLSFRAGMENT = "SkillsFragment";
        String SERVICEFRAGMENT = "ServiceFragment";
    }

    /**
     * These are keys into app data. The field names do not always match their values.
     */
    interface AppData{
        String appWebSite = "appWebSite";
        String APP_ANDROID_URL = "appAndroidUrl";
        String appTerms = "appTerms";
        String appCredits = "appCredits";
        String appFeedback = "appFeedback";
        String appCompanyTwitter = "appCompanyTwitter";
        String appAboutCompany = "appAboutCompany";
        /**
         * The value is "appAboutTr3sco", not a string based on the field name. Lookups use the
         * value.
         */
        String appAboutIxtador = "appAboutTr3sco";
        String appCompanyFacebook = "appCompanyFacebook";
        String appCompanyInstagram = "appCompanyInstagram";
        String appCode = "appCode";
        String DateFilter = "DateFilter";
        String MaxExtraTime = "MaxExtraTime";
    }

    /**
     * HOME and WORK are capitalized, while RECENT and FAVORITE are lowercase. Each must be used
     * exactly as given, since case matters in comparisons.
     */
    interface Address{
        String ADDRESS_STREET = "AddressStreet";
        String PLACE_TEXT = "PlaceText";
        String RECENT = "recent";
        String HOME = "Home";
        String WORK = "Work";
        String ADDRESS_NAME = "AddressName";
        String PLACE_ID = "PlaceId";
        String FAVORITE = "favorite";
        String ADDRESS_LAT = "AddressLat";
        String ADDRESS = "Address";
        String ADDRESS_TYPE_ID = "AddressTypeId";
        String ADDRESS_EXT_NUMBER = "AddressExtNumber";
        String ADDRESS_MUNICIPALITY = "AddressMunicipality";
        String ADDRESS_INT_NUMBER = "AddressIntNumber";
        String PLACE_ICON = "PlaceIcon";
        String ADDRESS_ZIP_CODE = "AddressZipCode";
        String ADDRESS_STATE = "AddressState";
        String ADDRESS_COUNTRY = "AddressCountry";
        String ADDRESS_LNG = "AddressLng";
        String ADDRESS_GOOGLE_ID = "AddressGoogleId";
        String ADDRESS_GOOGLE_DESC = "AddressGoogleDesc";
        String ADDRESS_LATLNG = "AddressLatLng";
        String ADDRESS_CITY = "AddressCity";
        String ADDRESS_LOCALITY = "AddressLocality";
        String ADDRESS_ID = "AddressId";
        String ADDRESS_LIST = "AddressList";
    }

    /**
     * Many of these repeat Base's values ("Response", "ReturnCode", "Signature"), so the two can
     * be used interchangeably for those keys. Others exist only here.
     */
    interface JSONKey{
        String Active = "Active";
        String imageActive = "imageActive";
        String Range = "Range";
        String waitingTimeOrder = "waitingTimeOrder";
        String grantType = "grantType";
        String SOSNumber = "SOSNumber";
        String Date = "Date";
        String Quantity = "Quantity";
        String username = "username";
        String statusCode = "statusCode";
        String expiresIn = "expiresIn";
        String user = "user";
        String shareMessage = "shareMessage";
        String CARD_LIST = "CardList";
        String AREA_LIST = "AreaList";
        String type = "type";
        String nonce = "nonce";
        String USER_TAX_INFO_LIST = "userTaxInfoList";
        String DATA = "Data";
        String USER = "User";
        String Pending = "Pending";
        String RESPONSE = "Response";
        String ROLE_ID = "RoleId";
        String password = "password";
        String ORDER_TYPE_LIST = "OrderTypeList";
        String token = "token";
        String ROLE_NAME = "RoleName";
        String title = "title";
        String AUTH = "Auth";
        String ROLE_LIST = "RoleList";
        String USER_TAX_INFO = "UserTaxInfo";
        String Canceled = "Canceled";
        String ORDER_LIST = "OrderList";
        String TIMESTAMP = "Timestamp";
        String RETURN_MESSAGE = "ReturnMessage";
        String SIGNATURE = "Signature";
        String RETURN_CODE = "ReturnCode";
    }

    /**
     * These are int codes, listed in no numeric order, so look them up by value. Being constant
     * expressions, they can serve as switch case labels. Because two pairs share a value, though,
     * both names in a pair cannot be case labels in the same switch.
     */
    interface RequestCode{
        int PROVIDER_LOGIN_USER = 120;
        int PROVIDER_CHANGE_PASSWORD = 123;
        int CLIENT_GET_PROVIDER_DETAILS = 612;
        int PROVIDER_GET_ORDER = 174;
        int CLIENT_DELETE_CARD = 141;
        int ASK_VALIDATION = 134;
        int CLIENT_PLACE_ORDER = 170;
        int CLIENT_DELETE_VEHICLE = 152;
        int CLIENT_ADD_CARD = 140;
        int START_CREATE_ACTIVITY = 505;
        int PROVIDER_LIST_COMPLETED_ORDERS = 176;
        int PROVIDER_LIST_ORDER = 616;
        int CLIENT_REQUEST_SCAN = 143;
        int PROVIDER_LIST_CANCEL_REASON = 638;
        int CLIENT_LIST_VEHICLE_TYPES_BY_ORDER_TYPE = 185;
        int LIST_HISTORY = 400;
        int CLIENT_LIST_UPDATE_EMERGENCY_CONTACTS = 189;
        int PROVIDER_LIST_REJECT_REASON = 640;
        int CLIENT_ADD_USER_TAX_INFO = 130;
        int CLIENT_SIGNUP_USER = 121;
        int CLIENT_ADD_ADDRESS = 304;
        int PROVIDER_SET_ORDER_CANCELED = 618;
        int CLIENT_LIST_CARDS = 142;
        int PROVIDER_SET_ORDER_RATING = 636;
        int PROVIDER_ACCEPT_ORDER = 201;
        int PROVIDER_LIST_CHECKFOR_ORDERS = 620;
        int CLIENT_LIST_DELETE_EMERGENCY_CONTACTS = 188;
        int CLIENT_GET_ORDER_HISTORY = 155;
        int GOOGLE_GEO_REVERSE = 9001;
        int DIALOG_LOCATIONS = 221;
        int PROVIDER_LIST_ACCEPTED_ORDER = 614;
        int CLIENT_LIST_ADD_EMERGENCY_CONTACTS = 187;
        int PROVIDER_SET_GROUP_ORDER_REJECTED = 624;
        int PROVIDER_SET_ORDER_ARRIVING = 626;
        int PROVIDER_LIST_HISTORY_ORDER = 646;
        int CLIENT_DELETE_USER_TAX_INFO = 131;
        int CLIENT_LIST_ORDER_TYPES_BY_VEHICLE_TYPE = 162;
        int CLIENT_LIST_ORDER_TYPES = 161;
        int CLIENT_LIST_ORDER_STATUSES = 160;
        int PROVIDER_SET_ORDER_CANCEL = 628;
        int CLIENT_LIST_ORDERS = 175;
        int CLIENT_LIST_SPECIALITY_TYPES = 602;
        int PROVIDER_TRIGGER_ORDER_PAYRMENT = 207;
        int ORDER_QUOTE_ETA = 210;
        int CLIENT_LIST_VEHICLE_MAKES = 181;
        int PROVIDER_LIST_ORDER_HEADER = 644;
        int PROVIDER_LIST_EMERGENCY = 634;
        int PROVIDER_CHECK_FOR_ORDER = 200;
        int DIALOG_LOCATIONS_WORK = 227;
        int CLIENT_FORGOT_PASSWORD = 122;
        int CLIENT_LIST_VEHICLE_COLORS = 180;
        int CLIENT_SUMMARY_WATER = 308;
        int REQUEST_CODE_IMAGE_GALLERY = 8080;
        int PROVIDER_SET_GROUP_ORDER_ACCEPTED = 622;
        int PROVIDER_REJECT_ORDER = 202;
        int CLIENT_APPEND_ORDER = 171;
        int PROVIDER_SET_ORDER_COMPLETED = 632;
        /**
         * This has the same value, 224, as DIALOG_LOCATIONS_HOME, so a check against either one
         * accepts both.
         */
        int ADAPTER_LOCATIONS_RECYCLER = 224;
        int CLIENT_INFO_USER = 125;
        int DIALOG_LOCATIONS_HOME = 224;
        int PROVIDER_LIST_CANCELED_ORDERS = 178;
        int PROVIDER_SET_ORDER_IN_PROGRESS = 630;
        int PROVIDER_SET_ORDER_EMERGENCY_REJECTED = 650;
        int CLIENT_LIST_VEHICLE_YEARS = 183;
        int PROVIDER_BECOME_INACTIVE = 191;
        int CLIENT_UPDATE_USERIMG = 124;
        int GOOGLE_NAME_TASK = 9000;
        int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
        int CLIENT_SETUP_ORDER_PAYMENT = 173;
        int CLIENT_LIST_VEHICLE_MODELS = 182;
        int PROVIDER_WORKING_ON_ORDER = 205;
        int CLIENT_UPDATE_USER_TAX_INFO = 133;
        int PROVIDER_TRAVELING_TO_ORDER = 203;
        int PROVIDER_LIST_REJECTED_ORDERS = 177;
        int CLIENT_ADD_VEHICLE = 151;
        int CLIENT_LIST_PROVIDER_FOR_ORDERS = 610;
        int REQUEST_CODE_IMAGE_CAMERA = 9090;
        int PROVIDER_BECOME_ACTIVE = 190;
        /**
         * This has the same value, 227, as DIALOG_LOCATIONS_WORK, so a check against either one
         * accepts both.
         */
        int REQUEST_PLACES_ADDRESS = 227;
        int CLIENT_LIST_USER_TAX_INFO = 132;
        int CLIENT_LIST_SPECIALITY_FORS = 604;
        int CLIENT_LIST_SPECIALITIES = 606;
        int PROVIDER_ADDRESS_SELECT = 208;
        int CLIENT_CANCEL_ORDER = 172;
        int GET_FOR_CLIENT = 500;
        int PROVIDER_PROVIDER_FINISHED_ORDER = 206;
        int PROVIDER_ARRIVED_AT_ORDER = 204;
        int CLIENT_UPDATE_VEHICLE = 154;
        int CLIENT_LIST_ORDER_LENGHTS = 608;
        int CLIENT_LIST_FIDENTES = 153;
        int PROVIDER_ADD_ORDER_SOS = 642;
        int CLIENT_LIST_EMERGENCY_CONTACTS = 186;
        int PROVIDER_LIST_ACTIVE_ORDER = 648;
        int AREAS_OFF_STREET = 300;
        int CLIENT_LIST_ADDRESSES = 302;
        int CLIENT_LIST_VEHICLE_TYPES = 184;
        int CLIENT_UPDATE_ADDRESS = 307;
        int AREAS_ON_STREET = 301;

    }

    /**
     * These are service names sent or compared as text. Several names share a value, and the field
     * name is not always a guide to the value.
     */
    interface Services{
        String COMPRA_SEGURA = "compra_segura";
        String MP_TRANSPARENTE = "mp_transparente";
        String MP_VIRTUAL = "mp_virtual";
        String RAPI = "rapi";
        String DIRECTORIO = "directorio";
        String FISCALIAS = "fiscalias";
        String CLIENT_FORGOT_PASSWORD = "client_forgot_password";
        String DENUNCIA_ANONIMA = "denuncia_anonima";
        String ASK_VALIDATION = "askValidation";
        String SERVICE_INFO = "service_info";
        String FORGOT_PASSWORD = "common_resetpassword_user";
        String CLIENT_UPDATE_USER = "client_update_user";
        /**
         * CLIENT_LOGIN_USER holds "provider_login_user", the same value as provider_login_user.
         * SIGN_IN holds "client_login_user".
         */
        String CLIENT_LOGIN_USER = "provider_login_user";
        String MP_VIRTUAL_BARCODE = "mp_virtual_barcode";
        String SIGN_IN = "client_login_user";
        /**
         * SIGN_UP and CLIENT_SIGNUP_USER both hold "client_signup_user".
         */
        String SIGN_UP = "client_signup_user";
        String CLIENTE_LIST_ORDER_TYPES = "listOrderTypes";
        String CLIENT_WATER_SUMMARY = "summaryWater";
        String CLIENT_GET_ORDER_HISTORY = "client_list_history_order";
        String CLIENT_SIGNUP_USER = "client_signup_user";
        String CLIENT_INFO_USER = "getClientInfo";
        String CLIENT_UPDATE_USERIMG = "serviceUploadAvatar";
        String CLIENT_LIST_ACTIVE_ORDER = "client_list_active_order";
        String provider_get_order = "provider_get_order";
        String provider_list_rejected_order = "provider_list_rejected_order";
        String provider_list_history_order = "provider_list_history_order";
        String provider_set_group_order_accepted = "provider_set_group_order_accepted";
        String provider_set_order_completed = "provider_set_order_completed";
        String provider_set_order_canceled = "provider_set_order_canceled";
        String provider_list_emergency = "provider_list_emergency";
        String provider_list_reject_reason = "provider_list_reject_reason";
        String provider_list_active_order = "provider_list_active_order";
        String provider_set_order_arriving = "provider_set_order_arriving";
        String provider_list_cancel_reason = "provider_list_cancel_reason";
        String provider_list_order_header = "provider_list_order_header";
        String provider_add_ordersos = "provider_add_ordersos";
        String provider_set_group_order_rejected = "provider_set_group_order_rejected";
        String provider_list_order = "provider_list_order";
        String provider_forgot_password = "provider_forgot_password";
        String provider_login_user = "provider_login_user";
        String provider_set_order_rating = "provider_set_order_rating";
        String provider_list_accepted_order = "provider_list_accepted_order";
        String provider_set_order_in_progress = "provider_set_order_in_progress";
        String provider_list_cancel_order = "provider_list_cancel_order";
        String provider_list_completed_order = "provider_list_completed_order";
        String provider_set_order_emergency_rejected = "provider_set_order_emergency_rejected";
        String provider_list_checkfor_orders = "provider_list_checkfor_orders";
        String provider_change_password = "provider_change_password";
        String provider_remind_order_rating = "provider_remind_order_rating";

    }

    /**
     * These are argument-key names. Inside Key, the simple name Bundle refers to this nested
     * interface.
     */
    interface Bundle {
        String SECONDARY_MSG = "secondaryMsg";
        String PRIMARY_MSG = "primaryMsg";
        String HAS_OK = "hasOkButton";
        String HAS_TITLE = "hasTitle";
        String HAS_SECONDARY_MSG = "hasSecondary";
        String HAS_CLOSE = "hasCloseButton";
        String TITLE = "Title";
        String IS_CARDS = "isCards";
        String VEHICLE_TYPE_LIST = "VehicleTypeList";
        String ORDER_TYPE_VEHICLE_TYPE = "OrderTypeVehicleType";
        String QUOTE = "Quote";
        String VEHICLE_TYPE_PRICE = "OrderTypeVehicleTypePrice";
        String SERVICES_LIST = "ServicesRunningList";
        String SHOW_LOCATION_BAR = "ShowLocationBar";
        String SELECTED_VEHICLE = "SelectedVehicle";
        String SERVICE_ADDRESS = "ServicesAddress";
        String VEHICLE_TYPE_DURATION = "OrderTypeVehicleTypeDuration";
        String VEHICLE_TYPE_ID = "VehicleTypeId";
        String ADDRESS_TEXT = "AddressText";
        /**
         * SHOW_LOCATION_ICON and SHOW_LOCATION_BAR both hold "ShowLocationBar". Storing both under
         * one key collection leaves a single entry, with the later value in place.
         */
        String SHOW_LOCATION_ICON = "ShowLocationBar";
        String SELECT_ITEMS = "selectableItems";
        String SELECTED_LOCATION = "SelectedLocation";
        String SERVICE_ADDRESSES = "ServicesAddresses";
        String SERVICES_RUNNING = "ServicesRunning";
        String HEADER_COLOR = "HeaderColor";
        String RETURN_MESSAGE = "ReturnMessage";
        String USER_CONTACTS_LIST = "UserContactsList";
        String FROM_FRAGMENT = "calledFromFragment";
        String USE_AS_FRAGMENT = "useAsFragment";
        String SELECTED_ADDRESS = "SelectedLocationAddress";
        String ADD_SERVICE = "AddNewRunningService";
        String QUOTE_LATITUDE = "QuoteLatitude";
        String QUOTE_LONGITUDE = "QuoteLongitude";
        String ACTIVATE_SERVICE = "ActivateLocationService";
        /**
         * This value is the same as Base.RETURN_CODE and JSONKey.RETURN_CODE.
         */
        String RETURN_CODE = "ReturnCode";
        String SERVICE_POSITION = "ServicePosition";
    }
    

}
